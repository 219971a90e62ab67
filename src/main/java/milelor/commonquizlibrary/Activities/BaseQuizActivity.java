/*
 * Runs one quiz round as an abstract activity. onGameStart reads saved choices from the
 * "gameMemory" preferences, sets the question count for the game mode and draws that many
 * questions through DatabaseManager. checkAnswer scores a clicked answer and reveals the correct
 * one. setTimerToCountDown lowers timeLeft once per rounded second and calls timeOut when it
 * reaches zero. Handler-posted runnables load the next question, restart the countdown or end the
 * game after displayTime milliseconds. The int flags block, backBlock, finish and timeOutHandled
 * coordinate these callbacks, and setEndInstance packs the results into a Bundle for
 * launchWinActivity before the activity finishes.
 */
package milelor.commonquizlibrary.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.Entities.Question;
import milelor.commonquizlibrary.Helpers.BonusGamesHelper;
import milelor.commonquizlibrary.Helpers.PointsHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;
import milelor.commonquizlibrary.Managers.DatabaseManager;
import milelor.commonquizlibrary.R;
import milelor.commonquizlibrary.Utils.CountDownTimer;

/**
 * This is the 'heart' of the library, it holds the whole gaming logic.
 * This class gets called every time when user presses answer, timer runs out, etc.
 */
public abstract class BaseQuizActivity extends Activity {

    /**
     * Answer input lock: this class sets it to 1 on a timeout, and on any answer in
     * TIME_CHALLENGE. It sets it back to 0 when the next question loads or the delayed countdown
     * restarts with unblockInput.
     */
    protected int block;

    /**
     * 1 while a timed-out answer is on screen, so onKeyDown swallows Back; the delayed countdown
     * runnable clears it.
     */
    protected int backBlock = 0;

    /**
     * Category selection. In SINGLE mode the default is titles.length - 1. Otherwise the default
     * is a bit mask with all bits set, for example 4 titles give 15 (1111), or 7 (0111) when
     * extras are included.
     */
    protected int seasons;
    /**
     * Accumulated seconds spent answering, passed to the result bundle.
     */
    protected int time = 0;
    /**
     * onResume restarts the countdown only while this is 1; this class never sets it, so it is
     * left to subclasses.
     */
    protected int countdownStarted = 0;
    /**
     * Last rounded second seen by OnTick, so timeLeft drops once per change rather than once per
     * 100 ms tick.
     */
    protected int secondsLeft = 0;
    /**
     * Set to 1 once a countdown has triggered timeOut, so OnFinish does not trigger it a second
     * time.
     */
    protected int timeOutHandled = 0;
    /**
     * Milliseconds the revealed answer stays on screen before the next step; the value 1 also
     * turns off the answer highlighting.
     */
    protected int displayTime = 1000;

    protected int points = 0;
    /**
     * Seconds on the visible timer. In TIME_CHALLENGE it is one shared pool for the whole round,
     * which correct answers enlarge.
     */
    protected int timeLeft;
    protected int maxMyTime;
    /**
     * Total seconds added to the pool by correct TIME_CHALLENGE answers, used in the end-of-game
     * time and bonus.
     */
    protected int bonusTime = 0;
    /**
     * Labels indexed by a question's _season value in setOptionLabelByOptionId.
     */
    protected CharSequence[] seasonsList;
    protected Enums.GameModes gameMode;

    protected int questionsCount;

    /**
     * finish is 0 while playing, 1 after the game ended and 2 after onDestroy. correct is the
     * button index (0-3) that holds the right answer. questionsDisplayedCounter is the 0-based
     * index of the current question.
     */
    protected int finish, correct, correctCount, questionsDisplayedCounter;
    protected List<Question> questionList;

    protected Button soundSwitch, timer, ans1, ans2, ans3, ans4;
    protected TextView stat, stat2, score, seasonByOptionId, seasonByAuthor, ask;

    /**
     * Default button text colours, restored after the correct/wrong highlight turned them white.
     */
    protected ColorStateList textColors;
    protected CountDownTimer countDownTimer;

