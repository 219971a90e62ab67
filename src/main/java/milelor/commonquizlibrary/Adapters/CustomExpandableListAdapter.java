/*
 * Adapts two structures for an ExpandableListView: titles gives the groups by position, and
 * details maps each title to its child texts. Child lookups go through the title, so every title
 * must be a key in details, or getChild and getChildrenCount fail on the null list. Group and
 * child views are inflated only when no recycled view is passed in, then get their text from
 * getGroup or getChild.
 */
package milelor.commonquizlibrary.Adapters;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import milelor.commonquizlibrary.R;

/**
 * Shows each title as a group and its texts from details as the group's children.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> titles;
    private HashMap<String, List<Spanned>> details;

    public CustomExpandableListAdapter(Context context, List<String> titles, HashMap<String, List<Spanned>> details) {
        this.context = context;
        this.titles = titles;
        this.details = details;
    }

    /**
     * Resolves the group's title first, then indexes its list: group 1, child 2 returns
     * details.get(titles.get(1)).get(2).
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return details.get(titles.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled view already holds the inflated layout, so only its text is replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.introduction_list_item, parent, false);
        }
        TextView expandedListItem = (TextView) convertView.findViewById(R.id.expandedListItem);
        // The cast holds because details stores Spanned values, and setting a Spanned keeps each
        // text's styling.
        expandedListItem.setText((Spanned) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return details.get(titles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.introduction_list_group, parent, false);
        }
        TextView listTitle = (TextView) convertView.findViewById(R.id.listTitle);
        listTitle.setText((String) getGroup(groupPosition));
        return convertView;
    }

    /**
     * Ids are only positions and shift whenever the lists change, so they are reported as
     * unstable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
