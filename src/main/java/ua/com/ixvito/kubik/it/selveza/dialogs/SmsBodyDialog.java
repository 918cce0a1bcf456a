/*
 * Inflates the dialog layout, fills its text view from the fragment's arguments and wraps the view
 * in an AlertDialog. The "sms_body" argument must be set before the fragment is shown. If the
 * argument is there but has no such key, the view shows an empty string.
 */
package ua.com.ixvito.kubik.it.selveza.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import ua.com.ixvito.kubik.it.selveza.R;

/**
 * Shows the text of one SMS from the "sms_body" argument, with an OK button that closes it.
 */
public class SmsBodyDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent is null because the AlertDialog becomes the view's parent once setView
        // attaches it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sms_body, null);
        TextView smsBody = view.findViewById(R.id.tvSmsBody);
        smsBody.setText(getArguments().getString("sms_body", ""));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
