/*
 * Base screen for list-style pages whose data is slow to build. runInitializeDatabaseThread shows
 * a progress dialog and runs the subclass's createData on a new thread. It then posts a message
 * back to a Handler, which calls updateUI and closes the dialog. Subclasses set listView and
 * arrayAdapter before calling setAdapterForListView; authors and listItems are storage for
 * subclasses, never read in this file.
 */
package milelor.commonquizlibrary.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import milelor.commonquizlibrary.Adapters.ContainsFilterableArrayAdapter;
import milelor.commonquizlibrary.Helpers.SoundHelper;
import milelor.commonquizlibrary.R;

public abstract class BaseCompendiumActivity extends Activity {

    protected ListView listView;
    protected ContainsFilterableArrayAdapter arrayAdapter;
    protected ProgressDialog loadingDataDialog;

    protected List<String> authors;
    protected String[] listItems;

    /**
     * Empty hooks for subclasses: createData runs on the background thread, so it must not touch
     * views, and updateUI runs only after createData has returned.
     */
    protected void createData() {}
    protected void updateUI() {}

    /**
     * The dialog can't be cancelled, so it stays until updateUI has run on the thread that built
     * the Handler, or until the screen is destroyed; a destroyed screen skips updateUI.
     */
    protected void runInitializeDatabaseThread(){
        loadingDataDialog = ProgressDialog.show(this, "", getText(R.string.loading_data_dialog), true);
        loadingDataDialog.setCancelable(false);
        // A Handler built with no arguments is bound to the calling thread's looper, so this must
        // be called from a thread that has one, normally the UI thread.
        final Handler myHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (isDestroyed())
                    return;
                //calling updateUI on the main thread
                updateUI();
                loadingDataDialog.dismiss();
            }
        };
        // data is created in a background thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The message carries no data; only its arrival matters, and it is sent only after
                // createData has finished.
                Message msg = myHandler.obtainMessage();
                createData();
                myHandler.sendMessage(msg);
            }
        });
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Null when runInitializeDatabaseThread never ran; dismissing here stops the dialog
        // outliving its window.
        if (loadingDataDialog != null)
            loadingDataDialog.dismiss();
        super.onDestroy();
    }

    protected void setAdapterForListView(AdapterView.OnItemClickListener onItemClickListener) {
        // Needs listView and arrayAdapter assigned first, or this throws a NullPointerException.
        listView.setAdapter(arrayAdapter);
        listView.setClickable(true);
        listView.setOnItemClickListener(onItemClickListener);
    }

    protected void setButtonBackListener(Button button){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundHelper.performButtonSound(getApplicationContext());
                finish();
            }
        });
    }
}