    /**
     * Variables are set depending of the game mode.
     * @param titles (category) titles.
     */
    protected void onGameStart(CharSequence titles[]) {
        // The stored choose type decides how the default for seasons is built: an index in SINGLE
        // mode, otherwise a bit mask.
        SharedPreferences gameMemory = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        Enums.ModalChooseType enumModalChooseByUser = Enums.ModalChooseType
                .toEnum(gameMemory.getString("modalChooseType", ""));

        boolean isExtras = gameMemory.getBoolean("isExtrasIncluded", false);

        if (enumModalChooseByUser == Enums.ModalChooseType.SINGLE) {
            seasons = gameMemory.getInt("seasons", titles.length - 1);
        } else if (enumModalChooseByUser == Enums.ModalChooseType.MULTI && isExtras) {
            seasons = gameMemory.getInt("seasons", (int) Math.pow(2, titles.length - 1) - 1);
        } else {
            seasons = gameMemory.getInt("seasons", (int) Math.pow(2, titles.length) - 1);
        }

        // Keeps the display awake during play when the setting is enabled; the flag is only added,
        // never cleared here.
        boolean keepScreenOn = BaseSettingsActivity.isKeepTheScreenOnEnabled(this.getApplicationContext());

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Only the three listed modes set questionsCount; any other value leaves it unchanged.
        switch (gameMode) {
            case CLASSIC:
                questionsCount = QuizConstants.ASK_COUNT_CLASSIC;
                break;
            case SUDDEN_DEATH:
                questionsCount = QuizConstants.ASK_COUNT_SUDDEN_DEATH;
                break;
            case TIME_CHALLENGE:
                questionsCount = QuizConstants.ASK_COUNT_TIME_CHALLENGE;
                break;
        }

        finish = 0;
        correctCount = 0;
        // The counter starts at 0, so randomizeCorrectAnswer fills question 0, while
        // loadNewQuestion always advances before showing.
        questionsDisplayedCounter = 0;

        String databaseName = gameMemory.getString("databaseName", "");
        String databasePath = gameMemory.getString("databasePath", "");

        DatabaseManager db = new DatabaseManager(this, databasePath, databaseName);

        // Any database update runs before counting, so the counts below see the current question
        // set.
        db.updateDatabaseIfNeeded(gameMemory, this);

        // When fewer unused questions remain than the round needs, every question is marked unused
        // again, so the draw can be full.
        if (db.countNotUsed(this, questionsCount, this.seasons, titles.length) < questionsCount) {
            db.setAllUsed(0); // make all question not used yet
        }

        questionList = db
                .getAllQuestions(this, questionsCount, this.seasons, titles.length);

        // Clamped so a small question bank ends the round early instead of indexing past the list.
        if (questionList.size() < questionsCount) {
            questionsCount = questionList.size();
        }

        // The drawn questions are marked used, so later rounds prefer questions not yet seen until
        // the pool runs low.
        db.setUsed(1, questionList);
        db.close();
    }

    protected void launchWinActivity(Bundle bundle) {
        // should be override
    }

    /**
     * This timer counts for the countdown
     */
    protected void runCountDownTimerThread(final boolean unblockInput) {
        // Posted later than the loading runnable, which waits displayTime, so the new question is
        // on screen before the countdown restarts.
        Handler handler = new Handler();

        Runnable run = new Runnable() {
            public void run() {
                // When unblockInput is true, answer input is re-enabled here as well as in the
                // loading thread.
                if (unblockInput)
                    block = 0;
                // Skipped once the game ended (1) or was destroyed (2). The text shows timeLeft -
                // 1 because secondsLeft 0 lets the next differing rounded second lower timeLeft by
                // one.
                if (finish == 0) {
                    timer.setText("  " + (timeLeft - 1) + "  ");
                    secondsLeft = 0;
                    timeOutHandled = 0;
                    setTimerToCountDown();
                }
                // Back is allowed again even when the game has ended.
                backBlock = 0;
            }
        };

        // The extra delay is a quarter of displayTime, for example 1000 gives 250 and a post at
        // 1250 ms. Values under 4 truncate to 0, so 50 ms is used instead.
        int delay = (int) (displayTime * 0.25);

        if (delay == 0) delay = 50;

        handler.postDelayed(run, displayTime + delay);
    }

