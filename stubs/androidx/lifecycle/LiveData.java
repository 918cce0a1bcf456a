// Stand-in for androidx.lifecycle.LiveData (library not available here).
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds a value and hands each new value to its observers on the calling thread. A new observer
 * gets the current value at once if one was set. postValue hands the value to the main looper.
 */
public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, LifecycleOwner> mObservers = new LinkedHashMap<>();
    private volatile Object mData = NOT_SET;

    public LiveData() {
    }

    public LiveData(T value) {
        mData = value;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        addObserver(owner, observer);
    }

    @SuppressWarnings("unchecked")
    private void addObserver(LifecycleOwner owner, Observer<? super T> observer) {
        if (mObservers.containsKey(observer)) return;
        mObservers.put(observer, owner);
        Object data = mData;
        if (data != NOT_SET) observer.onChanged((T) data);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object data = mData;
        return data != NOT_SET ? (T) data : null;
    }

    protected void postValue(T value) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(value));
    }

    protected void setValue(T value) {
        // This stub has no main-thread check, unlike LiveData, which throws IllegalStateException
        // when setValue runs on another thread.
        mData = value;
        for (Observer<? super T> observer : new ArrayList<>(mObservers.keySet())) {
            if (mObservers.containsKey(observer)) observer.onChanged(value);
        }
    }
}
