/*
 * Holds the preference key names and default values for the quiz library, plus static readers for
 * a few user settings. Each reader looks up the application's default SharedPreferences and falls
 * back to the matching default constant when the key has never been written. Other keys, such as
 * the high-score and games-played entries, are read and written in the private "gameMemory" file
 * by BaseWinActivity. The end-of-game keys name Bundle extras rather than stored preferences.
 */
package milelor.commonquizlibrary.Activities;

import android.content.Context;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * Extends PreferenceActivity so a settings screen can write these keys into the default
 * preferences that the static readers query; the readers need only a Context, so callers use them
 * without an instance.
 */
public class BaseSettingsActivity extends PreferenceActivity {
    /*******
     *
     * Save game values keys
     */
    // sound
    public static final String OPC_SOUND = "sound";
    /**
     * Private, so other classes reach this default only through isSoundOn; with nothing stored,
     * sound counts as on.
     */
    private static final boolean OPC_SOUND_DEFAULT = true;

    // player name
    public static final String OPC_PLAYER_NAME = "playerName";
    private static final String OPC_PLAYER_NAME_DEFAULT = "Player";

    // keep screen on
    public static final String OPC_KEEP_THE_SCREEN_ON = "keepTheScreenOn";
    private static final boolean OPC_KEEP_THE_SCREEN_ON_DEFAULT = true;

    // Google Play Games On
    public static final String OPC_GOOGLE_SERVICES_ON = "googleServicesOn";
    /**
     * Public, unlike the sound default; with nothing stored, BaseWinActivity treats services as on
     * and registers each finished game's result.
     */
    public static final boolean OPC_GOOGLE_SERVICES_ON_DEFAULT = true;

    // quiz
    public static final String OPC_APP_QUESTION_TYPE = "questionType";

    // rate dialog
    public static final String OPC_RATE_APP_DIALOG_SHOWED_ALREADY = "rateAppShowedAlready";
    public static final boolean OPC_RATE_APP_DIALOG_SHOWED_ALREADY_DEFAULT = false;
    public static final String OPC_RATE_APP_DIALOG_LATER_SHOW = "rateDialogLaterShow";
    public static final boolean OPC_RATE_APP_DIALOG_LATER_SHOW_DEFAULT = false;

    // game first time played
    public static final String OPC_FIRST_GAME = "firstGame";
    public static final boolean OPC_FIRST_GAME_DEFAULT = true;

    // bonus games - final game
    public static final String OPC_BONUS_GAMES_FINAL_GAME = "bonusGamesFinalGame";
    /**
     * BaseWinActivity writes false back under this key after it shows the score of a final bonus
     * game, so a stored true lasts for one result screen.
     */
    public static final boolean OPC_BONUS_GAMES_FINAL_GAMES_DEFAULT = false;

    // updates
    public static final String OPC_UPDATE_VALUE = "updateValue";

    // watermark color
    public static final String OPC_APP_WATERMARK_COLOR = "watermarkColor";

    // quiz type
    public static final String OPC_APP_QUIZ_TYPE = "quizType";

    // is extras included
    public static final String OPC_APP_IS_EXTRAS_INCLUDED = "isExtrasIncluded";

    // modal choose type
    public static final String OPC_APP_MODAL_CHOOSE_TYPE = "modalChooseType";

    /**
     * *************
     *
     * End game values keys
     */

    // correct answers number key
    public static final String OPC_CORRECT_ANSWERS_END_STATISTICS_BUNDLE = "correctAnswers";

    // player's score key
    public static final String OPC_POINTS_END_STATISTICS_BUNDLE = "points";

    // current game mode key
    public static final String OPC_GAME_MODE_END_STATISTICS_BUNDLE = "gameMode";

    // game time key
    public static final String OPC_TIME_END_STATISTICS_BUNDLE = "time";

    // time left
    public static final String OPC_TIME_LEFT_END_STATISTICS_BUNDLE = "timeLeft";

    // questions displayed
    public static final String OPC_QUESTIONS_DISPLAYED_END_STATISTICS_BUNDLE = "questionsDisplayed";