    /**
     * This thread loads new question when user has answered correctly/incorrectly or has not answered
     * within the given time.
     *
     * @param wait whether the remaining time is reset to the maximum
     */
    protected void runLoadingNewQuestionThread(boolean wait) {
        SharedPreferences pref = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // Resource id 0 is the fallback when the key is absent.
        final int buttonDefaultResource = pref.getInt("buttonDefaultResource", 0);

        Handler handler = new Handler();

        Runnable run = new Runnable() {
            public void run() {
                // loadNewQuestion returns -1 at the end of the round or after destroy, and then
                // the buttons are left as they are.
                if (loadNewQuestion() != -1) {
                    //set back up button background and reset texts
                    ans1.setBackgroundResource(buttonDefaultResource);
                    ans2.setBackgroundResource(buttonDefaultResource);
                    ans3.setBackgroundResource(buttonDefaultResource);
                    ans4.setBackgroundResource(buttonDefaultResource);

                    ans1.setTextColor(textColors);
                    ans2.setTextColor(textColors);
                    ans3.setTextColor(textColors);
                    ans4.setTextColor(textColors);

                    ans1.setVisibility(View.VISIBLE);
                    ans2.setVisibility(View.VISIBLE);
                    ans3.setVisibility(View.VISIBLE);
                    ans4.setVisibility(View.VISIBLE);

                    // Input is unlocked only after all four buttons are reset and visible again.
                    block = 0;

                    // With wait, the timer value starts again from maxMyTime; timeOut passes false
                    // because OnTick has already reset timeLeft in CLASSIC.
                    if (wait) {
                        timeLeft = maxMyTime;
                    }
                }
            }
        };

        handler.postDelayed(run, displayTime);
    }

    protected void runEndGameThread() {
        Handler handler = new Handler();

        Runnable run = new Runnable() {
            public void run() {
                // Runs after displayTime, so the revealed answer stays visible before the results
                // are shown.
                ExitGame();
            }
        };

        handler.postDelayed(run, displayTime);
    }

    /**
     * Checks if the answer is correct
     * @param clicked answer button view
     * @return index of the clicked button (0-3) if it is correct, otherwise -1
     */
    protected int checkAnswer(View clicked) {
        // correctCount is already raised inside this call when the answer is right, so calling
        // checkAnswer twice for one click counts it twice.
        InformationAboutAnswerClicked answer = checkIfChosenAnswerIsTrue(clicked);

        SoundHelper.performCorrectIncorrectSound(this.getApplicationContext(), answer.win);

        // The correct button is highlighted first and the other three hidden; for a wrong click
        // displayWrongAnswer then makes the clicked button visible again in the wrong style, so
        // this order matters.
        setOnlyCorrectAnswerVisible(displayTime);

        // if answer is not correct
        if (answer.win == -1) {
            displayWrongAnswer(displayTime, answer.clicked);
        } else { // if answer is correct
            // set new points
            if (gameMode == Enums.GameModes.TIME_CHALLENGE) {
                points += PointsHelper.getPointsForAnswerTimeChallenge(this, seasons);

                // Adds the seconds used plus one, for example maxMyTime 20 and timeLeft 15 add 6.
                time = time + ((maxMyTime - timeLeft) + 1);

                // Half the answer-time setting is added both to the pool and to bonusTime, for
                // example "10" adds 5 seconds. A non-numeric setting throws NumberFormatException.
                bonusTime = bonusTime + (Integer.parseInt(BaseSettingsActivity.getAnswerTime(this)) / 2);
                timeLeft = timeLeft + (Integer.parseInt(BaseSettingsActivity.getAnswerTime(this)) / 2);

                score.setText(Html.fromHtml("<b>" + getString(R.string.score_label) + "</b> "
                        + points));
            } else {
                // points
                points += PointsHelper.getPointsForAnswer(this, timeLeft, maxMyTime, seasons);

                time = time + ((maxMyTime - timeLeft) + 1);

                score.setText(Html.fromHtml("<b>" + getString(R.string.score_label) + "</b> "
                        + points));
            }
        }
        return (answer.win);
    }

