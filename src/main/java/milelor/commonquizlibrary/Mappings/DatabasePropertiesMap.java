package milelor.commonquizlibrary.Mappings;

/**
 * Filled by the app before BaseMainActivity.initApplicationStart stores the values. DatabasePath
 * ends with '/', the database file is DatabasePath + DatabaseName.
 */
public class DatabasePropertiesMap
{
    public static String DatabaseName;
    /**
     * MainActivity sets it to getDatabasePath(DatabaseName).getParent() plus '/'.
     */
    public static String DatabasePath;
    public static int DatabaseCurrentVersion;
}
