/*
 * Runs the sudden death quiz mode. Setup matches the classic mode: the timing settings are read,
 * the game loads on a background thread behind a progress dialog the player cannot dismiss, and a
 * main-thread Handler builds the screen. The second status line shows the mode name instead of a
 * correct-answer count. After each answer, a checkAnswer result of -1 ends the game; any other
 * result loads the next question.
 */
package twdq.liquidNitrogen.GameModes;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import milelor.commonquizlibrary.Activities.GameModes.BaseSuddenDeathActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;

import twdq.liquidNitrogen.MainActivity;
import twdq.liquidNitrogen.R;
import twdq.liquidNitrogen.SettingsActivity;
import twdq.liquidNitrogen.WinActivity;

public class SuddenDeathActivity extends BaseSuddenDeathActivity implements View.OnClickListener{
	ProgressDialog dialog;
	
	//suggested implementation to make UI changes in UI Thread
	public void onGameStartUpdateUI()
	{	
		// setContentView has to come first, because every findViewById below searches this layout.
		setContentView(R.layout.quiz_activity);
		AdsHelper.showBannerAds((AdView) findViewById(R.id.adView));

		ask = (TextView) findViewById(R.id.ask);
		stat = (TextView) findViewById(R.id.stat);
		stat2 = (TextView) findViewById(R.id.stat2);
		score = (TextView) findViewById(R.id.score);			
		score.setText(Html.fromHtml("<b>"+getString(R.string.score_label)+"</b> " + points)); 
		ans1 = (Button) findViewById(R.id.ans1);
		ans1.setOnClickListener(this);		
		textColors = ans1.getTextColors();		
		ans2 = (Button) findViewById(R.id.ans2);
		ans2.setOnClickListener(this);		
		ans3 = (Button) findViewById(R.id.ans3);
		ans3.setOnClickListener(this);		
		ans4 = (Button) findViewById(R.id.ans4);
		ans4.setOnClickListener(this);		
		timer = (Button) findViewById(R.id.timer);
		// With an answer time of "8", maxMyTime and timeLeft are 9, and the timer label reads "  8
		// ".
		timer.setText("  "+(timeLeft-1)+"  ");
				
		soundSwitch = (Button) findViewById(R.id.soundSwitch);
		soundSwitch.setOnClickListener(this);		
		setSoundStateGraphics(SettingsActivity.isSoundOn(this));
		
		stat.setText(Html.fromHtml("<b>"+getString(R.string.question_label)+"</b> 1/"+questionsCount));
		stat2.setText(Html.fromHtml("<b>"+getString(R.string.sudden_death_mode)+"</b>"));
		// The stored question's literal backslash-n pairs become HTML line breaks.
		ask.setText(Html.fromHtml(questionList.get(questionsDisplayedCounter)._question.replace("\\n", "<br />")));
		randomizeCorrectAnswer();
		// Answers unlock only after all buttons have listeners, and the timer state is cleared
		// before the countdown starts.
		block = 0;
		secondsLeft = 0;
		timeOutHandled = 0;
		setTimerToCountDown();
		countdownStarted=1;
		
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ------VARIABLES FOR STATS-----------
		backBlock = 0;
		points = 0;
		gameMode = Enums.GameModes.SUDDEN_DEATH;
		
		maxMyTime = Integer.parseInt(SettingsActivity.getAnswerTime(this)) + 1;
		displayTime = Integer.parseInt(SettingsActivity.getDisplayTime(this));
		
		timeLeft = maxMyTime;
		
		dialog = ProgressDialog.show(this, "", getText(R.string.preparing_game_dialog), true);
		dialog.setCancelable(false);
		
		// Handler() binds to the main thread's Looper here, so the UI update below runs on the UI
		// thread and not on the loader thread.
		final Handler myHandler = new Handler()
		{
			@Override
		    public void handleMessage(Message msg)
		    {
				// A game destroyed while loading (finish 2) builds no screen.
				if (finish == 2)
					return;
				onGameStartUpdateUI();
				dialog.dismiss();				
		    }
		};
		
		Runnable runnableObject = new Runnable()
		{
			@Override
			public void run() {
				Message msg = myHandler.obtainMessage();		
				
				// The option array is static in MainActivity; it is loaded from resources only the
				// first time, when it is null.
				if(MainActivity.chooseOptionsItems == null)
				{
					MainActivity.chooseOptionsItems = getResources().getStringArray(R.array.option_list_for_questions_relation);
				}
				
				onGameStart(MainActivity.chooseOptionsItems);				
				// Sending after onGameStart returns means the question list is complete before the
				// screen uses it.
				myHandler.sendMessage(msg);
              }
        };

        Thread myThread = new Thread(runnableObject);
        myThread.start();		
	}
	
	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed so its window does not outlive the activity if it is destroyed
		// while loading.
		dialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void launchWinActivity(Bundle win)
	{
		super.launchWinActivity(win);
		
		Intent launch = new Intent(this, WinActivity.class);
		
		launch.putExtras(win);
		startActivity(launch);
	}

	@Override
	public void onClick(View v) {
		// A tap during answer handling is dropped, and this includes the sound switch.
		if (block == 1)
			return;
		
		if(v.getId() == R.id.soundSwitch)
		{
			updateSoundState();
			SoundHelper.performButtonSound(getApplicationContext());
			return;
		}
		
		// The lock is set before the timer is cancelled and the answer checked, so a double tap
		// reaches checkAnswer only once.
		block = 1;
		backBlock = 1;
		if(countDownTimer!=null) countDownTimer.Cancel();
		
		int correctAnswer = checkAnswer(v);
		
		// Only a result other than -1 continues to a new question and restarts the countdown
		// thread.
		if (correctAnswer != -1)
		{
			runLoadingNewQuestionThread(true);
			runCountDownTimerThread(false);
		}
		else			
		{
			runEndGameThread();
		}	
	} 
}
