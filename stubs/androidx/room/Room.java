// Stand-in for androidx.room.Room (library not available here).
package androidx.room;

import android.content.Context;

/**
 * Entry point for building a database.
 */
public class Room {
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }

    /**
     * Creates the generated class that sits next to the database class, e.g. AppDatabase_Impl.
     */
    static <T, C> T getGeneratedImplementation(Class<C> klass) {
        String fullPackage = klass.getPackage().getName();
        String name = klass.getCanonicalName();
        String postPackageName = fullPackage.isEmpty() ? name : name.substring(fullPackage.length() + 1);
        String implName = postPackageName.replace('.', '_') + "_Impl";
        try {
            String fullClassName = fullPackage.isEmpty() ? implName : fullPackage + "." + implName;
            @SuppressWarnings("unchecked")
            Class<T> aClass = (Class<T>) Class.forName(fullClassName, true, klass.getClassLoader());
            return aClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create an instance of " + klass.getCanonicalName() + "_Impl", e);
        }
    }
}
