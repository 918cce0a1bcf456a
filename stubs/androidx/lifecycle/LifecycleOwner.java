// Stand-in for androidx.lifecycle.LifecycleOwner (library not available here).
package androidx.lifecycle;

/**
 * Marks a class with a lifecycle (activities, fragments). The stand-in has no Lifecycle object, so
 * LiveData treats an owner's observer like a forever observer.
 */
public interface LifecycleOwner {
}
