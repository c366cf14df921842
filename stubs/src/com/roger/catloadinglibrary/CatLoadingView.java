// Stand-in for the CatLoadingView library (com.roger.catloadinglibrary), which no registry serves:
// a dialog that shows a spinner while a request runs. Only the members the app calls.
package com.roger.catloadinglibrary;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ProgressBar;

public class CatLoadingView extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        return dialog;
    }

    @Override
    public void dismiss() {
        // The app dismisses in both its success and error paths, sometimes twice, and sometimes
        // after its screen has stopped: only a showing dialog is dismissed.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }
}
