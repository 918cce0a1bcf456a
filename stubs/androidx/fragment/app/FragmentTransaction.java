// Stand-in for androidx.fragment.app.FragmentTransaction (library not available here).
package androidx.fragment.app;

import java.util.ArrayList;

/**
 * A list of add/replace/remove steps, run by its FragmentManager once committed. A transaction put
 * on the back stack is undone by the activity's Back.
 */
public class FragmentTransaction {
    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    private final FragmentManager mManager;
    final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mAddToBackStack;
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        doAddOp(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    /** Adds the fragment without a container. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        doAddOp(0, fragment, tag, OP_ADD);
        return this;
    }

    /** The fragments in that container are removed first. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        doAddOp(containerViewId, fragment, null, OP_REPLACE);
        return this;
    }

    /** Adds one step for the fragment (opcmd 1 = add, 2 = replace); id 0 means no container. */
    private void doAddOp(int containerViewId, Fragment fragment, String tag, int opcmd) {
        fragment.mFragmentManager = mManager;
        // This stub accepts another container id or tag for a fragment without complaint, while
        // the library throws IllegalStateException.
        fragment.mContainerId = containerViewId;
        if (tag != null) fragment.mTag = tag;
        mOps.add(new Op(opcmd, fragment));
    }

    FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is ignored here, unlike the library, which keeps it so popBackStack can find
        // the entry by name.
        mAddToBackStack = true;
        return this;
    }

    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    /** allowStateLoss makes no difference here, since no state is saved. */
    private int commitInternal(boolean allowStateLoss) {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
        mManager.enqueue(this);
        // This stub always returns -1, unlike the library, which returns the back stack entry's id
        // after addToBackStack.
        return -1;
    }

    void execute() {
        // Fragments taken out by a back-stack transaction keep their instance (state CREATED).
        int removedState = mAddToBackStack ? Fragment.CREATED : Fragment.INITIALIZING;
        for (Op op : mOps) {
            if (op.cmd == OP_REMOVE) {
                mManager.removeFragment(op.fragment, removedState);
                continue;
            }
            if (op.cmd == OP_REPLACE) {
                for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                    if (old != op.fragment && old.mContainerId == op.fragment.mContainerId) {
                        mManager.removeFragment(old, removedState);
                        op.removed.add(old);
                    }
                }
            }
            mManager.addFragment(op.fragment);
        }
        if (mAddToBackStack) mManager.mBackStack.add(this);
    }

    /** Undoes execute(), last step first. */
    void executePop() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            if (op.cmd == OP_REMOVE) {
                mManager.addFragment(op.fragment);
                continue;
            }
            mManager.removeFragment(op.fragment, Fragment.INITIALIZING);
            for (Fragment old : op.removed) mManager.addFragment(old);
        }
    }

    static final class Op {
        final int cmd;
        final Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }
}
