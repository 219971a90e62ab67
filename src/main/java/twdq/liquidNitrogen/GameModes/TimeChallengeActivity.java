/*
 * Runs the time challenge quiz mode. onCreate gives the timer four times the configured answer
 * time, shows a progress dialog the player cannot dismiss, and loads the game on a background
 * thread. A main-thread Handler then builds the quiz screen and starts the countdown. Each answer
 * tap locks input, cancels the timer, checks the answer and loads the next question. It passes
 * false to runLoadingNewQuestionThread, where the classic mode passes true.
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

import milelor.commonquizlibrary.Activities.GameModes.BaseTimeChallengeActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;

import twdq.liquidNitrogen.MainActivity;
import twdq.liquidNitrogen.R;
import twdq.liquidNitrogen.SettingsActivity;
import twdq.liquidNitrogen.WinActivity;

public class TimeChallengeActivity extends BaseTimeChallengeActivity implements View.OnClickListener{

	ProgressDialog dialog;

	//suggested implementation to make UI changes in UI Thread
	public void onGameStartUpdateUI()
	{	
		// The content view is set first because the view lookups that follow depend on it.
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
		// The label is timeLeft minus the extra one added in onCreate; an answer time of "10"
		// gives 41 and shows "  40  ".
		timer.setText("  "+(timeLeft-1)+"  ");
				
		soundSwitch = (Button) findViewById(R.id.soundSwitch);
		soundSwitch.setOnClickListener(this);		
		setSoundStateGraphics(SettingsActivity.isSoundOn(this));
		
		stat.setText(Html.fromHtml("<b>"+getString(R.string.question_label)+"</b> 1/"+questionsCount));
		stat2.setText(Html.fromHtml("<b>"+getString(R.string.correct_label)+"</b> "+correctCount));
		// Literal backslash-n pairs in the question text are turned into HTML line breaks.
		ask.setText(Html.fromHtml(questionList.get(questionsDisplayedCounter)._question.replace("\\n", "<br />")));
		randomizeCorrectAnswer();
		// Input is unlocked only after the screen and its listeners are ready, and the timer
		// fields are reset before the countdown begins.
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
		gameMode = Enums.GameModes.TIME_CHALLENGE;
		
		// The setting is multiplied by four before the extra one is added: "5" gives 21, not 6.
		maxMyTime = Integer.parseInt(SettingsActivity.getAnswerTime(this)) * 4 + 1;
		displayTime = Integer.parseInt(SettingsActivity.getDisplayTime(this));
		
		timeLeft = maxMyTime;
		
		dialog = ProgressDialog.show(this, "", getText(R.string.preparing_game_dialog), true);
		dialog.setCancelable(false);
		
		// The no-argument Handler attaches to the thread running onCreate, which keeps the view
		// building in handleMessage on the UI thread.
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
				
				// This static MainActivity array is filled from resources only when it is still
				// null.
				if(MainActivity.chooseOptionsItems == null)
				{
					MainActivity.chooseOptionsItems = getResources().getStringArray(R.array.option_list_for_questions_relation);
				}
				
				onGameStart(MainActivity.chooseOptionsItems);				
				myHandler.sendMessage(msg);
              }
        };

        Thread myThread = new Thread(runnableObject);
        myThread.start();		
	}
	
	@Override
	protected void onDestroy()
	{
		// The dialog is dismissed so its window does not remain after the activity is destroyed
		// during loading.
		dialog.dismiss();
		super.onDestroy();
	}

	@Override
	protected void launchWinActivity(Bundle win)
	{
		super.launchWinActivity(win);
		
		Intent launch = new Intent(this, WinActivity.class);
		
		launch.putExtras(win);
		startActivity(launch);	}

	@Override
	public void onClick(View v) {
		if (block == 1)
			return;
		
		if(v.getId() == R.id.soundSwitch)
		{
			updateSoundState();
			SoundHelper.performButtonSound(getApplicationContext());
			return;
		}
		
		// The lock is set before the answer is checked, so repeated taps during handling are
		// dropped by the check above.
		block = 1;
		backBlock = 1;
		if(countDownTimer!=null) countDownTimer.Cancel();
		
		checkAnswer(v);		
		
		runLoadingNewQuestionThread(false);
		runCountDownTimerThread(false);    
	} 
}
