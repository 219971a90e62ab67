/*
 * Drives the bonus-games button from the "gameMemory" preferences: whether it shows depends on
 * games played, its label is the stored bonus-game count, and its backgrounds are resource ids
 * also stored there. The showcase variant does the same and also shows a one-time overlay
 * explaining rewarded ads and the point bonus. getBonusGamesCount and isBonusGamesButtonShown are
 * also used by PointsHelper and the reward adapters, so one stored count drives the button label,
 * the score multiplier and the rewards.
 */
package milelor.commonquizlibrary.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.R;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class BonusGamesHelper
{
    public static void determineBonusButtonLabelAndVisibility(Context context, Button buttonBonusPoints)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // The backgrounds are stored drawable resource ids; unset ones default to 0, and
        // setBackgroundResource(0) removes the background.
        int buttonColourAvailable = settings.getInt("buttonBonusGamesAvailable", 0);
        int buttonColourNotAvailable = settings.getInt("buttonNoBonusGamesAvailable", 0);

        if (isBonusGamesButtonShown(context))
        {
            int count = getBonusGamesCount(context);
            buttonBonusPoints.setVisibility(View.VISIBLE);
            buttonBonusPoints.setText(String.valueOf(count));
            // A zero or negative count switches to the unavailable background with white text,
            // while the label still shows the count.
            if (count > 0)
            {
                buttonBonusPoints.setBackgroundResource(buttonColourAvailable);
                buttonBonusPoints.setTextColor(context.getResources().getColor(R.color.default_button_text));
            }
            else
            {
                buttonBonusPoints.setBackgroundResource(buttonColourNotAvailable);
                buttonBonusPoints.setTextColor(Color.WHITE);
            }
        }
        else
        {
            buttonBonusPoints.setVisibility(View.GONE);
        }
    }

    public static void determineBonusButtonLabelAndVisibilityWithShowcase(Activity activity, Context context, Button buttonBonusPoints, Button bonusGamesShowcase)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        int buttonColourAvailable = settings.getInt("buttonBonusGamesAvailable", 0);
        int buttonColourNotAvailable = settings.getInt("buttonNoBonusGamesAvailable", 0);

        if (isBonusGamesButtonShown(context))
        {
            int count = getBonusGamesCount(context);
            // The showcase button is shown and hidden together with the bonus button, so the two
            // always match.
            bonusGamesShowcase.setVisibility(View.VISIBLE);
            buttonBonusPoints.setVisibility(View.VISIBLE);
            buttonBonusPoints.setText(String.valueOf(count));
            if (count > 0)
            {
                buttonBonusPoints.setBackgroundResource(buttonColourAvailable);
                buttonBonusPoints.setTextColor(context.getResources().getColor(R.color.default_button_text));
            }
            else
            {
                buttonBonusPoints.setBackgroundResource(buttonColourNotAvailable);
                buttonBonusPoints.setTextColor(Color.WHITE);
            }

            // Turns the score multiplier into a whole percent: factor 1.1 gives 0.1 * 100,
            // truncated to 10.
            int percentageBonus =  (int) ((QuizConstants.BONUS_POINTS_FACTOR - 1) * 100);
            String bonusGamesShowcaseContent = context.getString(R.string.bonus_games_showcase_content, QuizConstants.BONUS_GAMES_FOR_REWARDED_ADS, percentageBonus);
            // The string is formatted with the reward size and percent, then parsed as HTML so
            // markup in the resource renders in the overlay.
            Spanned explanation = Html.fromHtml(bonusGamesShowcaseContent);
            new MaterialShowcaseView.Builder(activity)
                    .setTarget(buttonBonusPoints)
                    .setDismissText(context.getText(R.string.bonus_games_showcase_dismiss))
                    .setContentText(explanation)
                    .renderOverNavigationBar()
                    .setDismissOnTouch(true)
                    .setDelay(500)
                    .singleUse("bonusButtonShowcase") // provide a unique ID used to ensure it is only shown once
                    .show();
        }
        else
        {
            bonusGamesShowcase.setVisibility(View.GONE);
            buttonBonusPoints.setVisibility(View.GONE);
        }
    }

    public static boolean isBonusGamesButtonShown(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // The button appears once gamePlayedCount reaches
        // GAMES_AFTER_BONUS_POINTS_BUTTON_WILL_SHOW; with the value 2, a count of 1 hides it and 2
        // shows it. With no stored count the value reads as 0, so the button stays hidden.
        int gamePlayedBonus = settings.getInt("gamePlayedCount", 0);
        if (gamePlayedBonus < QuizConstants.GAMES_AFTER_BONUS_POINTS_BUTTON_WILL_SHOW)
            return false;
        return true;
    }

    public static int getBonusGamesCount(Context context)
    {
        SharedPreferences settings = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // With no count stored yet this returns the settings default, so a first reward adds to
        // that default rather than to 0.
        return settings.getInt("bonusGames", BaseSettingsActivity.OPC_BONUS_GAMES_DEFAULT);
    }
}
