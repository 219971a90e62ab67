/*
 * Shared main-menu behaviour for the quiz apps, built on BaseActivity. initApplicationStart counts
 * launches in the "gameMemory" preferences and seeds default high scores on the first run. It also
 * chooses between the introduction and the rate-app dialog, then copies app, database and drawable
 * settings from the property maps into the same preferences. Later reads, such as
 * showDialogForChooseOption's, depend on that copy. onResume sets up the +1 button and the ads,
 * and the other methods send menu actions to DialogHelper dialogs based on stored flags.
 */
package milelor.commonquizlibrary.Activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.plus.PlusOneButton;

import milelor.commonquizlibrary.Activities.Core.BaseActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.BonusGamesHelper;
import milelor.commonquizlibrary.Helpers.DialogHelper;
import milelor.commonquizlibrary.Mappings.AppPropertiesMap;
import milelor.commonquizlibrary.Mappings.DatabasePropertiesMap;
import milelor.commonquizlibrary.Mappings.DrawablePropertiesMap;
import milelor.commonquizlibrary.R;

public abstract class BaseMainActivity extends BaseActivity {

    /**
     * Static, so these ad objects outlive any one activity instance; onResume treats a null
     * mInterstitialAd as ads not yet set up.
     */
    public static InterstitialAd mInterstitialAd;
    public static AdView mAdView;
    public static RewardedVideoAd mRewardedAd;
    public static int interstitialCount = 1;

    protected Button bonusButton;

    protected PlusOneButton mPlusOneButton;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the subclass must have assigned mPlusOneButton and bonusButton
        // before then.
        mPlusOneButton.initialize(getString(R.string.app_url), QuizConstants.PLUS_ONE_REQUEST_CODE);

        if(mInterstitialAd == null) {
            AdsHelper.initializeAdmobAds(getApplicationContext(), bonusButton);
        }

