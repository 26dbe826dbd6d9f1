/*
 * Lets the user pick partners to invite to a talk room and returns their IDs and a room name to
 * the caller. The partner list from MainApplication, minus the login user, feeds a
 * PartnerSelectAdapter, and the horizontal InvitedUserAdapter is built from that adapter's
 * selected list. The search box and the branch and part spinners pass filters to the select
 * adapter. Each public notify method refreshes one adapter and then re-runs
 * setHeightInvitedRecyclerView, which animates the room-info panel, and setRoomName, which
 * rebuilds the room-name hint. setViewValue must run before onCreate reads the incoming userList,
 * because selectAdapter is only created there.
 */
package kr.co.obtefen.staff.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.PartnerSelectAdapter;
import kr.co.obtefen.staff.adapter.InvitedUserAdapter;
import kr.co.obtefen.staff.adapter.SmallSpinnerAdapter;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

import app.binding.TalkInviteBinding;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;

public final class TalkInviteActivity extends BaseActivity {
    private final Context context = this;
    /**
     * Inflated on the first getBinding() call, which is the setContentView call in onCreate, so
     * every later view access reuses that same inflated tree.
     */
    private final Lazy<TalkInviteBinding> bindingDelegate = LazyKt.lazy(new Function0<TalkInviteBinding>() {
        @Override // kotlin.jvm.functions.Function0
        public final TalkInviteBinding invoke() {
            TalkInviteBinding binding = TalkInviteBinding.inflate(TalkInviteActivity.this.getLayoutInflater());
            Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
            return binding;
        }
    });
    private InvitedUserAdapter invitedAdapter;
    /**
     * ID of the login user, set in setViewValue and used to remove that user from the selectable
     * partners.
     */
    private String myId;
    private PartnerSelectAdapter selectAdapter;
    /**
     * Entries of spinStartbran, with the catch-all entry at index 0, so a spinner position indexes
     * this list directly.
     */
    private List<String> startbranList = new ArrayList();
    /**
     * Entries of spinPart, laid out the same way as startbranList.
     */
    private List<String> partList = new ArrayList();
    /**
     * True only while the collapse animation of layoutRoomInfo is running, so a new selection can
     * re-expand the panel before the end handler sets it GONE.
     */
    private boolean isRoomInfoHiding;

    /**
     * Maps the selected users to their userId values in the same order. An empty selection gives
     * an empty list, which onClick treats as nothing to invite.
     */
    private final ArrayList<String> convertSelectedIdList(List<StaffUserInfo> selectedList) {
        ArrayList<String> selectedIdList = new ArrayList<>();
        for (StaffUserInfo userInfo : selectedList) {
            selectedIdList.add(userInfo.userId);
        }
        return selectedIdList;
    }

    private final TalkInviteBinding getBinding() {
        return (TalkInviteBinding) this.bindingDelegate.getValue();
    }

    /**
     * Builds the part spinner entries from the partner list. Empty names are skipped, duplicates
     * are kept once, and the rest are sorted with String.compareTo. The catch-all entry is
     * inserted at index 0 only after sorting, so the sort cannot move it. Example: parts B, empty,
     * A, B give [catch-all, A, B].
     */
    private final List<String> getPartList() {
        List<String> partList = new ArrayList<>();
        List<StaffUserInfo> userList = MainApplication.Companion.getInstance().getPartnerList();
        // A null partner list makes this check throw instead of giving an empty spinner.
        Intrinsics.checkNotNull(userList);
        Iterator<StaffUserInfo> it = userList.iterator();
        while (true) {
            boolean isEmpty = true;
            if (!it.hasNext()) {
                break;
            }
            StaffUserInfo user = it.next();
            String partName = user.partName;
            if (partName.length() != 0) {
                isEmpty = false;
            }
            if (!isEmpty && !partList.contains(partName)) {
                partList.add(partName);
            }
        }
        CollectionsKt.sortWith(partList, new Comparator<String>() {
            @Override // java.util.Comparator
            public final int compare(String s, String s2) {
                Intrinsics.checkNotNullParameter(s, "obj");
                Intrinsics.checkNotNull(s2);
                return s.compareTo(s2);
            }
        });
        partList.add(0, "부서 전체");
        return partList;
    }

    /**
     * Builds the branch spinner entries: the catch-all entry first, then each distinct
     * startbranName in the order it first appears in the partner list, with no sorting.
     */
    private final List<String> getStartbranList() {
        List<String> startbranList = new ArrayList<>();
        startbranList.add(0, "지점 전체");
        List<StaffUserInfo> userList = MainApplication.Companion.getInstance().getPartnerList();
        Intrinsics.checkNotNull(userList);
        for (StaffUserInfo user : userList) {
            String startbranName = user.startbranName;
            if (!startbranList.contains(startbranName)) {
                startbranList.add(startbranName);
            }
        }
        return startbranList;
    }

