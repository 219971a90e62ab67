/*
 * Shows the quotes of the author named by the intent's "chosenAuthor" extra. The extra is stored
 * before the database thread starts, and updateUI then puts listItems into a ListView that is the
 * whole content view.
 */
package milelor.commonquizlibrary.Activities.Compendium;

import android.os.Bundle;
import android.widget.ListView;

import milelor.commonquizlibrary.Adapters.ContainsFilterableArrayAdapter;
import milelor.commonquizlibrary.R;

// An example of the library's caller: the chosen author's quotes.
public class ExampleQuotesListActivity extends BaseQuotesListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chosenAuthor = getIntent().getStringExtra("chosenAuthor");
        listView = new ListView(this);
        setContentView(listView);
        runInitializeDatabaseThread();
    }

    @Override
    protected void updateUI() {
        arrayAdapter = new ContainsFilterableArrayAdapter(this, R.layout.one_quote_record, R.id.text, listItems);
        setAdapterForListView(this);
    }
}
