package app.api;

/**
 * Attaches to a StreamSource.
 */
public interface Listener {
}
