/*
 * Binds the submit-question layout to the fields of BaseSubmitQuestionActivity: the question, the
 * correct answer, three wrong answers and a season spinner filled from
 * option_list_for_submit_question. The send button plays the click sound and then calls
 * sendQuestion, so every field is set before any click can arrive.
 */
package twdq.liquidNitrogen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import milelor.commonquizlibrary.Activities.BaseSubmitQuestionActivity;
import milelor.commonquizlibrary.Helpers.SoundHelper;

/**
 * The form for a player's own question; the library sends it as an e-mail.
 */
public class SubmitQuestionActivity extends BaseSubmitQuestionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_question_activity);

		questionField = (EditText) findViewById(R.id.EnterQuestionSQ);
		correctAnsField = (EditText) findViewById(R.id.EnterCorrectAnsSQ);
		wrongAnswer1Field = (EditText) findViewById(R.id.EnterWrongAnswer1SQ);
		wrongAnswer2Field = (EditText) findViewById(R.id.EnterWrongAnswer2SQ);
		wrongAnswer3Field = (EditText) findViewById(R.id.EnterWrongAnswer3SQ);

		chooseSeasonSpinner = (Spinner) findViewById(R.id.ChooseSeasonSpinner);
		// The spinner item layout styles the closed spinner, while the dropdown layout set next
		// styles the open list.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.option_list_for_submit_question, R.layout.submit_question_spinner_item);
		adapter.setDropDownViewResource(R.layout.submit_question_spinner_dropdown);
		chooseSeasonSpinner.setAdapter(adapter);

		findViewById(R.id.ButtonSendSQ).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SoundHelper.performButtonSound(getApplicationContext());
				sendQuestion();
			}
		});
	}
}
