/*
 * Builds the app's menu on BaseMainActivity. onCreate writes the quiz type, the database location
 * and version, and the drawable ids into the static mappings and calls initApplicationStart. Only
 * then does it bind the buttons, the banner and the +1 button into base-class fields and start the
 * Unity ads once per process. onClick plays the button sound and routes each id to an inherited
 * action or a new activity.
 */
package twdq.liquidNitrogen;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

import milelor.commonquizlibrary.Activities.BaseMainActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.DialogHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;
import milelor.commonquizlibrary.Mappings.AppPropertiesMap;
import milelor.commonquizlibrary.Mappings.DatabasePropertiesMap;
import milelor.commonquizlibrary.Mappings.DrawablePropertiesMap;

import twdq.liquidNitrogen.GameModes.ClassicQuizActivity;
import twdq.liquidNitrogen.GameModes.SuddenDeathActivity;
import twdq.liquidNitrogen.GameModes.TimeChallengeActivity;

/**
 * The menu: fills the library's mappings with this app's values and sends each button to its
 * library method.
 */
public class MainActivity extends BaseMainActivity implements View.OnClickListener{
	// Filled lazily from R.array.option_list_for_questions_relation, shared with the game modes.
	public static CharSequence[] chooseOptionsItems;

	// Unity ads are initialized once per process.
	private static boolean unityAdsInitialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		// The mappings must be filled before initApplicationStart stores them.
		AppPropertiesMap.QuizType = Enums.QuizType.TV_SHOW;
		// These pick the quiz kind and the season-selection mode; MULTI is the mode in which
		// seasons are treated as a bitmask.
		AppPropertiesMap.QuestionsType = Enums.QuestionsType.QUESTIONS;
		AppPropertiesMap.ModalChooseType = Enums.ModalChooseType.MULTI;
		AppPropertiesMap.IsExtrasIncluded = false;
		AppPropertiesMap.WatermarkColor = Color.BLACK;

		DatabasePropertiesMap.DatabaseName = getString(R.string.DATABASE_NAME);
		// getDatabasePath gives the full file path for the name; its parent plus "/" is the
		// directory, so DatabasePath + DatabaseName points back at the same file.
		DatabasePropertiesMap.DatabasePath = getDatabasePath(DatabasePropertiesMap.DatabaseName).getParent() + "/";
		DatabasePropertiesMap.DatabaseCurrentVersion = 1;

		DrawablePropertiesMap.ButtonQuizTrueResource = R.drawable.buttonquiztrue;
		DrawablePropertiesMap.ButtonQuizFalseResource = R.drawable.buttonquizfalse;
		DrawablePropertiesMap.DefaultButtonResource = R.drawable.button_default;
		DrawablePropertiesMap.SoundOnResource = R.drawable.soundon;
		DrawablePropertiesMap.SoundOffResource = R.drawable.soundoff;
		DrawablePropertiesMap.BonusGamesAvailableResource = R.drawable.button_bonus_games_available;
		DrawablePropertiesMap.NoBonusGamesAvailableResource = R.drawable.button_bonus_games_no_available;

		initApplicationStart();

		findViewById(R.id.newGame).setOnClickListener(this);
		findViewById(R.id.chooseSeason).setOnClickListener(this);
		findViewById(R.id.highScore).setOnClickListener(this);
		findViewById(R.id.achievements).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.intro).setOnClickListener(this);
		findViewById(R.id.submitquestion).setOnClickListener(this);

		// The bonus button gets its own listener instead of onClick, and it is also handed to the
		// Unity ads setup below.
		bonusButton = (Button) findViewById(R.id.bonus);
		bonusButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SoundHelper.performButtonSound(getApplicationContext());
				DialogHelper.showBonusGamesDialog(MainActivity.this, MainActivity.this);
			}
		});

		// mPlusOneButton and mAdView are base-class fields, set here from this layout.
		mPlusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		mAdView = (AdView) findViewById(R.id.adView);
		AdsHelper.showBannerAds(mAdView);

		// The static flag outlives the activity, so recreating the menu, for example on rotation,
		// does not initialize the ads again.
		if (!unityAdsInitialized)
		{
			AdsHelper.initializeUnityAds(getApplicationContext(), this, bonusButton);
			unityAdsInitialized = true;
		}
	}

	@Override
	public void onClick(View v) {
		SoundHelper.performButtonSound(getApplicationContext());

		// Only the seven ids registered in onCreate arrive here, each mapped to one action.
		switch (v.getId())
		{
			case R.id.newGame:
				// The three mode classes are passed for the base class to start; which one runs is
				// not decided here.
				startNewGame(ClassicQuizActivity.class, SuddenDeathActivity.class, TimeChallengeActivity.class);
				break;
			case R.id.chooseSeason:
				// Loaded on the first click only; later clicks reuse the static array.
				if (chooseOptionsItems == null)
				{
					chooseOptionsItems = getResources().getStringArray(R.array.option_list_for_questions_relation);
				}
				showDialogForChooseOption(chooseOptionsItems);
				break;
			case R.id.highScore:
				determineWhichHighScoreShouldBeOpened();
				break;
			case R.id.achievements:
				openAchievements();
				break;
			case R.id.settings:
				startActivity(new Intent(this, SettingsActivity.class));
				break;
			case R.id.intro:
				showIntroduction(false);
				break;
			case R.id.submitquestion:
				startActivity(new Intent(this, SubmitQuestionActivity.class));
				break;
		}
	}
}
