/*
 * Shows the photo at the filePath extra for the user to confirm. Confirm finishes with RESULT_OK
 * and no data, and back finishes without setting a result. Missing extras give an error toast and
 * an immediate finish.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.util.AppUtils;

import app.binding.TalkPhotoCheckActivityBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class TalkPhotoCheckActivity extends BaseActivity {
    private final Context context = this;
    private final Lazy<TalkPhotoCheckActivityBinding> bindingDelegate = LazyKt.lazy(new Function0<TalkPhotoCheckActivityBinding>() {
        @Override // kotlin.jvm.functions.Function0
        public final TalkPhotoCheckActivityBinding invoke() {
            TalkPhotoCheckActivityBinding binding = TalkPhotoCheckActivityBinding.inflate(TalkPhotoCheckActivity.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
            return binding;
        }
    });

    private final TalkPhotoCheckActivityBinding getBinding() {
        return (TalkPhotoCheckActivityBinding) this.bindingDelegate.getValue();
    }

    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText("사진 확인");
        ((ImageButton) findViewById(R.id.ibConfirm)).setVisibility(View.VISIBLE);
    }

    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.ibConfirm) {
            // -1 is Activity.RESULT_OK. No Intent is attached, so the caller gets only the code.
            setResult(-1);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        Bundle bundle = getIntent().getExtras();
        // Without extras the screen closes before the title bar is set or any image is loaded.
        if (bundle == null) {
            AppUtils.INSTANCE.showToast(this.context, "사진을 불러오는 도중 오류가 발생했습니다.");
            finish();
            return;
        }
        // The path is null if the extra is absent, and it is passed to
        // AppUtils.setImageViewForFile unchanged.
        String tmpFilePath = bundle.getString("filePath");
        setActionBar();
        AppUtils.INSTANCE.setImageViewForFile(this.context, tmpFilePath, getBinding().ivPhoto);
    }
}
