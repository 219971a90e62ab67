/*
 * Drives MainActivity through repeated launches on the same app data. Each launch builds a new
 * activity and idles the main looper so that posted dialogs appear, and the test then inspects the
 * latest AlertDialog and clicks its buttons or items. Between launches, state passes through two
 * preference files: gameMemory, which holds the high scores, seasons and firstGame, and the
 * default settings, which hold googleServicesOn, playerName and the answer time. The launch count
 * decides the dialog: the introduction on the first launch, the rate dialog on the third, and the
 * rate dialog again on the sixth after "later" was chosen.
 */
package twdq.liquidNitrogen;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import twdq.liquidNitrogen.GameModes.ClassicQuizActivity;
import twdq.liquidNitrogen.GameModes.SuddenDeathActivity;
import twdq.liquidNitrogen.GameModes.TimeChallengeActivity;

// The menu (MainActivity) and its dialogs, driven as a user drives them.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity from the latest launch, which clickMenu and the intent checks read.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Gives every data source a short clip so that any MediaPlayer the menu creates can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void firstLaunchSeedsHighScoresAndShowsIntroductionOnlyOnce() {
        AlertDialog intro = launch();
        SharedPreferences memory = memory();
        // The first launch seeds each mode's high score with 1000 and a default name.
        assertEquals(1000, memory.getInt("highScoreClassicMode", 0));
        assertEquals(1000, memory.getInt("highScoreSuddenDeathMode", 0));
        assertEquals(1000, memory.getInt("highScoreTimeChallengeMode", 0));
        assertEquals(str(R.string.high_score_default_name_classic_mode), memory.getString("highScoreClassicModePlayerName", null));
        assertEquals(str(R.string.high_score_default_name_sudden_death_mode), memory.getString("highScoreSuddenDeathModePlayerName", null));
        assertEquals(str(R.string.high_score_default_name_time_challenge_mode), memory.getString("highScoreTimeChallengeModePlayerName", null));
        assertTrue(intro.isShowing());
        assertEquals(str(R.string.about_activity), title(intro));

        // The second launch shows no new dialog, so the latest one is still the same introduction.
        assertSame(intro, launch());
    }

    @Test
    public void cancellingFirstIntroductionAsksScoreTypeAndLocalAsksPlayerName() {
        // Cancelling the introduction on the first launch leads straight to the high score type
        // question.
        click(launch(), BUTTON_NEGATIVE);
        AlertDialog type = latest();
        assertEquals(str(R.string.choose_high_score_type_title), title(type));

        // The negative button chooses local scores, which turns googleServicesOn off and asks for
        // a player name.
        click(type, BUTTON_NEGATIVE);
        assertFalse(settings().getBoolean("googleServicesOn", true));
        AlertDialog name = latest();
        assertEquals(str(R.string.enter_player_name), title(name));
        ((EditText) shadowOf(name).getView()).setText("Ann");
        click(name, BUTTON_POSITIVE);
        assertEquals("Ann", settings().getString("playerName", null));
    }

    @Test
    public void rateDialogFromThirdLaunchLaterBringsItBackOnSixthAndOkOpensStore() {
        launch();
        AlertDialog intro = latest();
        // The second launch adds no dialog, while the third one shows the rate dialog.
        assertSame(intro, launch());
        AlertDialog rate = launch();
        assertNotSame(intro, rate);
        assertEquals(str(R.string.rta_dialog_title), title(rate));
        assertEquals(str(R.string.rta_dialog_cancel), rate.getButton(BUTTON_NEGATIVE).getText().toString());
        // The negative button is the rate dialog's "later" choice.
        click(rate, BUTTON_NEGATIVE);

        // Launches 4 and 5 show nothing new, and launch 6 asks again.
        assertSame(rate, launch());
        assertSame(rate, launch());
        AlertDialog again = launch();
        assertNotSame(rate, again);
        assertEquals(str(R.string.rta_dialog_title), title(again));
        // OK opens the store page through a market: URI for the app's package.
        click(again, BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=twdq.liquidNitrogen", store.getDataString());
    }

    @Test
    public void introButtonShowsSixSectionsAndCancellingAsksNothingMore() {
        launch();
        launch();
        // After two launches no dialog is pending, so the menu's intro button opens the
        // introduction again.
        activity.findViewById(R.id.intro).performClick();
        idle();
        AlertDialog intro = latest();
        assertEquals(str(R.string.about_activity), title(intro));
        ExpandableListAdapter sections = ((ExpandableListView) intro.findViewById(R.id.expandableListView)).getExpandableListAdapter();
        // The dialog has six sections, and the game modes section's child is its description with
        // the HTML markup removed.
        assertEquals(6, sections.getGroupCount());
        assertEquals(html(R.string.about_dialog_game_modes_description_questions),
                section(sections, R.string.about_dialog_game_modes_label));
        // The points section holds more text than the seasons description, so the check uses
        // contains.
        assertTrue(section(sections, R.string.about_dialog_points_label).contains(html(R.string.about_dialog_points_description_seasons)));

        // Cancelling the introduction opened from the menu asks nothing more, unlike the first
        // launch.
        click(intro, BUTTON_NEGATIVE);
        assertFalse(intro.isShowing());
        assertSame(intro, latest());
    }

    @Test
    public void newGameAsksDifficultyOnceThenEachModeStartsItsActivity() {
        launch();
        launch();
        // The negative, neutral and positive buttons store answer times of 24, 12 and 6 s.
        int[] buttons = {BUTTON_NEGATIVE, BUTTON_NEUTRAL, BUTTON_POSITIVE};
        String[] answerTimes = {"24", "12", "6"};
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                // Removing firstGame makes New game ask for the difficulty again.
                memory().edit().remove("firstGame").commit(); // as on a fresh install
            }
            AlertDialog difficulty = clickMenu(R.id.newGame);
            assertEquals(str(R.string.choose_difficulty_level_title), title(difficulty));
            click(difficulty, buttons[i]);
            assertEquals(answerTimes[i], settings().getString("answerTimeForEachQuestion", null));
            // After the difficulty has been chosen, the game-mode list follows.
            assertEquals(str(R.string.choose_game_mode), title(latest()));
        }

        Class<?>[] modes = {ClassicQuizActivity.class, SuddenDeathActivity.class, TimeChallengeActivity.class};
        // With firstGame now set, New game goes straight to the mode list, and item i starts the
        // matching activity.
        for (int i = 0; i < 3; i++) {
            AlertDialog list = clickMenu(R.id.newGame);
            assertEquals(str(R.string.choose_game_mode), title(list));
            shadowOf(list).clickOnItem(i);
            idle();
            assertEquals(modes[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void seasonsDialogStoresUncheckedSeasonsAndKeepsOneChecked() {
        launch();
        launch();
        AlertDialog seasons = clickMenu(R.id.chooseSeason);
        ListView list = seasons.getListView();
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.option_list_for_questions_relation);
        // There are seven seasons and all of them start checked.
        assertEquals(7, list.getCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], list.getItemAtPosition(i).toString());
            assertTrue(list.isItemChecked(i));
        }

        // Unchecking item 0 clears bit 0: 127 becomes 126.
        shadowOf(seasons).clickOnItem(0);
        assertEquals(126, memory().getInt("seasons", 0));
        // Unchecking items 1 to 5 as well leaves only bit 6, which is 64.
        for (int i = 1; i < 6; i++) {
            shadowOf(seasons).clickOnItem(i);
        }
        assertEquals(64, memory().getInt("seasons", 0));

        // Unchecking the last checked season is refused with a toast, and both the stored mask and
        // the check mark stay as they were.
        shadowOf(seasons).clickOnItem(6);
        assertEquals(str(R.string.minimum_one_option_checked), ShadowToast.getTextOfLatestToast());
        assertEquals(64, memory().getInt("seasons", 0));
        assertTrue(list.isItemChecked(6));
    }

    @Test
    public void highScoresShowLocalDialogWhenServicesOffAndLeaderboardsWhenOn() {
        launch();
        launch();
        // With the services off, the menu shows a local dialog listing each mode, its player name
        // and its score.
        settings().edit().putBoolean("googleServicesOn", false).commit();
        AlertDialog local = clickMenu(R.id.highScore);
        assertEquals(str(R.string.high_score_activity), title(local));
        String message = shadowOf(local).getMessage().toString();
        assertTrue(message.contains(str(R.string.classic_mode) + ":\n" + str(R.string.high_score_default_name_classic_mode) + "\n1000"));
        assertTrue(message.contains(str(R.string.sudden_death_mode) + ":\n" + str(R.string.high_score_default_name_sudden_death_mode) + "\n1000"));
        assertTrue(message.contains(str(R.string.time_challenge_mode) + ":\n" + str(R.string.high_score_default_name_time_challenge_mode) + "\n1000"));

        // With the services on, the menu starts the leaderboard screen for a result, using request
        // code 1337.
        settings().edit().putBoolean("googleServicesOn", true).commit();
        clickMenu(R.id.highScore);
        assertScreen(1337, "com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    @Test
    public void achievementsGiveToastWhenServicesOffAndOpenWhenOn() {
        launch();
        launch();
        settings().edit().putBoolean("googleServicesOn", false).commit();
        // With the services off there is a toast and no activity is started.
        clickMenu(R.id.achievements);
        assertEquals(str(R.string.google_play_services_off_for_achievements), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        settings().edit().putBoolean("googleServicesOn", true).commit();
        // With the services on, the achievements screen starts with request code 1338.
        clickMenu(R.id.achievements);
        assertScreen(1338, "com.google.android.gms.games.SHOW_ACHIEVEMENTS");
    }

    // Launches MainActivity once more (same app data); returns the latest dialog afterwards.
    private AlertDialog launch() {
        // Every call builds a new MainActivity over the same preference files, so the launch count
        // adds up within a test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // When a launch shows no dialog, this returns the earlier one, which is what the
        // assertSame checks rely on.
        return latest();
    }

    private AlertDialog clickMenu(int buttonId) {
        // The click is followed by an idle so that the dialog it posts appears.
        activity.findViewById(buttonId).performClick();
        idle();
        return latest();
    }

    private void assertScreen(int requestCode, String action) {
        // Reads the next activity started for a result from the latest launch and checks its
        // request code and action.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(action, started.intent.getAction());
    }

    /**
     * Finds the group whose title equals the label and returns the text of its first child,
     * failing the test if there is no such group.
     */
    private static String section(ExpandableListAdapter sections, int labelId) {
        for (int i = 0; i < sections.getGroupCount(); i++) {
            if (str(labelId).equals(sections.getGroup(i).toString())) {
                return sections.getChild(i, 0).toString();
            }
        }
        throw new AssertionError("no section " + str(labelId));
    }

    private static String html(int id) {
        // Turns the string into plain text with its markup removed, for comparison with what the
        // dialog shows.
        return Html.fromHtml(str(id)).toString().trim();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The looper is idled so that the work the click posts runs before the next check.
        idle();
    }

    private static AlertDialog latest() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static SharedPreferences memory() {
        // The gameMemory file that holds the high scores, seasons and firstGame.
        return RuntimeEnvironment.getApplication().getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
    }

    private static SharedPreferences settings() {
        // The default settings that hold googleServicesOn, playerName and the answer time.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
