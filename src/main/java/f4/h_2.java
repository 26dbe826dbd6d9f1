package f4;

/**
 * Builds "ClassName{name=value, ...}" strings, under the short names the callers use.
 */
public final class h_2 {
    private final StringBuilder text;
    private String separator = "";

    private h_2(Object owner) {
        text = new StringBuilder(owner.getClass().getSimpleName()).append('{');
    }

    public static h_2 c(Object owner) {
        return new h_2(owner);
    }

    public h_2 d(String name, Object value) {
        text.append(separator).append(name).append('=').append(value);
        separator = ", ";
        return this;
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
