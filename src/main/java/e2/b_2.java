package e2;

/**
 * Provides an instance of T.
 */
public interface b_2<T> {
    T a();
}
