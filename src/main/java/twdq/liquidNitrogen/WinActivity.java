/*
 * Shows the end-of-game screen on BaseWinActivity: onCreate binds the views and buttons into
 * base-class fields, then prepares the statistics, checks for a new high score, plays the end
 * sound and shows an interstitial ad, in that order. The three launch overrides let the base class
 * start each game mode by its class here. Sharing may first ask for the storage permission and
 * then resumes in onRequestPermissionsResult.
 */
package twdq.liquidNitrogen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;
import com.tooltip.Tooltip;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Activities.BaseWinActivity;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.DialogHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;

import twdq.liquidNitrogen.GameModes.ClassicQuizActivity;
import twdq.liquidNitrogen.GameModes.SuddenDeathActivity;
import twdq.liquidNitrogen.GameModes.TimeChallengeActivity;

/**
 * The end of a game: shows the results, registers the score, and offers try again, the menu and
 * sharing the score.
 */
public class WinActivity extends BaseWinActivity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.win_activity);

		stat = (TextView) findViewById(R.id.stats);
		findViewById(R.id.tryagain).setOnClickListener(this);
		findViewById(R.id.menu).setOnClickListener(this);
		findViewById(R.id.shareScore).setOnClickListener(this);

		bonusButton = (Button) findViewById(R.id.bonus);
		// Unlike the menu's bonus button, this listener plays no button sound.
		bonusButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				DialogHelper.showBonusGamesDialog(WinActivity.this, WinActivity.this);
			}
		});

		moreInfoButton = (Button) findViewById(R.id.moreInfo);
		moreInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// A new tooltip is built on each click and kept in summaryPointsTooltip; it shows
				// above the button and closes when tapped.
				summaryPointsTooltip = new Tooltip.Builder(moreInfoButton)
						.setText(Html.fromHtml(getString(R.string.bonus_games_summary_points_tooltip_message)))
						.setGravity(Gravity.TOP)
						.setCancelable(true)
						.setDismissOnClick(true)
						.show();
			}
		});

		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		mAdView = (AdView) findViewById(R.id.adView);
		// The banner's request is kept in adRequest.
		adRequest = AdsHelper.showBannerAds(mAdView);

		prepareStatisticsAfterGameEnds();
		checkIfScoreIsNewHighScore();
		SoundHelper.performEndGameSound(getApplicationContext());
		AdsHelper.showInterstitial(this);
	}

	@Override
	protected void launchClassicQuizActivity()
	{
		startActivity(new Intent(this, ClassicQuizActivity.class));
	}

	@Override
	protected void launchSuddenDeathActivity()
	{
		startActivity(new Intent(this, SuddenDeathActivity.class));
	}

	@Override
	protected void launchTimeChallengeActivity()
	{
		startActivity(new Intent(this, TimeChallengeActivity.class));
	}

	@Override
	public void onClick(View v) {
		SoundHelper.performButtonSound(getApplicationContext());

		// The bonus and more-info buttons have their own listeners, so only these three ids arrive
		// here.
		switch (v.getId())
		{
			case R.id.tryagain:
				tryAgain();
				break;
			case R.id.menu:
				// finish closes this screen instead of starting a menu activity.
				finish();
				break;
			case R.id.shareScore:
				manipulateAdVisibilityForScreenShot();
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Answers the request made when sharing lacks the write permission; if it is granted, the
		// share step runs again.
		if (requestCode == BaseSettingsActivity.OPC_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE)
		{
			// An empty result array, as when the request is interrupted, is treated as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				manipulateAdVisibilityForScreenShot();
			}
			else
			{
				Toast.makeText(this, R.string.write_external_storage_permission_denied, Toast.LENGTH_LONG).show();
			}
		}
	}
}
