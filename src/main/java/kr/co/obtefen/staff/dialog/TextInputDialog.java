package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.binding.InputTextDialogBinding;

/**
 * A title and one text field that starts with the given text. The negative button closes the
 * dialog; the positive button does what the caller sets, and the caller dismisses it.
 */
public final class TextInputDialog extends Dialog {
    private final InputTextDialogBinding binding;

    public TextInputDialog(Context context, String title, String text) {
        super(context);
        binding = InputTextDialogBinding.inflate(getLayoutInflater());
        binding.tvTitle.setText(title);
        binding.etText.setText(text);
        binding.etText.setSelection(binding.etText.length());
        binding.progressBar.setVisibility(View.GONE);
        binding.btnNegative.setOnClickListener(v -> dismiss());
        binding.btnPositive.setOnClickListener(v -> dismiss());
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