    /**
     * randomize which button will be displayed with correct answer
     */
    protected void randomizeCorrectAnswer() {
        // nextInt() % 4 lies in -3..3 and the absolute value maps it to 0..3, for example -6 % 4 =
        // -2, giving button 2.
        correct = (new Random().nextInt()) % 4;
        correct = Math.abs(correct);

        // Each case puts the right answer on button correct and spreads the three wrong answers
        // over the other buttons in a fixed order for that case.
        switch (correct) {
            case 0:
                ans1.setText(questionList.get(questionsDisplayedCounter)._ansc);
                ans2.setText(questionList.get(questionsDisplayedCounter)._ansu1);
                ans3.setText(questionList.get(questionsDisplayedCounter)._ansu2);
                ans4.setText(questionList.get(questionsDisplayedCounter)._ansu3);
                break;
            case 1:
                ans2.setText(questionList.get(questionsDisplayedCounter)._ansc);
                ans4.setText(questionList.get(questionsDisplayedCounter)._ansu1);
                ans1.setText(questionList.get(questionsDisplayedCounter)._ansu2);
                ans3.setText(questionList.get(questionsDisplayedCounter)._ansu3);
                break;
            case 2:
                ans3.setText(questionList.get(questionsDisplayedCounter)._ansc);
                ans2.setText(questionList.get(questionsDisplayedCounter)._ansu1);
                ans4.setText(questionList.get(questionsDisplayedCounter)._ansu2);
                ans1.setText(questionList.get(questionsDisplayedCounter)._ansu3);
                break;
            case 3:
                ans4.setText(questionList.get(questionsDisplayedCounter)._ansc);
                ans3.setText(questionList.get(questionsDisplayedCounter)._ansu1);
                ans2.setText(questionList.get(questionsDisplayedCounter)._ansu2);
                ans1.setText(questionList.get(questionsDisplayedCounter)._ansu3);
                break;
        }
    }

    /**
     * set and reset timer by creating new thread
     */
    protected void setTimerToCountDown() {
        // The previous countdown is cancelled so two timers never lower timeLeft at once.
        if (countDownTimer != null)
            countDownTimer.Cancel();

        // Other modes get a full maxMyTime per question; TIME_CHALLENGE continues from the
        // remaining pool. Ticks arrive every 100 ms.
        countDownTimer = new CountDownTimer((gameMode != Enums.GameModes.TIME_CHALLENGE ? maxMyTime
                : timeLeft) * 1000, 100) {
            public void OnTick(long millisUntilFinished) {

                // Each 100 ms tick is rounded to whole seconds; timeLeft drops only when that
                // rounded value changes, for example 9.96 and 9.56 both round to 10, then 9.46
                // rounds to 9.
                float t = millisUntilFinished / 1000f;

                if (Math.round(t) != secondsLeft) {
                    secondsLeft = Math.round(t);

                    timeLeft--;

                    timer.setText("  " + timeLeft + "  ");

                    // Zero is the timeout. Only CLASSIC resets timeLeft here; in the other modes
                    // it stays 0 because timeOut ends the game.
                    if (timeLeft == 0) {
                        timeOutHandled = 1;

                        timer.setText("  0  ");

                        if (gameMode == Enums.GameModes.CLASSIC) {
                            timeLeft = maxMyTime;
                        }

                        block = 1;

                        timeOut();
                    }
                }
            }

            public void OnFinish() {
                // A timeout already handled in OnTick (timeLeft reached 0) needs nothing more
                // here. Otherwise timeOutHandled ensures timeOut() runs only once for this
                // countdown.
                if (timeLeft == 0) {
                } else if (timeOutHandled == 0) {
                    timeOutHandled = 1;

                    timer.setText("  0  ");

                    // Unlike OnTick, this path also resets timeLeft in SUDDEN_DEATH.
                    if (gameMode != Enums.GameModes.TIME_CHALLENGE) {
                        timeLeft = maxMyTime;
                    }

                    block = 1;

                    timeOut();
                }
            }
        }.start();
    }

    /**
     * Icon resource ids come from gameMemory, with 0 when the key is absent.
     */
    protected void setSoundStateGraphics(boolean isSoundOn) {
        SharedPreferences pref = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);

        int soundOn = pref.getInt("soundOnResource", 0);
        int soundOff = pref.getInt("soundOffResource", 0);

