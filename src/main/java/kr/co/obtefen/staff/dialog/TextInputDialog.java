package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import app.binding.InputTextDialogBinding;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * A title and one text field that starts with the given text. The negative button closes the
 * dialog; the positive button does what the caller sets, and the caller dismisses it.
 */
public final class TextInputDialog extends Dialog {
    private final InputTextDialogBinding binding;

    private void initView() {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        AppUtils.INSTANCE.setDialogCommonSetting(this, true, false, false, Gravity.CENTER);
    }

    private void initListener() {
        binding.btnNegative.setOnClickListener(v -> dismiss());
        binding.btnPositive.setOnClickListener(v -> dismiss());
    }

    private void setViewValue(String title, String text) {
        binding.tvTitle.setText(title);
        binding.etText.setText(text);
        binding.etText.setSelection(binding.etText.length());
        binding.progressBar.setVisibility(View.GONE);
    }

    public TextInputDialog(Context context, String title, String text) {
        super(context);
        binding = InputTextDialogBinding.inflate(getLayoutInflater());
        initView();
        initListener();
        setViewValue(title, text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        binding.btnPositive.setText(text);
        binding.btnPositive.setOnClickListener(listener);
    }

    public String getInputtedText() {
        return binding.etText.getText().toString();
    }

    /** Shown while the input is being saved; the buttons wait until it is hidden again. */
    public void setVisibleProgressBar(boolean isVisible) {
        binding.progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        binding.btnPositive.setEnabled(!isVisible);
        binding.btnNegative.setEnabled(!isVisible);
    }
}
