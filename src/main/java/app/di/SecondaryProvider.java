/*
 * Mirrors the primary provider for the secondary ApiService. a() delegates to provideSecondary,
 * which passes ProviderModule.secondaryApi() to d_2.c along with a null-result message.
 */
package app.di;

import e2.d_2;

public final class SecondaryProvider implements e2.b_2<ApiService> {
  private static final class InstanceHolder {
    private static final SecondaryProvider INSTANCE = new SecondaryProvider();
  }

  public static SecondaryProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiService provideSecondary() {
    return d_2.c(ProviderModule.secondaryApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApiService a(  ) {
    return provideSecondary();
  }
}
