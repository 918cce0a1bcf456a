// Stand-in for androidx.fragment.app.FragmentManager (library not available here).
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps the fragments of one activity. Committed transactions run on the main looper (or at the
 * activity's next start/resume, whichever comes first); each fragment is then moved to the
 * activity's state.
 */
public class FragmentManager {
    final FragmentActivity mHost;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurState = Fragment.INITIALIZING;
    private boolean mExecuting;

    FragmentManager(FragmentActivity host) {
        mHost = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment last added to the container with this id. */
    public Fragment findFragmentById(int id) {
        // This stub searches only the added fragments, unlike the library, which also looks
        // through fragments kept by the back stack.
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mContainerId == id) return f;
        }
        return null;
    }

    void enqueue(FragmentTransaction transaction) {
        mPending.add(transaction);
        if (mPending.size() == 1) {
            mHandler.post(this::executePendingTransactions);
        }
    }

    boolean executePendingTransactions() {
        if (mExecuting) return false;
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).execute();
                didSomething = true;
            }
        } finally {
            mExecuting = false;
        }
        return didSomething;
    }

    void addFragment(Fragment f) {
        if (mAdded.contains(f)) throw new IllegalStateException("Fragment already added: " + f);
        mAdded.add(f);
        f.mFragmentManager = this;
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f, int state) {
        if (!mAdded.remove(f)) return;
        moveToState(f, state);
    }

    /** Undoes the last back-stack transaction; false if there is none. */
    boolean popBackStackImmediate() {
        executePendingTransactions();
        if (mBackStack.isEmpty()) return false;
        mBackStack.remove(mBackStack.size() - 1).executePop();
        return true;
    }

    void dispatchState(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            // Fragments kept only by the back stack are destroyed with the activity.
            for (FragmentTransaction t : mBackStack) {
                for (FragmentTransaction.Op op : t.mOps) {
                    for (Fragment f : op.removed) moveToState(f, state);
                    if (op.cmd == FragmentTransaction.OP_REMOVE) moveToState(op.fragment, state);
                }
            }
        }
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mState = Fragment.CREATED;
                    f.onAttach(mHost);
                    mHost.onAttachFragment(f);
                    // In this stub every lifecycle call gets a null Bundle, since no fragment
                    // state is ever saved, unlike the library, which passes the saved state.
                    f.onCreate(null);
                    break;
                case Fragment.CREATED:
                    f.mState = Fragment.ACTIVITY_CREATED;
                    // This stub never calls onViewCreated once the view is made, unlike the
                    // library.
                    createView(f);
                    f.onActivityCreated(null);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.STARTED;
                    f.onStart();
                    break;
                default:
                    f.mState = Fragment.RESUMED;
                    f.onResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.ACTIVITY_CREATED;
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.mState = Fragment.CREATED;
                    f.onDestroyView();
                    if (f.mView != null && f.mContainer != null) f.mContainer.removeView(f.mView);
                    f.mView = null;
                    f.mContainer = null;
                    break;
                default:
                    f.mState = Fragment.INITIALIZING;
                    f.onDestroy();
                    f.onDetach();
                    f.mHost = null;
                    break;
            }
        }
    }

    private void createView(Fragment f) {
        ViewGroup container = null;
        if (f.mContainerId != 0) {
            container = mHost.findViewById(f.mContainerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                        + " for fragment " + f);
            }
        }
        LayoutInflater inflater = f.getLayoutInflaterForView();
        f.mContainer = container;
        f.mView = f.onCreateView(inflater, container, null);
        if (f.mView != null && container != null) container.addView(f.mView);
    }
}
