package milelor.commonquizlibrary.Activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.tooltip.Tooltip;

import milelor.commonquizlibrary.Activities.Core.BaseActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.Entities.Result;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.BonusGamesHelper;
import milelor.commonquizlibrary.Helpers.CommunityOptionsHelper;
import milelor.commonquizlibrary.Helpers.DialogHelper;
import milelor.commonquizlibrary.R;

/**
 * Base end-of-game screen; subclasses assign the views and the ad request, and override the launch
 * methods so that tryAgain can restart a mode.
 */
public abstract class BaseWinActivity extends BaseActivity {
    protected AdView mAdView;
    protected AdRequest adRequest;

    protected int correctCount;
    protected int points;
    protected int gameMode;

    protected TextView stat;

    protected PlusOneButton mPlusOneButton;

    protected Button bonusButton;
    protected Button moreInfoButton;

    protected Tooltip summaryPointsTooltip;

    @Override
    protected void onResume() {
        super.onResume();

        // sets up the Plus One button
        mPlusOneButton.initialize(getString(R.string.app_url),
                QuizConstants.PLUS_ONE_REQUEST_CODE);

        // loads ads for interstitial if they're not loaded yet
        if (BaseMainActivity.mInterstitialAd == null) {
            // The bonus button is passed along to ad setup; this only happens while the
            // interstitial on BaseMainActivity is still null.
            AdsHelper.initializeAdmobAds(getApplicationContext(), bonusButton);
        }

        // determines the visibility of bonus button and sets its label
        BonusGamesHelper.determineBonusButtonLabelAndVisibilityWithShowcase(
                this, this, bonusButton, moreInfoButton);
    }

