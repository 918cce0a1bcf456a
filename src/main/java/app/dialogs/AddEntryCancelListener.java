/*
 * Cancel button handler for the add-entry dialog: reports result code 1, with no data, through
 * AddEntryDialogFragment.deliverResult.
 */
package app.dialogs;

import android.content.DialogInterface;

public class AddEntryCancelListener implements DialogInterface.OnClickListener {
    public final AddEntryDialogFragment dialog;

    public AddEntryCancelListener(AddEntryDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AddEntryDialogFragment.deliverResult(dialog, 1, null);
    }
}
