/*
 * Screen where the logged-in staff member types a text entry and submits it to the server. The
 * lazily inflated binding supplies both the layout set in onCreate and the typed text. A click on
 * the register button checks that the text is non-empty, asks for confirmation, and then runs a
 * background task that sends the user's branch code and the text through the membership API. The
 * task's result chooses between an error message and a success dialog whose confirm button closes
 * the screen. The back key and the back button both lead to a confirmation that warns unsaved text
 * is lost.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.VoiceBinding;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class VoiceActivity extends BaseActivity {
    private final Context context;
    /**
     * Built in the constructor; the layout is inflated on the first getBinding call, which
     * onCreate makes, and later reads of etVoice get that same binding.
     */
    private final Lazy bindingDelegate;
    
    private final VoiceBinding getBinding() {
        return (VoiceBinding)this.bindingDelegate.getValue();
    }
    
    private final void initView() {
    }
    
    private final void registVoice() {
        // requireNonNull throws if no user is logged in, so nothing is registered without one; the
        // branch code and text are read at click time and captured for the task.
        StaffUserInfo userData = MainApplication.Companion.getInstance().getLoginUser();
        Objects.requireNonNull(userData);
        String startbranCode = userData.startbranCode;
        String content = getBinding().etVoice.getText().toString();
        // Only an empty field is rejected; text of spaces alone passes.
        if (content.length() == 0) {
            new MessageDialog(this.context, "내용을 입력해주세요.").show();
            return;
        }
        MessageDialog dialog = new MessageDialog(this.context, "작성하신 내용을 등록하시겠습니까?");
        dialog.setNegativeButton(true, "취소", (android.view.View.OnClickListener)null);
        // The request starts only from the confirm button, and the confirm dialog is dismissed
        // before the task begins.
        dialog.setPositiveButton("확인", view -> {
            dialog.dismiss();
            // The empty argument array is not read; doInBackground uses the fields set by the
            // task's constructor.
            new VoiceRegistTask(startbranCode, content).execute(new String[0]);
        });
        dialog.show();
    }
    
    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        TextView titleView = (TextView)this.findViewById(R.id.tvActivityTitle);
        titleView.setText(R.string.voice_title);
    }
    
    private final void showFinishDialog() {
        MessageDialog dialog = new MessageDialog(this.context, "이전 화면으로 이동하시겠습니까?\n작성중인 내용은 저장되지 않습니다.");
        dialog.setNegativeButton(true, "취소", (android.view.View.OnClickListener)null);
        dialog.setPositiveButton("확인", view -> {
            dialog.dismiss();
            this.finish();
        });
        dialog.show();
    }
    
    @Override
    public void onBackPressed() {
        // The back key never finishes directly; leaving always goes through the confirm dialog.
        this.showFinishDialog();
    }
    
    public final void onClick(View view) {
        // Any id other than the two handled here is ignored.
        int id = view.getId();
        if (id == R.id.btnRegist) {
            this.registVoice();
        } else if (id == R.id.ibBack) {
            this.showFinishDialog();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getBinding().getRoot());
        this.setActionBar();
        this.initView();
    }
    
    public VoiceActivity() {
        super();
        // The activity itself serves as the Context for every dialog it opens.
        this.context = this;
        this.bindingDelegate = LazyKt.lazy((Function0)(new Function0() {
            @Override
            public final VoiceBinding invoke() {
                return VoiceBinding.inflate(VoiceActivity.this.getLayoutInflater());
            }
        }));
    }
    
    /**
     * Sends one entry off the main thread and reports the outcome in a dialog; each instance
     * carries its own copy of the branch code and text.
     */
    private final class VoiceRegistTask extends AsyncTask<String, Integer, Boolean> {
        private String startbranCode;
        private String content;
        
        public final String getContent() {
            return this.content;
        }
        
        public final String getStartbranCode() {
            return this.startbranCode;
        }
        
        public final void setContent(String content) {
            this.content = content;
        }
        
        public final void setStartbranCode(String startbranCode) {
            this.startbranCode = startbranCode;
        }
        
        @Override
        protected Boolean doInBackground(String... strings) {
            MembershipApi api = new MembershipApi();
            // Runs on a background thread; the API's Boolean is handed to onPostExecute on the
            // main thread.
            return api.requestVoiceRegist(this.startbranCode, this.content);
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A null result throws here rather than being shown as a failure.
            Objects.requireNonNull(result);
            MessageDialog msgDialog;
            // On failure the screen stays open, so the typed text is still there to send again.
            if (!result) {
                msgDialog = new MessageDialog(VoiceActivity.this.context, "직원의 소리 등록 중 오류가 발생하였습니다.");
            } else {
                msgDialog = new MessageDialog(VoiceActivity.this.context, "직원의 소리가 등록되었습니다.");
                msgDialog.setNegativeButton(false, "", (android.view.View.OnClickListener)null);
                msgDialog.setPositiveButton("확인", view -> {
                    msgDialog.dismiss();
                    // Closing through finish also plays BaseActivity's exit animation.
                    VoiceActivity.this.finish();
                });
            }
            msgDialog.show();
        }
        
        public VoiceRegistTask(String startbranCode, String content) {
            super();
            this.startbranCode = startbranCode;
            this.content = content;
        }
    }
}
