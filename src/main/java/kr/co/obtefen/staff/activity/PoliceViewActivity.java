/*
 * Shows one inquiry received as the "police" Serializable extra and lets the user work on it. The
 * user can change its status, department, person in charge and remark, post comments, delete it,
 * or open PoliceRegistActivity to edit it. onCreate fills the views through setViewValue and then
 * starts background AsyncTasks that call MembershipApi for the department list and the comment
 * list. The state they share is policeItem plus four lists that the spinner and comment adapters
 * wrap directly, so a task refills a list and calls notifyDataSetChanged. setViewValue must run
 * before any task finishes, because the tasks' callbacks throw if the adapters are still null.
 * Choosing a department, either by the user or by ChargeListTask, rebuilds the person spinner
 * through the listener from initListener.
 */
package kr.co.obtefen.staff.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.MembershipApi;
import app.binding.PoliceViewBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.CommentAdapter;
import kr.co.obtefen.staff.adapter.CommonSpinnerAdapter;
import kr.co.obtefen.staff.data.Inquiry;
import kr.co.obtefen.staff.data.PartInfo;
import kr.co.obtefen.staff.data.PostComment;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

public final class PoliceViewActivity extends BaseActivity {

    /**
     * The activity itself, used as the Context for dialogs, adapters, intents and progress
     * spinners.
     */
    private final Context context = PoliceViewActivity.this;
    /**
     * The binding is inflated on the first getBinding call, which is setContentView in onCreate;
     * every later call returns that same instance.
     */
    private final Lazy<PoliceViewBinding> bindingDelegate = LazyKt.lazy(new Function0<PoliceViewBinding>() {
        public final PoliceViewBinding invoke() {
            return PoliceViewBinding.inflate(getLayoutInflater());
        }
    });
    /**
     * Set only in setViewValue. Each read checks for null and throws an uninitialized-property
     * exception, so it must not be read before onCreate has set it. StatusUpdateTask changes its
     * fields in place after a successful update.
     */
    private Inquiry policeItem;
    private CommonSpinnerAdapter personSpinnerAdapter;
    private CommonSpinnerAdapter chargeSpinnerAdapter;
    private CommentAdapter commentListAdapter;
    /**
     * Never assigned here, so it keeps the int default 0. runPoliceRegistActivity and
     * onActivityResult both use it, so the two always agree.
     */
    private int REQUEST_POLICE_REGIST_ACTIVITY;
    /**
     * Stays false until the first department selection has restored the person stored on
     * policeItem. onActivityResult sets it back to false so the restore happens again after an
     * edit.
     */
    private boolean isLoadFirstPartSpinner;
    /**
     * Departments in spinner order: index 0 is a placeholder PartInfo and the server's entries
     * follow. chargeSpinnerDatas holds their names at the same indexes, so a spinPart position
     * indexes this list directly.
     */
    private List<PartInfo> chargeList = new ArrayList<>();
    /**
     * Backing list of the person spinner: a placeholder at index 0, then the persons of the
     * selected department.
     */
    private List<String> personDatas = new ArrayList<>();
    /**
     * Backing list of commentListAdapter, replaced as a whole by CommentListTask.
     */
    private List<PostComment> commentDatas = new ArrayList<>();
    private List<String> chargeSpinnerDatas = new ArrayList<>();

    /**
     * Throws if the inquiry is null, otherwise deletes by its id in the background. The empty
     * String array exists only because execute needs varargs; DeleteTask ignores them.
     */
    private void deletePolice(Inquiry inquiry) {
        Inquiry item = inquiry;
        Intrinsics.checkNotNull(item);
        new DeleteTask(item.id).execute(new String[0]);
    }

    private final PoliceViewBinding getBinding() {
        PoliceViewBinding policeViewBinding = (PoliceViewBinding) this.bindingDelegate.getValue();
        return policeViewBinding;
    }