    // question count
    public static final String OPC_QUESTIONS_COUNT_END_STATISTICS_BUNDLE = "questionsCount";

    /**
     * ***************
     *
     * Custom quiz options keys
     */
    // seasons
    public static final String OPC_CHOSEN_SEASONS = "seasons";

    // chosen author
    public static final String OPC_CHOSEN_AUTHOR_COMPENDIUM_BUNDLE = "chosenAuthor";

    // answer time for each question
    public static final String OPC_ANSWER_TIME = "answerTimeForEachQuestion";
    /**
     * Stored as a String rather than an int, so the preference must be written as a string and any
     * caller that needs a number has to parse it; reading a key that holds another type through
     * getString throws ClassCastException.
     */
    private static final String OPC_ANSWER_TIME_DEFAULT = "24";

    // correct answer time displayed
    public static final String OPC_CORRECT_ANSWER_TIME_DISPLAYED = "correctAnswerTimeDisplayed";
    /**
     * Also a String; getDisplayTime returns it unparsed.
     */
    private static final String OPC_CORRECT_ANSWER_TIME_DISPLAYED_DEFAULT = "1000";

    /**
     * ****************
     *
     * File keys
     */
    // game memory preference file name
    public static final String OPC_GAME_MEMORY = "gameMemory";

    /**
     * Read and written in the private "gameMemory" file rather than the default preferences, so
     * the static readers here never see it.
     */
    public static final String OPC_HIGH_SCORE_CLASSIC_MODE = "highScoreClassicMode";
    /**
     * BaseWinActivity compares the stored value with a strict less-than, so on a fresh install a
     * classic score must beat this default: 1000 points is not a record, 1001 is. The other two
     * modes follow the same rule with their own defaults.
     */
    public static final int OPC_HIGH_SCORE_CLASSIC_MODE_DEFAULT = 1000;

    public static final String OPC_HIGH_SCORE_SUDDEN_DEATH_MODE = "highScoreSuddenDeathMode";
    public static final int OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_DEFAULT = 1000;

    public static final String OPC_HIGH_SCORE_TIME_CHALLENGE_MODE = "highScoreTimeChallengeMode";
    public static final int OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_DEFAULT = 1000;

    // high score player's names
    public static final String OPC_HIGH_SCORE_CLASSIC_MODE_PLAYER_NAME = "highScoreClassicModePlayerName";
    /**
     * Saved together with the matching score in "gameMemory", filled from getPlayerName at the
     * moment the record is set.
     */
    public static final String OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_PLAYER_NAME = "highScoreSuddenDeathModePlayerName";
    public static final String OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_PLAYER_NAME = "highScoreTimeChallengeModePlayerName";

    // bonus games
    public static final String OPC_BONUS_GAMES = "bonusGames";
    public static final int OPC_BONUS_GAMES_DEFAULT = 3;

    // game played
    public static final String OPC_GAME_PLAYED_COUNT = "gamePlayedCount";
    /**
     * Starts at zero; BaseWinActivity adds one after every finished game, so the first game stores
     * 1, and when Google services are on that count goes into the Result.
     */
    public static final int OPC_GAME_PLAYED_COUNT_DEFAULT = 0;

    // was player name set
    public static final String OPC_WAS_PLAYER_NAME_SET = "firstExecution";
    /**
     * Uses the same key string as OPC_FIRST_EXECUTION, so both names address one stored boolean;
     * only the fallback differs, false here and true there, which matters only while the key is
     * unset.
     */
    public static final boolean OPC_WAS_PLAYER_NAME_SET_DEFAULT = false;
    // first execution
    public static final String OPC_FIRST_EXECUTION = "firstExecution";
    public static final boolean OPC_FIRST_EXECUTION_DEFAULT = true;

    // app launches count
    public static final String OPC_APP_LAUNCHES = "appLaunches";
    public static final int OPC_APP_LAUNCHES_DEFAULT = 0;

    // SDcard write permissions code result
    public static final int OPC_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 0;

    /**
     * ************************
     *
     * Database key file
     */
    // database path
    public static final String OPC_DATABASE_PATH = "databasePath";

