/*
 * Runs the classic quiz mode. onCreate reads the timing settings, shows a progress dialog the
 * player cannot dismiss, and calls onGameStart on a background thread. When loading finishes, a
 * Handler bound to the main thread builds the quiz screen and starts the countdown. Each answer
 * tap locks input, stops the timer, checks the answer and loads the next question.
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

import milelor.commonquizlibrary.Activities.GameModes.BaseClassicQuizActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Helpers.AdsHelper;
import milelor.commonquizlibrary.Helpers.SoundHelper;

import twdq.liquidNitrogen.MainActivity;
import twdq.liquidNitrogen.R;
import twdq.liquidNitrogen.SettingsActivity;
import twdq.liquidNitrogen.WinActivity;

public class ClassicQuizActivity extends BaseClassicQuizActivity implements View.OnClickListener{
	private ProgressDialog dialog;
	
	//suggested implementation to make UI changes in UI Thread
	public void onGameStartUpdateUI()
	{	
		// The layout must be set before the findViewById lookups below, because they search this
		// content view.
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
		// maxMyTime is the answer time plus one, so subtracting one shows the setting itself: an
		// answer time of "10" gives timeLeft 11 and the label "  10  ".
		timer.setText("  "+(timeLeft-1)+"  ");
				
		soundSwitch = (Button) findViewById(R.id.soundSwitch);
		soundSwitch.setOnClickListener(this);		
		setSoundStateGraphics(SettingsActivity.isSoundOn(this));
		
		stat.setText(Html.fromHtml("<b>"+getString(R.string.question_label)+"</b> 1/"+questionsCount));
		stat2.setText(Html.fromHtml("<b>"+getString(R.string.correct_label)+"</b> "+correctCount));
		// A literal backslash-n pair in the stored question becomes an HTML line break before
		// Html.fromHtml renders it.
		ask.setText(Html.fromHtml(questionList.get(questionsDisplayedCounter)._question.replace("\\n", "<br />")));
		randomizeCorrectAnswer();
		// Input unlocks and timer state resets only after every view and listener exists; then the
		// countdown starts.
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
		gameMode = Enums.GameModes.CLASSIC;
		
		// Integer.parseInt throws NumberFormatException if the stored setting is not a whole
		// number.
		maxMyTime = Integer.parseInt(SettingsActivity.getAnswerTime(this)) + 1;
		displayTime = Integer.parseInt(SettingsActivity.getDisplayTime(this));
		
		timeLeft = maxMyTime;
		
		dialog = ProgressDialog.show(this, "", getText(R.string.preparing_game_dialog), true);
		dialog.setCancelable(false);
		
		// A Handler made with no Looper binds to the thread running onCreate, so handleMessage and
		// all view work run on the UI thread.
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
				
				// This static list is shared with MainActivity, so it is read from resources only
				// while it is still null.
				if(MainActivity.chooseOptionsItems == null)
				{
					MainActivity.chooseOptionsItems = getResources().getStringArray(R.array.option_list_for_questions_relation);
				}
				
				onGameStart(MainActivity.chooseOptionsItems);				
				// The message is sent only after onGameStart returns, so the screen is built from
				// a fully loaded question list.
				myHandler.sendMessage(msg);
              }
        };

        Thread myThread = new Thread(runnableObject);
        myThread.start();		
	}
	
	@Override
	protected void onDestroy()
	{
		// Dismissing here keeps the dialog window from outliving an activity destroyed during
		// loading.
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
		// While an answer is being handled, every tap is ignored, including taps on the sound
		// switch.
		if (block == 1)
			return;
		
		if(v.getId() == R.id.soundSwitch)
		{
			updateSoundState();
			SoundHelper.performButtonSound(getApplicationContext());
			return;
		}
		
		// The lock is set before checkAnswer runs, so a second quick tap cannot check the same
		// question again.
		block = 1;
		backBlock = 1;
		if(countDownTimer!=null) countDownTimer.Cancel();
		
		checkAnswer(v);		
		
		runLoadingNewQuestionThread(true);
		runCountDownTimerThread(false);    
	} 
}
