/*
 * Gives the quiz one SQLite file that is copied from an asset of the same name and then read and
 * written in place. updateDatabaseIfNeeded should run before the first query, since getDatabase
 * opens the file lazily and keeps the handle until close. Question queries combine used = 0 with a
 * season condition built from the stored "modalChooseType"; setUsed and setAllUsed write that
 * flag, so drawn questions drop out of later draws.
 */
package milelor.commonquizlibrary.Managers;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.Constants.Enums;
import milelor.commonquizlibrary.Entities.Question;
import milelor.commonquizlibrary.Entities.Quote;
import milelor.commonquizlibrary.Helpers.BitHelper;
import milelor.commonquizlibrary.R;

/**
 * Reads and marks the questions and the compendium quotes of the database file
 * databasePath + databaseName, which is copied from the asset of the same name. The file is opened
 * on first use.
 */
public class DatabaseManager
{
    /**
     * Joined directly with databaseName, so it must end with a separator.
     */
    private String databasePath;
    private String databaseName;
    private String questionsTableName;
    private String compendiumTableName;
    /**
     * Null until getDatabase first opens the file, and again after close.
     */
    private SQLiteDatabase database;

    public DatabaseManager(Context context, String databasePath, String databaseName)
    {
        this.databasePath = databasePath;
        this.databaseName = databaseName;
        questionsTableName = context.getString(R.string.questions_table_name);
        compendiumTableName = context.getString(R.string.compendium_table_name);
    }

    /**
     * Copies the database from the assets when the file is missing or the stored "updateValue" is
     * below "databaseCurrentVersion", which replaces the used marks too.
     */
    public void updateDatabaseIfNeeded(SharedPreferences gameMemory, Context context)
    {
        int currentVersion = gameMemory.getInt(BaseSettingsActivity.OPC_DATABASE_CURRENT_VERSION,
                BaseSettingsActivity.OPC_DATABASE_CURRENT_VERSION_DEFAULT);
        File file = new File(databasePath + databaseName);

        // A missing "updateValue" reads as 0, so with a stored version of 1 the asset is copied
        // until a copy has recorded 1.
        if (!file.exists() || gameMemory.getInt(BaseSettingsActivity.OPC_UPDATE_VALUE, 0) < currentVersion)
        {
            // Creates the database directory, which may not exist yet on a fresh install, before
            // the output stream opens.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(databaseName);
                 OutputStream out = new FileOutputStream(file))
            {
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB chunks until read reports the end of the stream with -1.
                while ((length = in.read(buffer)) > 0)
                {
                    out.write(buffer, 0, length);
                }
            }
            catch (IOException e)
            {
                // A failed copy stops here, before the new version is recorded, so the next call
                // tries again.
                throw new RuntimeException(e);
            }
            // Recorded only after a complete copy; apply writes the preference asynchronously.
            gameMemory.edit().putInt(BaseSettingsActivity.OPC_UPDATE_VALUE, currentVersion).apply();
        }
    }

    /**
     * Counts unused questions under the same season condition that getAllQuestions applies.
     */
    public int countNotUsed(Context context, int count, int seasons, int titlesLength)
    {
        List<String> args = new ArrayList<>();
        String seasonSql = getSeasonSql(context, seasons, titlesLength, args);
        return (int) DatabaseUtils.longForQuery(getDatabase(),
                "SELECT COUNT(*) FROM " + questionsTableName + " WHERE used = 0 AND " + seasonSql,
                args.toArray(new String[0]));
    }

    /**
     * Up to count unused questions of the chosen seasons, in random order.
     */
    public List<Question> getAllQuestions(Context context, int count, int seasons, int titlesLength)
    {
        List<String> args = new ArrayList<>();
        String seasonSql = getSeasonSql(context, seasons, titlesLength, args);
        // The limit goes last because its ? comes after any placeholders in the season condition.
        args.add(String.valueOf(count));

        List<Question> questions = new ArrayList<>();
        Cursor cursor = getDatabase().rawQuery("SELECT _id, question, ansc, ansu1, ansu2, ansu3, used, season, type, author FROM "
                + questionsTableName + " WHERE used = 0 AND " + seasonSql + " ORDER BY RANDOM() LIMIT ?",
                args.toArray(new String[0]));
        while (cursor.moveToNext())
        {
            questions.add(new Question(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(6),
                    cursor.getInt(7), cursor.getInt(8), cursor.getString(9)));
        }
        cursor.close();
        return questions;
    }

    /**
     * One update per question, matched by _id; an empty list changes nothing.
     */
    public void setUsed(int value, List<Question> questions)
    {
        ContentValues values = new ContentValues();
        values.put("used", value);
        for (Question question : questions)
        {
            getDatabase().update(questionsTableName, values, "_id = ?", new String[]{String.valueOf(question._id)});
        }
    }

    /**
     * Sets used on every row; value 0 makes every question eligible for getAllQuestions again.
     */
    public void setAllUsed(int value)
    {
        ContentValues values = new ContentValues();
        values.put("used", value);
        getDatabase().update(questionsTableName, values, null, null);
    }

    /**
     * Distinct authors of the compendium, sorted.
     */
    public List<String> getAllAuthors()
    {
        List<String> authors = new ArrayList<>();
        // distinct is true and the order is author, so each author appears once, sorted.
        Cursor cursor = getDatabase().query(true, compendiumTableName, new String[]{"author"},
                null, null, null, null, "author", null);
        while (cursor.moveToNext())
        {
            authors.add(cursor.getString(0));
        }
        cursor.close();
        return authors;
    }

    public List<Quote> getAllQuotesForAuthor(String author)
    {
        List<Quote> quotes = new ArrayList<>();
        // Quotes come in _id order; an unknown author yields an empty list.
        Cursor cursor = getDatabase().query(compendiumTableName, new String[]{"_id", "author", "quote", "addon"},
                "author = ?", new String[]{author}, null, null, "_id");
        while (cursor.moveToNext())
        {
            quotes.add(new Quote(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return quotes;
    }

    public void close()
    {
        if (database != null)
        {
            database.close();
            // Cleared so that a later query reopens the file through getDatabase.
            database = null;
        }
    }

    private SQLiteDatabase getDatabase()
    {
        if (database == null)
        {
            database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * The season condition for the stored "modalChooseType": MULTI the bitmask of seasons, SINGLE
     * the one chosen season, NONE every question. Values of the condition are added to args.
     */
    private String getSeasonSql(Context context, int seasons, int titlesLength, List<String> args)
    {
        SharedPreferences gameMemory = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        // Both the mode and the extras flag are read from "gameMemory" on every call, so a change
        // there applies to the next query.
        Enums.ModalChooseType modalChooseType = Enums.ModalChooseType.toEnum(gameMemory.getString("modalChooseType", ""));

        switch (modalChooseType)
        {
            case MULTI:
                // In MULTI, seasons is a bitmask that BitHelper turns into the condition; nothing
                // is added to args here.
                return BitHelper.generateSeasonOrSql(seasons, titlesLength, gameMemory.getBoolean("isExtrasIncluded", false));
            case SINGLE:
                // In SINGLE, seasons is the season number itself, bound as a parameter: 3 gives
                // "season = ?" with "3" added to args.
                args.add(String.valueOf(seasons));
                return "season = ?";
            default:
                // Any other mode filters nothing, and the always-true condition keeps the SQL
                // valid after the AND.
                return "1=1";
        }
    }
}
