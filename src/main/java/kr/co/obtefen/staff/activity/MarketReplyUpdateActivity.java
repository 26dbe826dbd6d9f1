/*
 * Lets the user edit an existing board reply and returns the edited reply to the caller. onCreate
 * reads a BoardReply from the "reply" extra, fills the edit field with its text and keeps a live
 * character counter beside it. The reply button hands the reply index and the new text to
 * SaveReplyTask, which saves them off the UI thread. On a non-negative return code the task
 * updates the reply object, returns it as the "reply" result extra with RESULT_OK and closes the
 * screen. A negative code shows an error dialog and keeps the screen open.
 */
package kr.co.obtefen.staff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.MarketReplyUpdateBinding;

import java.util.Date;
import java.util.Locale;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.BoardReply;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class MarketReplyUpdateActivity extends BaseActivity {
    /**
     * Dispatches by view id. Back closes without setting a result, so the caller gets the default
     * canceled result; the reply button checks the text and starts the save.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.btnReply) {
            String content = getBinding().etReply.getText().toString();
            // Only a completely empty field is rejected; text made only of spaces has a nonzero
            // length and is sent.
            if (content.length() == 0) {
                AppUtils.INSTANCE.showToast(context, "댓글을 입력해주세요.");
                return;
            }
            // The index comes from the reply that onCreate read from the "reply" extra, so
            // replyData must have been set there.
            long r_idx = replyData.idx;
            // No parameters are passed because doInBackground uses the index and text stored in
            // the task's fields.
            new SaveReplyTask(r_idx, content).execute(new String[0]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().getRoot());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            replyData = (BoardReply) extras.getParcelable("reply");
        }
        setActionBar();
        initView();
        initListener();
        setViewValue();
        getBinding().etReply.requestFocus();
    }

    private final Context context = this;
    private MarketReplyUpdateBinding binding;
    /**
     * Used only by the counter; reaching it turns the counter red, but nothing in this class trims
     * or blocks longer text.
     */
    private final int LIMIT_REPLY = 1000;
    private BoardReply replyData;

    // inflated on first use
    private MarketReplyUpdateBinding getBinding() {
        if (binding == null) {
            binding = MarketReplyUpdateBinding.inflate(this.getLayoutInflater());
        }
        return binding;
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) this.findViewById(R.id.tvActivityTitle)).setText(
            getString(
                R.string.reply_modify
            )
        );
    }

    private void initView() {
    }

    private void initListener() {
        // The watcher is attached before setViewValue puts the existing content into the field, so
        // that setText already triggers afterTextChanged and replaces the initial label with the
        // real count.
        getBinding().etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(
                CharSequence s,
                int start,
                int count,
                int after
            ) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //content limit
                int length = editable.toString().length();
                int color;
                // Below 1000 characters the counter is black, at 1000 or more it is red. For
                // example, 999 characters give a black 999/1,000 and 1000 give a red 1,000/1,000
                // in a locale that groups digits with commas.
                if (length < LIMIT_REPLY) {
                    color = Color.BLACK;
                } else {
                    color = Color.RED;
                }
                getBinding().tvReplyLimit.setTextColor(color);
                getBinding().tvReplyLimit.setText(
                    String.format(
                        Locale.getDefault(), "%,d/%,d", length, LIMIT_REPLY
                    )
                );
            }
        });
    }

    private void setViewValue() {
        getBinding().tvReplyLimit.setText("0/" + LIMIT_REPLY);
        // Needs replyData to be non-null; it is filled from the "reply" extra in onCreate.
        getBinding().etReply.setText(replyData.content);
        getBinding().progressBar.setVisibility(View.GONE);
    }

    private final class SaveReplyTask extends AsyncTask<String, Void, Long> {
        private long replyIdx;
        private String content;

        public SaveReplyTask(long replyIdx, String content) {
            this.replyIdx = replyIdx;
            this.content = content;
        }

        @Override
        protected Long doInBackground(String... strings) {
            MembershipApi membershipApi =
                new MembershipApi();
            // Sends the reply index, a fixed -1, the new text and the logged-in user's id. The
            // returned Long is checked in onPostExecute, where a negative value means the save
            // failed.
            return membershipApi.requestMarketReplySave(
                replyIdx,
                -1L,
                content,
                MainApplication.Companion.getInstance().getLoginUser().userId
            );
        }

        @Override
        protected void onPostExecute(Long returnCode) {
            super.onPostExecute(returnCode);
            // On failure the screen stays open with the typed text still in place, so the user can
            // try again.
            if (returnCode < 0L) {
                String title = "댓글 수정 도중 오류가 발생하였습니다.";
                new MessageDialog(context, title).show();
            } else {
                // The reply object that came in is updated in place with the saved text and the
                // device's current time. It is then returned under the same "reply" key it arrived
                // with, so the result matches what was saved.
                replyData.content = content;
                replyData.modDate = new Date();
                Intent result = new Intent();
                result.putExtra("reply", replyData);
                setResult(Activity.RESULT_OK, result);
                finish();
            }
        }

        public final String getContent() {
            return content;
        }

        public final long getReplyIdx() {
            return replyIdx;
        }

        public final void setContent(String content) {
            this.content = content;
        }

        public final void setReplyIdx(long replyIdx) {
            this.replyIdx = replyIdx;
        }
    }
}
