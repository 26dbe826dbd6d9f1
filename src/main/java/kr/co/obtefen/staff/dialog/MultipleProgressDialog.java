/*
 * Builds its view from an inflated binding and fills the recycler list from the given file maps;
 * after that the caller drives it. setProgress updates and redraws one row, upCompletedCount and
 * getCompletedCount keep a tally the caller reads, and setNegativeButton replaces the default
 * cancel action. The dialog itself never changes the rows or the count after construction.
 */
package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.List;
import java.util.Map;

import app.binding.MultipleProgressDialogBinding;
import kr.co.obtefen.staff.adapter.FileProgressAdapter;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * One progress row per uploaded file (maps with "name", "size", "progress" and "max"), a count of
 * finished uploads and a cancel button. It cannot be closed by touching outside or by Back.
 */
public final class MultipleProgressDialog extends Dialog {
    private final MultipleProgressDialogBinding binding;
    private final FileProgressAdapter adapter = new FileProgressAdapter();
    /**
     * Changed only by upCompletedCount and never reset, so one instance counts one batch.
     */
    private int completedCount;

    private void initView() {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(binding.getRoot());
        AppUtils.INSTANCE.setDialogCommonSetting(this, false, false, false, Gravity.CENTER);
        setCancelable(false);
    }

    private void initListener() {
        binding.btnNegative.setOnClickListener(v -> dismiss());
    }

    private void setViewValue(Context context, List<Map<String, Object>> files) {
        adapter.addItemList(files);
        binding.rvProgressList.setLayoutManager(new LinearLayoutManager(context));
        binding.rvProgressList.setAdapter(adapter);
    }

    public MultipleProgressDialog(Context context, List<Map<String, Object>> files) {
        super(context);
        binding = MultipleProgressDialogBinding.inflate(getLayoutInflater());
        initView();
        initListener();
        setViewValue(context, files);
    }

    public void setProgress(int position, int progress, int max) {
        adapter.setProgress(position, progress, max);
        // Only the row at position is rebound; position must be a valid index into the list given
        // to the constructor.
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
        // A null listener leaves the button with no click action, unlike the dismiss set by
        // initListener.
        binding.btnNegative.setOnClickListener(listener);
    }
}