    private void initListener() {
        getBinding().spinPart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Rebuilds the person list from chargeList at the same position, with a placeholder
            // first. Selecting the department placeholder gives persons {""}, so the list becomes
            // the placeholder plus one empty entry.
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long j) {
                PoliceViewActivity.this.personDatas.clear();
                PoliceViewActivity.this.personDatas.add("- 담당자 -");
                for (String person : PoliceViewActivity.this.chargeList.get(position).persons) {
                    PoliceViewActivity.this.personDatas.add(person);
                }
                if (PoliceViewActivity.this.personSpinnerAdapter != null) {
                    PoliceViewActivity.this.personSpinnerAdapter.notifyDataSetChanged();
                    int setPosition = 0;
                    // On the first load, select the person already stored on the item
                    if (!PoliceViewActivity.this.isLoadFirstPartSpinner) {
                        for (String person2 : PoliceViewActivity.this.personDatas) {
                            Inquiry item = PoliceViewActivity.this.policeItem;
                            if (item == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                            }
                            if (Intrinsics.areEqual(person2, (Object) item.inChargePerson)) {
                                PoliceViewActivity.this.getBinding().spinPerson.setSelection(setPosition);
                                break;
                            } else {
                                setPosition++;
                            }
                        }
                        // Only the first selection restores the stored person; every later
                        // department change resets the person spinner to its placeholder.
                        PoliceViewActivity.this.isLoadFirstPartSpinner = true;
                        return;
                    }
                    PoliceViewActivity.this.getBinding().spinPerson.setSelection(0);
                    return;
                }
                // Reached only when personSpinnerAdapter is still null, which means setViewValue
                // has not run yet.
                Intrinsics.throwUninitializedPropertyAccessException("personSpinnerAdapter");
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initView() {
        // The rounded drawable is the background, and setClipToOutline makes the photo follow its
        // corners.
        GradientDrawable photoBg = (GradientDrawable) getDrawable(R.drawable.shape_imageview_rounding);
        getBinding().ivPhoto.setBackground(photoBg);
        getBinding().ivPhoto.setClipToOutline(true);
        // The comment list gets the shared RecyclerView settings; its adapter is attached later in
        // setViewValue.
        AppUtils.INSTANCE.setRecyclerViewCommonSetting(this.context, getBinding().rvCommentList, false);
    }

    private void loadChargeList() {
        new ChargeListTask().execute(new String[0]);
    }

    private void loadCommentList(int i) {
        new CommentListTask(i).execute(new String[0]);
    }

    /**
     * Passes the current inquiry to the edit screen. The edited copy comes back in
     * onActivityResult under the same "police" key.
     */
    private void runPoliceRegistActivity(Inquiry inquiry) {
        Intent intent = new Intent(this.context, PoliceRegistActivity.class);
        intent.putExtra("police", inquiry);
        startActivityForResult(intent, this.REQUEST_POLICE_REGIST_ACTIVITY);
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.police_view_title);
    }