        BonusGamesHelper.determineBonusButtonLabelAndVisibility(this, bonusButton);
    }

    /**
     * Uses the "gameMemory" preferences, opened in private mode.
     */
    protected void initApplicationStart() {
        SharedPreferences gameMemory = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // A missing key counts as the first execution, and the launch counter starts from 0.
        Boolean firstExecution = gameMemory.getBoolean("firstExecution", true);
        int appLaunchesCount = gameMemory.getInt("appLaunches", 0);
        Boolean showRateDialogLater = gameMemory.getBoolean("rateDialogLaterShow", false);
        Boolean rateAppShowedAlready = gameMemory.getBoolean("rateAppShowedAlready", false);

        SharedPreferences.Editor e = gameMemory.edit();
        if (firstExecution) {
            e.putBoolean("firstExecution", false);
            e.putInt("highScoreClassicMode", BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE_DEFAULT);
            e.putString("highScoreClassicModePlayerName", getString(R.string.high_score_default_name_classic_mode));
            e.putInt("highScoreSuddenDeathMode", BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_DEFAULT);
            e.putString("highScoreSuddenDeathModePlayerName", getString(R.string.high_score_default_name_sudden_death_mode));
            e.putInt("highScoreTimeChallengeMode", BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_DEFAULT);
            e.putString("highScoreTimeChallengeModePlayerName", getString(R.string.high_score_default_name_time_challenge_mode));
            // The first launch stores appLaunches as 1 and shows the introduction instead of any
            // rating prompt.
            appLaunchesCount++;
            e.putInt("appLaunches", appLaunchesCount);
            e.apply();
            showIntroduction(true);
        } else {
            appLaunchesCount++;
            e.putInt("appLaunches", appLaunchesCount);
            e.apply();
            // Two routes: the first prompt comes once the count reaches the threshold, until
            // rateAppShowedAlready is set; after "later" is chosen, it comes again whenever the
            // count is a multiple of the later interval, so an interval of N gives launches N, 2N,
            // 3N.
            if ((appLaunchesCount >= QuizConstants.RATE_APP_DIALOG_SHOW_AFTER_LAUNCHES && !rateAppShowedAlready)
                    || (showRateDialogLater && appLaunchesCount % QuizConstants.RATE_APP_DIALOG_SHOW_LATER_SHOW_AFTER_LAUNCHES == 0)) {
                DialogHelper.showRateAppDialog(this);
            }
        }

        // Written on every launch, not only the first, so values from the property maps overwrite
        // what was stored before; the same editor is reused after the earlier apply.
        e.putString("quizType", AppPropertiesMap.QuizType.toString());
        e.putString("questionType", AppPropertiesMap.QuestionsType.toString());
        e.putString("modalChooseType", AppPropertiesMap.ModalChooseType.toString());
        e.putBoolean("isExtrasIncluded", AppPropertiesMap.IsExtrasIncluded);
        e.putInt("watermarkColor", AppPropertiesMap.WatermarkColor);

        e.putString("databaseName", DatabasePropertiesMap.DatabaseName);
        e.putString("databasePath", DatabasePropertiesMap.DatabasePath);
        e.putInt("databaseCurrentVersion", DatabasePropertiesMap.DatabaseCurrentVersion);

        e.putInt("buttonQuizTrueResource", DrawablePropertiesMap.ButtonQuizTrueResource);
        e.putInt("buttonQuizFalseResource", DrawablePropertiesMap.ButtonQuizFalseResource);
        e.putInt("buttonDefaultResource", DrawablePropertiesMap.DefaultButtonResource);
        e.putInt("soundOnResource", DrawablePropertiesMap.SoundOnResource);
        e.putInt("soundOffResource", DrawablePropertiesMap.SoundOffResource);
        e.putInt("buttonBonusGamesAvailable", DrawablePropertiesMap.BonusGamesAvailableResource);
        e.putInt("buttonNoBonusGamesAvailable", DrawablePropertiesMap.NoBonusGamesAvailableResource);

        e.apply();
    }

    protected void startNewGame(final Class classicGameModClass,
                              final Class suddenDeathModClass,
                              final Class timeChallengeModClass) {

        SharedPreferences gameMemory = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        Boolean firstGame = gameMemory.getBoolean("firstGame", true);

        // Only the very first game goes through the difficulty dialog; the flag is stored before
        // the dialog opens, so leaving that dialog still counts as the first game.
        if (firstGame) {
            SharedPreferences.Editor e = gameMemory.edit();
            e.putBoolean("firstGame", false);
            e.apply();
            DialogHelper.showChooseDifficultyLevelDialog(this, classicGameModClass, suddenDeathModClass, timeChallengeModClass);
        } else {
            DialogHelper.showGameListDialog(this, classicGameModClass, suddenDeathModClass, timeChallengeModClass);
        }
    }

    protected void showDialogForChooseOption(CharSequence[] listItems) {
        SharedPreferences gameMemory = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        String modalChooseType = gameMemory.getString("modalChooseType", "");

        // The stored type comes from initApplicationStart, which must run first; values matching
        // neither SINGLE nor MULTI open no dialog.
        if (Enums.ModalChooseType.toEnum(modalChooseType) == Enums.ModalChooseType.SINGLE) {
            DialogHelper.showRadioDialogForChooseOption(this, listItems);
        } else if (Enums.ModalChooseType.toEnum(modalChooseType) == Enums.ModalChooseType.MULTI) {
            DialogHelper.showMultiChoiceDialogForChooseOption(this, listItems);
        }
    }

    protected void determineWhichHighScoreShouldBeOpened(){
        // When BaseSettingsActivity reports Google services on, openHighscores handles the
        // request; otherwise DialogHelper shows the high scores kept on the device.
        if(BaseSettingsActivity.isGoogleServicesOn(BaseMainActivity.this)){
            openHighscores();
        }
        else {
            DialogHelper.showLocalHighScoreDialog(this);
        }
    }

    protected void showIntroduction(Boolean firstApplicationStart) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is handed to a dialog rather than attached
        // here; firstApplicationStart is passed through unchanged.
        View view = inflater.inflate(R.layout.introduction_expandable_list_view, null);
        ExpandableListView expandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        DialogHelper.showIntroductionDialog(this, expandableListView, firstApplicationStart);
    }
}
