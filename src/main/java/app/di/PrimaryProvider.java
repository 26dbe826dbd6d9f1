/*
 * Supplies the primary ApiService through a singleton provider. a() delegates to providePrimary,
 * which passes ProviderModule.primaryApi() to d_2.c along with a message about null provider
 * results.
 */
package app.di;

import e2.d_2;

public final class PrimaryProvider implements e2.b_2<ApiService> {
  /**
   * The holder class is initialised on the first getInstance call, so the singleton is created
   * lazily.
   */
  private static final class InstanceHolder {
    private static final PrimaryProvider INSTANCE = new PrimaryProvider();
  }

  public static PrimaryProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiService providePrimary() {
    return d_2.c(ProviderModule.primaryApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiService a(  ) {
    return providePrimary();
  }
}
