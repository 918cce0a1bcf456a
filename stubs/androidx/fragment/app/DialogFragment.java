// Stand-in for androidx.fragment.app.DialogFragment (library not available here).
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * A fragment that shows its content in a Dialog: d(Bundle) (onCreateDialog, under the app's name)
 * makes it when the fragment's view is made; it is shown while the fragment is started, and
 * dismissing it removes the fragment.
 */
public class DialogFragment extends Fragment {
    /** The dialog (mDialog), set from d(Bundle) until the fragment's view is destroyed. */
    public Dialog n;
    private boolean mDismissed;
    private boolean mViewDestroyed;

    /** onCreateDialog: by default a plain dialog that shows the view from onCreateView. */
    public Dialog d(Bundle savedInstanceState) {
        return new Dialog(getActivity());
    }

    /** Adds this fragment to the manager without a container; the dialog opens when it starts. */
    public void show(FragmentManager manager, String tag) {
        mDismissed = false;
        FragmentTransaction ft = manager.beginTransaction();
        ft.c(0, this, tag, FragmentTransaction.OP_ADD);
        ft.commit();
    }

    /** dismissInternal: closes the dialog and removes the fragment from its manager. */
    public void c(boolean allowStateLoss, boolean fromOnDismiss) {
        if (mDismissed) return;
        mDismissed = true;
        if (n != null) {
            n.setOnDismissListener(null);
            n.dismiss();
        }
        mViewDestroyed = true;
        FragmentTransaction ft = getParentFragmentManager().beginTransaction();
        ft.remove(this);
        ft.g(allowStateLoss);
    }

    @Override
    LayoutInflater getLayoutInflaterForView() {
        mViewDestroyed = false;
        n = d(null);
        return LayoutInflater.from(n.getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (n == null) return;
        if (mView != null) n.setContentView(mView);
        n.setOwnerActivity(getActivity());
        n.setOnDismissListener(dialog -> {
            if (!mViewDestroyed) c(true, true);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        if (n != null) {
            mViewDestroyed = false;
            n.show();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (n != null) n.hide();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (n != null) {
            mViewDestroyed = true;
            n.setOnDismissListener(null);
            n.dismiss();
            n = null;
        }
    }
}
