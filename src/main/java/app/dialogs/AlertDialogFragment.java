/*
 * Shows a general message dialog whose title, message and up to three buttons are set through
 * fragment arguments. onCreateDialog reads those arguments, falling back to string resources for
 * an empty title or button caption. It attaches AlertOkListener, AlertNegativeListener and
 * AlertNeutralListener, which report result codes 0, 1 and 2 through deliverResult. The result
 * goes either to a target fragment or to the callback, which onAttach takes from the activity
 * unless one was set before attach.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import logging.AppLog;

import ua.com.ixvito.kubik.it.selveza.R;

public class AlertDialogFragment extends DialogFragment {

    public static final int RESULT_OK = 0;

    public interface ResultCallback {
        void onResult(int resultCode, int requestCode, Intent resultData);
    }

    public int requestCode;

    public ResultCallback callback;

    /**
     * With no target fragment, the result goes to the callback if one is set, then the dialog is
     * dismissed. With a target fragment, the target receives the result under its target request
     * code, and the dialog is not dismissed.
     */
    public static void deliverResult(AlertDialogFragment dialog, int resultCode, Intent data) {
        if (dialog.getTargetFragment() == null) {
            if (dialog.callback != null) {
                // Both branches pass null instead of data, so receivers learn only the result code
                // and request code.
                dialog.callback.onResult(resultCode, dialog.requestCode, null);
            }
            dialog.dismiss();
        } else {
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), resultCode, null);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title", "");
        if (title.isEmpty()) {
            title = getResources().getString(R.string.alert_dialog_default_title);
        }
        String message = getArguments().getString("message", "");
        requestCode = getArguments().getInt("requestCode");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);


        String titlePositiveButton = getArguments().getString("titlePositiveButton", "");
        String titleNegativeButton = getArguments().getString("titleNegativeButton", "");
        String titleNeutralButton = getArguments().getString("titleNeutralButton", "");

        if (titlePositiveButton.isEmpty()) {
            titlePositiveButton = getString(R.string.alert_dialog_button_caption_ok);
        }
        if (titleNegativeButton.isEmpty()) {
            titleNegativeButton = getString(R.string.alert_dialog_button_caption_no);
        }
        if (titleNeutralButton.isEmpty()) {
            titleNeutralButton = getString(R.string.alert_dialog_button_caption_cancel);
        }

        // getBoolean returns false for a missing key, so a button appears only when its flag was
        // explicitly put in the arguments.
        if (getArguments().getBoolean("positiveButton")) {
            builder.setPositiveButton(titlePositiveButton, new AlertOkListener(this));
        }

        if (getArguments().getBoolean("negativeButton")) {
            builder.setNegativeButton(titleNegativeButton, new AlertNegativeListener(this));
        }

        if (getArguments().getBoolean("neutralButton")) {
            builder.setNeutralButton(titleNeutralButton, new AlertNeutralListener(this));
        }

        return builder.create();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved;
        // an IllegalStateException from the transaction is logged, and the dialog is then not
        // shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            AppLog.error("AlertDialogShow "+e.getLocalizedMessage());
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback assigned before attach is kept rather than replaced by the activity.
        if (callback != null) {
            return;
        }
        try {
            callback = (ResultCallback) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }
}
