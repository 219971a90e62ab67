/*
 * Drives the settings screen as a user would, reaching it through the main menu's settings button,
 * then checks that a game started afterwards uses the changed values. A MediaPlayer info provider,
 * installed before each test, counts every sound source the app creates. That count shows whether
 * sound was on when a button was clicked. The helpers openSettings, rows and click each idle the
 * main looper after acting. That lets preference writes, dialogs and started activities show up
 * before the next assertion reads them.
 */
package twdq.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import twdq.liquidNitrogen.GameModes.ClassicQuizActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * JUnit builds a new instance for each test, so the count starts at zero in every test.
     */
    private final AtomicInteger soundsCreated = new AtomicInteger();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Robolectric's MediaPlayer shadow needs media info before a source can be prepared. Each
        // lookup counts as one sound created and gets 100 ms of length with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            soundsCreated.incrementAndGet();
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    @Test
    public void settingsScreenListsTheSixSettingsWithTheirCurrentValues() {
        // These values are stored before any activity starts, so the screen must show them rather
        // than the defaults. Sound is off, a name is set, and both list settings get a value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("sound", false)
                .putString("playerName", "Zoe").putString("answerTimeForEachQuestion", "12")
                .putString("correctAnswerTimeDisplayed", "1").apply();
        SettingsActivity settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<Preference> rows = rows(settings);

        List<String> keys = new ArrayList<>();
        for (Preference row : rows) {
            keys.add(row.getKey());
        }
        // Only the six setting rows appear, in screen order, because rows() drops the category
        // headings.
        assertEquals(Arrays.asList("sound", "playerName", "answerTimeForEachQuestion", "correctAnswerTimeDisplayed",
                "keepTheScreenOn", "googleServicesOn"), keys);
        assertFalse(((CheckBoxPreference) rows.get(0)).isChecked());
        assertTrue(rows.get(1).getSummary().toString().endsWith(": Zoe"));
        // List settings show the label of the stored value: "12" must read as Medium and "1" as
        // Don't show.
        assertEquals("The time you have for each question: Medium", rows.get(2).getSummary().toString());
        assertEquals("How long the right answer stays on the screen: Don't show", rows.get(3).getSummary().toString());
        // keepTheScreenOn and googleServicesOn were not stored, so these two checks cover their
        // checked defaults.
        assertTrue(((CheckBoxPreference) rows.get(4)).isChecked());
        assertTrue(((CheckBoxPreference) rows.get(5)).isChecked());

        // Clicking the row opens the edit dialog. Its positive button saves the typed name, and
        // idling lets the summary pick up the new value.
        click(settings, "playerName");
        EditTextPreference name = (EditTextPreference) rows.get(1);
        name.getEditText().setText("Max");
        ((AlertDialog) name.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(name.getSummary().toString().endsWith(": Max"));
    }

    @Test
    public void gameUsesTheSettingsChangedOnTheScreen() throws Exception {
        // This is stored off so that the later click, which toggles it, turns it on; the game must
        // then set FLAG_KEEP_SCREEN_ON.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("keepTheScreenOn", false).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsActivity settings = openSettings(main);
        assertEquals(1, soundsCreated.get()); // the settings button still clicked with sound

        // Each click toggles its checkbox: sound goes off, keep-screen-on goes back on, and Google
        // services go off.
        click(settings, "sound");
        click(settings, "keepTheScreenOn");
        click(settings, "googleServicesOn");
        // Clicking the list setting opens its choice dialog, and item 2 is picked from that
        // dialog.
        click(settings, "answerTimeForEachQuestion");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Hard
        shadowOf(Looper.getMainLooper()).idle();

        // With Google services now off, the high score button must show a dialog with the high
        // score title and start no activity.
        main.findViewById(R.id.highScore).performClick();
        assertEquals(app.getText(R.string.high_score_activity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The timer view is not there straight after setup. The loop idles the main looper every
        // 10 ms, for up to 10 s, until the view exists.
        ClassicQuizActivity game = Robolectric.buildActivity(ClassicQuizActivity.class).setup().get();
        for (long end = System.currentTimeMillis() + 10000; game.findViewById(R.id.timer) == null
                && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The timer's first text must reflect the answer time picked in the dialog.
        assertEquals("6", ((TextView) game.findViewById(R.id.timer)).getText().toString().trim());
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        game.findViewById(R.id.ans1).performClick();
        // Answering creates no new sound source, so the count stays at the one from the menu click
        // and the game read sound as off.
        assertEquals(1, soundsCreated.get());
    }

    /**
     * Clicks the menu's settings button and checks that the started intent targets
     * SettingsActivity. It then builds that activity from the same intent and idles so posted work
     * runs before rows are read.
     */
    private SettingsActivity openSettings(MainActivity main) {
        main.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    // The settings as the screen's list shows them, without the category rows.
    private static List<Preference> rows(SettingsActivity settings) {
        ListView list = settings.getListView();
        List<Preference> rows = new ArrayList<>();
        // The list adapter is walked rather than the preference tree, so the order is the one on
        // screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (!(list.getAdapter().getItem(i) instanceof PreferenceCategory)) {
                rows.add((Preference) list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    // Taps the row of the setting as a user would.
    private static void click(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Matches by identity against the preference with that key, so a key with no row
            // clicks nothing.
            if (list.getAdapter().getItem(i) == settings.findPreference(key)) {
                // performItemClick goes through the list's item click listener, the same path a
                // tap takes, with a null view.
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
