/*
 * Lists author names from the database and hands the tapped name on for its quotes. createData
 * calls getDataFromDatabase to fill the inherited authors list, then copies it into the inherited
 * listItems array. A tap puts the item text into a Bundle under "chosenAuthor" and passes it to
 * launchQuotesListActivity, which does nothing here, so a subclass must supply the navigation.
 * setInputSearchListener ties the search box to the inherited arrayAdapter's filter, so
 * inputSearchEditText must be assigned before it is called.
 */
package milelor.commonquizlibrary.Activities.Compendium;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import milelor.commonquizlibrary.Activities.BaseCompendiumActivity;
import milelor.commonquizlibrary.Helpers.SoundHelper;
import milelor.commonquizlibrary.Managers.DatabaseManager;

public class BaseAuthorsListActivity extends BaseCompendiumActivity implements AdapterView.OnItemClickListener{

    protected EditText inputSearchEditText;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundHelper.performButtonSound(getApplicationContext());
        // The name is the tapped row's item text, taken through toString on whatever the list view
        // holds at that position.
        String authorName = listView.getItemAtPosition(position).toString();
        Bundle bundle = new Bundle();
        bundle.putString("chosenAuthor", authorName);
        launchQuotesListActivity(bundle);
    }

    @Override
    protected void createData() {
        getDataFromDatabase();

        // The array is sized from authors, so getDataFromDatabase must run first or authors is not
        // yet filled for this call.
        listItems = new String[authors.size()];
        for(int i = 0; i < authors.size(); i++){
            listItems[i] = authors.get(i);
        }
    }

    protected void getDataFromDatabase() {
        // The database name and path come from the "gameMemory" preferences, and each falls back
        // to an empty string when it was never stored.
        SharedPreferences sharedPreferences = this.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        String databaseName = sharedPreferences.getString("databaseName", "");
        String databasePath= sharedPreferences.getString("databasePath", "");
        DatabaseManager dbHandler = new DatabaseManager(this, databasePath, databaseName);
        // The update check runs before the read, so the author list comes from the updated
        // database; the handler is closed once the list is fetched.
        dbHandler.updateDatabaseIfNeeded(sharedPreferences, this);
        authors = dbHandler.getAllAuthors();
        dbHandler.close();
    }

    protected void setInputSearchListener() {
        inputSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs on every text change, so each keystroke narrows or widens the
                // visible list from the full set of names.
                arrayAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
        });
    }

    protected void launchQuotesListActivity(Bundle bundle) {
    }
}
