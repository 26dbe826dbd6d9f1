/*
 * Lists staff partners, filters them by name, branch and part, and opens a profile screen for
 * users who have a linked id. The list handed in is what the RecyclerView shows, and a copy taken
 * at construction keeps the full set. Every filter call rebuilds the shown list from that copy,
 * applying all three criteria together. Rows with an empty userId act as branch headers. Users
 * whose id is empty or the text "null" get a toast instead of a profile when tapped. setItem
 * writes an edited user into both lists, so the change survives later filtering.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.fragment.PartnerListFragment;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.SearchUtil;

public final class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.PartnerViewHolder> {

    private final Context context;
    private final PartnerListFragment fragment;
    /**
     * These are the rows that are shown. searchItem clears and refills this list in place, so the
     * caller's list must be mutable, and filtering changes it.
     */
    private final List<StaffUserInfo> userList;
    /**
     * The full unfiltered set, copied once here. Later additions to the caller's list do not reach
     * it; only setItem updates entries in it.
     */
    private List<StaffUserInfo> userListBackup;
    private final String myId;
    /**
     * An empty string means that filter is off.
     */
    private String selectedStartbranName, selectedPartName;
    private String searchText;
    /**
     * Profile image sizes in pixels, computed once from 50 dp and 60 dp at the device density and
     * then truncated by the int cast. For example, at density 2.0 they come to 100 and 120 pixels.
     */
    private final int dp40, dp60;


    public PartnerAdapter(Context context, PartnerListFragment fragment, List<StaffUserInfo> userList, String myId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(userList, "userList");
        Intrinsics.checkNotNullParameter(myId, "myId");

        this.context = context;
        this.fragment = fragment;
        this.userList = userList;
        this.myId = myId;
        this.userListBackup = new ArrayList<>(userList);

        this.selectedStartbranName = "";
        this.selectedPartName = "";
        this.searchText = "";

        dp40 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, context.getResources().getDisplayMetrics());
        dp60 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
    }

    /**
     * Hands the tapped row's position and user to the fragment, which opens the profile screen.
     */
    private void runProfileDialog(int position, StaffUserInfo user) {
        fragment.runTalkProfileActivity(position, user);
    }

    /**
     * Rebuilds userList from userListBackup. A user is kept only if the name matches searchText
     * and, when set, the branch and part equal the chosen ones exactly. The filters combine:
     * branch "A" plus name text "kim" keeps only users in A whose names match. Header rows pass
     * only when their own userName matches.
     */
    private void searchItem() {
        userList.clear();

        for (StaffUserInfo user : userListBackup) {

            if (SearchUtil.INSTANCE.matchString(user.userName, searchText)) {

                // Intrinsics.areEqual compares with null safety, so a null startbranName simply
                // fails an active branch filter.
                if (!selectedStartbranName.isEmpty() && !Intrinsics.areEqual(user.startbranName, selectedStartbranName))
                    continue;

                if (!selectedPartName.isEmpty() && !Intrinsics.areEqual(user.partName, selectedPartName))
                    continue;

                userList.add(user);
            }
        }

        // Any number of rows may have changed, so a full refresh is used instead of per-item
        // notices.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onBindViewHolder(PartnerAdapter.PartnerViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        StaffUserInfo user = userList.get(position);

        // An empty userId marks a branch header row: only the branch layout shows and the person
        // layout is hidden, which also leaves header rows with no clickable area.
        boolean isGroup = user.userId.isEmpty();
        holder.getLayoutStartbran().setVisibility(isGroup ? View.VISIBLE : View.GONE);
        holder.getLayoutUser().setVisibility(isGroup ? View.GONE: View.VISIBLE);

        holder.getTvStartbranName().setText(user.startbranName);

        holder.getTvNameJobGrade().setText(String.format(Locale.getDefault(), "%s %s", user.userName, user.jobGradeName));
        holder.getTvStartbranPartName().setText(String.format(Locale.getDefault(), "%s %s", user.startbranName, user.partName));

        // Hidden when empty, so the row collapses instead of leaving a blank line.
        holder.getTvStatusMessage().setVisibility(user.statusMessage.isEmpty() ? View.GONE : View.VISIBLE);
        holder.getTvStatusMessage().setText(user.statusMessage);

        if (!user.imageUrl.isEmpty())
            AppUtils.INSTANCE.setImageViewForUrl(context, user.imageUrl, holder.getIvProfile(), true);
        else
            AppUtils.INSTANCE.setImageViewForResourceId(context, "img_jibang_1", holder.getIvProfile());

        // The signed-in user's own row gets the larger dp60 image and every other row gets dp40.
        // Width and height are both set on every bind, so a recycled view never keeps the size
        // from its previous row.
        int width = Intrinsics.areEqual(user.userId, myId) ? dp60 : dp40;

        holder.getIvProfile().getLayoutParams().width = width;
        holder.getIvProfile().getLayoutParams().height = width;

        // 전자차트 아이디가 없는 경우
        holder.getIvUnlink().setVisibility(user.userId.isEmpty() || Intrinsics.areEqual(user.userId, "null") ? View.VISIBLE : View.GONE);
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_partner_list, parent, false);

        return new PartnerViewHolder(v);
    }

    /**
     * Each of these three methods stores one criterion and reruns searchItem, so the other two
     * criteria stay in force.
     */
    public final void searchStartbran(String startbranName) {
        Intrinsics.checkNotNullParameter(startbranName, "startbranName");
        selectedStartbranName = startbranName;
        searchItem();
    }

    public final void searchPart(String partName) {
        Intrinsics.checkNotNullParameter(partName, "partName");
        selectedPartName = partName;
        searchItem();
    }

    public final void searchName(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        searchText = text;
        searchItem();
    }

    /**
     * Puts an edited user into the shown list at position, which must be valid for userList. It
     * also puts the user into the backup at the first entry with the same userId, then redraws
     * that row. Without the backup update, the next filter would bring back the old data. If no
     * backup entry matches, only the shown list changes.
     */
    public final void setItem(int position, StaffUserInfo editedUser) {
        Intrinsics.checkNotNullParameter(editedUser, "editedUser");

        userList.set(position, editedUser);

        int i = 0;

        for (StaffUserInfo user : userListBackup) {
            if (Intrinsics.areEqual(user.userId, editedUser.userId)) {
                // set replaces an element without changing the list's structure, so calling it
                // inside the for-each does not upset the iterator. The break stops at the first
                // match.
                userListBackup.set(i, editedUser);
                break;
            }

            i++;
        }

        notifyItemChanged(position);
    }


    /**
     * Inner rather than static, so clicks can reach userList, context and runProfileDialog.
     */
    public final class PartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layoutStartbran;
        private LinearLayout layoutUser;
        private TextView tvStartbranName;
        private TextView tvNameJobGrade;
        private TextView tvStartbranPartName;
        private TextView tvStatusMessage;
        private ImageView ivUnlink;
        private ImageView ivProfile;


        public PartnerViewHolder(View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(itemView, "itemView");

            layoutStartbran = itemView.findViewById(R.id.layoutStartbran);

            layoutUser = itemView.findViewById(R.id.layoutUser);
            // Only the person layout listens for clicks, and header rows keep that layout hidden.
            layoutUser.setOnClickListener(this);

            tvStartbranName = itemView.findViewById(R.id.tvStartbranName);
            tvNameJobGrade = itemView.findViewById(R.id.tvNameJobGrade);
            tvStartbranPartName = itemView.findViewById(R.id.tvStartbranPartName);
            tvStatusMessage = itemView.findViewById(R.id.tvStatusMessage);

            ivUnlink = itemView.findViewById(R.id.ivUnlink);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            // Oval background plus clipToOutline keeps the profile image round.
            GradientDrawable gradient = (GradientDrawable) context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(gradient);
            ivProfile.setClipToOutline(true);
        }

        public final ImageView getIvProfile() {
            return ivProfile;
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

        public final TextView getTvStatusMessage() {
            return tvStatusMessage;
        }

        public final void setIvProfile(ImageView ivProfile) {
            Intrinsics.checkNotNullParameter(ivProfile, "<set-?>");
            this.ivProfile = ivProfile;
        }

        public final void setIvUnlink(ImageView ivUnlink) {
            Intrinsics.checkNotNullParameter(ivUnlink, "<set-?>");
            this.ivUnlink = ivUnlink;
        }

        public final void setLayoutStartbran(LinearLayout layoutStartbran) {
            Intrinsics.checkNotNullParameter(layoutStartbran, "<set-?>");
            this.layoutStartbran = layoutStartbran;
        }

        public final void setLayoutUser(LinearLayout layoutUser) {
            Intrinsics.checkNotNullParameter(layoutUser, "<set-?>");
            this.layoutUser = layoutUser;
        }

        public final void setTvNameJobGrade(TextView tvNameJobGrade) {
            Intrinsics.checkNotNullParameter(tvNameJobGrade, "<set-?>");
            this.tvNameJobGrade = tvNameJobGrade;
        }

        public final void setTvStartbranName(TextView tvStartbranName) {
            Intrinsics.checkNotNullParameter(tvStartbranName, "<set-?>");
            this.tvStartbranName = tvStartbranName;
        }

        public final void setTvStartbranPartName(TextView tvStartbranPartName) {
            Intrinsics.checkNotNullParameter(tvStartbranPartName, "<set-?>");
            this.tvStartbranPartName = tvStartbranPartName;
        }

        public final void setTvStatusMessage(TextView tvStatusMessage) {
            Intrinsics.checkNotNullParameter(tvStatusMessage, "<set-?>");
            this.tvStatusMessage = tvStatusMessage;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");

            // Taps that arrive while the row has no adapter position are ignored, so a stale index
            // is never read.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            StaffUserInfo user = userList.get(position);

            // Same test as the unlink icon in onBindViewHolder: an empty id or the literal text
            // "null" counts as unlinked. Those users get a toast and never open a profile.
            if (user.userId.isEmpty() || Intrinsics.areEqual(user.userId, "null"))
                AppUtils.INSTANCE.showToast(context, "전자차트 아이디가 없거나 연동되지 않았습니다.");
            else
                runProfileDialog(position, user);
        }
    }


}
