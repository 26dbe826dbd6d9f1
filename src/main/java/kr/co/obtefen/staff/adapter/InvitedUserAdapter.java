/*
 * Shows the people chosen for a talk invite as rows of name and profile image, and lets a tap take
 * a person back out. Each row binds one StaffUserInfo to a "name grade" label and either a remote
 * image or a bundled fallback drawable. A tap removes that entry from the very list the caller
 * passed in. It then tells the hosting TalkInviteActivity which user id was dropped, so that
 * activity can update its own selection list.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.TalkInviteActivity;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class InvitedUserAdapter extends RecyclerView.Adapter<InvitedUserAdapter.InvitedViewHolder> {

    private final Context context;
    /**
     * Same list object the caller passed in, not a copy, so removals made in onClick also change
     * the caller's data.
     */
    private List<StaffUserInfo> invitedList;


    public InvitedUserAdapter(Context context, List<StaffUserInfo> selectedList) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(selectedList, "selectedList");
        this.context = context;
        this.invitedList = selectedList;
    }

    @Override
    public int getItemCount() {
        return invitedList.size();
    }

    @Override
    public void onBindViewHolder(InvitedViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        StaffUserInfo userInfo = invitedList.get(position);

        // Name and job grade are joined by one space; for example, userName "Kim" with
        // jobGradeName "Manager" reads "Kim Manager".
        holder.getTvName().setText(String.format(Locale.getDefault(), "%s %s", userInfo.userName, userInfo.jobGradeName));

        // An empty imageUrl falls back to a bundled drawable looked up by resource name. imageUrl
        // must not be null, or this isEmpty call throws.
        if (!userInfo.imageUrl.isEmpty())
            AppUtils.INSTANCE.setImageViewForUrl(context, userInfo.imageUrl, holder.getIvProfile(), true);
        else
            AppUtils.INSTANCE.setImageViewForResourceId(context, "img_jibang_1", holder.getIvProfile());
    }

    @Override
    public InvitedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_invite_list, parent, false);

        return new InvitedViewHolder(v);
    }


    /**
     * Inner rather than static, so it can reach the adapter's context and invitedList.
     */
    public final class InvitedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout layoutInvited;
        private TextView tvName;
        private ImageView ivProfile;

        public InvitedViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            layoutInvited = itemView.findViewById(R.id.layoutInvited);
            layoutInvited.setOnClickListener(this);

            tvName = itemView.findViewById(R.id.tvName);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            // The oval shape becomes the background, and clipToOutline trims the profile image to
            // that outline, so every avatar is drawn round.
            GradientDrawable gradient = (GradientDrawable) context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(gradient);
            ivProfile.setClipToOutline(true);
        }

        public final ImageView getIvProfile() {
            return ivProfile;
        }

        public final void setIvProfile(ImageView ivProfile) {
            Intrinsics.checkNotNullParameter(ivProfile, "<set-?>");
            this.ivProfile = ivProfile;
        }

        public final RelativeLayout getLayoutInvited() {
            return layoutInvited;
        }

        public final void setLayoutInvited(RelativeLayout layoutInvited) {
            Intrinsics.checkNotNullParameter(layoutInvited, "<set-?>");
            this.layoutInvited = layoutInvited;
        }

        public final TextView getTvName() {
            return tvName;
        }

        public final void setTvName(TextView tvName) {
            Intrinsics.checkNotNullParameter(tvName, "<set-?>");
            this.tvName = tvName;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");

            // NO_POSITION shows up while the row is being removed or re-laid out; ignoring the tap
            // then avoids reading a stale index.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            StaffUserInfo userInfo = invitedList.get(position);

            invitedList.remove(userInfo);
            // The item is removed first and then notified at the same position, so the right row
            // animates out. The context is then cast to TalkInviteActivity, so this adapter must
            // be built with that activity as its context or the cast throws ClassCastException.
            notifyItemRemoved(position);

            ((TalkInviteActivity) context).notifyItemChangedSelectAdapter(userInfo.userId);
        }
    }


}
