package app.di;

/**
 * Makes the primary and the secondary ApiService, one of each.
 */
public final class ProviderModule {
    private static final ApiService PRIMARY = new ApiService() {
    };
    private static final ApiService SECONDARY = new ApiService() {
    };

    private ProviderModule() {
    }

    public static ApiService primaryApi() {
        return PRIMARY;
    }

    public static ApiService secondaryApi() {
        return SECONDARY;
    }
}