    /**
     * Can run more than once (from onCreate and again after an edit). It clears all four lists
     * first so that the reloads that follow never mix in old departments, persons or comments.
     */
    private void setViewValue(Inquiry inquiry) {
        this.policeItem = inquiry;
        this.chargeList.clear();
        this.personDatas.clear();
        this.commentDatas.clear();
        this.chargeSpinnerDatas.clear();
        StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
        Intrinsics.checkNotNull(loginUser);
        String loginUserId = loginUser.userId;
        StaffUserInfo loginUser2 = MainApplication.Companion.getInstance().getLoginUser();
        Intrinsics.checkNotNull(loginUser2);
        boolean isAdmin = loginUser2.isPolice;
        View layoutButton = getBinding().layoutButton;
        int i = 8;
        // The buttons use visibility 0 (VISIBLE) or 8 (GONE). They are shown only if the logged-in
        // user wrote the inquiry or has isPolice set, and the status is still the first of the
        // three status values. For example, the author of an inquiry whose status is the second
        // value does not see them.
        if ((Intrinsics.areEqual(loginUserId, inquiry.userId) || isAdmin) && Intrinsics.areEqual(inquiry.status, "접수완료")) {
            i = 0;
        }
        layoutButton.setVisibility(i);
        // Users with isPolice see the admin layout and not the normal one; everyone else sees the
        // reverse.
        getBinding().layoutNormalUser.setVisibility(isAdmin ? 8 : 0);
        getBinding().layoutAdminUser.setVisibility(isAdmin ? 0 : 8);
        TextView textView = getBinding().tvUserInfo;
        // Shows "<branch name> - <user name>", with the branch name looked up from the user's
        // branch code.
        String format = String.format("%s - %s", Arrays.copyOf(new Object[]{AppUtils.INSTANCE.getStartbranName(inquiry.userStartbranCode), inquiry.userName}, 2));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
        textView.setText(format);
        getBinding().tvDate.setText(inquiry.createdDate);
        getBinding().tvContent.setText(inquiry.content);
        getBinding().tvTradeStatus.setText(inquiry.status);
        getBinding().tvPart.setText(inquiry.inCharge);
        getBinding().tvPerson.setText(inquiry.inChargePerson);
        getBinding().tvRemark.setText(inquiry.remark);
        // The remark goes to both the read-only text and the editable field, so an admin starts
        // from the current value.
        getBinding().etRemark.setText(inquiry.remark);
        AppUtils.INSTANCE.setImageViewForUrl(this.context, inquiry.photoUrlString, getBinding().ivPhoto, true);
        // The order of these three values is a contract: index 0, 1 and 2 must match the switch in
        // updateStatus that turns a position back into a status.
        List<String> arrayList = new ArrayList<>();
        arrayList.add("접수완료");
        arrayList.add("처리중");
        arrayList.add("처리완료");
        CommonSpinnerAdapter statusSpinnerAdapter = new CommonSpinnerAdapter(this.context, arrayList);
        getBinding().spinStatus.setAdapter(statusSpinnerAdapter);
        Inquiry inquiry2 = this.policeItem;
        if (inquiry2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("policeItem");
        }
        String str = inquiry2.status;
        // Matches by hash code and then by equals. A status that is none of the three leaves the
        // spinner on its default first row.
        switch (str.hashCode()) {
            case 1607632412:
                if (str.equals("처리완료")) {
                    getBinding().spinStatus.setSelection(2);
                    break;
                }
                break;
            case 51858301:
                if (str.equals("처리중")) {
                    getBinding().spinStatus.setSelection(1);
                    break;
                }
                break;
            case 1575176559:
                if (str.equals("접수완료")) {
                    getBinding().spinStatus.setSelection(0);
                    break;
                }
                break;
        }
        // Each adapter wraps the shared list itself, not a copy. Later clear/add calls followed by
        // notifyDataSetChanged update the spinners without new adapters.
        this.chargeSpinnerAdapter = new CommonSpinnerAdapter(this.context, this.chargeSpinnerDatas);
        Spinner spinner = getBinding().spinPart;
        CommonSpinnerAdapter commonSpinnerAdapter = this.chargeSpinnerAdapter;
        if (commonSpinnerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chargeSpinnerAdapter");
        }
        spinner.setAdapter(commonSpinnerAdapter);
        this.personSpinnerAdapter = new CommonSpinnerAdapter(this.context, this.personDatas);
        Spinner spinner2 = getBinding().spinPerson;
        CommonSpinnerAdapter commonSpinnerAdapter2 = this.personSpinnerAdapter;
        if (commonSpinnerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("personSpinnerAdapter");
        }
        spinner2.setAdapter(commonSpinnerAdapter2);
        this.commentListAdapter = new CommentAdapter(this.context, this.commentDatas);
        RecyclerView recyclerView = getBinding().rvCommentList;
        CommentAdapter commentAdapter = this.commentListAdapter;
        if (commentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("commentListAdapter");
        }
        recyclerView.setAdapter(commentAdapter);
    }

