// Stand-in for butterknife.ButterKnife (library not available here).
package butterknife;

import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    /**
     * Calls the constructor {@code <TargetClass>_ViewBinding(target, source)}; a class without a
     * binding of its own uses its nearest superclass's one.
     */
    public static Unbinder bind(Object target, View source) {
        // Unlike ButterKnife, which caches the binding constructor found for each class, this stub
        // repeats the superclass walk and the reflective lookup on every call.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
                break;
            }
            Class<?> bindingClass;
            try {
                bindingClass = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Constructor<?> constructor = bindingClass.getConstructor(cls, View.class);
                return (Unbinder) constructor.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }
}
