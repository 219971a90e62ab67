/*
 * Holds the tuning numbers shared by scoring, ads, rating prompts and bonus games.
 */
package milelor.commonquizlibrary.Constants;

public class QuizConstants 
{
	public static final int RATE_APP_DIALOG_SHOW_AFTER_LAUNCHES = 3;
	public static final int RATE_APP_DIALOG_SHOW_LATER_SHOW_AFTER_LAUNCHES = 3;
    public static final int POINTS_FOR_ANSWERS = 1000;
    public static final int FREQUENCY_FOR_UNITY_INTERSTITIAL_AD = 3;
    /**
     * Not final and not initialised, so it is 0 until some code assigns it.
     */
    public static int PLUS_ONE_REQUEST_CODE;
    public static final int ASK_COUNT_CLASSIC = 15;
    public static final int ASK_COUNT_SUDDEN_DEATH = 25;
    public static final int MINIMUM_CORRECT_ANSWERS = 6;
    public static final int ASK_COUNT_TIME_CHALLENGE = 25;
    /**
     * These bonus values are mutable statics, so a change made anywhere at runtime is seen by
     * every reader.
     */
    public static int GAMES_AFTER_BONUS_POINTS_BUTTON_WILL_SHOW = 2;
    public static int BONUS_GAMES_FOR_OBTAIN_AN_ACHIEVEMENT = 2;
    public static int BONUS_GAMES_FOR_REWARDED_ADS = 10;
    public static float BONUS_POINTS_FACTOR = 1.1f;
    /**
     * PointsHelper divides POINTS_FOR_ANSWERS by this with integer division: 1000 / 4 = 250.
     */
    public static final int SCALE_FOR_TIME_CHALLENGE = 4;
}