    /**
     * Gathers status, department, person and remark from the widgets, checks them, and only then
     * starts StatusUpdateTask.
     */
    private void updateStatus(Inquiry inquiry) {
        Inquiry item = inquiry;
        Intrinsics.checkNotNull(item);
        int postId = item.id;
        String updateStatus = "";
        // Turns the spinner position back into a status with the same order as setViewValue. Any
        // other position, such as -1 when nothing is selected, leaves the string empty and is
        // rejected further down.
        switch (getBinding().spinStatus.getSelectedItemPosition()) {
            case 0:
                updateStatus = "접수완료";
                break;
            case 1:
                updateStatus = "처리중";
                break;
            case 2:
                updateStatus = "처리완료";
                break;
        }
        // A negative position means no department row is selected. This return keeps the
        // chargeList.get below from receiving -1.
        if (getBinding().spinPart.getSelectedItemPosition() < 0) {
            new MessageDialog(this.context, "담당 부서를 선택해주세요.").show();
            return;
        }
        PartInfo part = this.chargeList.get(getBinding().spinPart.getSelectedItemPosition());
        // Stores the department as "partName|captainName|phone". For example, part "A", captain
        // "B" and phone "1" give "A|B|1". ChargeListTask splits this on "|" and takes the first
        // piece to find the department again.
        String format = String.format(Locale.getDefault(), "%s|%s|%s", Arrays.copyOf(new Object[]{part.partName, part.captainName, part.phone}, 3));
        Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(locale, format, *args)");
        String updateInCharge = format;
        // Person position 0 is the placeholder, so it is sent as an empty name and not as the
        // placeholder text.
        String updatePersonName = getBinding().spinPerson.getSelectedItemPosition() == 0 ? "" : this.personDatas.get(getBinding().spinPerson.getSelectedItemPosition());
        String updateRemark = getBinding().etRemark.getText().toString();
        // The status is checked first, then the department placeholder at position 0. Either one
        // shows a message and sends nothing.
        if (updateStatus.length() == 0) {
            new MessageDialog(this.context, "진행 상태를 선택해주세요.").show();
        } else if (getBinding().spinPart.getSelectedItemPosition() == 0) {
            new MessageDialog(this.context, "담당 부서를 선택해주세요.").show();
        } else {
            AsyncTask asyncTask = new StatusUpdateTask(postId, updateStatus, updateInCharge, updatePersonName, updateRemark);
            Object[] objArr = new String[0];
            asyncTask.execute(objArr);
        }
    }

    /**
     * Posts a comment on the current inquiry as the logged-in user, using that user's id, name and
     * branch code.
     */
    private void writeComment() {
        StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
        Intrinsics.checkNotNull(loginUser);
        StaffUserInfo staffUserInfo = loginUser;
        Inquiry inquiry = this.policeItem;
        if (inquiry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("policeItem");
        }
        int postId = inquiry.id;
        String userId = staffUserInfo.userId;
        String registerName = staffUserInfo.userName;
        String startbranCode = staffUserInfo.startbranCode;
        String registerContent = getBinding().etComment.getText().toString();
        // Empty text only shows a message; no request is made.
        if (registerContent.length() == 0) {
            new MessageDialog(this.context, "댓글 내용을 입력해주세요.").show();
            return;
        }
        // For isPolice users, every occurrence of the admin tag is removed case-sensitively, and
        // one tag plus a space is put in front. For example, "hi (관리자)" becomes "(관리자) hi ", so
        // the tag appears once, at the start.
        if (staffUserInfo.isPolice) {
            registerContent = Intrinsics.stringPlus("(관리자) ", StringsKt.replace(registerContent, "(관리자)", "", false));
        }
        AsyncTask asyncTask = new CommentWriteTask(postId, userId, registerName, startbranCode, registerContent);
        Object[] objArr = new String[0];
        asyncTask.execute(objArr);
    }

