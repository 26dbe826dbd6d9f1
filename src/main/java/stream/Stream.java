package stream;

/**
 * A stream of items that a StreamSource opens.
 */
public interface Stream<T> {
}
