// Stand-in for androidx.fragment.app.DialogFragment (library not available here).
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * A fragment that shows its content in a Dialog: onCreateDialog makes it when the fragment's view
 * is made; it is shown while the fragment is started, and dismissing it removes the fragment.
 */
public class DialogFragment extends Fragment {
    /** Set from onCreateDialog until the fragment's view is destroyed. */
    private Dialog mDialog;
    private boolean mDismissed;
    private boolean mViewDestroyed;

    /** By default a plain dialog that shows the view from onCreateView. */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No theme is applied in this stub, unlike the library, which builds its dialog with
        // getTheme().
        return new Dialog(getActivity());
    }

    /** Adds this fragment to the manager without a container; the dialog opens when it starts. */
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void dismiss() {
        dismissInternal(false);
    }

    /** Closes the dialog and removes the fragment from its manager. */
    private void dismissInternal(boolean allowStateLoss) {
        if (mDismissed) return;
        mDismissed = true;
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
        }
        mViewDestroyed = true;
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.remove(this);
        if (allowStateLoss) ft.commitAllowingStateLoss();
        else ft.commit();
    }

    @Override
    LayoutInflater getLayoutInflaterForView() {
        mViewDestroyed = false;
        // The dialog is always made here, with no showsDialog switch, unlike the library, where
        // setShowsDialog(false) makes this a plain fragment.
        mDialog = onCreateDialog(null);
        return LayoutInflater.from(mDialog.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mDialog == null) return;
        if (mView != null) mDialog.setContentView(mView);
        mDialog.setOwnerActivity(getActivity());
        mDialog.setOnDismissListener(dialog -> {
            if (!mViewDestroyed) dismissInternal(true);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mDialog != null) {
            mViewDestroyed = false;
            mDialog.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialog != null) mDialog.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDialog != null) {
            mViewDestroyed = true;
            mDialog.setOnDismissListener(null);
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
