/*
 * Shared base for the ad listeners that grant bonus games: it keeps the Context it was built with
 * and turns each reward into a stored count plus a toast.
 */
package milelor.commonquizlibrary.Adapters.Ads.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import milelor.commonquizlibrary.Helpers.BonusGamesHelper;
import milelor.commonquizlibrary.R;

public class BaseRewardedVideoAdapter
{
    protected Context context;

    public BaseRewardedVideoAdapter(Context context)
    {
        this.context = context;
    }

    public void Reward(int bonusGames)
    {
        // Read, add, write: the current count, or the settings default when none is stored, plus
        // the new amount. Zero or negative amounts are added as given.
        int bonusGamesCount = BonusGamesHelper.getBonusGamesCount(context) + bonusGames;
        SharedPreferences prefs = context.getSharedPreferences("gameMemory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("bonusGames", bonusGamesCount);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this already sees the new count.
        editor.apply();
        Toast.makeText(context.getApplicationContext(), context.getString(R.string.bonus_games_rewarded, bonusGames), Toast.LENGTH_LONG).show();
    }

}
