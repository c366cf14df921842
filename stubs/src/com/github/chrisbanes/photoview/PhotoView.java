// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves: the image
// view that the app's full-size image screen shows. Pinch zoom is left out.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
