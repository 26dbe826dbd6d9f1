package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Map;

import app.binding.MultipleProgressDialogBinding;
import kr.co.obtefen.staff.adapter.FileProgressAdapter;

/**
 * One progress row per uploaded file (maps with "name", "size", "progress" and "max"), a count of
 * finished uploads and a cancel button. It cannot be closed by touching outside or by Back.
 */
public final class MultipleProgressDialog extends Dialog {
    private final MultipleProgressDialogBinding binding;
    private final FileProgressAdapter adapter = new FileProgressAdapter();
    private int completedCount;

    public MultipleProgressDialog(Context context, List<Map<String, Object>> files) {
        super(context);
        binding = MultipleProgressDialogBinding.inflate(getLayoutInflater());
        adapter.addItemList(files);
        binding.rvProgressList.setLayoutManager(new LinearLayoutManager(context));
        binding.rvProgressList.setAdapter(adapter);
        binding.btnNegative.setOnClickListener(v -> dismiss());
        setCancelable(false);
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

    public void setProgress(int position, int progress, int max) {
        adapter.setProgress(position, progress, max);
        adapter.notifyItemChanged(position);
    }

    public void upCompletedCount() {
        completedCount++;
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        binding.btnNegative.setText(text);
        binding.btnNegative.setOnClickListener(listener);
    }
}
