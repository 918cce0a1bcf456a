/*
 * Negative button handler for AlertDialogFragment that reports result code 1, with no data,
 * through deliverResult.
 */
package app.dialogs;

import android.content.DialogInterface;

public class AlertNegativeListener implements DialogInterface.OnClickListener {
    public final AlertDialogFragment dialog;

    public AlertNegativeListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialogFragment.deliverResult(dialog, 1, null);
    }

}
