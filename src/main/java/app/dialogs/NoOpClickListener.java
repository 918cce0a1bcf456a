/*
 * Click listener whose onClick does nothing; the constructor ignores its argument.
 */
package app.dialogs;

import android.content.DialogInterface;

public class NoOpClickListener implements DialogInterface.OnClickListener {

    public NoOpClickListener(AddEntryDialogHost host) {
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
