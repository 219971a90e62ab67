/*
 * Exercises the submit-question form, opened from the main menu's button. A filled form is sent as
 * an email through a chooser and then cleared. A form missing the question or the right answer
 * shows a toast and starts nothing.
 */
package twdq.liquidNitrogen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubmitQuestionActivityTest {
    /**
     * The five text inputs, in order; each one gets "field i" so the mail text can be checked for
     * every one.
     */
    private static final int[] FIELDS = {R.id.EnterQuestionSQ, R.id.EnterCorrectAnsSQ,
            R.id.EnterWrongAnswer1SQ, R.id.EnterWrongAnswer2SQ, R.id.EnterWrongAnswer3SQ};

    @Before
    public void setUp() {
        // Lets the shadow MediaPlayer prepare any sound source, giving each one 100 ms of length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @Test
    public void sendingStartsAnEmailChooserWithEveryFieldAndClearsTheForm() {
        SubmitQuestionActivity form = openForm();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText("field " + i);
        }
        Spinner seasons = form.findViewById(R.id.ChooseSeasonSpinner);
        // A non-default season lets the test check both that it ends the mail text and that
        // sending resets the spinner to position 0.
        seasons.setSelection(2);
        form.findViewById(R.id.ButtonSendSQ).performClick();

        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail itself travels inside the chooser as EXTRA_INTENT; message/rfc822 is the MIME
        // type for email.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The recipient comes from a string resource, and the subject is the app name plus a fixed
        // suffix.
        assertArrayEquals(new String[] {form.getString(R.string.email_submit_question)},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(form.getString(R.string.app_name) + " - Submit question", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        for (int i = 0; i < FIELDS.length; i++) {
            assertTrue(text.contains("field " + i));
            // Sending must clear every input after its text has gone into the mail.
            assertEquals("", ((EditText) form.findViewById(FIELDS[i])).getText().toString());
        }
        // The mail text must end with the spinner array's entry at position 2, the season chosen
        // above.
        assertTrue(text.endsWith(form.getResources().getStringArray(R.array.option_list_for_submit_question)[2]));
        assertEquals(0, seasons.getSelectedItemPosition());
    }

    @Test
    public void missingQuestionOrRightAnswerGivesItsToastAndSendsNothing() {
        SubmitQuestionActivity form = openForm();
        // Each case gives the question, the right answer and the expected toast. When both fields
        // are empty the general requirements message wins over either single-field message.
        String[][] cases = {{"", "", form.getString(R.string.requirements_alert_submit_question)},
                {"", "B", form.getString(R.string.question_missing_alert_submit_question)},
                {"Q?", "", form.getString(R.string.correct_answer_missing_alert_submit_question)}};
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.EnterQuestionSQ)).setText(c[0]);
            ((EditText) form.findViewById(R.id.EnterCorrectAnsSQ)).setText(c[1]);
            form.findViewById(R.id.ButtonSendSQ).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            // No chooser may start in any of the three cases.
            assertNull(shadowOf(form).getNextStartedActivity());
        }
    }

    /**
     * Clicks the menu's submit-question button and checks that the started intent targets
     * SubmitQuestionActivity. It then builds the form from that intent.
     */
    private static SubmitQuestionActivity openForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.submitquestion).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitQuestionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SubmitQuestionActivity.class, intent).setup().get();
    }
}
