// Stand-in for the YouTube player API (a player, not rebuilt).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
