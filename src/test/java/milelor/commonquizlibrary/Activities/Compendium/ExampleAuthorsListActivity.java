/*
 * Builds the authors screen in code, with a search EditText above a ListView in a vertical
 * LinearLayout, and then starts the inherited database thread. updateUI wraps listItems in a
 * contains-filter adapter using the author row layout, then attaches the search listener. A chosen
 * author's bundle is forwarded as extras to the example quotes screen.
 */
package milelor.commonquizlibrary.Activities.Compendium;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import milelor.commonquizlibrary.Adapters.ContainsFilterableArrayAdapter;
import milelor.commonquizlibrary.R;

// An example of the library's caller: the authors list with its search box, built in code.
public class ExampleAuthorsListActivity extends BaseAuthorsListActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The inherited view fields are set before the loading thread starts.
        inputSearchEditText = new EditText(this);
        listView = new ListView(this);
        layout.addView(inputSearchEditText);
        layout.addView(listView);
        setContentView(layout);
        runInitializeDatabaseThread();
    }

    @Override
    protected void updateUI() {
        arrayAdapter = new ContainsFilterableArrayAdapter(this, R.layout.one_author_record, R.id.name, listItems);
        setAdapterForListView(this);
        setInputSearchListener();
    }

    @Override
    protected void launchQuotesListActivity(Bundle bundle) {
        startActivity(new Intent(this, ExampleQuotesListActivity.class).putExtras(bundle));
    }
}