        if (isSoundOn) {
            soundSwitch.setBackgroundResource(soundOn);
        } else {
            soundSwitch.setBackgroundResource(soundOff);
        }
    }

    /**
     * Toggles the sound: inverts the current setting, updates the icon, then stores the new value
     * under "sound" in the default preferences.
     */
    protected void updateSoundState() {
        boolean isSoundOn = !BaseSettingsActivity.isSoundOn(this);

        setSoundStateGraphics(isSoundOn);

        Context context = getApplicationContext();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Editor editor = prefs.edit();

        editor.putBoolean("sound", isSoundOn);
        editor.apply();
    }

    /**
     * Does nothing when the label view or the list is null; an optionId outside seasonsList
     * throws.
     */
    protected void setOptionLabelByOptionId(int optionId) {
        if (seasonByOptionId != null && seasonsList != null) {
            seasonByOptionId.setText(seasonsList[optionId]);
        }
    }

    protected void setOptionLabelByAuthor(String author) {
        if (seasonByAuthor != null) {
            seasonByAuthor.setText(author);
        }
    }

    private int loadNewQuestion() {
        // A destroyed game (finish 2) returns -1 at once, so its views stay untouched.
        if (finish == 2) {
            return -1;
        }

        // Advances while the next index stays below questionsCount, for example count 10 at index
        // 8 shows index 9 as "10/10"; at index 9 the round ends.
        if (questionsDisplayedCounter + 1 < questionsCount) {
            questionsDisplayedCounter++;

            stat.setText(Html.fromHtml("<b>" + getString(R.string.question_label) + "</b> "
                    + (questionsDisplayedCounter + 1) + "/" + questionsCount));

            if (gameMode == Enums.GameModes.SUDDEN_DEATH) {
                stat2.setText(Html.fromHtml("<b>" + getString(R.string.sudden_death_mode)
                        + "</b>"));
            } else {
                stat2.setText(Html.fromHtml("<b>" + getString(R.string.correct_label) + "</b> "
                        + correctCount));
            }

            // Literal backslash-n sequences in the stored text become HTML line breaks.
            ask.setText(Html.fromHtml(questionList.get(questionsDisplayedCounter)._question.replace("\\n", "<br />")));

            setOptionLabelByOptionId(questionList.get(questionsDisplayedCounter)._season);

            setOptionLabelByAuthor(questionList.get(questionsDisplayedCounter)._author);

            // The countdown is stopped here; the next countdown is started by separate code, such
            // as runCountDownTimerThread.
            if (countDownTimer != null)
                countDownTimer.Cancel();

            randomizeCorrectAnswer();
        } else {
            if (countDownTimer != null)
                countDownTimer.Cancel();

            finish = 1;

            countDownTimer = null;

            stat.setText(Html.fromHtml("<b>" + getString(R.string.question_label) + "</b> "
                    + (questionsDisplayedCounter + 1) + "/" + questionsCount));

            if (gameMode == Enums.GameModes.SUDDEN_DEATH) {
                stat2.setText(Html.fromHtml("<b>" + getString(R.string.sudden_death_mode)
                        + "</b>"));
            } else {
                stat2.setText(Html.fromHtml("<b>" + getString(R.string.correct_label) + "</b> "
                        + correctCount));
            }

            if (gameMode == Enums.GameModes.TIME_CHALLENGE) {
                // Overdrawn time is clamped so the bonus and time formulas never see a negative
                // remainder.
                if (timeLeft < 0)
                    timeLeft = 0;

                // The bonus needs strictly more correct answers than the minimum.
                if (correctCount > QuizConstants.MINIMUM_CORRECT_ANSWERS) {
                    points = points
                            + PointsHelper.getBonusPointsTimeChallenge(this, timeLeft,
                                                                       bonusTime, maxMyTime, seasons);
                }

                // Total seconds used from the pool, for example maxMyTime 60, bonusTime 10 and
                // timeLeft 5 give 65.
                time = maxMyTime + bonusTime - timeLeft;
            }

            setEndInstance();

            // -1 tells the loading runnable not to reset buttons, since the activity is closing.
            return -1;
        }
        return 0;
    }

    private void setEndInstance() {
        if (gameMode == Enums.GameModes.TIME_CHALLENGE) {
            time = maxMyTime + bonusTime - timeLeft;
        }

        Bundle bundle = new Bundle();

        bundle.putInt("correctAnswers", correctCount);
        // Stored 1-based, matching the "n/count" label.
        bundle.putInt("questionsDisplayed", questionsDisplayedCounter + 1);
        bundle.putInt("questionsCount", questionsCount);
        bundle.putInt("points", points);
        bundle.putInt("time", time);
        bundle.putInt("timeLeft", timeLeft);

        switch (gameMode) {
            case CLASSIC:
                bundle.putInt("gameMode", Enums.GameModes.CLASSIC.ordinal());
                break;
            case SUDDEN_DEATH:
                bundle.putInt("gameMode", Enums.GameModes.SUDDEN_DEATH.ordinal());
                break;
            case TIME_CHALLENGE:
                bundle.putInt("gameMode", Enums.GameModes.TIME_CHALLENGE.ordinal());
                break;
        }

        // Each finished round uses one bonus game. The flag marks the round in which exactly one
        // remained, and the stored count never goes below 0.
        if (BonusGamesHelper.isBonusGamesButtonShown(this)) {
            SharedPreferences defaultPref = PreferenceManager
                    .getDefaultSharedPreferences(this);

            Editor defaultPrefEditor = defaultPref.edit();

            int count = BonusGamesHelper.getBonusGamesCount(this);

            if (count == 1) {
                defaultPrefEditor.putBoolean("bonusGamesFinalGame", true);
            } else {
                defaultPrefEditor.putBoolean("bonusGamesFinalGame", false);
            }

            defaultPrefEditor.apply();

            SharedPreferences sharedPref = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);

            Editor editor = sharedPref.edit();

            editor.putInt("bonusGames", (count > 0 ? count - 1 : 0));

            editor.apply();
        }

        // Results are handed over before finish(); finish() closes this activity, and onDestroy
        // then sets finish to 2.
        launchWinActivity(bundle);

        finish();
    }

    /**
     * win holds the clicked button index when it was correct, else -1. clicked holds the button
     * index, or -1 when the view is none of the four.
     */
    private class InformationAboutAnswerClicked {
        public int win;
        public int clicked;

        public InformationAboutAnswerClicked() {
            win = -1;
            clicked = -1;
        }
    }

    /**
     * Buttons are matched by view id, so the view passed in must be one of ans1 to ans4 for any
     * answer to count.
     */
    private InformationAboutAnswerClicked checkIfChosenAnswerIsTrue(View clicked) {
        InformationAboutAnswerClicked answer = new InformationAboutAnswerClicked();

        if (clicked.getId() == ans1.getId()) {
            if (correct == 0) {
                correctCount++;
                answer.win = 0;
            }
            answer.clicked = 0;
        } else if (clicked.getId() == ans2.getId()) {
            if (correct == 1) {
                correctCount++;
                answer.win = 1;
            }
            answer.clicked = 1;
        } else if (clicked.getId() == ans3.getId()) {
            if (correct == 2) {
                correctCount++;
                answer.win = 2;
            }
            answer.clicked = 2;
        } else if (clicked.getId() == ans4.getId()) {
            if (correct == 3) {
                correctCount++;
                answer.win = 3;
            }
            answer.clicked = 3;
        }

        return answer;
    }

    /**
     * The parameter shadows the field; the value 1 skips the highlighting, but the TIME_CHALLENGE
     * input lock still applies.
     */
    private void setOnlyCorrectAnswerVisible(int displayTime) {
        SharedPreferences pref = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        final int buttonQuizTrueResource = pref.getInt("buttonQuizTrueResource", 0);

        if (gameMode == Enums.GameModes.TIME_CHALLENGE) {
            block = 1;
        }

        if (displayTime != 1) {
            switch (correct) {
                case 0:
                    ans1.setBackgroundResource(buttonQuizTrueResource);
                    ans1.setTextColor(Color.WHITE);
                    ans2.setVisibility(View.INVISIBLE);
                    ans3.setVisibility(View.INVISIBLE);
                    ans4.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    ans2.setBackgroundResource(buttonQuizTrueResource);
                    ans2.setTextColor(Color.WHITE);
                    ans1.setVisibility(View.INVISIBLE);
                    ans3.setVisibility(View.INVISIBLE);
                    ans4.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    ans3.setBackgroundResource(buttonQuizTrueResource);
                    ans3.setTextColor(Color.WHITE);
                    ans1.setVisibility(View.INVISIBLE);
                    ans2.setVisibility(View.INVISIBLE);
                    ans4.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    ans4.setBackgroundResource(buttonQuizTrueResource);
                    ans4.setTextColor(Color.WHITE);
                    ans1.setVisibility(View.INVISIBLE);
                    ans2.setVisibility(View.INVISIBLE);
                    ans3.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    private void timeOut() {
        // The countdown stops here, so no later tick counts down while the answer is shown. In
        // CLASSIC, runCountDownTimerThread(true) starts a new one later.
        if (countDownTimer != null) {
            countDownTimer.Cancel();
        }

        // Input is locked and Back is swallowed while the correct answer is shown after a timeout.
        SoundHelper.performTimeUpSound(this.getApplicationContext());

        block = 1;

        backBlock = 1;

        // A timed-out question counts as the full answer time in CLASSIC and SUDDEN_DEATH.
        if (gameMode != Enums.GameModes.TIME_CHALLENGE) {
            time += maxMyTime;
        }

        setOnlyCorrectAnswerVisible(displayTime);

        // Only CLASSIC continues after a timeout: the next question loads at displayTime, and the
        // countdown restarts and unlocks input at displayTime plus the extra delay. SUDDEN_DEATH
        // and TIME_CHALLENGE end the round.
        if (gameMode == Enums.GameModes.CLASSIC) {
            runLoadingNewQuestionThread(false);

            runCountDownTimerThread(true);
        } else {
            runEndGameThread();
        }
    }

    /**
     * The clicked button is shown again in the wrong style after setOnlyCorrectAnswerVisible hid
     * it; a clicked value of -1 or a displayTime of 1 changes nothing.
     */
    private void displayWrongAnswer(int displayTime, int clicked) {
        SharedPreferences pref = getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        final int buttonQuizFalseResource = pref.getInt("buttonQuizFalseResource", 0);

        if (displayTime != 1) {
            switch (clicked) {
                case 0:
                    ans1.setBackgroundResource(buttonQuizFalseResource);
                    ans1.setTextColor(Color.WHITE);
                    ans1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    ans2.setBackgroundResource(buttonQuizFalseResource);
                    ans2.setTextColor(Color.WHITE);
                    ans2.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    ans3.setBackgroundResource(buttonQuizFalseResource);
                    ans3.setTextColor(Color.WHITE);
                    ans3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ans4.setBackgroundResource(buttonQuizFalseResource);
                    ans4.setTextColor(Color.WHITE);
                    ans4.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    private void ExitGame() {
        // A game already destroyed is not reported, since setEndInstance would launch results and
        // finish again.
        if (finish == 2) {
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.Cancel();
        }

        finish = 1;

        countDownTimer = null;

        stat.setText(Html.fromHtml("<b>" + getString(R.string.question_label) + "</b> "
                + (questionsDisplayedCounter + 1) + "/" + questionsCount));

        if (gameMode == Enums.GameModes.SUDDEN_DEATH) {
            stat2.setText(Html.fromHtml("<b>" + getString(R.string.sudden_death_mode) + "</b>"));
        } else {
            stat2.setText(Html.fromHtml("<b>" + getString(R.string.correct_label) + "</b> "
                    + correctCount));
        }

        setEndInstance();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while backBlock is 1; every other key follows the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (backBlock == 1)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        // The value is shown and then incremented because the restarted timer's first tick that
        // changes the rounded second decrements timeLeft. Without the increment, every pause and
        // resume would cost a second. countdownStarted must be 1 before any resume restarts the
        // countdown.
        if (finish == 0 && countdownStarted == 1) {
            timer.setText("  " + timeLeft + "  ");
            timeLeft++;
            setTimerToCountDown();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Only cancelled, not cleared; timeLeft keeps its current value, and onResume restarts
        // from it.
        if (countDownTimer != null)
            countDownTimer.Cancel();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Posted runnables still run after destroy, but finish 2 makes loadNewQuestion and
        // ExitGame return at once, and the countdown runnable skips its restart.
        finish = 2;
        if (countDownTimer != null) {
            countDownTimer.Cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }
}
