/*
 * Checks DatabaseManager against the sample question database. updateDatabaseIfNeeded copies the
 * file, records its version in gameMemory as updateValue, and keeps the file with its used marks
 * until databaseCurrentVersion rises. The question queries follow the modalChooseType season mode
 * and skip rows marked used.
 */
package milelor.commonquizlibrary.Managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import milelor.commonquizlibrary.Entities.Question;

// The question database of the games: its copy from the assets and the season filter.
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * gameMemory is the preference file the tests pass to updateDatabaseIfNeeded, and they write
     * their settings into it.
     */
    private final SharedPreferences memory = app.getSharedPreferences("gameMemory", 0);

    @Test
    public void databaseIsCopiedOnFirstUseAndAgainWhenItsVersionRises() {
        // With mode NONE the season argument does not narrow the count, so all 35 sample questions
        // count as unused.
        memory.edit().putString("modalChooseType", "NONE").apply();
        DatabaseManager db = open();
        assertEquals(1, memory.getInt("updateValue", 0));
        assertEquals(35, db.countNotUsed(app, 15, 0, 7));
        // Marks every question as used, so the reopened file reports 0 unused.
        db.setAllUsed(1);
        db.close();

        db = open(); // same version: the file and its marks stay
        assertEquals(0, db.countNotUsed(app, 15, 0, 7));
        db.close();

        // Raising the stored version above updateValue makes the next open copy the asset again,
        // which clears the used marks.
        memory.edit().putInt("databaseCurrentVersion", 2).apply();
        db = open(); // a newer version: copied again
        assertEquals(2, memory.getInt("updateValue", 0));
        assertEquals(35, db.countNotUsed(app, 15, 0, 7));
        db.close();
    }

    @Test
    public void questionsFollowTheSeasonChoiceAndSkipUsedOnes() {
        memory.edit().putString("modalChooseType", "MULTI").apply();
        DatabaseManager db = open();
        // Bit n stands for season n: 1 + 4 + 64 selects seasons 0, 2 and 6, which gives 15
        // questions, 5 for each season.
        int mask = 0b1000101; // seasons 0, 2 and 6
        assertEquals(15, db.countNotUsed(app, 15, mask, 7));
        List<Question> questions = db.getAllQuestions(app, 10, mask, 7);
        assertEquals(10, questions.size());
        db.setUsed(1, questions);
        questions = db.getAllQuestions(app, 10, mask, 7);
        // Marking the 10 returned questions as used leaves 5 unused questions in those seasons.
        assertEquals(5, questions.size());
        for (Question question : questions) {
            assertTrue(Arrays.asList(0, 2, 6).contains(question._season));
            assertEquals(0, question._used);
            // The answer text starts with "S", the season counted from 1, and "Q"; season 2, for
            // example, gives "S3Q".
            assertEquals("S" + (question._season + 1) + "Q", question._ansc.substring(0, 3));
        }

        memory.edit().putString("modalChooseType", "SINGLE").apply(); // the chosen season's index
        // In SINGLE mode 3 means season 3; read as a mask it would mean seasons 0 and 1.
        questions = db.getAllQuestions(app, 15, 3, 7);
        assertEquals(5, questions.size());
        for (Question question : questions) {
            assertEquals(3, question._season);
        }

        memory.edit().putString("modalChooseType", "NONE").apply();
        // NONE counts every season again: 35 questions less the 10 marked gives 25.
        assertEquals(25, db.countNotUsed(app, 15, 3, 7));
        db.close();
    }

    private DatabaseManager open() {
        DatabaseManager db = new DatabaseManager(app, app.getDatabasePath("questions.db").getParent() + "/", "questions.db");
        db.updateDatabaseIfNeeded(memory, app);
        return db;
    }
}
