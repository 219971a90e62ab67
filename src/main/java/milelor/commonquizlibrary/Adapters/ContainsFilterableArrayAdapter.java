/*
 * Array adapter whose filter keeps the items that contain the typed text anywhere, ignoring case.
 * The constructor copies the items into possibleValues, the full set, and currentValues first
 * points at that same list. getItem, getCount and getPosition all read currentValues, so the list
 * view sees only what the last filter pass published. Each filter pass builds a fresh list from
 * possibleValues and publishResults swaps it into currentValues, so the full set itself is never
 * changed.
 */
package milelor.commonquizlibrary.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Collections;

public class ContainsFilterableArrayAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> currentValues = null;
    private ArrayList<String> possibleValues = null;

    public ContainsFilterableArrayAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
        super(context, resource, textViewResourceId, objects);
        possibleValues = new ArrayList<>();
        Collections.addAll(possibleValues, objects);
        currentValues = possibleValues;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return currentValues.get(position);
    }

    @Override
    public int getCount() {
        return currentValues.size();
    }

    @Override
    public int getPosition(@Nullable String item) {
        return currentValues.indexOf(item);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // A new filter object is returned on each call; it keeps no state and works only from the
        // adapter's two lists.
        return new ContainsFilter();
    }

    private class ContainsFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            if(constraint != null && constraint.length() != 0){

                // Both sides are lowercased before the contains test: with items "Mark Twain" and
                // "Oscar Wilde", typing "TW" becomes "tw" and keeps only "Mark Twain".
                String compareText = constraint.toString().toLowerCase();
                ArrayList<String> filteredValues = new ArrayList<>();

                for(int i = 0; i < possibleValues.size(); i++){
                    if(possibleValues.get(i).toLowerCase().contains(compareText)){
                        filteredValues.add(possibleValues.get(i));
                    }
                }

                results.values = filteredValues;
                results.count = filteredValues.size();
            }
            else{
                // An empty or null constraint restores a copy of every item, so clearing the
                // search box shows the whole list again.
                ArrayList<String> nonFiltered = new ArrayList<>(possibleValues);
                results.values = nonFiltered;
                results.count = nonFiltered.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            currentValues = (ArrayList<String>) filterResults.values;
            // An empty result invalidates the data set instead of only reporting a change, which
            // tells the view there is nothing to show.
            if(filterResults.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }
}
