/*
 * Drives a staff picker for talk invitations. Rows with an empty userId act as region headers, and
 * every other row is a selectable user. userList is the caller's list, refiltered in place from
 * the userListBackup copy. The filter uses three accumulated criteria, a name search, a region and
 * a part, each set by its search method, which then rebuilds the list. Tapping a linked user
 * toggles that user in selectedList and reports the insert or removal index to the hosting
 * TalkInviteActivity. Users in initUserList always draw as selected and cannot be toggled.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.TalkInviteActivity;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.SearchUtil;

public final class PartnerSelectAdapter extends RecyclerView.Adapter<PartnerSelectAdapter.PartnerSelectViewHolder> {
    private final Context context;
    private final List<StaffUserInfo> userList;     // 초대할 사용자 정보가 있는 객체 리스트
    /**
     * A snapshot taken in the constructor. Filtering always starts from this copy, so rows removed
     * from userList by an earlier search can reappear.
     */
    private final List<StaffUserInfo> userListBackup;     // 초대할 사용자 정보가 있는 객체 리스트 백업
    private final List<StaffUserInfo> selectedList; // 초대할 사용자만 있는 객체 리스트
    /**
     * Filled only by callers through getInitUserList, because the field is private and the class
     * is final.
     */
    private final List<StaffUserInfo> initUserList; // 톡에 속해있어서 선택된 사용자만 있는 객체 리스트

    /**
     * An empty string means no region filter, and the same holds for selectedPartName.
     */
    private String selectedStartbranName;
    private String selectedPartName;
    private String searchText;

    public PartnerSelectAdapter(@NotNull Context context, @NotNull List<StaffUserInfo> userList) {
        super();
        this.context = context;
        this.userList = userList;
        this.userListBackup = new ArrayList<>(userList);

        this.selectedStartbranName = "";
        this.selectedPartName = "";
        this.searchText = "";

        this.selectedList = new ArrayList<>();
        this.initUserList = new ArrayList<>();
    }

    @NotNull
    public final List<StaffUserInfo> getInitUserList() {
        // Returns the live list, and adding to it is how prior members get marked as selected and
        // locked.
        return this.initUserList;
    }

    /**
     * 이전에 초대되어있던 분인지 확인합니다.
     */
    private int isInitSelected(String userId) {
        // Linear search that returns the first index with an equal userId, or -1. The comparison
        // treats two null ids as equal.
        int position = 0;
        for (StaffUserInfo staffUserInfo : this.initUserList) {
            if (staffUserInfo.userId == null ? userId == null : staffUserInfo.userId.equals(userId)) {
                return position;
            }
            position++;
        }

        return -1;
    }

    /**
     * 이미 선택되어있던 분인지 확인합니다.
     */
    private int isSelected(String userId) {
        // Same null-tolerant search as isInitSelected, but over selectedList. The index it returns
        // is the one removed and reported to the activity.
        int position = 0;
        for (StaffUserInfo staffUserInfo : this.selectedList) {
            if (staffUserInfo.userId == null ? userId == null : staffUserInfo.userId.equals(userId)) {
                return position;
            }
            position++;
        }

        return -1;
    }

    /**
     * 조건에 맞는 항목 갱신합니다.
     */
    private void searchItem() {
        // Clears and refills the caller's own list object, so the caller sees the filtered
        // contents.
        this.userList.clear();
        for (StaffUserInfo staffUserInfo : this.userListBackup) {
            // The name test runs first for every entry, including header rows, whose userName is
            // passed along as is.
            if(!SearchUtil.INSTANCE.matchString(staffUserInfo.userName, this.searchText))
                continue;

            // For example, with region "A" and part "", only entries whose startbranName equals
            // "A" and whose name matches the search text are kept.
            if ((this.selectedStartbranName.length() != 0 && (!this.selectedStartbranName.equals(staffUserInfo.startbranName))))
                continue;

            if ((this.selectedPartName.length() != 0 && !this.selectedPartName.equals(staffUserInfo.partName)))
                continue;

            this.userList.add(staffUserInfo);
        }
        // Positions can shift arbitrarily after refiltering, so the whole list is rebound.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.userList.size();
    }

    @NotNull
    public final List<StaffUserInfo> getSelectedList() {
        return selectedList;
    }

    public final void notifyItemChangedSelectPosition(@NotNull String userId) {
        // Ends at the first userId match, or at userList.size() when none matches. For example,
        // with five rows and no match index is 5, so nothing is notified.
        int index = 0;
        for (StaffUserInfo staffUserInfo : userList) {
            if (userId.equals(staffUserInfo.userId)) {
                break;
            }
            index++;
        }
        if (index < userList.size())
            notifyItemChanged(index);
    }

    @Override
    public void onBindViewHolder(@NotNull PartnerSelectViewHolder holder, int position) {
        StaffUserInfo staffUserInfo = userList.get(position);

        // An empty userId marks a region header row, which shows only the region name and hides
        // the user layout.
        boolean isStartBran = staffUserInfo.userId.length() == 0;

        // 지방 이름 표시
        holder.getLayoutStartbran().setVisibility(isStartBran ? View.VISIBLE : View.GONE);
        // 사용자 정보 표시
        holder.getLayoutUser().setVisibility(isStartBran ? View.GONE : View.VISIBLE);
        // 지방명
        holder.getTvStartbranName().setText(staffUserInfo.startbranName);
        // Both lines are filled even for header rows, since only their visibility differs.
        holder.getTvNameJobGrade().setText(String.format(Locale.getDefault(), "%s %s", staffUserInfo.userName, staffUserInfo.jobGradeName));
        holder.getTvStartbranPartName().setText(String.format(Locale.getDefault(), "%s %s", staffUserInfo.startbranName, staffUserInfo.partName));

        // 프로필이미지 설정
        if (!staffUserInfo.imageUrl.isEmpty())
            AppUtils.INSTANCE.setImageViewForUrl(context, staffUserInfo.imageUrl, holder.getIvProfile(), true);
        else
            AppUtils.INSTANCE.setImageViewForResourceId(context, "img_jibang_1", holder.getIvProfile());

        // 선택여부
        boolean isSelected = (isSelected(staffUserInfo.userId) >= 0 ||
                isInitSelected(staffUserInfo.userId) >= 0);
        // Prior members and newly picked users get the same "on" icon, so the two cannot be told
        // apart from the row alone.
        AppUtils.INSTANCE.setImageViewForResourceId(context, isSelected ? "ic_select_on" : "ic_select_off", holder.getIvSelect());

        // 미연동 표시
        boolean unlink = (!staffUserInfo.userId.isEmpty() && !staffUserInfo.userId.equals("null"));
        // The unlinked marker appears when userId is empty or is the literal text "null". This
        // matches the test in onClick that blocks selection.
        holder.getIvUnlink().setVisibility(unlink ? View.GONE : View.VISIBLE);
    }

    @NotNull
    @Override
    public PartnerSelectViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_partner_select_list, parent, false);
        return new PartnerSelectViewHolder(v);
    }

    public final class PartnerSelectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivProfile;
        private ImageView ivSelect;
        private ImageView ivUnlink;
        private LinearLayout layoutStartbran;
        private LinearLayout layoutUser;
        private TextView tvStartbranName;
        private TextView tvNameJobGrade;
        private TextView tvStartbranPartName;

        public PartnerSelectViewHolder(@NotNull View itemView) {
            super(itemView);

            layoutStartbran = itemView.findViewById(R.id.layoutStartbran);

            layoutUser = itemView.findViewById(R.id.layoutUser);
            // Only the user layout takes clicks, so header rows do nothing when tapped.
            layoutUser.setOnClickListener(this);

            tvStartbranName = itemView.findViewById(R.id.tvStartbranName);
            tvNameJobGrade = itemView.findViewById(R.id.tvNameJobGrade);
            tvStartbranPartName = itemView.findViewById(R.id.tvStartbranPartName);

            ivSelect = itemView.findViewById(R.id.ivSelect);
            ivUnlink = itemView.findViewById(R.id.ivUnlink);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            // Each holder fetches its own oval drawable. With clipToOutline set, the profile image
            // is clipped to that background's outline.
            GradientDrawable gradientDrawable = (GradientDrawable) context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(gradientDrawable);
            ivProfile.setClipToOutline(true);
        }

        @Override
        public void onClick(@NotNull View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION)
                return;

            // The position refers to the filtered userList, not the backup.
            StaffUserInfo staffUserInfo = PartnerSelectAdapter.this.userList.get(position);

            // 연동된 분이 아니면 경고 표시 후 리턴
            boolean unlink = (staffUserInfo.userId.isEmpty() || staffUserInfo.userId.equals("null"));
            if (unlink) {
                AppUtils.INSTANCE.showToast(context, "전자차트 아이디가 없거나 연동되지 않았습니다.");
                return;
            }

            // 이미 초대되어있던 분은 선택을 바꾸지 않음
            if(isInitSelected(staffUserInfo.userId) < 0) {
                // 이미 선택되어있던 분인지 확인
                int index = isSelected(staffUserInfo.userId);

                // New picks go to the front, so the most recent choice sits at index 0. context
                // must be a TalkInviteActivity, or the cast throws ClassCastException.
                if (index < 0) {
                    PartnerSelectAdapter.this.getSelectedList().add(0, staffUserInfo);
                    ((TalkInviteActivity) context).notifyItemInsertedInvitedAdapter(0);
                } else {
                    // Removing by the index found above keeps the index reported to the activity
                    // equal to the entry's former place in selectedList.
                    PartnerSelectAdapter.this.getSelectedList().remove(index);
                    ((TalkInviteActivity) context).notifyItemRemovedInvitedAdapter(index);
                }

                // Rebinds only this row to update its check icon. Prior members skip both the
                // toggle and the rebind.
                notifyItemChanged(position);
            }
        }

        public final ImageView getIvProfile() {
            return ivProfile;
        }

        public final ImageView getIvSelect() {
            return ivSelect;
        }

        public final ImageView getIvUnlink() {
            return ivUnlink;
        }

        public final LinearLayout getLayoutStartbran() {
            return layoutStartbran;
        }

        public final LinearLayout getLayoutUser() {
            return layoutUser;
        }

        public final TextView getTvNameJobGrade() {
            return tvNameJobGrade;
        }

        public final TextView getTvStartbranName() {
            return tvStartbranName;
        }

        public final TextView getTvStartbranPartName() {
            return tvStartbranPartName;
        }

        public final void setIvProfile(@NotNull ImageView imageView) {
            ivProfile = imageView;
        }

        public final void setIvSelect(@NotNull ImageView imageView) {
            ivSelect = imageView;
        }

        public final void setIvUnlink(@NotNull ImageView imageView) {
            ivUnlink = imageView;
        }

        public final void setLayoutStartbran(@NotNull LinearLayout linearLayout) {
            layoutStartbran = linearLayout;
        }

        public final void setLayoutUser(@NotNull LinearLayout linearLayout) {
            layoutUser = linearLayout;
        }

        public final void setTvNameJobGrade(@NotNull TextView textView) {
            tvNameJobGrade = textView;
        }

        public final void setTvStartbranName(@NotNull TextView textView) {
            tvStartbranName = textView;
        }

        public final void setTvStartbranPartName(@NotNull TextView textView) {
            tvStartbranPartName = textView;
        }
    }

    /**
     * Criteria accumulate: changing the name text keeps the current region and part filters, and
     * an empty string clears that criterion.
     */
    public final void searchName(@NotNull String text) {
        this.searchText = text;
        searchItem();
    }

    public final void searchPart(@NotNull String partName) {
        this.selectedPartName = partName;
        searchItem();
    }

    public final void searchStartbran(@NotNull String startbranName) {
        this.selectedStartbranName = startbranName;
        searchItem();
    }

    /**
     * 기존에 초대된 분들을 앞쪽으로 옮깁니다.
     */
    public final void sortInitUserAsc() {
        // Walks the backup from the end so that removing index i never shifts entries not yet
        // visited. For example, with [A,B,C,D] and prior members B and D, D is collected first,
        // then B. The backup ends as [D,B,A,C].
        List<StaffUserInfo> list = new ArrayList<>();
        for(int i=this.userListBackup.size()-1; i>=0; i--) {
            StaffUserInfo staffUserInfo = this.userListBackup.get(i);
            int init = isInitSelected(staffUserInfo.userId);
            if(init >= 0) {
                list.add(staffUserInfo);
                this.userListBackup.remove(i);
            }
        }

        // Only the backup is reordered. The visible userList changes order after the next search
        // call rebuilds it.
        this.userListBackup.addAll(0, list);
    }
}
