/*
 * Captures App.database once at construction, and throws a NullPointerException if the App
 * instance is not available yet.
 */
package service.control;

import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class ServiceDatabaseHolder {
    public AppDatabase database;

    public ServiceDatabaseHolder() {
        Objects.requireNonNull(App.getInstance());
        this.database = App.database;
    }
}
