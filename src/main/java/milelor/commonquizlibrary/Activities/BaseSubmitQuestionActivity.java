/*
 * Gathers a user-written quiz question from form fields and hands it to an email app as a new
 * message. sendQuestion needs a non-empty question and correct answer; it then builds an
 * ACTION_SEND intent, offers a chooser and clears the form, and otherwise shows a toast naming
 * what is missing. Subclasses must assign the five text fields before calling it; the season
 * spinner is optional.
 */
package milelor.commonquizlibrary.Activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import milelor.commonquizlibrary.R;

/**
 * The fields are protected and never assigned here, so a subclass has to bind them to its layout
 * views before sendQuestion runs.
 */
public class BaseSubmitQuestionActivity extends Activity {
    // activity objects
    protected EditText questionField;
    protected EditText correctAnsField;
    protected EditText wrongAnswer1Field;
    protected EditText wrongAnswer2Field;
    protected EditText wrongAnswer3Field;
    protected Spinner chooseSeasonSpinner;

    /**
     * The three wrong answers and the season may be empty; only the question and correct answer
     * decide whether anything is sent.
     */
    protected void sendQuestion() {
        String season = "";
        if (chooseSeasonSpinner != null) {
            // A spinner with nothing selected returns null here, so any spinner the subclass
            // provides needs at least one entry.
            season = chooseSeasonSpinner.getSelectedItem().toString();
        }
        String question = questionField.getText().toString();
        String correctAnswer = correctAnsField.getText().toString();
        String wrongAnswer1 = wrongAnswer1Field.getText().toString();
        String wrongAnswer2 = wrongAnswer2Field.getText().toString();
        String wrongAnswer3 = wrongAnswer3Field.getText().toString();

        // checks if text fits requirements for sending a question
        if (!question.equals("") && !correctAnswer.equals("")) {
            // Built only when both required fields have text; otherwise no message is prepared and
            // the form keeps its text so the user can complete it.
            final Intent emailIntent = new Intent(
                    Intent.ACTION_SEND);

            // sets the MIME type to email
            emailIntent.setType("message/rfc822");

            // sets the recipient
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{
                            getResources()
                                    .getString(
                                            R.string.email_submit_question)
                    });

            // sets the subject with application name
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getText(R.string.app_name) + " - Submit question");

            // sets the text of the letter
            emailIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "-- Question: --\n" + question + "\n\n"
                            // adds user input from fields
                            + "-- Correct answer: --\n" + correctAnswer
                            + "\n\n" + "-- First wrong answer: --\n"
                            + wrongAnswer1 + "\n\n"
                            + "-- Second wrong answer: --\n" + wrongAnswer2
                            + "\n\n" + "-- Third wrong answer: --\n"
                            + wrongAnswer3 + "\n\n" + "-- Season: --\n"
                            + season);
            // If no activity can handle the chooser, ActivityNotFoundException lands in the catch
            // and a toast is the only report.
            try {
                // necessary try/catch
                startActivity(Intent.createChooser(emailIntent,
                        "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this,
                        "There are no email clients installed.",
                        Toast.LENGTH_LONG).show();
            }

            // clears all the fields
            questionField.setText("");
            // Runs after the try/catch in both outcomes, so the form is emptied even when the
            // chooser could not start.
            correctAnsField.setText("");
            wrongAnswer1Field.setText("");
            wrongAnswer2Field.setText("");
            wrongAnswer3Field.setText("");
            if (chooseSeasonSpinner != null) {
                chooseSeasonSpinner.setSelection(0);
            }
        } else {
            // sets applicationContext
            Context context = getApplicationContext();

            // chosen string to be shown
            CharSequence text = "";
            // This branch is reached only when at least one required field is empty, so exactly
            // one of the three checks matches and text never stays empty; with question "Who?" and
            // an empty correct answer, the first two fail and the correct-answer-missing string is
            // picked.
            if (question.equals("") && correctAnswer.equals("")) {
                text = getText(R.string.requirements_alert_submit_question);
            } else if (question.equals("")) {
                text = getText(R.string.question_missing_alert_submit_question);
            } else if (correctAnswer.equals("")) {
                text = getText(R.string.correct_answer_missing_alert_submit_question);
            }

            // shows alert toast with above string
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }

        // hides keyboard for every field if it's visible
        InputMethodManager keyboard = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Runs after either branch; all fields share the activity's window token, and flag 0 hides
        // the keyboard with no extra conditions.
        keyboard.hideSoftInputFromWindow(questionField.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(correctAnsField.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(wrongAnswer1Field.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(wrongAnswer2Field.getWindowToken(), 0);
        keyboard.hideSoftInputFromWindow(wrongAnswer3Field.getWindowToken(), 0);
    }
}