    /**
     * Prepares the statistic that will be shown after the quiz ends.
     */
    protected void prepareStatisticsAfterGameEnds() {
        // Every value comes from the intent extras; getExtras returns null when the extras are
        // missing, and a missing key reads as 0.
        Bundle gameValues = getIntent().getExtras();
        correctCount = gameValues
                .getInt(BaseSettingsActivity.OPC_CORRECT_ANSWERS_END_STATISTICS_BUNDLE);
        points = gameValues
                .getInt(BaseSettingsActivity.OPC_POINTS_END_STATISTICS_BUNDLE);
        gameMode = gameValues
                .getInt(BaseSettingsActivity.OPC_GAME_MODE_END_STATISTICS_BUNDLE);
        int time = gameValues.getInt(BaseSettingsActivity.OPC_TIME_END_STATISTICS_BUNDLE);
        int timeLeft = gameValues
                .getInt(BaseSettingsActivity.OPC_TIME_LEFT_END_STATISTICS_BUNDLE);
        int questionsDisplayed = gameValues
                .getInt(BaseSettingsActivity.OPC_QUESTIONS_DISPLAYED_END_STATISTICS_BUNDLE);
        int questionsCount = gameValues
                .getInt(BaseSettingsActivity.OPC_QUESTIONS_COUNT_END_STATISTICS_BUNDLE);

        // gets settings
        String playerName = BaseSettingsActivity.getPlayerName(this);

        // changes text of statistic that will be displayed
        StringBuilder statistics = new StringBuilder();
        // The time-out line comes first and is only added in the two timed modes, when no time is
        // left (0 or less).
        if ((gameMode == Enums.GameModes.TIME_CHALLENGE.ordinal() || gameMode == Enums.GameModes.SUDDEN_DEATH
                .ordinal()) && timeLeft <= 0) {
            statistics.append(getString(R.string.time_runs_out));
        }

        // chooses correct string (with questions displayed) for time
        // challenge mode
        if (gameMode == Enums.GameModes.TIME_CHALLENGE.ordinal()) {
            // Time challenge reports how many questions were shown as well, because the clock can
            // end the game before all questionsCount are reached.
            statistics.append(getString(R.string.your_correct_answers_time_challenge_mode, questionsDisplayed, questionsCount,
                            correctCount));
            // for other modes
        } else {
            statistics.append(getString(R.string.your_correct_answers_default_mode, correctCount,
                    questionsCount));
        }

        // determines correct score text
        if (BonusGamesHelper.isBonusGamesButtonShown(this)) {
            int bonusGamesCount = BonusGamesHelper.getBonusGamesCount(this);
            boolean isFinalBonusGame = BaseSettingsActivity.isBonusGamesFinalGame(this);
            // A score line with bonus wording is shown while bonus games remain, and also on the
            // final bonus game even though the count may already be 0.
            if (bonusGamesCount > 0 || isFinalBonusGame) {
                // if bonus games are left or it's the final bonus game
                statistics.append(getString(R.string.your_score, points));
                if (isFinalBonusGame) {
                    // resets final game option in preferences
                    SharedPreferences gameSettings = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = gameSettings
                            .edit();
                    editor.putBoolean(
                            BaseSettingsActivity.OPC_BONUS_GAMES_FINAL_GAME,
                            false);
                    // The final-game flag is cleared here, so only the first summary after that
                    // game sees it as true.
                    editor.apply();
                }
            } else {
                // if no bonus games are left
                statistics.append(getString(R.string.your_score_no_bonus, points));
            }
        } else {
            statistics.append(getString(R.string.your_score_no_bonus_yet, points));
        }

        statistics.append(getString(R.string.your_time, time));
        // When questionsCount is 0 this is NaN (or infinity if correctCount is above 0). NaN fails
        // every comparison and reaches the zero-percent branch. Example: 9 of 10 is 0.9, above
        // 0.8.
        float percentage = (float) correctCount / questionsCount;
        // decides how to describe players result at the summary
        if (percentage == 1) {
            // Exact equality is safe here only because a full score divides to exactly 1.0f; every
            // band below it uses a strict greater-than.
            statistics.append(getString(R.string.hundred_percent_score));
        } else if (percentage > 0.8f) {
            statistics.append(getString(R.string.above_eighty_percent_score));
        } else if (percentage > 0.6f) {
            statistics.append(getString(R.string.above_sixty_percent_score));
        } else if (percentage > 0.4f) {
            statistics.append(getString(R.string.above_forty_percent_score));
        } else if (percentage > 0.2f) {
            statistics.append(getString(R.string.above_twenty_percent_score));
        } else if (percentage > 0) {
            statistics.append(getString(R.string.above_zero_percent_score));
        } else {
            statistics.append(getString(R.string.zero_percent_score, playerName));
        }

        // sets built text on view
        stat.setText(Html.fromHtml(statistics.toString()));
    }