    /**
     * Wires the search box, both spinners and the clear button to the select adapter. The
     * callbacks read selectAdapter, startbranList and partList when they fire, not when they are
     * registered, so the values assigned later in setViewValue are the ones they use.
     */
    private final void initListener() {
        getBinding().etSearch.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                String searchText = s.toString();
                TalkInviteActivity.this.selectAdapter.searchName(searchText);
                // 8 is View.GONE and 0 is View.VISIBLE, so the clear button shows only while the
                // box holds text.
                TalkInviteActivity.this.getBinding().ibClear.setVisibility(searchText.length() == 0 ? 8 : 0);
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }
        });
        getBinding().spinStartbran.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the catch-all entry and is passed on as an empty branch name. Any
                // other position indexes the same list that was given to this spinner's adapter.
                String startbranName = position == 0 ? "" : TalkInviteActivity.this.startbranList.get(position);
                TalkInviteActivity.this.selectAdapter.searchStartbran(startbranName);
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getBinding().spinPart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same mapping for parts: index 0 becomes an empty part name.
                String partName = position == 0 ? "" : TalkInviteActivity.this.partList.get(position);
                TalkInviteActivity.this.selectAdapter.searchPart(partName);
            }

            @Override // android.widget.AdapterView.OnItemSelectedListener
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        getBinding().ibClear.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                TalkInviteActivity.initListener$lambda$0(TalkInviteActivity.this, view);
            }
        });
    }

    /**
     * Clearing the text goes through the TextWatcher, which then runs searchName with an empty
     * string and hides this button.
     */
    private static final void initListener$lambda$0(TalkInviteActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.getBinding().etSearch.setText("");
    }

    /**
     * The partner list gets AppUtils' common vertical setting with no item animator. The invited
     * list gets the horizontal setting.
     */
    private final void initView() {
        getBinding().rvPartnerSelectList.setItemAnimator(null);
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        RecyclerView rvPartnerSelectList = getBinding().rvPartnerSelectList;
        Intrinsics.checkNotNullExpressionValue(rvPartnerSelectList, "binding.rvPartnerSelectList");
        appUtils.setRecyclerViewCommonSetting(context, rvPartnerSelectList, false);
        AppUtils appUtils2 = AppUtils.INSTANCE;
        Context context2 = this.context;
        RecyclerView rvInvitedList = getBinding().rvInvitedList;
        Intrinsics.checkNotNullExpressionValue(rvInvitedList, "binding.rvInvitedList");
        appUtils2.setRecyclerViewHorizontalSetting(context2, rvInvitedList);
    }

    /**
     * Removes the first entry whose userId equals userId and does nothing if no entry matches. The
     * match is removed only after the loop has ended, so the iterator is never used after the list
     * changes.
     */
    private final void removeMyData(List<StaffUserInfo> dataList, String userId) {
        StaffUserInfo myData = null;
        Iterator<StaffUserInfo> it = dataList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StaffUserInfo tmp = it.next();
            if (Intrinsics.areEqual(tmp.userId, userId)) {
                myData = tmp;
                break;
            }
        }
        StaffUserInfo data = myData;
        if (data != null) {
            dataList.remove(data);
        }
    }

    /**
     * Calls AppUtils.hideActionBar, then fills the screen's own title view and makes the confirm
     * button visible. onClick handles that button.
     */
    private final void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(getString(R.string.invite_chat_target));
        ((ImageButton) findViewById(R.id.ibConfirm)).setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the hint from a new StringBuilder on each call, so a user removed from the
     * selection also drops out of the hint.
     */
    private final void setRoomName() {
        // Only the hint is generated, and only while no name has been typed. Example: login user
        // "A G1", existing member "B G2", selected "C G3" gives "A G1,B G2,C G3". Existing members
        // always come before newly selected ones; the login user among them is named once.
        if (getBinding().etRoomName.getText().toString().length() == 0) {
            StringBuilder nameBuilder = new StringBuilder();
            StaffUserInfo user = MainApplication.Companion.getInstance().getLoginUser();
            Intrinsics.checkNotNull(user);
            nameBuilder.append(user.userName + " " + user.jobGradeName);
            PartnerSelectAdapter partnerSelectAdapter = this.selectAdapter;
            Intrinsics.checkNotNull(partnerSelectAdapter);
            List<StaffUserInfo> initUserList = partnerSelectAdapter.getInitUserList();
            List<StaffUserInfo> initUsers = initUserList;
            for (StaffUserInfo initUser : initUsers) {
                if (initUser.userId.equals(user.userId)) {
                    continue;
                }
                String comma = ",";
                nameBuilder.append(comma);
                nameBuilder.append(initUser.userName);
                String space = " ";
                nameBuilder.append(space);
                nameBuilder.append(initUser.jobGradeName);
            }
            PartnerSelectAdapter partnerSelectAdapter2 = this.selectAdapter;
            Intrinsics.checkNotNull(partnerSelectAdapter2);
            List<StaffUserInfo> selectedList = partnerSelectAdapter2.getSelectedList();
            List<StaffUserInfo> selectedUsers = selectedList;
            for (StaffUserInfo selectedUser : selectedUsers) {
                nameBuilder.append(",");
                nameBuilder.append(selectedUser.userName);
                nameBuilder.append(" ");
                nameBuilder.append(selectedUser.jobGradeName);
            }
            getBinding().etRoomName.setHint(nameBuilder.toString());
        }
    }

    /**
     * Prepares the screen state after the listeners exist. It fills both spinners, creates both
     * adapters and starts the room-info panel collapsed.
     */
    private final void setViewValue() {
        MainApplication.Companion companion = MainApplication.Companion;
        StaffUserInfo user = companion.getInstance().getLoginUser();
        Intrinsics.checkNotNull(user);
        this.myId = user.userId;
        this.startbranList = getStartbranList();
        this.partList = getPartList();
        // Scale 0 plus GONE is the collapsed state that setHeightInvitedRecyclerView checks for
        // before the first selection expands the panel.
        getBinding().layoutRoomInfo.setScaleY(0.0f);
        getBinding().layoutRoomInfo.setVisibility(View.GONE);
        Context context = this.context;
        List<String> list = this.startbranList;
        getBinding().spinStartbran.setAdapter(new SmallSpinnerAdapter(context, list));
        Context context2 = this.context;
        List<String> list2 = this.partList;
        getBinding().spinPart.setAdapter(new SmallSpinnerAdapter(context2, list2));
        getBinding().ibClear.setVisibility(View.GONE);
        List<StaffUserInfo> partnerList = companion.getInstance().getPartnerList();
        // Copying into a new ArrayList keeps removeMyData from changing the list held by
        // MainApplication.
        ArrayList dataList = new ArrayList(partnerList);
        removeMyData(dataList, this.myId);
        Context context3 = this.context;
        this.selectAdapter = new PartnerSelectAdapter(context3, dataList);
        getBinding().rvPartnerSelectList.setAdapter(this.selectAdapter);
        Context context4 = this.context;
        PartnerSelectAdapter partnerSelectAdapter = this.selectAdapter;
        Intrinsics.checkNotNull(partnerSelectAdapter);
        // The invited adapter is built from the select adapter's selected list, so it can only be
        // created after selectAdapter.
        this.invitedAdapter = new InvitedUserAdapter(context4, partnerSelectAdapter.getSelectedList());
        getBinding().rvInvitedList.setAdapter(this.invitedAdapter);
    }

    /**
     * After the select adapter refreshes the row for userId, updates the panel and the hint, just
     * as the two methods below do for the invited list.
     */
    public final void notifyItemChangedSelectAdapter(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        PartnerSelectAdapter partnerSelectAdapter = this.selectAdapter;
        Intrinsics.checkNotNull(partnerSelectAdapter);
        partnerSelectAdapter.notifyItemChangedSelectPosition(userId);
        setHeightInvitedRecyclerView();
        setRoomName();
    }

    public final void notifyItemInsertedInvitedAdapter(int position) {
        InvitedUserAdapter invitedUserAdapter = this.invitedAdapter;
        Intrinsics.checkNotNull(invitedUserAdapter);
        invitedUserAdapter.notifyItemInserted(position);
        setHeightInvitedRecyclerView();
        setRoomName();
    }

    /**
     * After a removal empties the selection, setHeightInvitedRecyclerView collapses the panel.
     */
    public final void notifyItemRemovedInvitedAdapter(int position) {
        InvitedUserAdapter invitedUserAdapter = this.invitedAdapter;
        Intrinsics.checkNotNull(invitedUserAdapter);
        invitedUserAdapter.notifyItemRemoved(position);
        setHeightInvitedRecyclerView();
        setRoomName();
    }

    /**
     * Back finishes without setting a result. Confirm needs at least one selected partner.
     * Otherwise a toast asks the user to choose one and the screen stays open.
     */
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.ibConfirm) {
            PartnerSelectAdapter partnerSelectAdapter = this.selectAdapter;
            Intrinsics.checkNotNull(partnerSelectAdapter);
            ArrayList selectedIdList = convertSelectedIdList(partnerSelectAdapter.getSelectedList());
            ArrayList<String> list = selectedIdList;
            if (list.size() == 0) {
                AppUtils.INSTANCE.showToast(this.context, "초대할 파트너를 선택해주세요.");
            } else {
                String tmpRoomName = getBinding().etRoomName.getText().toString();
                boolean isEmpty = false;
                if (tmpRoomName.length() == 0) {
                    isEmpty = true;
                }
                // An empty room name falls back to the generated hint
                String roomName = (isEmpty ? getBinding().etRoomName.getHint() : getBinding().etRoomName.getText()).toString();
                Intent intent = new Intent();
                intent.putStringArrayListExtra("userIds", list);
                intent.putExtra("roomName", roomName);
                // -1 is Activity.RESULT_OK. The caller reads the IDs from the userIds extra and
                // the name from the roomName extra.
                setResult(-1, intent);
                finish();
            }
        }
    }

    /**
     * Setup order matters here, because setViewValue creates selectAdapter and the extras handling
     * below uses it. Users passed under userList are appended to the adapter's initial users and
     * sorted. The list is then refreshed through searchName with an empty string, the same call a
     * cleared search box makes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());
        setActionBar();
        initView();
        initListener();
        setViewValue();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ArrayList<StaffUserInfo> userList = bundle.getParcelableArrayList("userList");
            List<StaffUserInfo> initUserList = this.selectAdapter.getInitUserList();
            // If extras exist but hold no userList, this check throws.
            Intrinsics.checkNotNull(userList);
            initUserList.addAll(userList);
            this.selectAdapter.sortInitUserAsc();
            this.selectAdapter.searchName("");
        }
    }

    /**
     * Shows or hides the room-info panel based on whether any partner is selected, with 400 ms
     * animations. The margin is 120 converted by applyDimension with unit 1, which is dip. At a
     * display density of 2.0 that is 240 pixels.
     */
    public final void setHeightInvitedRecyclerView() {
        int animationMargin = (int) TypedValue.applyDimension(1, 120.0f, getResources().getDisplayMetrics());
        PartnerSelectAdapter partnerSelectAdapter = this.selectAdapter;
        Intrinsics.checkNotNull(partnerSelectAdapter);
        if (partnerSelectAdapter.getSelectedList().size() != 0) {
            PartnerSelectAdapter partnerSelectAdapter2 = this.selectAdapter;
            Intrinsics.checkNotNull(partnerSelectAdapter2);
            // The panel is shown only when it is hidden or being hidden; while it is shown,
            // further selections change nothing here. The bottom layout starts 120dp up
            // and slides back to zero as the panel grows.
            if (partnerSelectAdapter2.getSelectedList().size() > 0 && (getBinding().layoutRoomInfo.getVisibility() == View.GONE || this.isRoomInfoHiding)) {
                this.isRoomInfoHiding = false;
                getBinding().layoutRoomInfo.setVisibility(View.VISIBLE);
                // Setting the listener to null first detaches the collapse end handler, which
                // would set GONE, so it cannot hide the panel if the collapse is cut short.
                getBinding().layoutRoomInfo.animate().setListener(null).scaleY(1.0f).setDuration(400L);
                getBinding().layoutBottm.setTranslationY(-animationMargin);
                getBinding().layoutBottm.animate().setListener(null).translationY(0.0f).setDuration(400L);
                return;
            }
            return;
        }
        // Empty selection: collapse. isRoomInfoHiding stays true until the end handler sets the
        // panel GONE, so a selection made during the 400 ms still re-expands it.
        this.isRoomInfoHiding = true;
        getBinding().layoutRoomInfo.animate().scaleY(0.0f).setDuration(400L).setListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                TalkInviteActivity.this.isRoomInfoHiding = false;
                TalkInviteActivity.this.getBinding().layoutRoomInfo.setVisibility(View.GONE);
                TalkInviteActivity.this.getBinding().layoutRoomInfo.animate().setListener(null);
            }
        });
        // The bottom layout moves up by the same margin while the panel shrinks. Its end handler
        // then resets the translation to 0 once the panel is GONE.
        getBinding().layoutBottm.animate().translationY(-animationMargin).setDuration(400L).setListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkNotNullParameter(animator, "animator");
                TalkInviteActivity.this.getBinding().layoutBottm.setTranslationY(0.0f);
                TalkInviteActivity.this.getBinding().layoutBottm.animate().setListener(null);
            }
        });
    }
}
