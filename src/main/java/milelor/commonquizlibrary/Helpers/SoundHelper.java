/*
 * Plays app sounds through one shared static MediaPlayer, so at most one sound plays at a time and
 * each new sound releases the previous player first. playSound starts a looping track without
 * checking the sound setting and runs until stopSound or another sound call; the effect methods
 * play once and only when isSoundOn allows.
 */
package milelor.commonquizlibrary.Helpers;

import android.content.Context;
import android.media.MediaPlayer;

import milelor.commonquizlibrary.Activities.BaseSettingsActivity;
import milelor.commonquizlibrary.R;

public class SoundHelper
{
    private static MediaPlayer sound;

    public static void playSound(Context context, int resId)
    {
        // Stopping first releases any earlier player, which would otherwise keep its resources and
        // keep playing.
        stopSound();
        sound = MediaPlayer.create(context, resId);
        sound.setLooping(true);
        sound.start();
    }

    public static void stopSound()
    {
        if (sound != null)
        {
            sound.stop();
            sound.release();
            sound = null;
        }
    }

    public static void performButtonSound(Context context)
    {
        // Any current sound, including a looping track from playSound, is released even when sound
        // effects are off.
        if (sound != null)
        {
            sound.release();
            sound = null;
        }

        if(BaseSettingsActivity.isSoundOn(context))
        {
            sound = MediaPlayer.create(context, R.raw.button_sound);
            sound.start();
        }
    }

    public static void performCorrectIncorrectSound(Context context, int userAnswer)
    {
        if (sound != null)
        {
            sound.release();
            sound = null;
        }

        if(BaseSettingsActivity.isSoundOn(context))
        {
            // Any value other than -1 counts as a correct answer; -1 plays the incorrect sound.
            if (userAnswer != -1)
            {
                sound = MediaPlayer.create(context, R.raw.correct_answer_sound);
                sound.start();
            }
            else
            {
                sound = MediaPlayer.create(context, R.raw.incorrect_answer_sound);
                sound.start();
            }
        }
    }

    public static void performTimeUpSound(Context context)
    {
        if (sound != null)
        {
            sound.release();
            sound = null;
        }

        if(BaseSettingsActivity.isSoundOn(context))
        {
            sound = MediaPlayer.create(context, R.raw.time_up_sound);
            sound.start();
        }
    }

    public static void performEndGameSound(Context context)
    {
        if (sound != null)
        {
            sound.release();
            sound = null;
        }

        if(BaseSettingsActivity.isSoundOn(context))
        {
            sound = MediaPlayer.create(context, R.raw.end_game_sound);
            sound.start();
        }
    }
}
