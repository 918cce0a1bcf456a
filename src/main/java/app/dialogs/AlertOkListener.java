/*
 * Positive button handler for AlertDialogFragment that reports RESULT_OK, which is 0, with no
 * data, through deliverResult.
 */
package app.dialogs;

import android.content.DialogInterface;

public class AlertOkListener implements DialogInterface.OnClickListener {
    public final AlertDialogFragment dialog;

    public AlertOkListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialogFragment.deliverResult(dialog, AlertDialogFragment.RESULT_OK, null);
    }
}
