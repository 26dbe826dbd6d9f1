package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.binding.OkCancelDialogBinding;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * A message with a positive button and an optional negative one. Until a button is set, the
 * positive button reads "확인", the negative button is hidden, and either just closes the dialog.
 */
public final class MessageDialog extends Dialog {
    private final OkCancelDialogBinding binding;

    private void initView() {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        AppUtils.INSTANCE.setDialogCommonSetting(this, true, false, false, Gravity.CENTER);
    }

    private void initListener() {
        binding.btnPositive.setOnClickListener(v -> dismiss());
    }

    private void setViewValue(String message) {
        binding.tvContent.setText(message);
        binding.btnPositive.setText("확인");
        setNegativeButton(false, "", null);
    }

    public MessageDialog(Context context, String message) {
        super(context);
        binding = OkCancelDialogBinding.inflate(getLayoutInflater());
        initView();
        initListener();
        setViewValue(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        binding.btnPositive.setText(text);
        binding.btnPositive.setOnClickListener(listener != null ? listener : v -> dismiss());
    }

    /** The divider between the buttons shows and hides with the negative button. */
    public void setNegativeButton(boolean isVisible, String text, View.OnClickListener listener) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        binding.btnNegative.setVisibility(visibility);
        binding.line.setVisibility(visibility);
        binding.btnNegative.setText(text);
        binding.btnNegative.setOnClickListener(listener != null ? listener : v -> dismiss());
    }
}
