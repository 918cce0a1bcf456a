/*
 * OK button handler for the add-entry dialog: sends result code 0 with the typed number and
 * comment, untrimmed, as the extras "number" and "comment".
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

public class AddEntryOkListener implements DialogInterface.OnClickListener {
    public final AddEntryDialogFragment dialog;

    public AddEntryOkListener(AddEntryDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent data = new Intent();
        // The "id" extra is present only when editing, which lets a receiver tell an edit from a
        // new entry.
        if (dialog.editedEntry != null) {
            data.putExtra("id", dialog.editedEntry.id);
        }
        data.putExtra("number", dialog.numberField.getText().toString());
        data.putExtra("comment", dialog.commentField.getText().toString());
        AddEntryDialogFragment.deliverResult(dialog, 0, data);
    }
}
