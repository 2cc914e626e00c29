package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Provides a way to access the userID.
 * 
 */
public final class UserIdStore {
    /**
     * The singleton instance.
     */
    private static UserIdStore instance = null;

    /**
     * The context.
     */
    private static Context context = null;

    /**
     * The preferences.
     */
    SharedPreferences prefs = null;

    /**
     * Initializes a new instance of the {@link UserIdStore} class.
     * 
     * @param context
     *            the context
     */
    private UserIdStore(final Context context) {
        // Every instance opens the same private preferences file, so the stored id survives
        // recreating the store.
        this.prefs = context.getSharedPreferences("SLSharedPreferences",
                Context.MODE_PRIVATE);
    }

    /**
     * Gets the singleton instance, recreating it when the context changes.
     * 
     * @param context
     *            The context.
     * @return The instance.
     */
    public synchronized static UserIdStore getInstance(final Context context) {
        // A new instance is built whenever the passed context is not equal to the cached one. The
        // most recent caller's context is kept in the static field.
        if (instance == null || !context.equals(UserIdStore.context)) {
            UserIdStore.context = context;
            instance = new UserIdStore(context);
        }
        return instance;
    }

    /**
     * Retrieves the stored user id, creating and storing a random one if none
     * exists yet.
     * 
     * @return The user id.
     */
    public final String getUserId() {
        String userId;
        if (prefs.contains("userId")) {
            userId = prefs.getString("userId", null);
        } else {
            userId = UUID.randomUUID().toString();
            // commit writes synchronously, so the new id is stored before it is returned, and
            // later calls return that same id.
            prefs.edit().putString("userId", userId).commit();
        }
        return userId;
    }
}
