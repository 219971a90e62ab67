/*
 * Computes points per answer and time-bonus points from the answer-time setting, the chosen
 * seasons and the bonus-game state. Each result is a base amount multiplied by a season bonus and,
 * while bonus games remain and the button is shown, by BONUS_POINTS_FACTOR; time-challenge results
 * are also scaled by a factor from the answer-time setting.
 */
package milelor.commonquizlibrary.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;

public class PointsHelper
{
    public static int getPointsForAnswerTimeChallenge(Context context, int seasonBits)
    {
        float seasonBonus = getSeasonBonus(context, seasonBits);
        float bonusGamesBonus = getBonusForBonusGame(context);
        // Example: answer time 6 gives scale 4, times 1000 / 4 = 250, so 1000 points with no
        // season or bonus-game extra; answer time 24 gives 250.
        return (int) (getTimeChallengeScale(context) * (QuizConstants.POINTS_FOR_ANSWERS / QuizConstants.SCALE_FOR_TIME_CHALLENGE) * seasonBonus * bonusGamesBonus);
    }

    public static int getBonusPointsTimeChallenge(Context context, int timeLeft, int bonusTime, int maxTime, int seasonBits)
    {
        // The share of the whole time (the starting time plus all bonus time) that is left. If
        // both are 0, float division gives Infinity or NaN before the int cast.
        return (int) (getTimeChallengeScale(context) * (QuizConstants.POINTS_FOR_ANSWERS * 6) * ((float) timeLeft / (bonusTime + maxTime)) * getSeasonBonus(context, seasonBits) * getBonusForBonusGame(context));
    }

    /**
     * More time left earns more. The share timeLeft/(maxTime-1) is clamped to 1/3..2/3, then
     * divided by 2/3, so it runs 0.5..1.
     */
    public static int getPointsForAnswer(Context context, int timeLeft, int maxTime, int seasonBits)
    {
        // With maxTime 1 the maximum is 0, and the divisions below give Infinity or NaN.
        int maximum = maxTime - 1;
        // Example: maxTime 5 gives maximum 4 and 12/4 = 3; timeLeft 4 gives 3*1*1000 = 3000, plus
        // 50 for the full guess.
        float maximumBonus = 12f / maximum;
        float percentageWithoutBonus = (float) timeLeft / maximum;
        // Example: maximum 4 and timeLeft 1 give 0.25, raised to 1/3, which later divides to 0.5
        // for about 1500 points.
        if (percentageWithoutBonus > 0.66666667f)
            percentageWithoutBonus = 0.66666667f;
        else if (percentageWithoutBonus < 0.33333334f)
            percentageWithoutBonus = 0.33333334f;

        float percentageWithoutBonusPostMax = percentageWithoutBonus / 0.66666667f;

        int extraBonusForFullGuess;
        if (timeLeft >= maximum)
            extraBonusForFullGuess = 50;
        else
            extraBonusForFullGuess = 0;
        float seasonBonus = getSeasonBonus(context, seasonBits);
        float bonusGamesBonus = getBonusForBonusGame(context);

        // The two parts are truncated to int separately, and the full-guess extra is not
        // multiplied by the season bonus.
        return (int) (maximumBonus * percentageWithoutBonusPostMax * QuizConstants.POINTS_FOR_ANSWERS * seasonBonus * bonusGamesBonus) + (int) (extraBonusForFullGuess * bonusGamesBonus);
    }

    private static float getSeasonBonus(Context context, int seasonBits)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        float seasonBonus = 1;
        // With no mode stored, toEnum falls back to SINGLE, so seasonBits is read as a plain
        // number below.
        Enums.ModalChooseType modalChooseType = Enums.ModalChooseType.toEnum(settings.getString("modalChooseType", ""));

        if (modalChooseType == Enums.ModalChooseType.MULTI)
        {
            // MULTI: each set bit beyond the first adds 0.1. Example: seasonBits 7, three seasons,
            // gives 1.2.
            int nSetBits = BitHelper.getSetBitCount(seasonBits);
            if (nSetBits > 1)
                seasonBonus = 1.0f + ((nSetBits - 1) * 0.1f);
        }
        else
        {
            if (seasonBits > 0)
            {
                // Otherwise the value itself counts: seasonBits 2 gives 1.2, and 0 keeps 1.
                seasonBonus = 1.0f + (seasonBits * 0.1f);
            }
        }
        return seasonBonus;
    }

    private static float getBonusForBonusGame(Context context)
    {
        return (BonusGamesHelper.getBonusGamesCount(context) > 0 && BonusGamesHelper.isBonusGamesButtonShown(context) ? QuizConstants.BONUS_POINTS_FACTOR : 1);
    }

    private static int getTimeChallengeScale(Context context)
    {
        // Answer time 6 maps to 4, 24 to 1 and anything else to 2; a non-numeric setting makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt(BaseSettingsActivity.getAnswerTime(context)) == 6 ? 4 : Integer.parseInt(BaseSettingsActivity.getAnswerTime(context)) == 24 ? 1 : 2;
    }
}
