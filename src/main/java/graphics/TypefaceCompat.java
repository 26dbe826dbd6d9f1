/*
 * Creates Typeface objects from font resources and from font-provider results, routing file-based
 * work through one platform-specific implementation chosen once when the class loads.
 * Resource-based creations that succeed are stored in a static cache of capacity 16, keyed by
 * package, resource id and style, which getCached reads back for all callers. Family XML entries
 * are either provider entries, tried first as a system font and then fetched through
 * FontRequester, or file entries built by the implementation. In both cases the caller's callback
 * is told of the outcome on the given handler.
 */
package graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

import collection.BoundedCache;
import content.FontFamilyParser;
import content.FontResources;
import provider.FontRequester;

public class TypefaceCompat {
    private static final TypefaceImpl IMPL;
    private static final BoundedCache<String, Typeface> cache;

    /**
     * Bridges FontRequester results to a FontResources callback. A null callback is allowed and
     * makes both events do nothing.
     */
    public static class CallbackAdapter extends FontRequester.RequestCallback {
        private FontResources.FontCallback callback;

        public CallbackAdapter(FontResources.FontCallback callback) {
            this.callback = callback;
        }

        @Override // provider.FontRequester.RequestCallback
        public void onRequestFailed(int reason) {
            FontResources.FontCallback callback = this.callback;
            if (callback != null) {
                callback.onFontRetrievalFailed(reason);
            }
        }

        @Override // provider.FontRequester.RequestCallback
        public void onTypefaceRetrieved(Typeface typeface) {
            FontResources.FontCallback callback = this.callback;
            if (callback != null) {
                callback.onFontRetrieved(typeface);
            }
        }
    }

    static {
        // Picks the implementation matching the running platform version.
        TypefaceImpl impl;
        // The newest version is tested first, so each later branch only sees lower versions. On 24
        // and 25 the API 24 implementation is used only when isUsable reports true; otherwise the
        // base one is used, as it is below 24.
        if (Build.VERSION.SDK_INT >= 29) {
            impl = new TypefaceApi29Impl();
        } else if (Build.VERSION.SDK_INT >= 28) {
            impl = new TypefaceApi28Impl();
        } else if (Build.VERSION.SDK_INT >= 26) {
            impl = new TypefaceApi26Impl();
        } else if (Build.VERSION.SDK_INT < 24 || !TypefaceApi24Impl.isUsable()) {
            impl = new TypefaceBaseImpl();
        } else {
            impl = new TypefaceApi24Impl();
        }
        IMPL = impl;
        cache = new BoundedCache<>(16);
    }

    /**
     * context is only checked for null. The typeface comes straight from the platform and is not
     * cached.
     */
    public static Typeface create(Context context, Typeface family, int style) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        return Typeface.create(family, style);
    }

    public static Typeface createFromFontInfo(Context context, CancellationSignal cancellationSignal, FontRequester.FontInfo[] entries, int style) {
        return IMPL.createFromFontInfo(context, cancellationSignal, entries, style);
    }

    public static Typeface createFromResourcesFamilyXml(Context context, FontFamilyParser.FamilyEntry familyEntry, Resources resources, int id, int style, FontResources.FontCallback fontCallback, Handler handler, boolean isRequestFromLayoutInflator) {
        Typeface typeface;
        if (familyEntry instanceof FontFamilyParser.ProviderEntry) {
            FontFamilyParser.ProviderEntry providerEntry = (FontFamilyParser.ProviderEntry) familyEntry;
            // A provider entry naming an installed system family skips the fetch entirely, and
            // that result is returned without being cached.
            Typeface typeface2 = findFromSystemFamily(providerEntry.getSystemFontFamilyName());
            if (typeface2 != null) {
                if (fontCallback != null) {
                    fontCallback.notifySuccess(typeface2, handler);
                }
                return typeface2;
            }
            // From layout inflation, the fetch blocks when the entry's fetch strategy is 0. For
            // other callers it blocks only when there is no callback to receive a later result.
            // The timeout likewise comes from the entry only for inflation; other callers pass -1.
            boolean isBlockingFetch = isRequestFromLayoutInflator ? providerEntry.getFetchStrategy() == 0 : fontCallback == null;
            int timeoutMillis = isRequestFromLayoutInflator ? providerEntry.getTimeout() : -1;
            Handler emHandler = FontResources.FontCallback.getHandler(handler);
            CallbackAdapter typefaceCallback = new CallbackAdapter(fontCallback);
            typeface = FontRequester.requestFont(context, providerEntry.getRequest(), style, isBlockingFetch, timeoutMillis, emHandler, typefaceCallback);
        } else {
            // Any entry that is not a provider entry is cast to a files entry, so another subtype
            // would fail here. The callback receives failure code -3 when the implementation
            // returns null.
            typeface = IMPL.createFromFamilyFiles(context, (FontFamilyParser.FilesEntry) familyEntry, resources, style);
            if (fontCallback != null) {
                if (typeface != null) {
                    fontCallback.notifySuccess(typeface, handler);
                } else {
                    fontCallback.notifyFailure(-3, handler);
                }
            }
        }
        // A null result is not cached, so the next call with the same resource and style runs the
        // creation again.
        if (typeface != null) {
            cache.put(createResourcesKey(resources, id, style), typeface);
        }
        return typeface;
    }

    public static Typeface createFromResourcesFontFile(Context context, Resources resources, int id, String path, int style) {
        Typeface typeface = IMPL.createFromResourcesFontFile(context, resources, id, path, style);
        if (typeface != null) {
            cache.put(createResourcesKey(resources, id, style), typeface);
        }
        return typeface;
    }

    /**
     * For example, package app, id 42 and style 1 give the key app-42-1, and the same id in
     * another style gets its own entry.
     */
    private static String createResourcesKey(Resources resources, int id, int style) {
        return resources.getResourcePackageName(id) + "-" + id + "-" + style;
    }

    public static Typeface getCached(Resources resources, int id, int style) {
        return cache.get(createResourcesKey(resources, id, style));
    }

    /**
     * A null or empty name gives null. Typeface.create falls back for names it does not know, so a
     * result equal to the default typeface counts as not found.
     */
    private static Typeface findFromSystemFamily(String familyName) {
        if (familyName != null && !familyName.isEmpty()) {
            Typeface systemFont = Typeface.create(familyName, 0);
            Typeface defaultFont = Typeface.create(Typeface.DEFAULT, 0);
            if (systemFont == null || systemFont.equals(defaultFont)) {
                return null;
            }
            return systemFont;
        }
        return null;
    }
}
