/*
 * Shows an update prompt with an image chosen by AppUtils and, when available, the user's barcode.
 * The update button opens the store listing built from this app's package name, and the other
 * button just closes. Both buttons set RESULT_OK before finishing, so the caller cannot tell them
 * apart by result code.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.util.AppPreferences;
import kr.co.obtefen.staff.util.AppUtils;

import app.binding.UpdateBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.request.RequestOptions;

public final class UpdateActivity extends AppCompatActivity {

  private final Context context = this;

  private final Lazy bindingDelegate = LazyKt.lazy(new BindingFactory());

  private final UpdateBinding getBinding() {
    return (UpdateBinding) this.bindingDelegate.getValue();
  }

  private final void setActionBar() {
    AppUtils.INSTANCE.hideActionBar(this);
  }

  /**
   * Handles clicks by view id; ids other than the two buttons are ignored.
   */
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnAfterTry:
        this.setResult(-1);
        this.finish();
        break;
      case R.id.btnUpdate:
        // An implicit ACTION_VIEW intent with an https URL; the system picks the app that opens
        // it.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(
            Uri.parse(
                "https://play.google.com/store/apps/details?id="
                    + this.getPackageName()
            )
        );
        this.context.startActivity(intent);
        this.setResult(-1);
        this.finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(this.getBinding().getRoot());
    this.setActionBar();
    AppUtils appUtils = AppUtils.INSTANCE;
    final Context context = this.context;
    String resourceName = appUtils.getJibangImageResourceName();
    final ImageView ivJibang = this.getBinding().ivJibang;
    appUtils.setImageViewForResourceId(
        context, resourceName, ivJibang
    );
    AppPreferences preferences = AppPreferences.INSTANCE;
    String userId = preferences.getUserId(this.context);
    // decodeFile returns null when the file is missing or cannot be decoded, which hides the
    // barcode area below.
    final Bitmap barcode = BitmapFactory.decodeFile(
        MainApplication.Companion.getInstance().getBarcodeImageFilePath()
    );
    // The barcode is shown only for a logged-in user with a saved barcode image
    if (userId != null && !userId.isEmpty() && barcode != null) {
      this.getBinding().layoutBarcode.setVisibility(View.VISIBLE);
      // Disk and memory caching are turned off for this load.
      Glide.with(this.context).load(barcode).apply(
          new RequestOptions().diskCacheStrategy(
              DiskCacheStrategy.NONE
          ).skipMemoryCache(true)
      ).into(this.getBinding().ivBarcode);
    } else {
      this.getBinding().layoutBarcode.setVisibility(View.GONE);
    }
  }

  /**
   * A Kotlin Function0 used by LazyKt.lazy; it inflates the binding with this activity's layout
   * inflater on the first getBinding call.
   */
  private final class BindingFactory extends Lambda<UpdateBinding> implements Function0<UpdateBinding> {
    public BindingFactory() {
      super(0);
    }

    @Override
    public UpdateBinding invoke() {
      final UpdateBinding inflate = UpdateBinding.inflate(UpdateActivity.this.getLayoutInflater());
      return inflate;
    }
  }
}
