/*
 * Plays the three game modes on the sample database, starting each game from MainActivity as a
 * user would. buildGame presses New game, accepts the first-game difficulty dialog, picks a mode
 * by its list position and builds the activity from the intent that was started; startGame then
 * waits until the answer buttons exist. answer finds the right button or a wrong one by parsing
 * the question text, and winResults reads the extras of the WinActivity intent. Clocks and the
 * delayed move to the next question advance only when the test calls idle, because the main looper
 * is paused. Sounds are counted by the number of MediaPlayers created.
 */
package twdq.liquidNitrogen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

import milelor.commonquizlibrary.Helpers.PointsHelper;

// The game modes started from MainActivity's mode list on the sample database (answer time "Hard": 6 s).
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {
    /**
     * The mode constants are positions in the game-mode list dialog, and 127 sets all seven season
     * bits.
     */
    private static final int CLASSIC = 0, SUDDEN_DEATH = 1, TIME_CHALLENGE = 2, ALL_SEASONS = 127;
    private static final int[] ANSWERS = {R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Goes up by one for each MediaPlayer created, which stands in for each sound played.
     */
    private int sounds;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds++);
        // A static field outlives the activities of one test, so it is cleared before each test.
        MainActivity.chooseOptionsItems = null;
    }

    @Test
    public void classicMarksAnswersCountsPointsMovesOnAfterTimeOutAndEndsOnWinScreen() {
        // the right answer stays shown for 2 s
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("correctAnswerTimeDisplayed", "2000").apply();
        Activity game = startGame(CLASSIC);
        assertEquals("Question: 1/15", text(game, R.id.stat));
        assertEquals("6", text(game, R.id.timer));
        // The expected points for one right answer, taken from the same PointsHelper call with
        // this game's arguments.
        int points = PointsHelper.getPointsForAnswer(game, 6, 7, ALL_SEASONS);
        Button right = answer(game, true);
        right.performClick();
        assertBackground(R.drawable.buttonquiztrue, right);
        assertEquals("Score: " + points, text(game, R.id.score));
        // 2500 ms is longer than the 2000 ms display time set above, so the next question shows
        // and the button's background is reset.
        idle(2500);
        assertEquals("Question: 2/15", text(game, R.id.stat));
        assertEquals("Correct: 1", text(game, R.id.stat2));
        assertBackground(R.drawable.button_default, right);

        right = answer(game, true);
        // Of several wrong buttons, answer returns the last one found.
        Button wrong = answer(game, false);
        wrong.performClick();
        assertBackground(R.drawable.buttonquizfalse, wrong);
        assertBackground(R.drawable.buttonquiztrue, right);
        // After a wrong answer only the chosen wrong button and the right one stay visible.
        for (int id : ANSWERS) {
            View button = game.findViewById(id);
            assertEquals(button == right || button == wrong, button.getVisibility() == View.VISIBLE);
        }
        // A wrong answer adds no points.
        assertEquals("Score: " + points, text(game, R.id.score));
        idle(2500);

        right = answer(game, true);
        idle(6000); // no answer: the time runs out and the right answer is shown
        assertEquals("0", text(game, R.id.timer));
        assertBackground(R.drawable.buttonquiztrue, right);
        // 2000 ms of display plus a small margin.
        idle(2100);
        assertEquals("Question: 4/15", text(game, R.id.stat));
        assertEquals("6", text(game, R.id.timer)); // a full answer time again
        // Questions 4 to 15 are all answered right, so 12 more plus the first make 13 correct.
        for (int q = 4; q <= 15; q++) {
            answer(game, true).performClick();
            idle(2500);
        }
        Bundle results = winResults(game);
        assertEquals(13, results.getInt("correctAnswers"));
        assertEquals(15, results.getInt("questionsDisplayed"));
        assertEquals(15, results.getInt("questionsCount"));
        assertEquals(13 * points, results.getInt("points"));
        // Worked out: 13 × 2 + 7 = 33.
        assertEquals(13 * 2 + 7, results.getInt("time")); // one second more than used per answer, the full time for the time-out
        // The last question was answered at once, so its full 6 s remain.
        assertEquals(6, results.getInt("timeLeft"));
        assertEquals(CLASSIC, results.getInt("gameMode"));
    }

    @Test
    public void suddenDeathEndsAtTheFirstWrongAnswerOrTimeOut() {
        Activity game = startGame(SUDDEN_DEATH);
        assertEquals("Question: 1/25", text(game, R.id.stat));
        answer(game, true).performClick();
        // This test sets no display time, so 1250 ms has to cover the default one.
        idle(1250);
        // In this mode the first wrong answer ends the game, with 1 correct out of 2 shown.
        answer(game, false).performClick();
        idle(1000);
        Bundle results = winResults(game);
        assertEquals(1, results.getInt("correctAnswers"));
        assertEquals(2, results.getInt("questionsDisplayed"));
        assertEquals(25, results.getInt("questionsCount"));
        assertEquals(SUDDEN_DEATH, results.getInt("gameMode"));

        game = startGame(SUDDEN_DEATH);
        idle(6000);
        // At exactly 6 s the game is still running; it ends within the next second, with the timer
        // at 0.
        assertFalse(game.isFinishing());
        idle(1000);
        assertEquals("0", text(game, R.id.timer));
        results = winResults(game);
        assertEquals(0, results.getInt("correctAnswers"));
        assertEquals(1, results.getInt("questionsDisplayed"));
        assertEquals(0, results.getInt("timeLeft"));
    }

    @Test
    public void timeChallengeSharesOneClockAddsBonusTimeAndEndBonus() {
        Activity game = startGame(TIME_CHALLENGE);
        // Time challenge runs one clock for the whole game, and here it starts at 24 s.
        assertEquals("24", text(game, R.id.timer));
        answer(game, true).performClick();
        idle(1250);
        assertEquals("26", text(game, R.id.timer)); // 24 + 3 bonus seconds - the second begun
        answer(game, false).performClick();
        idle(1250);
        // A wrong answer brings no bonus, and the next second begun takes one away: 26 becomes 25.
        assertEquals("25", text(game, R.id.timer));
        int perAnswer = PointsHelper.getPointsForAnswerTimeChallenge(game, ALL_SEASONS);
        // Questions 3 to 25 are answered right only up to question 8, which gives 6 more and 7
        // right in all.
        for (int q = 3; q <= 25; q++) {
            answer(game, q <= 8).performClick();
            idle(1250);
        }
        Bundle results = winResults(game);
        int timeLeft = results.getInt("timeLeft");
        assertTrue(timeLeft > 0);
        assertEquals(7, results.getInt("correctAnswers"));
        assertEquals(25, results.getInt("questionsDisplayed"));
        // Worked out: 25 plus 3 bonus seconds for each of the 7 right answers, minus the time
        // left.
        assertEquals(25 + 7 * 3 - timeLeft, results.getInt("time"));
        // Seven answers at the time-challenge rate, plus the end bonus that PointsHelper works out
        // from the time left.
        assertEquals(7 * perAnswer + PointsHelper.getBonusPointsTimeChallenge(game, timeLeft, 21, 25, ALL_SEASONS),
                results.getInt("points"));
        assertEquals(TIME_CHALLENGE, results.getInt("gameMode"));
    }

    @Test
    public void soundSwitchTogglesTheSettingAndItsDrawableAndSilencesTheGame() {
        Activity game = startGame(CLASSIC);
        Button soundSwitch = game.findViewById(R.id.soundSwitch);
        // Sound is on at the start.
        assertBackground(R.drawable.soundon, soundSwitch);
        soundSwitch.performClick();
        assertBackground(R.drawable.soundoff, soundSwitch);
        // The switch stores its state under "sound" in the default preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", true));
        int before = sounds;
        answer(game, true).performClick();
        idle(1250);
        // A right answer played while muted creates no player.
        assertEquals(before, sounds);
        soundSwitch.performClick();
        assertBackground(R.drawable.soundon, soundSwitch);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sound", false));
        answer(game, false).performClick();
        assertEquals(before + 2, sounds); // the switch's click and the answer's sound
    }

    @Test
    public void onlyChosenSeasonsAreAskedAndUsedOnesWaitUntilTooFewRemain() {
        app.getSharedPreferences("gameMemory", 0).edit().putInt("seasons", 0b0111111).apply(); // all but the 7th
        for (int game = 1; game <= 3; game++) {
            Matcher ask = Pattern.compile("Season (\\d), .*").matcher(text(startGame(CLASSIC), R.id.ask));
            assertTrue(ask.matches());
            // The question text counts seasons from 1, so 6 is index 5, and the season at index 6,
            // which was left out, is never asked.
            assertTrue(Integer.parseInt(ask.group(1)) <= 6);
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("questions.db").getPath(), null, 0)) {
                // Each classic game marks its 15 questions used. The six chosen seasons hold 30
                // questions, so game 2 uses them all and game 3 finds too few left; it starts
                // again from 0 used and ends at 15.
                assertEquals(game == 2 ? 30 : 15, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM questions WHERE used = 1", null));
                // No question from the season that was left out is ever marked used.
                assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM questions WHERE used = 1 AND season = 6", null));
            }
        }
    }

    @Test
    public void aGameClosedWhileItsQuestionsLoadDropsItsDialogAndBuildsNoScreen() throws Exception {
        for (int mode : new int[] {CLASSIC, SUDDEN_DEATH, TIME_CHALLENGE}) {
            ActivityController<? extends Activity> game = buildGame(mode).create().start().resume();
            Dialog loading = ShadowDialog.getLatestDialog();
            // The loading dialog shows while the questions load on a worker thread.
            assertTrue(loading.isShowing());
            game.pause().stop().destroy(); // e.g. the device is turned
            assertFalse(loading.isShowing());
            for (int i = 0; i < 100; i++) {
                Thread.sleep(10); // the loading thread reports within this second
                // idle(0) runs whatever is due now without moving the clock forward.
                idle(0);
            }
            // No answer button means the game screen was never built.
            assertNull(game.get().findViewById(R.id.ans1));
        }
    }

    /**
     * Waits up to 500 rounds of 10 ms, 5 s in all, and wraps any exception in an AssertionError so
     * callers need not declare it.
     */
    private Activity startGame(int mode) {
        try {
            Activity game = buildGame(mode).setup().get();
            for (int i = 0; i < 500 && game.findViewById(R.id.ans1) == null; i++) {
                Thread.sleep(10); // the questions load on a worker thread
                idle(0);
            }
            return game;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ActivityController<? extends Activity> buildGame(int mode) throws ClassNotFoundException {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        // Read before the click, because only a first game shows the difficulty dialog that has to
        // be answered first.
        boolean firstGame = app.getSharedPreferences("gameMemory", 0).getBoolean("firstGame", true);
        main.findViewById(R.id.newGame).performClick();
        idle(0);
        if (firstGame) { // the difficulty dialog; "Hard" is 6 s a question
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
        }
        // mode is the item's position in the game-mode list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The game class is loaded by the name in the intent's component and built with that
        // intent, so it gets the extras MainActivity put in.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    // The right answer's text names the season and number that the question text names.
    private static Button answer(Activity game, boolean right) {
        Matcher m = Pattern.compile("Season (\\d+), question (\\d+)\\?").matcher(text(game, R.id.ask));
        assertTrue(m.matches());
        Button found = null;
        for (int id : ANSWERS) {
            Button button = game.findViewById(id);
            // Comparing with == right picks a matching button when right is true and a
            // non-matching one when it is false; if several buttons qualify, the last one wins.
            if (button.getText().toString().equals("S" + m.group(1) + "Q" + m.group(2) + " right") == right) {
                found = button;
            }
        }
        assertNotNull(found);
        return found;
    }

    /**
     * A finished game must have started WinActivity and be finishing itself.
     */
    private static Bundle winResults(Activity game) {
        Intent win = shadowOf(game).getNextStartedActivity();
        assertEquals(WinActivity.class.getName(), win.getComponent().getClassName());
        assertTrue(game.isFinishing());
        return win.getExtras();
    }

    private static void assertBackground(int drawable, View view) {
        // The shadow records which resource id a drawable was loaded from.
        assertEquals(drawable, shadowOf(view.getBackground()).getCreatedFromResId());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    private static void idle(long ms) {
        // Advances the paused main looper by ms and runs the timers and delayed steps that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
