// Stand-in for TedBottomPicker (gun0912.tedbottompicker), which no registry serves: lets the user
// pick an image through the platform's picker and hands its Uri to the listener. The real library
// shows its own bottom sheet of recent photos instead.
package gun0912.tedbottompicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class TedBottomPicker extends Fragment {
    private static final int PICK_IMAGE = 1;

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener listener;
    private String title;

    public void show(FragmentManager fragmentManager) {
        fragmentManager.beginTransaction().add(this, "TedBottomPicker").commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(Intent.createChooser(pick, title), PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            listener.onImageSelected(data.getData());
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public static class Builder {
        private final TedBottomPicker picker = new TedBottomPicker();

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            picker.title = title;
            return this;
        }

        /** The height of the real library's bottom sheet; the platform's picker has its own. */
        public Builder setPeekHeight(int peekHeight) {
            return this;
        }

        public TedBottomPicker create() {
            return picker;
        }
    }
}
