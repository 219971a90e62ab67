/*
 * Drives the example author and quote screens under Robolectric, together with the contains-filter
 * adapter on its own. The activity tests check four things: the loading dialog, the list filled
 * from a worker thread, the search, and opening an author's quotes to copy or share one. A further
 * test closes the authors screen while it is still loading and checks that no list gets filled.
 * Work from the worker threads reaches the main looper only when the test idles it, so waitFor
 * polls a condition and idles the looper between checks. In both activity tests MainActivity is
 * set up before the example screens.
 */
package milelor.commonquizlibrary.Activities.Compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import milelor.commonquizlibrary.Adapters.ContainsFilterableArrayAdapter;
import milelor.commonquizlibrary.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import twdq.liquidNitrogen.MainActivity;

// The compendium runs through a small example of the library's caller (the two Example*Activity classes).
@RunWith(RobolectricTestRunner.class)
public class CompendiumTest {
    @Before
    public void setUp() {
        // Gives every data source a 100 ms clip with no preparation delay, so any MediaPlayer the
        // screens create can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void authorsSearchQuotesAndShareOrCopyAQuote() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // stores the database name and path
        ExampleAuthorsListActivity authors = Robolectric.buildActivity(ExampleAuthorsListActivity.class).setup().get();
        // Setup shows the loading dialog before the worker thread reports back, so at this point
        // it is still the latest dialog.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(authors.getText(R.string.loading_data_dialog), shadowOf(loading).getMessage());
        // The content is the vertical layout built in ExampleAuthorsListActivity: child 0 is the
        // search box and child 1 is the list.
        ListView list = (ListView) ((ViewGroup) content(authors)).getChildAt(1);
        // The adapter is set only after the loading result is handled on the main looper, and by
        // then the dialog has been dismissed.
        waitFor(() -> list.getAdapter() != null);
        assertFalse(loading.isShowing());
        List<String> all = Arrays.asList("Anna Example", "Ben Sample", "Carla Placeholder", "David Demo");
        assertEquals(all, items(list.getAdapter()));
        assertEquals("Anna Example", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name)).getText());

        // "PLE" matches "Example" and "Sample" whatever the case, but does not match "Placeholder"
        // or "Demo", which leaves 2 rows.
        authors.inputSearchEditText.setText("PLE");
        // Filtering runs off the main thread, so the test waits for the row count instead of
        // reading the list at once.
        waitFor(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Anna Example", "Ben Sample"), items(list.getAdapter()));
        // An empty query brings back all four rows.
        authors.inputSearchEditText.setText("");
        waitFor(() -> list.getCount() == 4);
        assertEquals(all, items(list.getAdapter()));

        // The click makes the authors screen start the quotes screen, and the test builds that
        // screen from the intent the shadow recorded, because Robolectric does not launch it by
        // itself.
        list.performItemClick(null, 0, 0);
        ExampleQuotesListActivity quotes = Robolectric.buildActivity(ExampleQuotesListActivity.class,
                shadowOf(authors).getNextStartedActivity()).setup().get();
        // On the quotes screen the ListView is the whole content view.
        ListView quoteList = (ListView) content(quotes);
        waitFor(() -> quoteList.getAdapter() != null);
        assertEquals(3, quoteList.getCount());
        assertEquals("Anna Example always says hello.", quoteList.getItemAtPosition(1));

        // Copy and share both produce this text: the quote in double quotes, then a dash and the
        // author's name.
        String shared = "\"Anna Example always says hello.\" - Anna Example";
        // Clicking a quote opens a dialog of list items, which then becomes the latest alert
        // dialog.
        quoteList.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // copy
        ClipboardManager clipboard = (ClipboardManager) quotes.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shared, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(quotes.getString(R.string.text_was_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // The dialog is opened again so that the share item can be chosen.
        quoteList.performItemClick(null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // share
        // Sharing starts a chooser, and the chooser carries the actual text intent in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(quotes).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals(shared, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void authorsClosedWhileLoadingDropItsDialogAndFillNoList() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup(); // stores the database name and path
        ActivityController<ExampleAuthorsListActivity> authors = Robolectric.buildActivity(ExampleAuthorsListActivity.class)
                .create().start().resume();
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        authors.pause().stop().destroy(); // e.g. the device is turned
        // Destroying the activity dismisses the loading dialog right away.
        assertFalse(loading.isShowing());
        // The loop lasts about a second of real time and idles the looper each round, so a late
        // result from the loading thread would be delivered here.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10); // the loading thread reports within this second
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is still child 1 of the layout, and it must have no adapter because the result
        // of the closed screen fills nothing.
        assertNull(((ListView) ((ViewGroup) content(authors.get())).getChildAt(1)).getAdapter());
    }

    @Test
    public void searchKeepsRowsContainingTheTextInAnyCaseAndStartsEachTimeFromAllRows() throws Exception {
        ContainsFilterableArrayAdapter adapter = new ContainsFilterableArrayAdapter(RuntimeEnvironment.getApplication(),
                R.layout.one_author_record, R.id.name, new String[] {"Joanna", "Anna", "Bob"});
        // "aNN" keeps "Joanna" and "Anna" but drops "Bob", so the match ignores case and can sit
        // anywhere in the row.
        assertEquals(Arrays.asList("Joanna", "Anna"), filter(adapter, "aNN"));
        // "o" keeps "Joanna" and "Bob", and "Anna" is not among them, so each filter starts again
        // from all three rows and not from the previous result.
        assertEquals(Arrays.asList("Joanna", "Bob"), filter(adapter, "o"));
        assertEquals(Arrays.asList(), filter(adapter, "zz"));
        assertEquals(Arrays.asList("Joanna", "Anna", "Bob"), filter(adapter, ""));
    }

    /**
     * The FilterListener sets a flag in a one-element array, because a lambda can only capture an
     * effectively final local; once the flag is set, the adapter holds the filtered rows.
     */
    private static List<String> filter(ContainsFilterableArrayAdapter adapter, String text) throws Exception {
        boolean[] done = {false};
        adapter.getFilter().filter(text, count -> done[0] = true);
        waitFor(() -> done[0]);
        return items(adapter);
    }

    /**
     * The first child of android.R.id.content is the view that was passed to setContentView.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Reads every item as a String, since all the adapters tested here hold strings.
     */
    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    // Loading and filtering run on worker threads that post to the main looper.
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Polls every 10 ms for up to 10 s and returns quietly on timeout, which leaves the next
        // assertion to report the failure.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
