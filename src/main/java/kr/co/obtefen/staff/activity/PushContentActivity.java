/*
 * Displays one push notification's title and body as HTML-rendered text, taken from the "push"
 * serializable extra of the launching intent. onCreate reads the extra and stores it in pushData.
 * It then sets the title bar and fills the two text views. A missing extra shows a one-button
 * dialog and returns before any view is filled, and closing the dialog finishes the activity.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import app.binding.PushContentBinding;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.UserMessage;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 푸시 알림 상세 페이지 액티비티
 */
public final class PushContentActivity extends BaseActivity {

    private final Context context = this;

    //푸시 데이터
    private UserMessage pushData;

    private final Lazy<PushContentBinding> bindingDelegate = LazyKt.lazy(new Function0<PushContentBinding>() {
        @Override
        public PushContentBinding invoke() {
            PushContentBinding pcb = PushContentBinding.inflate(getLayoutInflater());
            return pcb;
        }
    });
    private PushContentBinding getBinding() {
        return bindingDelegate.getValue();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());
        Bundle bundle = getIntent().getExtras();
        // Falling back to an empty Bundle means a launch with no extras reaches the same
        // missing-data dialog as a launch without the "push" key.
        if (bundle==null) {
            bundle = new Bundle();
        }
        if (bundle!=null) {
            // The extra must have been stored as a Serializable UserMessage; any other
            // serializable type makes this cast throw ClassCastException.
            UserMessage messageData = (UserMessage) bundle.getSerializable("push");
            if (messageData==null) {
                final MessageDialog dialog = new MessageDialog(context, "푸시 알림 데이터를 받는 도중 오류가 발생했습니다.");
                dialog.setNegativeButton(false, "", null);
                dialog.setPositiveButton("확인",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                dialog.show();
                // The return keeps setActionBar and setViewValue from running while pushData is
                // unset.
                return;
            }
            pushData = messageData;
        }
        // These run once pushData has been set from the extras.
        setActionBar();
        initView();
        setViewValue();
    }

    /**
     * 액션 바 설정
     */
    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView tvActivityTitle = findViewById(R.id.tvActivityTitle);
        tvActivityTitle.setText(R.string.push_content);
    }

    /**
     * 화면 UI 설정
     */
    private void initView() {

    }

    /**
     * 화면 값 설정
     */
    private void setViewValue() {
        // Html.fromHtml turns tags in the title and message into styled text, so markup in the
        // notification is rendered rather than shown as literal tags.
        getBinding().tvSubject.setText(Html.fromHtml(pushData.getTitle()));
        getBinding().tvMessage.setText(Html.fromHtml(pushData.getMessage()));
    }
}