    /**
     * Acts only on this screen's request code with resultCode -1 (RESULT_OK). Other results, such
     * as a cancelled edit, leave the screen as it is.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.REQUEST_POLICE_REGIST_ACTIVITY && resultCode == -1 && data != null) {
            Serializable serializableExtra = data.getSerializableExtra("police");
            if (serializableExtra != null) {
                Inquiry inquiry = (Inquiry) serializableExtra;
                // The returned inquiry is re-rendered, the first-selection flag is cleared, and
                // both lists are reloaded. The department and person spinners then restore the
                // values saved by the edit.
                setViewValue(inquiry);
                this.isLoadFirstPartSpinner = false;
                loadChargeList();
                loadCommentList(inquiry.id);
                return;
            }
            // An OK result without the "police" payload closes the screen after a toast.
            AppUtils.INSTANCE.showToast(this.context, "데이터가 비어있습니다.");
            finish();
        }
    }

    /**
     * Returns the current inquiry with result code 0 (RESULT_CANCELED), so the caller receives any
     * status changes made here. The intent only carries result data; setResult does not start
     * PoliceActivity.
     */
    public void onBackPressed() {
        Intent intent = new Intent(this.context, PoliceActivity.class);
        Inquiry inquiry = this.policeItem;
        if (inquiry == null) {
            Intrinsics.throwUninitializedPropertyAccessException("policeItem");
        }
        intent.putExtra("police", inquiry);
        setResult(0, intent);
        finish();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed are ignored.
     */
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        switch (view.getId()) {
            case R.id.btnCommentRegist:
                writeComment();
                return;
            case R.id.btnDelete:
                // Deletion runs only from the confirm button; the cancel button just closes the
                // dialog.
                final PoliceViewActivity activity = PoliceViewActivity.this;
                final MessageDialog dialog = new MessageDialog(this.context, "삭제 하시겠습니까?");
                dialog.setNegativeButton(true, "취소", null);
                dialog.setPositiveButton("삭제", new View.OnClickListener() {
                    public final void onClick(View it) {
                        dialog.dismiss();
                        Inquiry item = activity.policeItem;
                        if (item == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                        }
                        activity.deletePolice(item);
                    }
                });
                dialog.show();
                return;
            case R.id.btnModify:
                Inquiry inquiry = this.policeItem;
                if (inquiry == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                }
                runPoliceRegistActivity(inquiry);
                return;
            case R.id.btnStatusUpdate:
                Inquiry inquiry2 = this.policeItem;
                if (inquiry2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                }
                updateStatus(inquiry2);
                return;
            // Same result as onBackPressed: the current inquiry is handed back with code 0 and the
            // screen closes.
            case R.id.ibBack:
                Intent intent = new Intent(this.context, PoliceActivity.class);
                Inquiry inquiry3 = this.policeItem;
                if (inquiry3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                }
                intent.putExtra("police", inquiry3);
                setResult(0, intent);
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * The order matters. initListener comes before loadChargeList so that the department selection
     * made when the list arrives fills the person spinner. setViewValue comes before both loads so
     * that the adapters and policeItem exist when their callbacks run.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getBinding().getRoot());
        Serializable serializableExtra = getIntent().getSerializableExtra("police");
        if (serializableExtra != null) {
            Inquiry inquiry = (Inquiry) serializableExtra;
            setActionBar();
            initView();
            initListener();
            setViewValue(inquiry);
            loadChargeList();
            Inquiry inquiry2 = this.policeItem;
            if (inquiry2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            loadCommentList(inquiry2.id);
            return;
        }
        // Without the extra there is nothing to show, so the screen closes after a toast.
        AppUtils.INSTANCE.showToast(this.context, "데이터가 비어있습니다.");
        finish();
    }

    /**
     * Loads the department list and selects the department stored in policeItem.inCharge.
     */
    private final class ChargeListTask extends AsyncTask<String, Integer, List<PartInfo>> {
        public ChargeListTask() {
        }

        protected List<PartInfo> doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            return new MembershipApi().requestPoliceChargeList();
        }

        /**
         * A null result counts as a network failure. The dialog has no usable cancel option, and
         * confirming it closes the screen.
         */
        protected void onPostExecute(List<PartInfo> result) {
            super.onPostExecute(result);
            String chargePart2 = "";
            if (result == null) {
                final MessageDialog dialog = new MessageDialog(PoliceViewActivity.this.context, "담당 부서 리스트를 불러오는데 실패하였습니다.\n인터넷 연결 상태를 확인해주세요.");
                dialog.setNegativeButton(false, "", null);
                dialog.setPositiveButton("확인", new View.OnClickListener() {
                    public final void onClick(View it) {
                        dialog.dismiss();
                        PoliceViewActivity.this.finish();
                    }
                });
                dialog.show();
                return;
            }
            PoliceViewActivity.this.chargeList.clear();
            // The placeholder goes in at index 0 before the server entries, so spinner positions
            // line up with chargeList. Its persons array {""} keeps the listener's loop valid for
            // that row.
            PoliceViewActivity.this.chargeList.add(new PartInfo("- 담당 부서를 선택하세요 -", "", "", new String[]{""}));
            PoliceViewActivity.this.chargeList.addAll(result);
            PoliceViewActivity.this.chargeSpinnerDatas.clear();
            for (PartInfo info : PoliceViewActivity.this.chargeList) {
                PoliceViewActivity.this.chargeSpinnerDatas.add(info.partName);
            }
            if (PoliceViewActivity.this.chargeSpinnerAdapter != null) {
                PoliceViewActivity.this.chargeSpinnerAdapter.notifyDataSetChanged();
                Inquiry item = PoliceViewActivity.this.policeItem;
                if (item == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                }
                // inCharge is stored as "part|captain|phone"; the part name comes first
                if (!(item.inCharge.length() == 0)) {
                    Inquiry item2 = PoliceViewActivity.this.policeItem;
                    if (item2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("policeItem");
                    }
                    // Only the text before the first "|" is used. For "A|B|1" that is "A". An
                    // empty inCharge leaves chargePart2 as "".
                    chargePart2 = (String) new Regex("\\|").split(item2.inCharge, 0).get(0);
                }
                // Linear search for the first department whose name equals chargePart2. For
                // example, "A" against [placeholder, "X", "A"] selects index 2 and shows "A". The
                // selection then drives the person spinner through the listener.
                int lastIndex = PoliceViewActivity.this.chargeList.size() - 1;
                if (lastIndex >= 0) {
                    int setIndex = 0;
                    while (true) {
                        int i = setIndex + 1;
                        if (Intrinsics.areEqual((Object) chargePart2, (Object) PoliceViewActivity.this.chargeList.get(setIndex).partName)) {
                            PoliceViewActivity.this.getBinding().spinPart.setSelection(setIndex);
                            PoliceViewActivity.this.getBinding().tvPart.setText(chargePart2);
                            return;
                        } else if (i > lastIndex) {
                            break;
                        }
                        setIndex = i;
                    }
                }
                // No match selects the placeholder and shows the waiting label. This includes an
                // empty inCharge, unless a department's name is itself empty.
                PoliceViewActivity.this.getBinding().spinPart.setSelection(0);
                PoliceViewActivity.this.getBinding().tvPart.setText("대기중");
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("chargeSpinnerAdapter");
        }
    }

    /**
     * Sends a status change. The progress spinner is created in the constructor, shown in
     * onPreExecute and dismissed in onPostExecute, all on the UI thread.
     */
    private final class StatusUpdateTask extends AsyncTask<String, Integer, Boolean> {
        private String inCharge;
        private String inChargePerson;
        private ProgressDialog progressDialog;
        private String remark;
        private String status;
        private int id;

        public StatusUpdateTask(int id2, String status2, String inCharge2, String inChargePerson2, String remark2) {
            Intrinsics.checkNotNullParameter(status2, "status");
            Intrinsics.checkNotNullParameter(inCharge2, "inCharge");
            Intrinsics.checkNotNullParameter(inChargePerson2, "inChargePerson");
            Intrinsics.checkNotNullParameter(remark2, "remark");
            this.id = id2;
            this.status = status2;
            this.inCharge = inCharge2;
            this.inChargePerson = inChargePerson2;
            this.remark = remark2;
            this.progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(PoliceViewActivity.this.context, "상태를 변경하는 중입니다...");
        }

        protected Boolean doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            // The last argument, false, is passed as it stands; MembershipApi defines what it
            // means.
            return new MembershipApi().requestPoliceStatusUpdate(this.id, this.status, this.inCharge, this.inChargePerson, this.remark, false);
        }

        public final int getId() {
            return this.id;
        }

        public final String getInCharge() {
            return this.inCharge;
        }

        public final String getInChargePerson() {
            return this.inChargePerson;
        }

        public final ProgressDialog getProgressDialog() {
            return this.progressDialog;
        }

        public final String getRemark() {
            return this.remark;
        }

        // AsyncTask.getStatus() is final, hence the different name
        public final String getUpdateStatus() {
            return this.status;
        }

        /**
         * On failure only an error dialog appears and policeItem keeps its old values.
         */
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            if (!result) {
                new MessageDialog(PoliceViewActivity.this.context, "진행 상태 변경 도중 오류가 발생하였습니다.\n인터넷 연결 상태를 확인해주세요.").show();
                return;
            }
            new MessageDialog(PoliceViewActivity.this.context, "진행 상태가 변경되었습니다.").show();
            Inquiry item = PoliceViewActivity.this.policeItem;
            if (item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            // The sent values are copied into policeItem, so the back button returns the updated
            // inquiry without a reload.
            item.status = this.status;
            Inquiry item2 = PoliceViewActivity.this.policeItem;
            if (item2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            item2.inCharge = this.inCharge;
            Inquiry item3 = PoliceViewActivity.this.policeItem;
            if (item3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            item3.inChargePerson = this.inChargePerson;
            Inquiry item4 = PoliceViewActivity.this.policeItem;
            if (item4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            item4.remark = this.remark;
            // Here the buttons depend only on whether the new status is the first of the three
            // values.
            PoliceViewActivity.this.getBinding().layoutButton.setVisibility(Intrinsics.areEqual(this.status, "접수완료") ? 0 : 8);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        public final void setId(int i) {
            this.id = i;
        }

        public final void setInCharge(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.inCharge = str;
        }

        public final void setInChargePerson(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.inChargePerson = str;
        }

        public final void setProgressDialog(ProgressDialog progressDialog2) {
            Intrinsics.checkNotNullParameter(progressDialog2, "<set-?>");
            this.progressDialog = progressDialog2;
        }

        public final void setRemark(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.remark = str;
        }

        public final void setStatus(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.status = str;
        }
    }

    /**
     * Deletes the inquiry by id. A successful deletion ends the screen with RESULT_OK (-1).
     */
    private final class DeleteTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;
        private int id;

        public DeleteTask(int id2) {
            this.id = id2;
            this.progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(PoliceViewActivity.this.context, "삭제 중입니다...");
        }

        protected Boolean doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            return new MembershipApi().requestPolicePostDelete(this.id);
        }

        public final int getId() {
            return this.id;
        }

        public final ProgressDialog getProgressDialog() {
            return this.progressDialog;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            MessageDialog dialog;
            // On failure the user sees an error and stays on the screen; on success, confirming
            // the dialog sets the result and finishes.
            if (!result) {
                dialog = new MessageDialog(PoliceViewActivity.this.context, "삭제 도중 오류가 발생하였습니다.\n인터넷 연결 상태를 확인해주세요.");
            } else {
                final MessageDialog dialog2 = new MessageDialog(PoliceViewActivity.this.context, "삭제 되었습니다.");
                dialog2.setNegativeButton(false, "", null);
                dialog2.setPositiveButton("확인", new View.OnClickListener() {
                    public final void onClick(View it) {
                        dialog2.dismiss();
                        PoliceViewActivity.this.setResult(-1);
                        PoliceViewActivity.this.finish();
                    }
                });
                dialog = dialog2;
            }
            dialog.show();
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        public final void setId(int i) {
            this.id = i;
        }

        public final void setProgressDialog(ProgressDialog progressDialog2) {
            Intrinsics.checkNotNullParameter(progressDialog2, "<set-?>");
            this.progressDialog = progressDialog2;
        }
    }

    /**
     * Fetches the comments for one post id and replaces commentDatas with them.
     */
    private final class CommentListTask extends AsyncTask<String, Integer, List<PostComment>> {
        private int postId;

        public CommentListTask(int i) {
            this.postId = i;
        }

        protected List<PostComment> doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            return new MembershipApi().requestPoliceCommentList(this.postId);
        }

        public final int getPostId() {
            return this.postId;
        }

        protected void onPostExecute(List<PostComment> result) {
            super.onPostExecute(result);
            // A null result leaves the current comments on screen as they are.
            if (result != null) {
                List<PostComment> comments = PoliceViewActivity.this.commentDatas;
                Intrinsics.checkNotNull(comments);
                comments.clear();
                List<PostComment> comments2 = PoliceViewActivity.this.commentDatas;
                Intrinsics.checkNotNull(comments2);
                comments2.addAll(result);
                if (PoliceViewActivity.this.commentListAdapter != null) {
                    PoliceViewActivity.this.commentListAdapter.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("commentListAdapter");
            }
        }

        public final void setPostId(int i) {
            this.postId = i;
        }
    }

    /**
     * Posts one comment. On success it clears the input and reloads the whole comment list, so the
     * new comment appears in the list the server returns.
     */
    private final class CommentWriteTask extends AsyncTask<String, Integer, Boolean> {
        private String content;
        private ProgressDialog progressDialog;
        private String startbranCode;
        private String userId;
        private String userName;
        private int postId;

        public CommentWriteTask(int i, String userId2, String userName2, String startbranCode2, String content2) {
            Intrinsics.checkNotNullParameter(userId2, "userId");
            Intrinsics.checkNotNullParameter(userName2, "userName");
            Intrinsics.checkNotNullParameter(startbranCode2, "startbranCode");
            Intrinsics.checkNotNullParameter(content2, "content");
            this.postId = i;
            this.userId = userId2;
            this.userName = userName2;
            this.startbranCode = startbranCode2;
            this.content = content2;
            this.progressDialog = AppUtils.INSTANCE.getProgressDialogSpinner(PoliceViewActivity.this.context, "댓글을 등록하는 중입니다...");
        }

        protected Boolean doInBackground(String... strings) {
            Intrinsics.checkNotNullParameter(strings, "strings");
            return new MembershipApi().requestPoliceCommentWrite(this.postId, this.userId, this.userName, this.startbranCode, this.content);
        }

        public final String getContent() {
            return this.content;
        }

        public final int getPostId() {
            return this.postId;
        }

        public final ProgressDialog getProgressDialog() {
            return this.progressDialog;
        }

        public final String getStartbranCode() {
            return this.startbranCode;
        }

        public final String getUserId() {
            return this.userId;
        }

        public final String getUserName() {
            return this.userName;
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            this.progressDialog.dismiss();
            if (!result) {
                new MessageDialog(PoliceViewActivity.this.context, "댓글 등록 도중 오류가 발생하였습니다.\n인터넷 연결 상태를 확인해주세요.").show();
                return;
            }
            new MessageDialog(PoliceViewActivity.this.context, "댓글이 등록되었습니다.").show();
            PoliceViewActivity.this.getBinding().etComment.setText("");
            PoliceViewActivity policeViewActivity = PoliceViewActivity.this;
            Inquiry item = policeViewActivity.policeItem;
            if (item == null) {
                Intrinsics.throwUninitializedPropertyAccessException("policeItem");
            }
            // The reload uses policeItem's id, which is the same post id this task was created
            // with.
            policeViewActivity.loadCommentList(item.id);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.show();
        }

        public final void setContent(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.content = str;
        }

        public final void setPostId(int i) {
            this.postId = i;
        }

        public final void setProgressDialog(ProgressDialog progressDialog2) {
            Intrinsics.checkNotNullParameter(progressDialog2, "<set-?>");
            this.progressDialog = progressDialog2;
        }

        public final void setStartbranCode(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.startbranCode = str;
        }

        public final void setUserId(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.userId = str;
        }

        public final void setUserName(String str) {
            Intrinsics.checkNotNullParameter(str, "<set-?>");
            this.userName = str;
        }
    }
}
