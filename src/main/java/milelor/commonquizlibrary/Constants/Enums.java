/*
 * Groups the enums used for game settings, each with a toEnum that turns a stored name back into a
 * constant. Every toEnum falls back to a fixed default instead of throwing, so a missing or
 * unknown stored value still yields a usable setting.
 */
package milelor.commonquizlibrary.Constants;

public class Enums
{
    public enum GameModes
    {
        CLASSIC, SUDDEN_DEATH, TIME_CHALLENGE;

        public static GameModes toEnum(String gameMode)
        {
            try
            {
                // valueOf is case-sensitive and throws IllegalArgumentException for an unknown
                // name and NullPointerException for null; both are caught, so "classic" or null
                // both give CLASSIC.
                return valueOf(gameMode);
            }
            catch (Exception e)
            {
                return CLASSIC;
            }
        }
    }

    public enum QuizType
    {
        TV_SHOW, FILM, BOOK, ANIMATED_SERIES, ANIMATED_SERIES_SAGA, GAME;

        public static QuizType toEnum(String quizType)
        {
            try
            {
                return valueOf(quizType);
            }
            catch (Exception e)
            {
                return TV_SHOW;
            }
        }
    }

    public enum ModalChooseType
    {
        SINGLE, MULTI, NONE;

        public static ModalChooseType toEnum(String modalChooseType)
        {
            try
            {
                return valueOf(modalChooseType);
            }
            catch (Exception e)
            {
                // PointsHelper reads the stored mode with a default when none is set, and that
                // default lands here as SINGLE.
                return SINGLE;
            }
        }
    }

    public enum TextAlign
    {
        LEFT, RIGHT, CENTER;

        public static TextAlign toEnum(String textAlign)
        {
            try
            {
                return valueOf(textAlign);
            }
            catch (Exception e)
            {
                return LEFT;
            }
        }
    }

    public enum QuestionsType
    {
        QUESTIONS, QUOTES;

        public static QuestionsType toEnum(String questionsType)
        {
            try
            {
                return valueOf(questionsType);
            }
            catch (Exception e)
            {
                return QUESTIONS;
            }
        }
    }
}
