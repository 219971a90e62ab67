/*
 * Builds and shows the quiz app's Android dialogs: the question-set option pickers, high-score
 * displays, the about screen, the difficulty and game-mode pickers, quote sharing, the player-name
 * prompt, the rewarded-ad offer and the rate-app prompt. Choices are saved to the private
 * "gameMemory" preferences or to the default shared preferences, where other screens read them
 * later. Several dialogs chain on user action: on first execution, cancelling the about dialog
 * opens the high-score type choice, and picking local scores there opens the player-name prompt.
 * Likewise, each difficulty button saves its value and then opens the game-mode list, which starts
 * one of three activity classes passed in by the caller.
 */
package milelor.commonquizlibrary.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spanned;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import milelor.commonquizlibrary.Activities.BaseMainActivity;
import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Adapters.CustomExpandableListAdapter;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.R;

public class DialogHelper {

    /**
     * Holo dialog theme that every builder in this class wraps around the caller's context, so all
     * these dialogs share one look.
     */
    private static int dialogStyle = android.R.style.Theme_Holo_Dialog;

    /**
     * Single-choice picker; the initial selection is the stored "seasons" index, falling back to
     * the last item of the list when nothing is stored yet.
     */
    public static void showRadioDialogForChooseOption (final Context context, CharSequence[] listWithSeasons) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        int defaultChoice = listWithSeasons.length - 1;
        int choosePosition = gameMemory.getInt("seasons", defaultChoice);

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.choose_option_for_questions_relation);
        // A tap saves the tapped index under "seasons" and closes the dialog at once, so one tap
        // is the whole interaction. The multi-choice picker below writes a bitmask under this same
        // key.
        builder.setSingleChoiceItems(listWithSeasons, choosePosition, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context.getApplicationContext());

                SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
                SharedPreferences.Editor gameMemoryEditor = gameMemory.edit();
                gameMemoryEditor.putInt("seasons", which);
                gameMemoryEditor.apply();

                dialog.cancel();
            }
        });
        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context.getApplicationContext());
                dialog.cancel();
            }
        });

        builder.create().show();
    }


    /**
     * Multi-choice picker that stores the selection as a bitmask under "seasons", where item i
     * owns bit 2^i. At least one real option must stay checked; when "isExtrasIncluded" is true,
     * the extras item alone does not count.
     */
    public static void showMultiChoiceDialogForChooseOption (final Context context, final CharSequence[] chooseOptionsDialogItems) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        final boolean isExtrasIncluded = gameMemory.getBoolean("isExtrasIncluded", false);

        int defaultMaxOptionsSelected;
        // With extras included, the default mask sets every bit except the last item's. With 4
        // items that gives 2^3 - 1 = 7 (items 0 to 2). Without extras it is 2^4 - 1 = 15 (all
        // four).
        if (isExtrasIncluded) {
            defaultMaxOptionsSelected = ((int) Math.pow(2, chooseOptionsDialogItems.length - 1)) - 1;
        } else {
            defaultMaxOptionsSelected = ((int) Math.pow(2, chooseOptionsDialogItems.length)) - 1;
        }
        final int maxOptionsSelected = defaultMaxOptionsSelected;

        int storedOptions = gameMemory.getInt("seasons", maxOptionsSelected);
        // Turns the stored mask into one checked flag per item, which gives the initial check-box
        // state.
        boolean[] checkedBoxes = BitHelper.checkWhichBitsAreSet(chooseOptionsDialogItems, storedOptions);

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.choose_option_for_questions_relation);
        builder.setMultiChoiceItems(chooseOptionsDialogItems, checkedBoxes, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int position, boolean isChecked) {
                SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
                SharedPreferences.Editor gameMemoryEditor = gameMemory.edit();
                // The mask is read fresh on every click, so a series of toggles in one open dialog
                // builds on the earlier saved values.
                int options = gameMemory.getInt("seasons", maxOptionsSelected);

                int bitChecked = (int) Math.pow(2, position);
                if (!isChecked) {
                    int bitExtras = (int) Math.pow(2, chooseOptionsDialogItems.length - 1);
                    // Rejects an uncheck that would leave nothing, or only the extras bit. Example
                    // with 4 items, extras included and options = 9 (items 0 and 3): unchecking
                    // item 0 gives 9 - 1 = 8, which equals bitExtras = 8, so a toast is shown and
                    // the box is checked again.
                    if (((options - bitChecked) == 0) || (isExtrasIncluded && ((options - bitChecked) == bitExtras)) ) {
                        Toast.makeText(context, context.getText(R.string.minimum_one_option_checked), Toast.LENGTH_SHORT).show();
                        ((AlertDialog) dialog).getListView().setItemChecked(position, true);
                    } else {
                        // Subtracting is only valid because the box was checked, so the bit is
                        // known to be set in the stored mask.
                        int newOptions = options - bitChecked;
                        gameMemoryEditor.putInt("seasons", newOptions);
                        gameMemoryEditor.apply();
                    }

                } else {
                    // Adding is only valid because the bit was clear before this check. Example:
                    // options 5 plus item 1 (bit 2) gives 7.
                    int newOptions = options + bitChecked;
                    gameMemoryEditor.putInt("seasons", newOptions);
                    gameMemoryEditor.apply();
                }
            }
        });

        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                dialog.cancel();
            }
        });
        builder.create().show();
    }


    /**
     * Shows the congratulation message with the high score already saved for the mode given by a
     * GameModes ordinal, so the new score must be stored before this is called.
     */
    public static void showNewHighScoreDialog (final Context context, int whichMode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(context.getText(R.string.new_high_score_dialog_title));
        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                dialog.cancel();
            }
        });
        builder.setMessage(Html.fromHtml(prepareInformationAboutNewHighScore(context, whichMode)));

        // builder.show() creates the dialog views, so the message TextView can only be found and
        // restyled (centred, size 25 sp) after this call.
        AlertDialog dialog = builder.show();

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(25);
    }

    /**
     * Lists the stored best score and player name for all three modes in one centred dialog, using
     * the same key names and defaults that are read for the new-high-score message.
     */
    public static void showLocalHighScoreDialog (final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(context.getText(R.string.high_score_activity));
        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                dialog.cancel();
            }
        });
        builder.setMessage(Html.fromHtml(prepareInformationForLocalHighScore(context)));

        AlertDialog dialog = builder.show();

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(28);
    }

    /**
     * Shows the about dialog as an expandable list with one group per topic. The passed view must
     * currently sit inside a ViewGroup parent, because it is detached from that parent before the
     * dialog takes it.
     */
    public static void showIntroductionDialog(final Context context, ExpandableListView expandableListView, final Boolean isFirstExecution) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(context.getText(R.string.about_activity));
        builder.setView(expandableListView);

        List<Spanned> introductionList = new ArrayList<>();
        introductionList.add(Html.fromHtml(context.getString(R.string.about_dialog_introduction_description)));
        List<Spanned> gameModesList = new ArrayList<>();
        gameModesList.add(Html.fromHtml(chooseGameModesDescriptionByQuizType(context)));
        List<Spanned> timeList = new ArrayList<>();
        // The time text and the points text both end with the coloured difficulty-level legend.
        timeList.add(Html.fromHtml(context.getString(R.string.about_dialog_time_description) + context.getString(R.string.difficulty_levels_info_with_color)));
        List<Spanned> pointsList = new ArrayList<>();
        // The points description is a format string filled with the difficulty-level text and the
        // quiz-type-specific option text; that option text may be empty.
        pointsList.add(Html.fromHtml(context.getString(R.string.about_dialog_points_description,
                context.getString(R.string.about_dialog_points_description_difficulty_levels), chooseOptionStringByQuizType(context))
                + context.getString(R.string.difficulty_levels_info_with_color)));
        List<Spanned> storingResultsList = new ArrayList<>();
        storingResultsList.add(Html.fromHtml(context.getString(R.string.about_dialog_storing_results_description)));
        List<Spanned> contactList = new ArrayList<>();
        contactList.add(Html.fromHtml(context.getString(R.string.about_dialog_contact_description)));

        HashMap<String, List<Spanned>> expandableListDetail = new HashMap<>();
        expandableListDetail.put(context.getString(R.string.about_dialog_introduction_label),
                introductionList);
        expandableListDetail.put(context.getString(R.string.about_dialog_game_modes_label),
                gameModesList);
        expandableListDetail.put(context.getString(R.string.about_dialog_time_label), timeList);
        expandableListDetail.put(context.getString(R.string.about_dialog_points_label), pointsList);
        expandableListDetail.put(context.getString(R.string.about_dialog_storing_results_label),
                storingResultsList);
        expandableListDetail.put(context.getString(R.string.about_dialog_contact_label), contactList);

        // HashMap keys come out in no fixed order, so the titles are sorted; the groups therefore
        // appear in alphabetical order of their localised labels.
        List<String> expandableListTitle = new ArrayList<>(expandableListDetail.keySet());
        Collections.sort(expandableListTitle);

        CustomExpandableListAdapter expandableListAdapter = new CustomExpandableListAdapter(context, expandableListTitle, expandableListDetail);

        expandableListView.setAdapter(expandableListAdapter);
        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                dialog.cancel();
            }
        });
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                SoundHelper.performButtonSound(context);
            }
        });
        expandableListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                SoundHelper.performButtonSound(context);
            }
        });
        // Tapping the text inside an open group collapses that group again. Returning false leaves
        // the click unconsumed.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                SoundHelper.performButtonSound(context);
                parent.collapseGroup(groupPosition);
                return false;
            }
        });

        // Runs on any cancel: the return button (which calls cancel), the back key or a tap
        // outside. On first execution it continues the setup chain with the high-score type
        // choice.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isFirstExecution) {
                    DialogHelper.showChooseHighScoresTypeDialog(context);
                }
            }
        });

        ((ViewGroup)expandableListView.getParent()).removeView(expandableListView);
        // The list view has been detached from its old parent just above, because Android will not
        // add a view that already has a parent to the dialog.
        builder.show();
    }

    /**
     * Offers three difficulty buttons whose labels and stored values come from two parallel string
     * arrays. Both arrays need at least three entries, where index 0 is the negative button, 1 the
     * neutral button and 2 the positive button.
     */
    public static void showChooseDifficultyLevelDialog(final Context context, final Class classicQuizActivity, final Class suddenDeathActivity, final Class timeChallengeActivity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.choose_difficulty_level_title);
        String difficultyLevel = context.getString(R.string.difficulty_level);
        builder.setMessage(Html.fromHtml("<p>" + context.getString(R.string.difficulty_levels_info_with_color) + "</p>" + context.getString(R.string.about_dialog_points_description_difficulty_levels) +
                context.getString(R.string.about_dialog_time_description) + context.getString(R.string.in_case_of_changing_mind, difficultyLevel)));

        String[] difficultyLevels = context.getResources().getStringArray(R.array.difficulty_levels_list);
        final String[] difficultyLevelsValues = context.getResources().getStringArray(R.array.difficulty_levels_values_list);

        // Each button writes its matching value from the values array under
        // "answerTimeForEachQuestion" in the default preferences, then goes straight on to the
        // game-mode list with the same three activity classes.
        builder.setNegativeButton(difficultyLevels[0], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putString("answerTimeForEachQuestion", difficultyLevelsValues[0]);
                generalSharedPreferencesEditor.apply();
                showGameListDialog(context, classicQuizActivity, suddenDeathActivity, timeChallengeActivity);
            }
        });
        builder.setNeutralButton(difficultyLevels[1], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putString("answerTimeForEachQuestion", difficultyLevelsValues[1]);
                generalSharedPreferencesEditor.apply();
                showGameListDialog(context, classicQuizActivity, suddenDeathActivity, timeChallengeActivity);
            }
        });
        builder.setPositiveButton(difficultyLevels[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putString("answerTimeForEachQuestion", difficultyLevelsValues[2]);
                generalSharedPreferencesEditor.apply();
                showGameListDialog(context, classicQuizActivity, suddenDeathActivity, timeChallengeActivity);
            }
        });

        AlertDialog dialog = builder.show();

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(16);
    }

    /**
     * Lists the three game modes and starts the activity class that matches the tapped one. The
     * return button only closes the list.
     */
    public static void showGameListDialog (final Context context, final Class classicQuizActivity, final Class suddenDeathActivity, final Class timeChallengeActivity) {
        CharSequence[] gameModes = {context.getText(R.string.classic_mode),
                context.getText(R.string.sudden_death_mode), context.getText(R.string.time_challenge_mode)};
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(context.getText(R.string.choose_game_mode));
        builder.setNegativeButton(R.string.return_to_menu_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                dialog.cancel();
            }
        });
        builder.setItems(gameModes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                Intent intent;
                // The tapped position is compared with GameModes ordinals, so the gameModes array
                // must stay in the same order as the enum. A position that matches no ordinal
                // starts nothing.
                if (which == Enums.GameModes.CLASSIC.ordinal()) {
                    intent = new Intent(context, classicQuizActivity);
                    context.startActivity(intent);
                } else if (which == Enums.GameModes.SUDDEN_DEATH.ordinal()) {
                    intent = new Intent(context, suddenDeathActivity);
                    context.startActivity(intent);
                } else if (which == Enums.GameModes.TIME_CHALLENGE.ordinal()) {
                    intent = new Intent(context, timeChallengeActivity);
                    context.startActivity(intent);
                }
            }
        });

        builder.show();
    }

    /**
     * Position 0 of the caller's item list shares the quote and position 1 copies it; any other
     * position does nothing, so the list's order must match.
     */
    public static void showShareDialogForQuotesList(final Context context, CharSequence[] shareDialogContent, final String quote, final String chosenAuthor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.choose_action);
        builder.setItems(shareDialogContent, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        shareQuoteVia(context, quote, chosenAuthor);
                        break;
                    case 1:
                        copyQuoteToClipboard(context, quote, chosenAuthor);
                        break;
                }
            }
        });

        builder.show();
    }

    /**
     * Asks for a player name, prefilled with the default name, and saves whatever text is in the
     * field under "playerName" when Ok is pressed. Closing the dialog any other way saves nothing.
     */
    public static void showPlayerNameDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.enter_player_name);
        String playerNameLabel = context.getString(R.string.player_name_label);
        builder.setMessage(Html.fromHtml(context.getString(R.string.in_case_of_changing_mind, playerNameLabel)));
        final EditText input = new EditText(context);
        input.setText(context.getString(R.string.player_default_name));
        builder.setView(input);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putString("playerName", input.getText().toString());
                generalSharedPreferencesEditor.apply();
            }
        });

        // This flag is written as soon as the dialog opens, whatever the user does next.
        SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        generalSharedPreferencesEditor.putBoolean("firstExecution", true);
        generalSharedPreferencesEditor.apply();

        AlertDialog dialog = builder.show();

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(16);
    }

    /**
     * Offers bonus games in return for watching a rewarded video ad. The message shows the stored
     * bonus-game count, the bonus percent and the games granted per ad.
     */
    public static void showBonusGamesDialog(final Context context, final Activity activity) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        int bonusGames = gameMemory.getInt("bonusGames", BaseSettingsActivity.OPC_BONUS_GAMES_DEFAULT);
        // Turns the points multiplier into a percent and truncates it to an int, e.g. a factor of
        // 1.5 gives (1.5 - 1.0) * 100 = 50.
        int bonus = (int) ((QuizConstants.BONUS_POINTS_FACTOR - 1.0f) * 100);
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setMessage(Html.fromHtml(context.getString(R.string.bonus_games_dialog_message, bonusGames, bonus, QuizConstants.BONUS_GAMES_FOR_REWARDED_ADS))).setTitle(R.string.bonus_games_dialog_title);
        builder.setPositiveButton(R.string.bonus_games_show_video_ad, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Tries the static rewarded ad from BaseMainActivity first, then the Unity Ads
                // "rewardedVideo" placement on the given activity. If neither is ready, a toast
                // says so and nothing is granted here.
                if (BaseMainActivity.mRewardedAd.isLoaded()) {
                    BaseMainActivity.mRewardedAd.show();
                } else if (UnityAds.isReady()) {
                    UnityAds.show(activity, "rewardedVideo");
                } else {
                    Toast.makeText(context, R.string.bonus_games_ad_now_ready_yet, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it after
        // their click.
        builder.setNegativeButton(context.getString(R.string.back_button), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        builder.create().show();
    }

    /**
     * Prompts for an app rating. Just opening the prompt marks it as shown and clears the "show
     * later" flag, so a back-key dismissal counts as shown and as not to be shown again.
     */
    public static void showRateAppDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.rta_dialog_title);
        builder.setMessage(context.getString(R.string.rta_dialog_message));
        // One editor is kept and reused by all three button listeners, and each listener applies
        // its own single change.
        final SharedPreferences.Editor gameMemoryEditor = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE).edit();
        gameMemoryEditor.putBoolean("rateDialogLaterShow", false);
        gameMemoryEditor.putBoolean("rateAppShowedAlready", true);
        gameMemoryEditor.apply();

        // Only this button sets "rateDialogLaterShow" to true, which asks for the prompt again
        // later. The no button and the rate button both leave it false.
        builder.setNegativeButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                gameMemoryEditor.putBoolean("rateDialogLaterShow", true);
                gameMemoryEditor.apply();
                dialog.cancel();
            }
        });
        builder.setNeutralButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                gameMemoryEditor.putBoolean("rateDialogLaterShow", false);
                gameMemoryEditor.apply();
                dialog.cancel();
            }
        });
        builder.setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundHelper.performButtonSound(context);
                gameMemoryEditor.putBoolean("rateDialogLaterShow", false);
                gameMemoryEditor.apply();
                dialog.cancel();
                DialogHelper.openGooglePlayStore(context);
            }
        });

        builder.create().show();
    }

    /**
     * Opens the app's own store listing by package name with the store URI scheme. If no app
     * handles that scheme, it falls back to the web listing for the same package, which a browser
     * can open.
     */
    private static void openGooglePlayStore(final Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK together with
        // NEW_DOCUMENT opens it as a separate task from the app.
        goToMarketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarketIntent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Lets the user pick online or local score keeping, saved as "googleServicesOn". Only the
     * local choice goes on to the player-name prompt; online scores need no local name.
     */
    private static void showChooseHighScoresTypeDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, dialogStyle));
        builder.setTitle(R.string.choose_high_score_type_title);

        String googleServicesLabel = context.getString(R.string.google_services_on);
        builder.setMessage(Html.fromHtml(context.getString(R.string.about_dialog_storing_results_description) + "<br /><br />" +
                context.getString(R.string.in_case_of_changing_mind, googleServicesLabel)));

        builder.setPositiveButton(R.string.online_scores, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putBoolean("googleServicesOn", true);
                generalSharedPreferencesEditor.apply();
            }
        });
        builder.setNegativeButton(R.string.local_scores, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                SoundHelper.performButtonSound(context);
                SharedPreferences.Editor generalSharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                generalSharedPreferencesEditor.putBoolean("googleServicesOn", false);
                generalSharedPreferencesEditor.apply();
                DialogHelper.showPlayerNameDialog(context);
            }
        });

        // The message view exists only after show(), so it is centred and resized afterwards, as
        // in the other message dialogs.
        AlertDialog dialog = builder.show();

        TextView messageText = (TextView)dialog.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTextSize(16);
    }

    /**
     * Returns HTML with a bold congratulation followed by the stored score for the mode given by a
     * GameModes ordinal. An ordinal that matches no mode leaves the message as the empty string.
     */
    private static String prepareInformationAboutNewHighScore (Context context, int whichMode) {
        String dialogMessage = "";
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);

        if (whichMode == Enums.GameModes.CLASSIC.ordinal()) {
            int highScoreClassicMode = gameMemory.getInt("highScoreClassicMode", BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE_DEFAULT);
            dialogMessage = "<b>" + context.getString(R.string.new_high_score_congratulations) + "</b><br /><br />" + highScoreClassicMode;
        } else if (whichMode == Enums.GameModes.SUDDEN_DEATH.ordinal()) {
            int highScoreSuddenDeathMode = gameMemory.getInt("highScoreSuddenDeathMode", BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_DEFAULT);
            dialogMessage = "<b>" + context.getString(R.string.new_high_score_congratulations) + "</b><br /><br />" + highScoreSuddenDeathMode;
        } else if (whichMode == Enums.GameModes.TIME_CHALLENGE.ordinal()) {
            int highScoreTimeChallengeMode = gameMemory.getInt("highScoreTimeChallengeMode", BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_DEFAULT);
            dialogMessage = "<b>" + context.getString(R.string.new_high_score_congratulations) + "</b><br /><br />" + highScoreTimeChallengeMode;
        }

        return dialogMessage;
    }

    /**
     * Builds one HTML block per mode, in the order classic, sudden death, time challenge. Each
     * block is the mode label, the player name in bold and then the score. Missing entries fall
     * back to the settings defaults and the per-mode default names.
     */
    private static String prepareInformationForLocalHighScore (Context context) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        int highScoreClassicMode = gameMemory.getInt("highScoreClassicMode", BaseSettingsActivity.OPC_HIGH_SCORE_CLASSIC_MODE_DEFAULT);
        String highScoreClassicModePlayerName = gameMemory.getString("highScoreClassicModePlayerName", context.getString(R.string.high_score_default_name_classic_mode));
        int highScoreSuddenDeathMode = gameMemory.getInt("highScoreSuddenDeathMode", BaseSettingsActivity.OPC_HIGH_SCORE_SUDDEN_DEATH_MODE_DEFAULT);
        String highScoreSuddenDeathModePlayerName = gameMemory.getString("highScoreSuddenDeathModePlayerName", context.getString(R.string.high_score_default_name_sudden_death_mode));
        int highScoreTimeChallengeMode = gameMemory.getInt("highScoreTimeChallengeMode", BaseSettingsActivity.OPC_HIGH_SCORE_TIME_CHALLENGE_MODE_DEFAULT);
        String highScoreTimeChallengeModePlayerName = gameMemory.getString("highScoreTimeChallengeModePlayerName", context.getString(R.string.high_score_default_name_time_challenge_mode));

        String informationForLocalHighScore = context.getText(R.string.classic_mode) + ":<br /><b>" + highScoreClassicModePlayerName
                + "</b><br />" + highScoreClassicMode + "<br /><br />" + context.getText(R.string.sudden_death_mode) + ":<b><br />" +
                highScoreSuddenDeathModePlayerName + "</b><br />" + highScoreSuddenDeathMode + "<br /><br />" +
                context.getText(R.string.time_challenge_mode) + ":<b><br />" + highScoreTimeChallengeModePlayerName + "</b><br />" +
                highScoreTimeChallengeMode;

        return informationForLocalHighScore;
    }

    private static String chooseGameModesDescriptionByQuizType(Context context) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // Any stored question type other than QUOTES, including whatever toEnum gives for a
        // missing key, gets the questions description.
        Enums.QuestionsType questionsType = Enums.QuestionsType.toEnum(gameMemory.getString("questionType", ""));

        switch(questionsType) {
            case QUESTIONS:
                return context.getString(R.string.about_dialog_game_modes_description_questions);
            case QUOTES:
                return context.getString(R.string.about_dialog_game_modes_description_quotes);
            default:
                return context.getString(R.string.about_dialog_game_modes_description_questions);
        }
    }
    /**
     * Reads the stored "modalChooseType" as the ModalChooseType and the stored "quizType" as the
     * QuizType.
     * NONE yields an empty string, so the points text gets an empty placeholder.
     */
    private static String chooseOptionStringByQuizType(Context context) {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        Enums.ModalChooseType modalChooseType = Enums.ModalChooseType.toEnum(gameMemory.getString("modalChooseType", ""));
        Enums.QuizType quizType = Enums.QuizType.toEnum(gameMemory.getString("quizType", ""));

        if (modalChooseType == Enums.ModalChooseType.NONE) {
            return "";
        }

        // TV_SHOW, ANIMATED_SERIES and any other quiz type all share the seasons wording. Only
        // FILM, BOOK and ANIMATED_SERIES_SAGA get their own text.
        switch(quizType) {
            case TV_SHOW:
                return context.getString(R.string.about_dialog_points_description_seasons);
            case ANIMATED_SERIES:
                return context.getString(R.string.about_dialog_points_description_seasons);
            case FILM:
                return context.getString(R.string.about_dialog_points_description_films);
            case BOOK:
                return context.getString(R.string.about_dialog_points_description_books);
            case ANIMATED_SERIES_SAGA:
                return context.getString(R.string.about_dialog_points_description_sagas);
            default:
                return context.getString(R.string.about_dialog_points_description_seasons);
        }
    }

    /**
     * Sends the quote as plain text through the system chooser, formatted as the quote in double
     * quotes followed by " - " and the author; copying builds the same string.
     */
    private static void shareQuoteVia(Context context, String quote, String chosenAuthor) {
        Intent shareQuoteIntent = new Intent(Intent.ACTION_SEND);
        shareQuoteIntent.setType("text/plain");
        shareQuoteIntent.putExtra(Intent.EXTRA_TEXT, "\"" + quote + "\" - " + chosenAuthor);
        context.startActivity(Intent.createChooser(shareQuoteIntent, context.getString(R.string.share_via)));
    }

    @SuppressWarnings("deprecation")
    private static void copyQuoteToClipboard(Context context, String quote, String chosenAuthor) {
        // API levels below 11 only have the old text ClipboardManager, so the plain setText is
        // used there. Newer levels store a ClipData labelled "Quote:" as the primary clip.
        if (Build.VERSION.SDK_INT < 11) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
            clipboard.setText("\"" + quote + "\" - " + chosenAuthor);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Quote:", "\"" + quote + "\" - " + chosenAuthor);
            clipboard.setPrimaryClip(clip);
        }
        // The copy confirmation toast is shown on both paths.
        Toast.makeText(context, context.getText(R.string.text_was_copied_to_clipboard), Toast.LENGTH_SHORT).show();
    }

}
