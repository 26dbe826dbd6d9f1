package app.di;

/**
 * An API service that the providers hand out.
 */
public interface ApiService {
}
