// Stand-in for the YouTube Android player API (com.google.android.youtube.player), which no
// registry serves and which plays only through the YouTube app on a device: the activity that
// hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
