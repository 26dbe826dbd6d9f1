package kr.co.obtefen.staff.view;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

/**
 * Glide module that adds Firebase Storage image loading on top of the base module's setup.
 */
public final class MyAppGlideModule extends n1.a_2 {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The base module's registrations run before the StorageReference loader is added.
        super.registerComponents(context, glide, registry);
        // Lets Glide load images straight from Firebase Storage references
        registry.a(StorageReference.class, InputStream.class, new y1.a_2.a_3());
    }

}
