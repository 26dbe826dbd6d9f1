package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import app.binding.PhotoDialogBinding;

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

    public PhotoSelectDialog(Context context, PhotoSelectCallback callback, int limit) {
        super(context);
        binding = PhotoDialogBinding.inflate(getLayoutInflater());
        binding.btnTakePhoto.setOnClickListener(v -> {
            dismiss();
            callback.runCamera();
        });
        binding.btnLoadPhoto.setOnClickListener(v -> {
            dismiss();
            callback.runMyGallery(limit);
        });
        binding.btnNegative.setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
