/*
 * Shows a post's comments in a RecyclerView, each row giving the author with a branch name, the
 * date and the text, and lets the author or a user with the isPolice flag edit or delete it.
 * Tapping modify switches that row in place into edit mode, where an edit field and cancel and
 * register buttons replace the text and the modify and delete buttons. Register and a confirmed
 * delete each start a background task that calls MembershipApi, shows a spinner while it runs, and
 * on success changes the shared comment list and notifies the adapter at that position.
 */
package kr.co.obtefen.staff.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.PostComment;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private final Context context;
    /**
     * Held by reference, not copied: the modify and delete tasks change this list in place, so the
     * caller's list changes too, and every change is made on the main thread together with its
     * notify call.
     */
    private final List<PostComment> commentList;

    public CommentAdapter(Context context, List<PostComment> commentList) {
        this.context = context;
        this.commentList = commentList;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // Each bind puts the row back in read mode, with the text shown, the edit field hidden and
        // refilled, and cancel and register hidden. Holders are recycled, so without this a row
        // left in edit mode would carry that state to another comment. It is also how a successful
        // edit leaves edit mode, through notifyItemChanged.
        PostComment postComment = commentList.get(position);

        // Displays as userName followed by the branch name in parentheses, the name coming from
        // AppUtils for userStartbranCode.
        holder.getTvUserInfo().setText(String.format("%s(%s)", postComment.userName, AppUtils.INSTANCE.getStartbranName(postComment.userStartbranCode)));
        holder.getTvDate().setText(postComment.createdDate);
        holder.getTvContent().setText(postComment.content);
        holder.getTvContent().setVisibility(View.VISIBLE);
        holder.getEtContent().setText(postComment.content);
        holder.getEtContent().setVisibility(View.GONE);

        // The login user's fields are read directly, so a logged-in user must be present whenever
        // a row is bound.
        StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
        boolean isModifyVisible = false;
        boolean isDeleteVisible = false;

        // Objects.equals accepts null ids on either side, and the isPolice flag grants both
        // buttons whoever wrote the comment.
        if(Objects.equals(loginUser.userId, postComment.userId) || loginUser.isPolice) {
            isModifyVisible = true;
            isDeleteVisible = true;
        }
        // The two flags are always set together, so modify and delete are both shown or both
        // hidden.
        holder.getBtnModify().setVisibility(isModifyVisible ? View.VISIBLE : View.GONE);
        holder.getBtnDelete().setVisibility(isDeleteVisible ? View.VISIBLE : View.GONE);
        holder.getBtnCancel().setVisibility(View.GONE);
        holder.getBtnRegist().setVisibility(View.GONE);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_police_comment_list, parent, false);
        return new CommentViewHolder(v);
    }

    /**
     * Inner rather than static, so clicks can reach commentList, context and the adapter's task
     * methods. One listener serves all four buttons and tells them apart by view id.
     */
    public final class CommentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView tvUserInfo;
        private TextView tvDate;
        private TextView tvContent;
        private EditText etContent;
        private Button btnModify;
        private Button btnDelete;
        private Button btnCancel;
        private Button btnRegist;

        public CommentViewHolder(final View itemView) {
            super(itemView);

            tvUserInfo = itemView.findViewById(R.id.tvUserInfo);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvContent = itemView.findViewById(R.id.tvContent);
            etContent = itemView.findViewById(R.id.etContent);
            btnModify = itemView.findViewById(R.id.btnModify);
            btnModify.setOnClickListener(this);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
            // The cancel button's view id is btnNegative, and onClick matches on that id.
            btnCancel = itemView.findViewById(R.id.btnNegative);
            btnCancel.setOnClickListener(this);
            btnRegist  = itemView.findViewById(R.id.btnRegist);
            btnRegist.setOnClickListener(this);
        }

        public TextView getTvUserInfo() {
            return tvUserInfo;
        }

        public void setTvUserInfo(TextView tvUserInfo) {
            this.tvUserInfo = tvUserInfo;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public void setTvDate(TextView tvDate) {
            this.tvDate = tvDate;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public void setTvContent(TextView tvContent) {
            this.tvContent = tvContent;
        }

        public EditText getEtContent() {
            return etContent;
        }

        public void setEtContent(EditText etContent) {
            this.etContent = etContent;
        }

        public Button getBtnModify() {
            return btnModify;
        }

        public void setBtnModify(Button btnModify) {
            this.btnModify = btnModify;
        }

        public Button getBtnDelete() {
            return btnDelete;
        }

        public void setBtnDelete(Button btnDelete) {
            this.btnDelete = btnDelete;
        }

        public Button getBtnCancel() {
            return btnCancel;
        }

        public void setBtnCancel(Button btnCancel) {
            this.btnCancel = btnCancel;
        }

        public Button getBtnRegist() {
            return btnRegist;
        }

        public void setBtnRegist(Button btnRegist) {
            this.btnRegist = btnRegist;
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the item has been removed or a layout is pending, and
            // such a click is ignored.
            final int position = getAdapterPosition();
            if(position == RecyclerView.NO_POSITION) {
                return;
            }
            final PostComment comment = commentList.get(position);

            switch(view.getId()) {
                case R.id.btnModify:
                    setVisibleButton(this, true);
                    break;
                case R.id.btnDelete:
                    // The id and position are taken now and used only later, when the positive
                    // button of the confirmation dialog is tapped.
                    final int id = comment.id;
                    final MessageDialog dialog = new MessageDialog(context, "댓글을 삭제하시겠습니까?");
                    dialog.setNegativeButton(true, "취소", null);
                    // The dialog is closed before the delete task starts, so its own spinner is
                    // not shown behind the dialog.
                    dialog.setPositiveButton("삭제", (v) -> {
                        dialog.dismiss();
                        deleteComment(position, id);
                    });
                    dialog.show();
                    break;
                case R.id.btnNegative:
                    setVisibleButton(this, false);
                    break;
                case R.id.btnRegist:
                    // The edit field's text is sent as it is, with no trimming or empty check,
                    // even when it is unchanged.
                    String content = etContent.getText().toString();
                    modifyComment(position, comment.id, content);
                    break;
            }
        }
    }

    /**
     * With isModify true, the text view and the modify and delete buttons are hidden and the edit
     * field, cancel and register are shown; false gives the reverse. The edit field keeps whatever
     * was typed, and only a rebind refills it from the comment.
     */
    private void setVisibleButton(CommentViewHolder holder, boolean isModify) {
        holder.getBtnModify().setVisibility(isModify ? View.GONE : View.VISIBLE);
        holder.getBtnDelete().setVisibility(isModify ? View.GONE : View.VISIBLE);
        holder.getBtnCancel().setVisibility(isModify ? View.VISIBLE: View.GONE);
        holder.getBtnRegist().setVisibility(isModify ? View.VISIBLE: View.GONE);
        holder.getTvContent().setVisibility(isModify ? View.GONE: View.VISIBLE);
        holder.getEtContent().setVisibility(isModify ? View.VISIBLE : View.GONE);
    }


    /**
     * AsyncTask.execute must run on the main thread, which holds for calls from the row click
     * handler.
     */
    public void modifyComment(int position, int id, @NonNull String content) {
        new ModifyCommentTask(position, id, content).execute();
    }

    /**
     * The spinner is built in the constructor, shown in onPreExecute on the main thread, the
     * request runs in doInBackground on a worker thread, and onPostExecute closes the spinner and
     * applies the result on the main thread. The varargs of doInBackground are unused, since the
     * values come from the fields.
     */
    private final class ModifyCommentTask extends AsyncTask<String, Void, Boolean> {

        private int position;
        private int id;
        private String content;
        private ProgressDialog progressDialog;

        public ModifyCommentTask(int position, int id, @NonNull String content) {
            this.position = position;
            this.id = id;
            this.content = content;
            progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(context, "댓글을 수정하는 중입니다...");
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            MembershipApi membershipApi = new MembershipApi();
            // The returned Boolean tells onPostExecute whether the server accepted the change.
            return membershipApi.requestPoliceCommentModify(id, content);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            // On failure the list is left unchanged and the row is not rebound, so it stays in
            // edit mode with the typed text.
            if(result == false) {
                new MessageDialog(context, "댓글 수정 도중 오류가 발생하였습니다.\n인터넷 연결 상태를 확인해주세요.").show();
            }
            else {
                new MessageDialog(context, "댓글이 수정되었습니다.").show();
                // Only the local copy is updated, with no reload. notifyItemChanged rebinds this
                // row, which shows the new text and returns the row to read mode.
                commentList.get(position).content = content;

                notifyItemChanged(position);
            }
        }
    }

    public void deleteComment(int position, int id) {
        new DeleteCommentTask(position, id).execute();
    }

    /**
     * Follows the same spinner and thread order as ModifyCommentTask, but sends only the comment
     * id.
     */
    private final class DeleteCommentTask extends AsyncTask<String, Void, Boolean> {

        private int position;
        private int id;
        private ProgressDialog progressDialog;

        public DeleteCommentTask(int position, int id) {
            this.position = position;
            this.id = id;
            progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(context, "댓글을 삭제하는 중입니다...");
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ProgressDialog getProgressDialog() {
            return progressDialog;
        }

        public void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            MembershipApi membershipApi = new MembershipApi();
            return membershipApi.requestPoliceCommentDelete(id);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            if(result == false) {
                new MessageDialog(context, "댓글 삭제 도중 오류가 발생하였습니다.\n인터넷 연결 상태를 확인해주세요.").show();
            }
            else {
                new MessageDialog(context, "댓글이 삭제되었습니다.").show();
                // The list removal and notifyItemRemoved use the same index, keeping adapter and
                // list in step. Later items shift down by one: removing index 2 of 5 moves the old
                // rows 3 and 4 to 2 and 3, and their getAdapterPosition follows.
                commentList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }
}
