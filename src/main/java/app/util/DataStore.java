package app.util;

/**
 * Marker for the app's data holders; it declares no methods.
 */
public interface DataStore {
}
