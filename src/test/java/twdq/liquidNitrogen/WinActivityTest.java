/*
 * Tests the win screen, which win() opens directly with an intent carrying the game mode and the
 * result extras. Before each test, setUp resets shared static state and starts the main menu once.
 * Checks read the stats text and two SharedPreferences files: gameMemory for high scores, the
 * games-played count and bonus games, and the default preferences for settings. They also read the
 * boards and achievements kept by Games, plus the dialogs, toasts, permission requests and intents
 * that Robolectric records. Native graphics mode gives the shared screenshot real pixels for
 * hasInk to inspect, and main-looper idling after each action lets posted work finish first.
 */
package twdq.liquidNitrogen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import milelor.commonquizlibrary.Activities.BaseMainActivity;
import milelor.commonquizlibrary.Constants.Enums.GameModes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import twdq.liquidNitrogen.GameModes.ClassicQuizActivity;
import twdq.liquidNitrogen.GameModes.SuddenDeathActivity;
import twdq.liquidNitrogen.GameModes.TimeChallengeActivity;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

// The win screen, sharing the score and the bonus games, opened after the menu has set the app up.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WinActivityTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The intent action Robolectric records when an activity requests runtime permissions.
     */
    private static final String REQUEST_SCREEN = "android.content.pm.action.REQUEST_PERMISSIONS";
    private Application app;
    /**
     * Counts show() calls on the interstitial installed in setUp. Each test gets a new instance,
     * so it starts at 0.
     */
    private int interstitialsShown;

    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Static ads of an earlier test hold that test's application: let the menu set them up again.
        BaseMainActivity.mInterstitialAd = null;
        BaseMainActivity.mRewardedAd = null;
        // The Play Games stand-in keeps scores and achievements per process: start each test from none.
        for (Class<?> c : Games.class.getDeclaredClasses()) {
            for (Field f : c.getDeclaredFields()) {
                f.setAccessible(true);
                Object kept = Modifier.isStatic(f.getModifiers()) ? f.get(null) : null;
                if (kept instanceof Map) {
                    ((Map<?, ?>) kept).clear();
                } else if (kept instanceof Collection) {
                    ((Collection<?>) kept).clear();
                }
            }
        }
        app = RuntimeEnvironment.getApplication();
        // Starting the menu once sets up the app state the win screen relies on, including the
        // static ads cleared above.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Replaces the interstitial with one whose show() only counts, so a test can tell when the
        // win screen would have shown an ad.
        BaseMainActivity.mInterstitialAd = new InterstitialAd(app) {
            @Override
            public void show() {
                interstitialsShown++;
            }
        };
        BaseMainActivity.mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Test
    public void finishedClassicGameShowsItsResultAndRecordsIt() {
        // A perfect classic game: 15 of 15 right, 9500 points, 120 s.
        WinActivity win = win(GameModes.CLASSIC, 15, 15, 9500, 120, 3);
        String stats = stats(win);
        assertTrue(stats, stats.contains("Correct answers: 15 of 15\nScore: 9500\nTime: 120 s"));
        assertTrue(stats, stats.endsWith("Perfect! Every answer was right."));
        assertEquals(9500, memory().getInt("highScoreClassicMode", 0));
        // With no player name stored, the high score is kept under the name "Player".
        assertEquals("Player", memory().getString("highScoreClassicModePlayerName", null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(str(R.string.new_high_score_dialog_title), shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("9500"));
        // The first game played raises the count from 0 to 1.
        assertEquals(1, memory().getInt("gamePlayedCount", 0));
        assertEquals(Long.valueOf(9500), board(R.string.board_id_classic));
        assertTrue(unlocked(R.string.achievement_perfect_run_classic_mode));
        // Both achievements unlock: 9500 is above 9000, and every answer was right.
        assertTrue(unlocked(R.string.achievement_its_over_9000));
        // Exactly one interstitial is shown, given the counter value win() sets before each
        // screen.
        assertEquals(1, interstitialsShown);
    }

    @Test
    public void statisticsFollowTheModeTheResultAndTheBonusState() {
        prefs().edit().putString("playerName", "Alice").commit();
        // Time challenge with no time left shows the time-out line and "shown 20 of 25". Its 12
        // right answers land in the band above 40 percent.
        String stats = stats(win(GameModes.TIME_CHALLENGE, 12, 25, 3000, 180, 0, 20));
        assertTrue(stats, stats.startsWith("Time is up!\nQuestions shown: 20 of 25\nCorrect answers: 12\nScore: 3000\n"));
        assertTrue(stats, stats.endsWith("Not bad at all."));
        // Zero right answers replace the band text with a message that opens with the stored
        // player name.
        stats = stats(win(GameModes.SUDDEN_DEATH, 0, 25, 0, 10, 0));
        assertTrue(stats, stats.startsWith("Time is up!\nCorrect answers: 0 of 25\n"));
        assertTrue(stats, stats.endsWith("Alice, not a single right answer this time. Try again!"));
        // The time-out line belongs to the timed modes only, and only when no time is left.
        assertFalse(stats(win(GameModes.SUDDEN_DEATH, 3, 25, 0, 10, 2)).contains("Time is up"));
        // Classic has no time-out line even when timeLeft is 0.
        assertFalse(stats(win(GameModes.CLASSIC, 3, 15, 0, 10, 0)).contains("Time is up"));
        // Bands are strictly above 80, 60, 40, 20 and 0 percent.
        String[] expected = {"Excellent result!", "Very good!", "Not bad at all.", "Keep practising, it gets better.",
                "A start. There is room to improve."};
        // Out of 15: 13 is 86.7%, above 80. 12 is exactly 80%, so it falls to the band above 60. 7
        // is 46.7%, above 40. 4 is 26.7%, above 20. 3 is exactly 20%, so it falls to the lowest
        // band.
        int[] correct = {13, 12, 7, 4, 3};
        for (int i = 0; i < correct.length; i++) {
            stats = stats(win(GameModes.CLASSIC, correct[i], 15, 0, 10, 2));
            assertTrue(correct[i] + ": " + stats, stats.endsWith(expected[i]));
        }
        // From the second game on, the score line tells of the bonus games left.
        memory().edit().putInt("gamePlayedCount", 0).commit();
        assertTrue(stats(win(GameModes.CLASSIC, 3, 15, 700, 10, 2)).contains("\nScore: 700\n"));
        memory().edit().putInt("gamePlayedCount", 2).commit();
        assertTrue(stats(win(GameModes.CLASSIC, 3, 15, 700, 10, 2)).contains("\nScore with the bonus: 700\n"));
    }

    @Test
    public void onlyAHigherScoreReplacesTheStoredOneButEveryGameIsCounted() {
        // Neither sudden death game brings a new dialog: 1000 is not announced here, and 999 is
        // lower than 1000.
        Dialog before = ShadowDialog.getLatestDialog();
        win(GameModes.SUDDEN_DEATH, 3, 25, 1000, 30, 4);
        win(GameModes.SUDDEN_DEATH, 3, 25, 999, 30, 4);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(1000, memory().getInt("highScoreSuddenDeathMode", 0));
        // With no player name stored, the name kept for this mode is its default-name string.
        assertEquals(str(R.string.high_score_default_name_sudden_death_mode),
                memory().getString("highScoreSuddenDeathModePlayerName", null));
        // Both games are counted even though only the first score was stored.
        assertEquals(2, memory().getInt("gamePlayedCount", 0));

        prefs().edit().putString("playerName", "Bob").commit();
        // Time challenge keeps its own key, so 1001 is stored under Bob's name and announced in a
        // dialog.
        win(GameModes.TIME_CHALLENGE, 3, 25, 1001, 30, 4, 4);
        assertEquals(1001, memory().getInt("highScoreTimeChallengeMode", 0));
        assertEquals("Bob", memory().getString("highScoreTimeChallengeModePlayerName", null));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith("1001"));
        // 1500 beats the stored 1000 and replaces the default name with Bob.
        win(GameModes.SUDDEN_DEATH, 3, 25, 1500, 30, 4);
        assertEquals(1500, memory().getInt("highScoreSuddenDeathMode", 0));
        assertEquals("Bob", memory().getString("highScoreSuddenDeathModePlayerName", null));
        // Games from every mode add to the same count: four so far.
        assertEquals(4, memory().getInt("gamePlayedCount", 0));
    }

    @Test
    public void resultGoesToTheModesBoardWithTheAchievementsItEarnsOnlyWithServicesOn() {
        // 9000 reaches the classic board but not the over-9000 achievement, which needs more than
        // 9000. With 14 of 15 right there is no perfect run.
        win(GameModes.CLASSIC, 14, 15, 9000, 60, 2);
        assertEquals(Long.valueOf(9000), board(R.string.board_id_classic));
        assertFalse(unlocked(R.string.achievement_its_over_9000));
        assertFalse(unlocked(R.string.achievement_perfect_run_classic_mode));
        // 9001 unlocks the over-9000 achievement, and 25 of 25 right gives the time challenge
        // perfect run.
        win(GameModes.TIME_CHALLENGE, 25, 25, 9001, 200, 10, 25);
        assertEquals(Long.valueOf(9001), board(R.string.board_id_time_challenge));
        assertTrue(unlocked(R.string.achievement_perfect_run_time_challenge_mode));
        assertTrue(unlocked(R.string.achievement_its_over_9000));
        // A sudden death game with no right answer still reaches its own board and unlocks
        // so_quickly, but not the perfect run.
        win(GameModes.SUDDEN_DEATH, 0, 25, 40, 5, 20);
        assertEquals(Long.valueOf(40), board(R.string.board_id_sudden_death));
        assertTrue(unlocked(R.string.achievement_so_quickly));
        assertFalse(unlocked(R.string.achievement_perfect_run_sudden_death_mode));
        assertFalse(unlocked(R.string.achievement_play_100_times));
        // With 100 games already counted, the next game unlocks the play-100-times achievement.
        memory().edit().putInt("gamePlayedCount", 100).commit();
        win(GameModes.SUDDEN_DEATH, 25, 25, 50, 5, 20);
        assertTrue(unlocked(R.string.achievement_perfect_run_sudden_death_mode));
        assertTrue(unlocked(R.string.achievement_play_100_times));

        // With Google services off, the higher score 60 is not submitted, so the board keeps 50.
        prefs().edit().putBoolean("googleServicesOn", false).commit();
        win(GameModes.SUDDEN_DEATH, 25, 25, 60, 5, 20);
        assertEquals(Long.valueOf(50), board(R.string.board_id_sudden_death));
    }

    @Test
    public void tryAgainStartsTheSameModeAndMenuGoesBack() {
        // Indexed by GameModes ordinal, so this order must match the enum's order.
        Class<?>[] activities = {ClassicQuizActivity.class, SuddenDeathActivity.class, TimeChallengeActivity.class};
        for (GameModes mode : GameModes.values()) {
            WinActivity win = win(mode, 3, 15, 10, 10, 2);
            win.findViewById(R.id.tryagain).performClick();
            // Try again starts the game activity of the mode in the intent and finishes the win
            // screen.
            assertEquals(activities[mode.ordinal()].getName(), shadowOf(win).getNextStartedActivity().getComponent().getClassName());
            assertTrue(win.isFinishing());
        }
        // Menu only finishes the win screen and starts no activity.
        WinActivity win = win(GameModes.CLASSIC, 3, 15, 10, 10, 2);
        win.findViewById(R.id.menu).performClick();
        assertTrue(win.isFinishing());
        assertNull(shadowOf(win).getNextStartedActivity());
    }

    @Test
    public void shareAsksForStorageThenSendsTheWatermarkedScreenThroughAChooser() {
        WinActivity win = win(GameModes.CLASSIC, 10, 15, 500, 90, 4);
        win.findViewById(R.id.shareScore).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(win).getLastRequestedPermission();
        // The storage permission is asked for with request code 0. Robolectric records the request
        // and starts the permission screen intent.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
        assertEquals(REQUEST_SCREEN, shadowOf(win).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(WRITE);
        // Robolectric does not answer the request by itself, so the test grants the permission and
        // hands the result to the activity.
        win.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(win).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(str(R.string.share_via), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The shared PNG is read back from the file path in the stream URI.
        Bitmap png = BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        // The screen down to 2.2 text heights into the (hidden) ad, where the two watermark lines are.
        int[] adTop = new int[2];
        // Window y of the ad view's top. With a 40 px text size the image would be that y plus 88
        // px, since 2.2 × 40 = 88.
        win.findViewById(R.id.adView).getLocationInWindow(adTop);
        int textSize = win.getResources().getDimensionPixelSize(R.dimen.watermarkFontSize);
        // The capture spans the full width of the window's decor view.
        assertEquals(win.getWindow().getDecorView().getWidth(), png.getWidth());
        assertEquals(adTop[1] + (int) (textSize * 2.2f), png.getHeight());
        int bottom = png.getHeight();
        // The first watermark line lies 2.2 to 1.5 text heights above the bottom, the second one
        // to half a text height above it. With 40 px text these are bands 88–60 px and 40–20 px
        // up.
        assertTrue(hasInk(png, bottom - (int) (textSize * 2.2f), bottom - (int) (textSize * 1.5f)));
        assertTrue(hasInk(png, bottom - textSize, bottom - textSize / 2));
    }

    @Test
    public void shareWithoutPermissionOrReceiverTellsWhy() {
        WinActivity win = win(GameModes.CLASSIC, 10, 15, 500, 90, 4);
        win.findViewById(R.id.shareScore).performClick();
        assertEquals(REQUEST_SCREEN, shadowOf(win).getNextStartedActivity().getAction());
        // A denied result gives the denial toast and starts no chooser.
        win.onRequestPermissionsResult(0, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.write_external_storage_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(win).getNextStartedActivity());

        shadowOf(app).grantPermissions(WRITE);
        // Makes startActivity fail when no activity resolves the intent. With the permission
        // already granted, the click goes straight to sharing, finds no receiver and shows the
        // not-available toast.
        shadowOf(app).checkActivities(true);
        win.findViewById(R.id.shareScore).performClick();
        assertEquals(str(R.string.share_via_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bonusButtonFromTheSecondGameOffersAVideoThatAddsGames() {
        WinActivity first = win(GameModes.CLASSIC, 5, 15, 100, 60, 2);
        // After the first game, neither the bonus button nor its info button is visible.
        assertEquals(View.GONE, first.findViewById(R.id.bonus).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.moreInfo).getVisibility());

        WinActivity second = win(GameModes.CLASSIC, 5, 15, 100, 60, 2);
        Button bonus = second.findViewById(R.id.bonus);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        // From the second game on, the button shows the bonus games left, 3 at this point.
        assertEquals("3", bonus.getText().toString());
        assertNull(showcase(second));
        // The showcase hint is not there straight away; it appears only after 500 ms of looper
        // time.
        idleFor(500);
        assertNotNull(showcase(second));

        bonus.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Bonus games left: 3"));
        // Accepting the dialog and idling leads to the reward toast for 10 games, so the store
        // goes from 3 to 13.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(app.getString(R.string.bonus_games_rewarded, 10), ShadowToast.getTextOfLatestToast());
        assertEquals(13, memory().getInt("bonusGames", 0));

        second.findViewById(R.id.moreInfo).performClick();
        // The info button opens a popup whose content view holds the tooltip text.
        PopupWindow tooltip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(str(R.string.bonus_games_summary_points_tooltip_message), ((TextView) tooltip.getContentView()).getText().toString());

        memory().edit().putInt("bonusGames", 0).commit();
        WinActivity third = win(GameModes.CLASSIC, 5, 15, 100, 60, 2);
        // With no bonus games left the button shows 0, and no showcase appears even after the
        // delay.
        assertEquals("0", ((Button) third.findViewById(R.id.bonus)).getText().toString());
        idleFor(500);
        assertNull(showcase(third));
    }

    @Test
    public void bonusGamesRaiseThePointsAndEachGameUsesOne() throws Exception {
        // Two games already counted and one bonus game stored, so the next game spends that last
        // bonus game.
        memory().edit().putInt("gamePlayedCount", 2).putInt("bonusGames", 1).commit();
        Intent withBonus = playSuddenDeathWithOneRightAnswer();
        assertEquals(0, memory().getInt("bonusGames", -1));
        assertTrue(prefs().getBoolean("bonusGamesFinalGame", false));
        // The points the game itself put in the intent for the win screen.
        int bonusPoints = withBonus.getIntExtra("points", 0);
        // The last bonus game is still scored as one; its flag is used once.
        WinActivity win = Robolectric.buildActivity(WinActivity.class, withBonus).setup().get();
        assertTrue(stats(win).contains("\nScore with the bonus: " + bonusPoints + "\n"));
        // Opening the win screen clears the final-game flag, so it counts once.
        assertFalse(prefs().getBoolean("bonusGamesFinalGame", true));

        Intent without = playSuddenDeathWithOneRightAnswer();
        assertEquals(0, memory().getInt("bonusGames", -1));
        int points = without.getIntExtra("points", 0);
        win = Robolectric.buildActivity(WinActivity.class, without).setup().get();
        // With nothing left, the plain score line adds a note instead of the bonus wording.
        assertTrue(stats(win).contains("\nScore: " + points + " (no bonus games left)\n"));
        // One right answer each time, so the ratio shows the bonus factor: 1.1 within 0.01, such
        // as 110 against 100 points.
        assertEquals(1.1, (double) bonusPoints / points, 0.01);
    }

    /**
     * Plays a full sudden death game and returns the intent it starts for the win screen. It
     * answers one right and one wrong, idling 1.5 s after each so the game can move on.
     */
    private Intent playSuddenDeathWithOneRightAnswer() throws Exception {
        SuddenDeathActivity game = Robolectric.buildActivity(SuddenDeathActivity.class).setup().get();
        // Waits up to 1000 rounds of 10 ms, idling each time, until the answer buttons exist.
        for (int i = 0; i < 1000 && game.findViewById(R.id.ans1) == null; i++) {
            Thread.sleep(10);
            idle();
        }
        answer(game, "right");
        idleFor(1500);
        answer(game, "wrong");
        idleFor(1500);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(WinActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("correctAnswers", -1));
        return next;
    }

    private static void answer(SuddenDeathActivity game, String kind) {
        for (int id : new int[] {R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4}) {
            Button button = game.findViewById(id);
            // Picks the first of the four buttons whose text contains the given word.
            if (button.getText().toString().contains(kind)) {
                button.performClick();
                return;
            }
        }
        // Fails the test if no button's text contains the word.
        throw new AssertionError("no " + kind + " answer");
    }

    private WinActivity win(GameModes mode, int correct, int count, int points, int time, int timeLeft) {
        // This form shows one question more than were answered right; for example, 3 right means 4
        // shown.
        return win(mode, correct, count, points, time, timeLeft, correct + 1);
    }

    private WinActivity win(GameModes mode, int correct, int count, int points, int time, int timeLeft, int shown) {
        Intent intent = new Intent(app, WinActivity.class).putExtra("correctAnswers", correct)
                .putExtra("questionsDisplayed", shown).putExtra("questionsCount", count).putExtra("points", points)
                .putExtra("time", time).putExtra("timeLeft", timeLeft).putExtra("gameMode", mode.ordinal());
        // AdMob's interstitial (every third one goes to Unity, whose finished ad also rewards games).
        BaseMainActivity.interstitialCount = 1;
        WinActivity win = Robolectric.buildActivity(WinActivity.class, intent).setup().get();
        // Idles so work posted during setup runs before the caller checks dialogs, stores or
        // boards.
        idle();
        return win;
    }

    private static MaterialShowcaseView showcase(WinActivity win) {
        // The showcase is looked for only among the decor view's direct children; the first one
        // found is returned.
        ViewGroup decor = (ViewGroup) win.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof MaterialShowcaseView) {
                return (MaterialShowcaseView) decor.getChildAt(i);
            }
        }
        return null;
    }

    // Some pixel in rows [from, to) differs from the background at the row's left edge.
    private static boolean hasInk(Bitmap bitmap, int from, int to) {
        for (int y = from; y < to; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as ink when it differs from the pixel at x = 0 of the same row.
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String stats(WinActivity win) {
        // The stats text is trimmed so that startsWith and endsWith checks ignore outer
        // whitespace.
        return ((TextView) win.findViewById(R.id.stats)).getText().toString().trim();
    }

    private Long board(int id) {
        // Returns the score last submitted to the board with that id, or null if none was.
        return Games.Leaderboards.getSubmittedScore(str(id));
    }

    private boolean unlocked(int id) {
        return Games.Achievements.isUnlocked(str(id));
    }

    private String str(int id) {
        return app.getString(id);
    }

    private SharedPreferences memory() {
        // Mode 0 is Context.MODE_PRIVATE.
        return app.getSharedPreferences("gameMemory", 0);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward by the given time and runs every task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
