/*
 * Builds a dialog for entering a phone number and comment, either blank for a new list entry or
 * pre-filled from an existing one. newInstance stores the title, entry and request code as
 * fragment arguments, and onCreateDialog reads them back and attaches the OK and cancel listeners.
 * Both listeners hand their result to deliverResult. The result reaches a target fragment if one
 * is set, otherwise the callback that onAttach takes from the host activity. onActivityCreated
 * then lets the dialog window show the keyboard.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.phonelist.model.ListEntry;
import ua.com.ixvito.kubik.it.selveza.utils.PreferenceStore;

import androidx.fragment.app.DialogFragment;

import ua.com.ixvito.kubik.it.selveza.R;

public class AddEntryDialogFragment extends DialogFragment {

    /**
     * resultCode is 0 for OK and 1 for cancel.
     */
    public interface ResultCallback {
        void onResult(int resultCode, int requestCode, Intent resultData);
    }

    public ListEntry editedEntry;
    public int requestCode;
    public EditText numberField;
    public EditText commentField;
    /**
     * Chooses which field gets focus; when false, the number field is also disabled, so only the
     * comment can be edited.
     */
    public boolean focusOnNumber = true;

    public ResultCallback callback;


    /**
     * Result data is passed to both the callback and the target fragment. Only the no-target path
     * dismisses the dialog, after the callback has run.
     */
    public static void deliverResult(AddEntryDialogFragment dialog, int resultCode, Intent data) {
        // The two branches are exclusive: without a target fragment, the callback gets the data
        // and the dialog is dismissed; with one, the target's onActivityResult gets it under
        // getTargetRequestCode and the dialog stays up.
        if (dialog.getTargetFragment() == null) {
            if (dialog.callback != null) {
                dialog.callback.onResult(resultCode, dialog.requestCode, data);
            }
            dialog.getDialog().dismiss();
        } else {
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), resultCode, data);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.dialog_add_black_white_list, null);
        String title = getArguments().getString("title", "");
        this.editedEntry = (ListEntry) getArguments().getSerializable("data");
        requestCode = getArguments().getInt("requestCode");
        numberField = view.findViewById(R.id.edtPhoneNumber);
        commentField = view.findViewById(R.id.edtComment);
        // A new entry starts with the stored country code already in the number field; an edited
        // entry shows its current values.
        if (editedEntry == null) {
            numberField.setText(PreferenceStore.getString("country_code"));

        } else {
            numberField.setText(editedEntry.number);
            commentField.setText(editedEntry.comment);
        }
        numberField.setEnabled(focusOnNumber);
        if (focusOnNumber) {
            // Below Android P the field is only made focusable; from P on, focus is requested
            // directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                numberField.setFocusable(true);
            } else {
                numberField.requestFocus();
            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                commentField.setFocusable(true);
            } else {
                commentField.requestFocus();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(title);

        builder.setPositiveButton(R.string.dialog_add_black_white_list_button_caption_ok, new AddEntryOkListener(this));
        builder.setNegativeButton(R.string.dialog_add_black_white_list_button_caption_no, new AddEntryCancelListener(this));

        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing these flags lets the window take focus and interact with the input method,
        // which SOFT_INPUT_STATE_VISIBLE needs in order to show the keyboard.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * These arguments are read back in onCreateDialog: the title, the entry to edit (null for a new
     * one) and requestCode.
     */
    public static AddEntryDialogFragment newInstance(String title, ListEntry data, int requestCode) {
        Bundle for_extra = new Bundle();
        for_extra.putString("title", title);
        for_extra.putSerializable("data", data);
        for_extra.putInt("requestCode", requestCode);
        AddEntryDialogFragment frInd = new AddEntryDialogFragment();
        frInd.setArguments(for_extra);
        return frInd;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // If the activity does not implement ResultCallback, the exception is only printed and
            // callback keeps its previous value.
            callback = (ResultCallback) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the OK listener finds no edited entry and so sends no id.
        editedEntry = null;
    }
}
