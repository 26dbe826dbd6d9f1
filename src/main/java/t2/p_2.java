package t2;

/**
 * Argument checks under the short name MessageException calls.
 */
public final class p_2 {
    private p_2() {
    }

    /** Returns the text, or throws IllegalArgumentException with the message when it is empty. */
    public static String f(String text, Object errorMessage) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return text;
    }
}
