/*
 * Captures the app-wide Room database for the black/white list code, and throws a
 * NullPointerException if the App instance does not exist yet.
 */
package blacklist.result;

import java.util.Objects;

import ua.com.ixvito.kubik.it.selveza.database.AppDatabase;
import ua.com.ixvito.kubik.it.selveza.metadata.App;

public class BlackWhiteListDatabaseHolder {
    public AppDatabase database;

    /**
     * App.database is read only once, here.
     */
    public BlackWhiteListDatabaseHolder() {
        Objects.requireNonNull(App.getInstance());
        this.database = App.database;
    }
}
