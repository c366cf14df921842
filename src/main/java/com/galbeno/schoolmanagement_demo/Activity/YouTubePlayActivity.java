/*
 * Plays a YouTube video in a YouTubePlayerView. onCreate reads the video id from the "imgUrl"
 * extra and initializes the player with API_KEY. Once initialization succeeds, it sets the minimal
 * control style and cues that video, so the video loads without starting.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.galbeno.schoolmanagement_demo.R;

public class YouTubePlayActivity extends YouTubeBaseActivity {
    public final static String API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static String uriPath = "-m3V8w_7vhk";
    private YouTubePlayer mPlayer;
    private TextView mPlayTimeTextView;
    private Handler mHandler = null;
    private SeekBar mSeekBar;
    private static final String TAG = "CustomPlayerControlActivity";
    private View mPlayButtonLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_video_details);
        // This local variable shadows the static uriPath field, so the player cues the id from the
        // intent rather than the field's default.
        final String uriPath=getIntent().getExtras().getString("imgUrl");
        YouTubePlayerView youTubePlayerView =
                (YouTubePlayerView) findViewById(R.id.player);
        youTubePlayerView.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                YouTubePlayer player, boolean b) {
                player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                player.cueVideo(uriPath);
            }

            // An initialization failure is ignored; nothing is reported to the user.
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                YouTubeInitializationResult youTubeInitializationResult) {

            }
        });



    }
}
