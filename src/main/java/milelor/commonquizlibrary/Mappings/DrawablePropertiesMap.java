package milelor.commonquizlibrary.Mappings;

/**
 * Drawable resource ids of the app, filled before BaseMainActivity.initApplicationStart stores them.
 */
public class DrawablePropertiesMap
{
    /**
     * Static int fields read 0 until MainActivity.onCreate sets them.
     */
    public static int ButtonQuizTrueResource;
    public static int ButtonQuizFalseResource;
    public static int DefaultButtonResource;
    public static int SoundOnResource;
    public static int SoundOffResource;
    public static int BonusGamesAvailableResource;
    public static int NoBonusGamesAvailableResource;
}
