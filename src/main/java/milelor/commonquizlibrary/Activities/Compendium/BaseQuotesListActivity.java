/*
 * Lists every quote of the author in chosenAuthor and opens a share dialog for the tapped quote.
 * getDataFromDatabase reads the quotes and keeps only their text in the inherited authors list, so
 * that list holds quotes here, not authors. createData then copies them into listItems and
 * replaces the "(...)" placeholder with the author's name. chosenAuthor must be set before
 * createData runs, because both the query and the replacement use it.
 */
package milelor.commonquizlibrary.Activities.Compendium;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import milelor.commonquizlibrary.Activities.BaseCompendiumActivity;
import milelor.commonquizlibrary.Entities.Quote;
import milelor.commonquizlibrary.Helpers.DialogHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;
import milelor.commonquizlibrary.Managers.DatabaseManager;
import milelor.commonquizlibrary.R;

public class BaseQuotesListActivity extends BaseCompendiumActivity implements AdapterView.OnItemClickListener {

    protected String chosenAuthor;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SoundHelper.performButtonSound(this.getApplicationContext());
        String quote = listView.getItemAtPosition(position).toString();

        // The dialog offers two choices, share and copy to clipboard, and gets both the quote and
        // its author.
        DialogHelper.showShareDialogForQuotesList(this,
                new CharSequence[]
                        {getString(R.string.share_via), getString(R.string.copy_to_clipboard)}, quote, chosenAuthor);
    }

    @Override
    protected void createData() {
        getDataFromDatabase();
        listItems = new String[authors.size()];
        for(int i = 0; i < authors.size(); i++){
            // Every "(...)" in the quote is replaced: with chosenAuthor "Ann", "(...) wrote this"
            // shows as "Ann wrote this"; quotes without the placeholder are copied unchanged.
            if(authors.get(i).contains("(...)"))
                listItems[i] = authors.get(i).replace("(...)", chosenAuthor);
            else
                listItems[i] = authors.get(i);
        }
    }

    private void getDataFromDatabase() {
        SharedPreferences sharedPreferences = this.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        String databaseName = sharedPreferences.getString("databaseName", "");
        String databasePath= sharedPreferences.getString("databasePath", "");
        DatabaseManager dbHandler = new DatabaseManager(this, databasePath, databaseName);
        dbHandler.updateDatabaseIfNeeded(sharedPreferences, this);
        List<Quote> quotes = dbHandler.getAllQuotesForAuthor(chosenAuthor);
        // A new list replaces authors on each load, so quotes from an earlier load are not kept.
        authors = new ArrayList<>();
        for(int i = 0; i < quotes.size(); i++){
            authors.add(quotes.get(i).quote);
        }
        dbHandler.close();
    }
}
