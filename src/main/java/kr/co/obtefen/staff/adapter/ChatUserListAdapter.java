/*
 * Binds staff users to chat member rows, each showing name plus job grade, a profile image, a
 * marker on the viewer's own row and a leader icon in group chats. onBindViewHolder compares each
 * user's id with the stored own id and leader id to choose what to show. Tapping another user's
 * row opens their profile screen. The list and leader can be replaced later, but no setter here
 * notifies RecyclerView, so the caller must refresh.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.TalkProfileActivity;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class ChatUserListAdapter extends RecyclerView.Adapter<ChatUserListAdapter.UserViewHolder>
{
    //region 멤버 변수
    private final Context context;
    /**
     * When false, the leader icon is hidden on every row, whatever leaderId holds.
     */
    private final boolean isGroup;
    private final String myId;                  // 나의 아이디

    private String leaderId;
    /**
     * Starts empty; setUserList swaps in the caller's list object itself, so later changes to that
     * list show up here and clearItemList empties it.
     */
    private List<StaffUserInfo> userList;
    //endregion

    public ChatUserListAdapter(@NonNull Context context, @NonNull String myId, @NonNull String leaderId, boolean isGroup)
    {
        this.context = context;
        this.myId = myId;
        this.leaderId = leaderId;
        this.isGroup = isGroup;
        userList = new ArrayList<>();
    }

    @NotNull
    @Override
    public UserViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_chat_user_list, parent, false);
        return new UserViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull UserViewHolder holder, int position)
    {
        StaffUserInfo staffUserInfo = userList.get(position);
        // Name and grade are joined with one space by string concatenation, so a null field
        // appears as the text null.
        holder.getTvUserName().setText(staffUserInfo.userName + " " + staffUserInfo.jobGradeName);
        // Visibility is set in both cases because holders are recycled and may still carry the
        // previous row's state; a null userId just hides the marker.
        holder.getTvMe().setVisibility(Objects.equals(staffUserInfo.userId, myId) ? View.VISIBLE : View.GONE);
        AppUtils.INSTANCE.setImageViewForUrl(context, staffUserInfo.imageUrl, holder.getIvProfile(), true);                 // 프로필 이미지
        // Both conditions are needed: in a one-to-one chat the icon stays hidden even if leaderId
        // matches.
        holder.getIvLeader().setVisibility(isGroup && Objects.equals(staffUserInfo.userId, leaderId) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount()
    {
        return userList.size();
    }

    public final void clearItemList()
    {
        userList.clear();
    }

    /**
     * Returns the live list, which the click handler also reads rows from.
     */
    public final List<StaffUserInfo> getUserList()
    {
        return userList;
    }

    public final void setLeader(@NotNull String userId)
    {
        // Only stores the id; rows already on screen keep their old leader icon until they are
        // bound again.
        leaderId = userId;
    }

    public final void setUserList(@NotNull List<StaffUserInfo> userList)
    {
        this.userList = userList;
    }

    public final class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //region 멤버 변수
        private ImageView ivLeader;
        private ImageView ivProfile;
        private TextView tvMe;
        private TextView tvUserName;
        //endregion

        public UserViewHolder(@NonNull View itemView)
        {
            super(itemView);

            itemView.setOnClickListener(this);
            tvMe = itemView.findViewById(R.id.tvMe);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            ivLeader = itemView.findViewById(R.id.ivLeader);

            // The cast requires shape_imageview_oval to be a shape drawable; with setClipToOutline
            // it clips the profile picture to that oval.
            GradientDrawable gradientDrawable  = (GradientDrawable) context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(gradientDrawable);
            ivProfile.setClipToOutline(true);
        }

        @Override
        public void onClick(View view)
        {
            final int position = this.getAdapterPosition();
            // NO_POSITION comes back while the row is being removed or not yet laid out, so the
            // tap is ignored instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            StaffUserInfo item = getUserList().get(position);
            // The viewer's own row opens nothing; any other user is passed whole to the profile
            // screen under the extra key user.
            if (!Objects.equals(item.userId, myId))
            {
                Intent intent = new Intent(context, TalkProfileActivity.class);
                intent.putExtra("user", item);
                context.startActivity(intent);
            }
        }

        public final ImageView getIvLeader()
        {
            return ivLeader;
        }

        public final ImageView getIvProfile()
        {

            return ivProfile;
        }

        public final TextView getTvMe()
        {

            return tvMe;
        }

        public final TextView getTvUserName()
        {

            return tvUserName;
        }

        public final void setIvLeader(@NonNull ImageView ivLeader)
        {
            this.ivLeader = ivLeader;
        }

        public final void setIvProfile(@NonNull ImageView ivProfile)
        {
            this.ivProfile = ivProfile;
        }

        public final void setTvMe(@NonNull TextView tvMe)
        {
            this.tvMe = tvMe;
        }

        public final void setTvUserName(@NonNull TextView tvUserName)
        {
            this.tvUserName = tvUserName;
        }
    }
}
