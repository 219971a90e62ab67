// Stand-in for the Google Play Games Games entry point: no network; submitted scores and unlocked
// achievements are kept per id for the process, and the intents name the screen to show.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps scores and unlocks in static collections that getSubmittedScore and isUnlocked read back.
 */
public class Games
{
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    public static class Leaderboards
    {
        private static final Map<String, Long> submittedScores = new HashMap<>();

        public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score)
        {
            // Replaces even a higher earlier score, unlike a real leaderboard, which keeps the
            // best.
            submittedScores.put(leaderboardId, score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient)
        {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public Long getSubmittedScore(String leaderboardId)
        {
            return submittedScores.get(leaderboardId);
        }
    }

    public static class Achievements
    {
        private static final Set<String> unlockedAchievements = new HashSet<>();

        public void unlock(GoogleApiClient apiClient, String achievementId)
        {
            unlockedAchievements.add(achievementId);
        }

        public Intent getAchievementsIntent(GoogleApiClient apiClient)
        {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public boolean isUnlocked(String achievementId)
        {
            return unlockedAchievements.contains(achievementId);
        }
    }
}
