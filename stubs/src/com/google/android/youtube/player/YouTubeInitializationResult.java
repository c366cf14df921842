// Stand-in for the YouTube Android player API (see YouTubeBaseActivity): why a player failed.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
