/*
 * Shows one PraiseBook record in a dialog that has a close button and a window animation. The view
 * binding is created lazily. Its first access, in initView, inflates the layout through the
 * constructor's context cast to AppCompatActivity, so any other kind of context throws
 * ClassCastException. The constructor then fills in the date and the content. Only for transType
 * "S" does it also add a three-line book summary.
 */
package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.PraiseDialogBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.PraiseBook;
import kr.co.obtefen.staff.util.AppUtils;

public final class PraiseDialog extends Dialog implements View.OnClickListener {
    private final Lazy<PraiseDialogBinding> bindingDelegate;

    private final PraiseDialogBinding getBinding() {
        return this.bindingDelegate.getValue();
    }

    private final void initListener() {
        this.getBinding().btnClose.setOnClickListener(this);
    }

    private final void initView() {
        this.requestWindowFeature(1);
        this.setContentView(this.getBinding().getRoot());
        AppUtils.INSTANCE.setDialogCommonSetting(this, true, true, false, 80);
    }

    private final void setViewValue(PraiseBook praise) {
        this.getBinding().tvPraiseDate.setText(praise.praiseDate);
        this.getBinding().tvPraiseContent.setText(praise.content);
        // Calling equals on the literal sends a null transType to the else branch instead of
        // throwing.
        if ("S".equals(praise.transType)) {
            TextView tvBookInfo = this.getBinding().tvBookInfo;
            String format = "신청 회차 - %s호\n칭찬 대상 - %s (%s)\n도서 신청 - %s (%s, %s)";
            // The six values fill the six %s slots in order, and the branch code is turned into a
            // name through AppUtils before formatting; for example, an op of 3 makes the first
            // line end in 3호.
            Object[] args = new Object[]{praise.op, praise.praiseName, AppUtils.INSTANCE.getStartbranName(praise.praiseStartbran), praise.bookTitle, praise.bookWriter, praise.bookPub};
            String bookInfo = String.format(format, args);
            tvBookInfo.setText(bookInfo);
        } else {
            // Any other type gets an empty text rather than the layout's default.
            this.getBinding().tvBookInfo.setText("");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClose: {
                this.dismiss();
                break;
            }
        }

    }

    public PraiseDialog(Context context, PraiseBook praise) {
        super(context);
        this.bindingDelegate = LazyKt.lazy(() -> PraiseDialogBinding.inflate(((AppCompatActivity) context).getLayoutInflater()));
        this.initView();
        this.initListener();
        this.setViewValue(praise);
        // The content view is already set, so the dialog's window is in place and its animation
        // style can be applied.
        Window window = this.getWindow();
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
    }
}
