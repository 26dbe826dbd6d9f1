/*
 * Glide configuration module that registers a loader factory so Glide accepts a Firebase Storage
 * reference as an image model and reads it as an InputStream.
 */
package kr.co.obtefen.staff.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append, unlike prepend or replace, adds this loader after any loaders already registered
        // for the StorageReference and InputStream pair.
        super.registerComponents(context, glide, registry);
        // Lets Glide load images straight from Firebase Storage references
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }

}
