package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the {@link ResultListener}.
 * 
 */
public final class ListenerRegistry {
    /**
     * The listener list.
     */
    private static List listeners = new ArrayList();

    /**
     * Registers an {@link ResultListener} to this {@link ListenerRegistry}.
     * 
     * @param listener
     *            the {@link ResultListener} to register
     */
    public static void register(ResultListener listener) {
        // A static list shared by the whole process. Registering the same listener twice makes it
        // receive every notification twice.
        listeners.add(listener);
    }

    /**
     * Passes a list to all registered {@link ResultListener}s.
     * 
     * @param results
     *            the list to pass on
     */
    public static void notifyListeners(List results) {
        // Every listener receives the same list instance. Registering or unregistering from inside
        // onBluetoothScan throws ConcurrentModificationException.
        for (ResultListener listener : (List<ResultListener>)listeners) {
            listener.onBluetoothScan(results);
        }
    }

    /**
     * Unregisters an {@link ResultListener} from this {@link ListenerRegistry}.
     * 
     * @param listener
     *            the {@link ResultListener} to unregister
     */
    public static void unregister(ResultListener listener) {
        // Removes only the first matching entry; a listener that was never registered is ignored.
        listeners.remove(listener);
    }
}
