/*
 * A dialog fragment whose only dialog is a ProgressDialog, built fresh each time onCreateDialog
 * runs.
 */
package anime.online.latest;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Wait spinner shown while an interstitial loads.
 */
public class ProgressFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("please Wait.....");
        // Back presses and outside touches cannot close it, so it stays up until code dismisses
        // the fragment.
        dialog.setCancelable(false);
        return dialog;
    }
}
