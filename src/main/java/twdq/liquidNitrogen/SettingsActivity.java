/*
 * Builds a preference screen of three categories, sound, game and scores, in code, binding each
 * preference to a key from BaseSettingsActivity so that the framework saves changes under those
 * keys. Each default comes from the library's matching getter and only takes effect when the key
 * has no saved value yet. The screen is set before any category is added.
 */
package twdq.liquidNitrogen;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;

/**
 * The settings screen, built in code from the library's keys; each preference starts from the
 * value the library's reader returns, so the screen shows the current settings.
 */
public class SettingsActivity extends BaseSettingsActivity {

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created from this activity's preference manager, so its preferences persist to that
		// manager's shared preferences.
		PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(this);
		setPreferenceScreen(screen);

		// A category is added to the screen before its preferences, so they attach to the manager.
		PreferenceCategory soundCategory = new PreferenceCategory(this);
		soundCategory.setTitle(R.string.sound_and_music_category);
		screen.addPreference(soundCategory);

		CheckBoxPreference sound = new CheckBoxPreference(this);
		sound.setKey(OPC_SOUND);
		sound.setTitle(R.string.sound_label);
		sound.setSummary(R.string.play_sounds_in_game);
		// isSoundOn supplies the default; the checkbox stores a boolean under OPC_SOUND.
		sound.setDefaultValue(isSoundOn(this));
		soundCategory.addPreference(sound);

		PreferenceCategory gameCategory = new PreferenceCategory(this);
		gameCategory.setTitle(R.string.game_category);
		screen.addPreference(gameCategory);

		EditTextPreference playerName = new EditTextPreference(this);
		playerName.setKey(OPC_PLAYER_NAME);
		playerName.setTitle(R.string.player_name_label);
		// An edit text has no "%s": its summary is set to the current name and follows each change.
		playerName.setSummary(getString(R.string.change_player_name) + ": " + getPlayerName(this));
		playerName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				preference.setSummary(getString(R.string.change_player_name) + ": " + newValue);
				// Returning true lets the new name be saved; false would reject the change.
				return true;
			}
		});
		// The default comes from getPlayerName, so the edit box opens with the same name that the
		// summary shows.
		playerName.setDefaultValue(getPlayerName(this));
		gameCategory.addPreference(playerName);

		// A list's "%s" shows its chosen entry.
		ListPreference answerTime = new ListPreference(this);
		answerTime.setKey(OPC_ANSWER_TIME);
		answerTime.setTitle(R.string.difficulty_level);
		answerTime.setSummary(getString(R.string.difficulty_level_description) + ": %s");
		answerTime.setEntries(R.array.difficulty_levels_list);
		// Entries are the labels shown and entry values are what is stored under the key, so the
		// two arrays must pair by index.
		answerTime.setEntryValues(R.array.difficulty_levels_values_list);
		// The getter's result must equal one of the entry values, or no entry is shown as chosen.
		answerTime.setDefaultValue(getAnswerTime(this));
		gameCategory.addPreference(answerTime);

		ListPreference displayTime = new ListPreference(this);
		displayTime.setKey(OPC_CORRECT_ANSWER_TIME_DISPLAYED);
		displayTime.setTitle(R.string.correct_answer_time);
		displayTime.setSummary(getString(R.string.correct_answer_time_displayed) + ": %s");
		displayTime.setEntries(R.array.correct_answer_time_displayed_list);
		displayTime.setEntryValues(R.array.correct_answer_time_displayed_values_list);
		// Same pairing as the difficulty list; getDisplayTime gives the value to preselect.
		displayTime.setDefaultValue(getDisplayTime(this));
		gameCategory.addPreference(displayTime);

		CheckBoxPreference keepTheScreenOn = new CheckBoxPreference(this);
		keepTheScreenOn.setKey(OPC_KEEP_THE_SCREEN_ON);
		keepTheScreenOn.setTitle(R.string.keep_the_screen_on);
		keepTheScreenOn.setSummary(R.string.keep_the_screen_on_description);
		keepTheScreenOn.setDefaultValue(isKeepTheScreenOnEnabled(this));
		gameCategory.addPreference(keepTheScreenOn);

		PreferenceCategory scoresCategory = new PreferenceCategory(this);
		scoresCategory.setTitle(R.string.scores_category);
		screen.addPreference(scoresCategory);

		CheckBoxPreference googleServicesOn = new CheckBoxPreference(this);
		googleServicesOn.setKey(OPC_GOOGLE_SERVICES_ON);
		googleServicesOn.setTitle(R.string.google_services_on);
		googleServicesOn.setSummary(R.string.google_services_on_description);
		// The only preference in the scores category; its default comes from isGoogleServicesOn.
		googleServicesOn.setDefaultValue(isGoogleServicesOn(this));
		scoresCategory.addPreference(googleServicesOn);
	}
}
