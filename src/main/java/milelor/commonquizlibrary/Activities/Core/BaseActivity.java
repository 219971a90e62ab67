/*
 * Ties quiz results and menu actions to Google Play Games leaderboards and achievements, and puts
 * off any action that needs sign-in until sign-in succeeds. Each public entry point either acts at
 * once when signed in, or sets a pending flag and starts user sign-in. onSignInSucceeded then runs
 * every pending action and clears its flag. A failed sign-in only shows a toast and leaves the
 * flags set, so a later successful sign-in still runs them. Results go through submitHighscore and
 * checkAchievements, which pick leaderboard and achievement ids from string resources by game
 * mode.
 */
package milelor.commonquizlibrary.Activities.Core;

import android.widget.Toast;

import com.google.android.gms.games.Games;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Adapters.Ads.Core.BaseRewardedVideoAdapter;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.Entities.Result;
import milelor.commonquizlibrary.R;

public abstract class BaseActivity extends BaseGameActivity {

    /**
     * Only one result waits for sign-in; a second call to registerResultWithLogin before sign-in
     * completes replaces it.
     */
    private Result resultToRegister;
    private boolean shouldOpenHighScoresAfterLogin = false;
    private boolean shouldOpenAchievementsAfterLogin = false;
    private boolean shouldRegisterResultAfterLogin = false;

    public void openHighscores(){
        if(isSignedIn()){
            startLeaderboardsActivity();
        }
        else{
            shouldOpenHighScoresAfterLogin = true;
            beginUserInitiatedSignIn();
        }
    }

    public void openAchievements(){
        // Only achievements check the Google services setting here; openHighscores goes straight
        // to the signed-in check.
        if(!BaseSettingsActivity.isGoogleServicesOn(this)){
            Toast.makeText(this, getString(R.string.google_play_services_off_for_achievements), Toast.LENGTH_LONG).show();
        }
        else if(isSignedIn()){
            startAchievementsActivity();
        }
        else{
            shouldOpenAchievementsAfterLogin = true;
            beginUserInitiatedSignIn();
        }
    }

    @Override
    public void onSignInFailed() {
        Toast.makeText(this, getString(R.string.gamehelper_sign_in_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSignInSucceeded() {
        if(shouldOpenHighScoresAfterLogin){
            startLeaderboardsActivity();
            shouldOpenHighScoresAfterLogin = false;
        }

        if(shouldOpenAchievementsAfterLogin){
            startAchievementsActivity();
            shouldOpenAchievementsAfterLogin = false;
        }

        if(shouldRegisterResultAfterLogin){
            submitHighscore(resultToRegister);
            checkAchievements(resultToRegister);
            shouldRegisterResultAfterLogin = false;
        }
    }

    protected void registerResultWithLogin(Result resultToRegister){
        if (isSignedIn()) {
            submitHighscore(resultToRegister);
            checkAchievements(resultToRegister);
        } else {
            this.resultToRegister = resultToRegister;
            shouldRegisterResultAfterLogin = true;
            beginUserInitiatedSignIn();
        }
    }

    private void submitHighscore(Result resultToRegister) {
        if (resultToRegister == null) return;

        String leaderboardText = null;

        // The mode is stored as an enum ordinal, so it is compared with each mode's ordinal; a
        // mode matching none leaves the id null and no score is sent.
        if (resultToRegister.GameMode == Enums.GameModes.CLASSIC.ordinal())
            leaderboardText = getClassicLeaderboardId();
        else if (resultToRegister.GameMode == Enums.GameModes.SUDDEN_DEATH.ordinal())
            leaderboardText = getSuddenDeathLeaderboardId();
        else if (resultToRegister.GameMode == Enums.GameModes.TIME_CHALLENGE.ordinal())
            leaderboardText = getTimeChallengeLeaderboardId();

        if(leaderboardText != null){
            Games.Leaderboards.submitScore(getApiClient(), leaderboardText, resultToRegister.Points);
        }
    }

    private void checkAchievements(Result resultToRegister) {
        if (resultToRegister == null) return;

        new BaseRewardedVideoAdapter(this);

        // Each check is independent, so one result can unlock several achievements. 9001 points
        // qualifies and 9000 does not. Perfect runs need CorrectCount equal to the mode's ask
        // count. A sudden-death game with zero correct answers unlocks its own achievement, and
        // GamePlayed must exceed 100, so 101 is the first count that unlocks.
        if(resultToRegister.Points > 9000)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_its_over_9000).toString());
        if(resultToRegister.GameMode == Enums.GameModes.CLASSIC.ordinal() && resultToRegister.CorrectCount == QuizConstants.ASK_COUNT_CLASSIC)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_perfect_run_classic_mode).toString());
        if(resultToRegister.GameMode == Enums.GameModes.SUDDEN_DEATH.ordinal() && resultToRegister.CorrectCount == QuizConstants.ASK_COUNT_SUDDEN_DEATH)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_perfect_run_sudden_death_mode).toString());
        if(resultToRegister.GameMode == Enums.GameModes.TIME_CHALLENGE.ordinal() && resultToRegister.CorrectCount == QuizConstants.ASK_COUNT_TIME_CHALLENGE)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_perfect_run_time_challenge_mode).toString());
        if(resultToRegister.GameMode == Enums.GameModes.SUDDEN_DEATH.ordinal() && resultToRegister.CorrectCount == 0)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_so_quickly).toString());
        if(resultToRegister.GamePlayed > 100)
            Games.Achievements.unlock(getApiClient(), getText(R.string.achievement_play_100_times).toString());
    }

    protected void startLeaderboardsActivity() {
        startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(
                getApiClient()),
                1337);
    }

    protected void startAchievementsActivity() {
        startActivityForResult(Games.Achievements.getAchievementsIntent(
                getApiClient()), 1338);
    }

    public String getTimeChallengeLeaderboardId(){
        return getText(R.string.board_id_time_challenge).toString();
    }

    public String getClassicLeaderboardId(){
        return getText(R.string.board_id_classic).toString();
    }

    public String getSuddenDeathLeaderboardId(){
        return getText(R.string.board_id_sudden_death).toString();
    }
}
