package milelor.commonquizlibrary.Mappings;

import milelor.commonquizlibrary.Constants.Enums;

/**
 * Filled by the app before BaseMainActivity.initApplicationStart stores the values.
 */
public class AppPropertiesMap
{
    /**
     * Static and process-wide; MainActivity.onCreate sets all of them on each start.
     */
    public static Enums.QuizType QuizType;
    public static Enums.QuestionsType QuestionsType;
    public static Enums.ModalChooseType ModalChooseType;
    public static boolean IsExtrasIncluded;
    public static int WatermarkColor;
}
