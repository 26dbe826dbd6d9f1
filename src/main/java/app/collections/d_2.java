package app.collections;

/**
 * The same checks as {@link Intrinsics}, under the name some callers import.
 */
public final class d_2 extends Intrinsics {
    private d_2() {
    }
}
