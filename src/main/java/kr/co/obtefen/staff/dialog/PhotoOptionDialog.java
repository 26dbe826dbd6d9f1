/*
 * A dialog with no title bar offering take-photo, load-photo and a third option, plus cancel, that
 * reports the choice to a caller-supplied PhotoOptionListener. The constructor builds the view and
 * then makes this dialog the one click handler for all four buttons. initView must run before
 * initListener, because the button fields stay null until findViewById fills them. Every click,
 * cancel included, ends by dismissing the dialog.
 */
package kr.co.obtefen.staff.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.util.AppUtils;

public final class PhotoOptionDialog extends Dialog implements View.OnClickListener {
    private Button btnTakePhoto;
    private Button btnLoadPhoto;
    private Button btnJibang;
    private Button btnCancel;
    /**
     * Set once in the constructor and called in onClick without a null check, so it must not be
     * null.
     */
    private final PhotoOptionListener listener;

    private final void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_talk_photo);
        AppUtils.INSTANCE.setDialogCommonSetting(this, true, true, false, Gravity.CENTER);
        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnLoadPhoto = findViewById(R.id.btnLoadPhoto);
        btnJibang = findViewById(R.id.btnJibang);
        // The cancel button's view id is btnNegative, which the switch in onClick has no case for.
        btnCancel = findViewById(R.id.btnNegative);
    }

    private final void initListener() {
        btnTakePhoto.setOnClickListener(this);
        btnLoadPhoto.setOnClickListener(this);
        btnJibang.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    private final void setViewValue() {

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnJibang:
                listener.selectJibang();
                break;
            case R.id.btnLoadPhoto:
                listener.loadGallary();
                break;
            case R.id.btnTakePhoto:
                listener.takePhoto();
                break;
        }
        // This sits outside the switch, so cancel only closes the dialog, while the other three
        // buttons first notify the listener.
        dismiss();
    }

    public PhotoOptionDialog(Context context, PhotoOptionListener listener) {
        super(context);
        this.listener = listener;
        this.initView();
        this.initListener();
        this.setViewValue();
    }

    public interface PhotoOptionListener {
        void takePhoto();

        void loadGallary();

        void selectJibang();

    }
}
