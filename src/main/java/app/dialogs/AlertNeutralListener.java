/*
 * Neutral button handler for AlertDialogFragment that reports result code 2, with no data, through
 * deliverResult.
 */
package app.dialogs;

import android.content.DialogInterface;

public class AlertNeutralListener implements DialogInterface.OnClickListener {
    public final AlertDialogFragment dialog;

    public AlertNeutralListener(AlertDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AlertDialogFragment.deliverResult(dialog, 2, null);
    }
}
