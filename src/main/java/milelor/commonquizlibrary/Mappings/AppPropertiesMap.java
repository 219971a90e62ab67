package milelor.commonquizlibrary.Mappings;

import milelor.commonquizlibrary.Constants.Enums;

/**
 * Filled by the app before BaseMainActivity.initApplicationStart stores the values.
 */
public class AppPropertiesMap
{
    public static Enums.QuizType QuizType_2;
    public static Enums.QuestionsType QuestionsType_2;
    public static Enums.ModalChooseType ModalChooseType_2;
    public static boolean IsExtrasIncluded;
    public static int WatermarkColor;
}