    /**
     * Checks if score is a new high score. If new high score beats the previous one, it adds points
     * from this game to the data file and displays a dialog.
     */
    protected void checkIfScoreIsNewHighScore() {
        // determine if google services are on
        boolean isGoogleServicesOn = BaseSettingsActivity
                .isGoogleServicesOn(this);

        // look for a high score
        SharedPreferences gameMemory = getSharedPreferences("gameMemory",
                android.content.Context.MODE_PRIVATE);
        // if classic mode
        if (gameMode == Enums.GameModes.CLASSIC.ordinal()) {
            // Only strictly higher points replace the stored score, so a tie never shows the high
            // score dialog.
            if (gameMemory.getInt(
                    BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE,
                    BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE_DEFAULT) < points) {
                // set a new high score
                SharedPreferences.Editor editor = gameMemory.edit();
                editor.putInt(BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE,
                        points);
                editor.putString(
                        BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE_PLAYER_NAME,
                        BaseSettingsActivity.getPlayerName(this));
                editor.apply();
                // shows a dialog if its a new high score
                DialogHelper.showNewHighScoreDialog(this,
                        gameMode);
            }

            // if sudden death mode
        } else if (gameMode == Enums.GameModes.SUDDEN_DEATH.ordinal()) {
            if (gameMemory.getInt(
                    BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE,
                    BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_DEFAULT) < points) {
                // sets a new high score
                SharedPreferences.Editor editor = gameMemory.edit();
                editor.putInt(
                        BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE,
                        points);
                editor.putString(
                        BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_PLAYER_NAME,
                        BaseSettingsActivity.getPlayerName(this));
                editor.apply();
                // shows a dialog if its a new high score
                DialogHelper.showNewHighScoreDialog(this,
                        gameMode);
            }

            // if it was time challenge mode
        } else if (gameMode == Enums.GameModes.TIME_CHALLENGE.ordinal()) {
            if (gameMemory
                    .getInt(BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE,
                            BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_DEFAULT) < points) {
                // sets a new high score
                SharedPreferences.Editor editor = gameMemory.edit();
                editor.putInt(
                        BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE,
                        points);
                editor.putString(
                        BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_PLAYER_NAME,
                        BaseSettingsActivity.getPlayerName(this));
                editor.apply();
                // shows a dialog if its a new high score
                DialogHelper.showNewHighScoreDialog(this,
                        gameMode);
            }
        }

        // adds a game to a counter
        int gamePlayed = gameMemory.getInt(
                BaseSettingsActivity.OPC_GAME_PLAYED_COUNT,
                BaseSettingsActivity.OPC_GAME_PLAYED_COUNT_DEFAULT) + 1;
        // saves modified preference file
        SharedPreferences.Editor editor = gameMemory.edit();
        // The played-game counter goes up after every game, whether or not it set a high score,
        // and the new total is sent with the result.
        editor.putInt(BaseSettingsActivity.OPC_GAME_PLAYED_COUNT, gamePlayed);
        editor.apply();

        // if Google services are on
        if (isGoogleServicesOn) {
            // prepares user's result data
            Result result = new Result();
            result.Points = points;
            result.GameMode = gameMode;
            result.CorrectCount = correctCount;
            result.GamePlayed = gamePlayed;

            // register user's result with high score
            registerResultWithLogin(result);
        }
    }

    /**
     * Restarts the quiz in the same game mode.
     */
    protected void tryAgain() {
        // sets new activity
        if (gameMode == Enums.GameModes.CLASSIC.ordinal()) {
            // Each branch finishes this screen only after starting the next one; an unknown mode
            // does neither and leaves the screen open.
            launchClassicQuizActivity();
            finish();

        } else if (gameMode == Enums.GameModes.SUDDEN_DEATH.ordinal()) {
            launchSuddenDeathActivity();
            finish();

        } else if (gameMode == Enums.GameModes.TIME_CHALLENGE.ordinal()) {
            launchTimeChallengeActivity();
            finish();
        }
    }

    /**
     * Launches classic quiz mode activity.
     */
    protected void launchClassicQuizActivity() {

    }

    /**
     * Does nothing by default, like the classic launcher; a subclass must override it for tryAgain
     * to restart sudden death.
     */
    protected void launchSuddenDeathActivity() {

    }

    /**
     * Does nothing by default; a subclass must override it for tryAgain to restart time challenge.
     */
    protected void launchTimeChallengeActivity() {

    }

    /**
     * Hides the ad and the plus one button so they don't show up on the screenshot.
     */
    protected void manipulateAdVisibilityForScreenShot() {
        // hides the ad, so it disappears from a screenshot
        mAdView.setVisibility(View.INVISIBLE);
        // hides plus one button
        mPlusOneButton.setVisibility(View.GONE);

        // takes a screenshot and shares it
        CommunityOptionsHelper.takeScreenShotAndShareVia(getApplicationContext(), this, mAdView);

        // after sharing shows the loaded ad again
        mAdView.setVisibility(View.VISIBLE);
        // restores plus one button
        mPlusOneButton.setVisibility(View.VISIBLE);
    }
}