    // database name
    public static final String OPC_DATABASE_NAME = "databaseName";

    // database current version
    public static final String OPC_DATABASE_CURRENT_VERSION = "databaseCurrentVersion";
    public static final int OPC_DATABASE_CURRENT_VERSION_DEFAULT = 1;

    /**
     * **********************
     *
     * Drawable resources key file
     */
    // sound on resource key
    public static final String OPC_DRAWABLE_SOUND_ON_RESOURCE = "soundOnResource";

    // sound off resource key
    public static final String OPC_DRAWABLE_SOUND_OFF_RESOURCE = "soundOffResource";

    // bonus games are available resource
    public static final String OPC_DRAWABLE_BUTTON_BONUS_GAMES_AVAILABLE_RESOURCE = "buttonBonusGamesAvailable";

    // no bonus games left resource
    public static final String OPC_DRAWABLE_BUTTON_NO_BONUS_GAMES_AVAILABLE_RESOURCE = "buttonNoBonusGamesAvailable";

    // quiz correct specific image resource
    public static final String OPC_DRAWABLE_BUTTON_QUIZ_TRUE_RESOURCE = "buttonQuizTrueResource";

    // quiz false specific image resource
    public static final String OPC_DRAWABLE_BUTTON_QUIZ_FALSE_RESOURCE = "buttonQuizFalseResource";

    // default drawable resource
    public static final String OPC_DRAWABLE_BUTTON_DEFAULT_RESOURCE = "buttonDefaultResource";

    /**
     * ***********************
     *
     * Methods
     */
    public static boolean isSoundOn(Context context) {
        // getDefaultSharedPreferences opens the app-wide preferences file that PreferenceActivity
        // screens write to, and getBoolean returns the given default when the key is absent.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                BaseSettingsActivity.OPC_SOUND, BaseSettingsActivity.OPC_SOUND_DEFAULT);
    }

    /**
     * Returns the saved name, or "Player" when none is stored; an empty saved string is returned
     * as is, not replaced by the default.
     */
    public static String getPlayerName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                BaseSettingsActivity.OPC_PLAYER_NAME, BaseSettingsActivity.OPC_PLAYER_NAME_DEFAULT);
    }

    /**
     * Returns the per-question answer time as text, "24" when unset; converting it to a number is
     * left to the caller.
     */
    public static String getAnswerTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                BaseSettingsActivity.OPC_ANSWER_TIME, OPC_ANSWER_TIME_DEFAULT);
    }

    /**
     * Same pattern for how long the correct answer stays displayed, "1000" when unset.
     */
    public static String getDisplayTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                BaseSettingsActivity.OPC_CORRECT_ANSWER_TIME_DISPLAYED,
                BaseSettingsActivity.OPC_CORRECT_ANSWER_TIME_DISPLAYED_DEFAULT);
    }

    public static boolean isKeepTheScreenOnEnabled(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                BaseSettingsActivity.OPC_KEEP_THE_SCREEN_ON,
                BaseSettingsActivity.OPC_KEEP_THE_SCREEN_ON_DEFAULT);
    }

    public static boolean isGoogleServicesOn(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                BaseSettingsActivity.OPC_GOOGLE_SERVICES_ON,
                BaseSettingsActivity.OPC_GOOGLE_SERVICES_ON_DEFAULT);
    }

    /**
     * Reads the "firstExecution" key shared with OPC_FIRST_EXECUTION, so a true stored under
     * either name makes this return true; false when unset.
     */
    public static boolean isPlayerNameSet(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                BaseSettingsActivity.OPC_WAS_PLAYER_NAME_SET,
                BaseSettingsActivity.OPC_WAS_PLAYER_NAME_SET_DEFAULT);
    }

    /**
     * True only while the final-game flag is stored as true; BaseWinActivity reads it when
     * building the score text and then writes false.
     */
    public static boolean isBonusGamesFinalGame(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                BaseSettingsActivity.OPC_BONUS_GAMES_FINAL_GAME,
                BaseSettingsActivity.OPC_BONUS_GAMES_FINAL_GAMES_DEFAULT);
    }
}
