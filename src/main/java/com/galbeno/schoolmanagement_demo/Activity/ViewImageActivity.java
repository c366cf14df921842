/*
 * Opens a zoomable PhotoView for one image URL from the launching intent and loads it with
 * Picasso, showing a placeholder meanwhile; the up button closes the screen.
 */
package com.galbeno.schoolmanagement_demo.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.github.chrisbanes.photoview.PhotoView;
import com.galbeno.schoolmanagement_demo.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one zoomable image. Senders pass its URL under the "imgur" key.
 */
public class ViewImageActivity extends AppCompatActivity {
    PhotoView im_view;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        this.setTitle("Show Events Detail");
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        im_view = (PhotoView) findViewById(R.id.im_view);
        // getExtras() returns null when the intent carries no extras, so a launch without any
        // throws here.
        url = getIntent().getExtras().getString("imgur");

        // Picasso shows the placeholder until the download completes, then replaces it in im_view.
        Picasso.with(ViewImageActivity.this).load(url)
                .placeholder(getApplicationContext().getResources().getDrawable(R.drawable.default_placeholder)).into(im_view);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled; after finish() the event still goes to the superclass,
        // whose result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
