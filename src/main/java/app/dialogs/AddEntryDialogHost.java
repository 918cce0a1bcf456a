package app.dialogs;

/**
 * Marks the host of the add-entry dialog; it has no members.
 */
public interface AddEntryDialogHost {
}
