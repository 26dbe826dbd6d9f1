/*
 * Builds a photo-source dialog from its binding: the constructor inflates the binding, initView
 * makes it the untitled content view, and initListener wires the buttons to the caller's callback,
 * passing the gallery limit through unchanged.
 */
package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import app.binding.PhotoDialogBinding;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * Asks whether to take a photo or pick up to {@code limit} from the gallery. Each button closes
 * the dialog.
 */
public final class PhotoSelectDialog extends Dialog {
    public interface PhotoSelectCallback {
        void runCamera();

        void runMyGallery(int limit);
    }

    private final PhotoDialogBinding binding;

    private void initView() {
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        AppUtils.INSTANCE.setDialogCommonSetting(this, true, false, false, Gravity.CENTER);
    }

    private void initListener(PhotoSelectCallback callback, int limit) {
        binding.btnTakePhoto.setOnClickListener(v -> {
            // Each handler dismisses the dialog before calling back.
            dismiss();
            callback.runCamera();
        });
        binding.btnLoadPhoto.setOnClickListener(v -> {
            dismiss();
            callback.runMyGallery(limit);
        });
        binding.btnNegative.setOnClickListener(v -> dismiss());
    }

    public PhotoSelectDialog(Context context, PhotoSelectCallback callback, int limit) {
        super(context);
        // Inflated before initView, which uses its root.
        binding = PhotoDialogBinding.inflate(getLayoutInflater());
        initView();
        initListener(callback, limit);
    }
}
