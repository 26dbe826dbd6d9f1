/*
 * Shows the replies of one board post and lets the logged-in user delete their own. The adapter
 * owns replyList, which callers fill through getReplyList, and binds each DeletedPost either as a
 * placeholder row when isDeleted is set or as a full row with the register's name, grade, profile
 * image, content and time looked up through MainApplication. The menu button opens a one-item
 * popup; choosing it asks ChatRoomRepository to delete the reply under roomId and boardId, then
 * marks the row deleted, rebinds it and requests a reply count update, whose result
 * ReplyCountCallback passes to the hosting activity.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.DeletedPost;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;

public final class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ReplyViewHolder> {
    /**
     * Created empty and never replaced, only its contents change, so the reference returned by
     * getReplyList stays valid for the adapter's lifetime; callers that add items must notify the
     * adapter themselves.
     */
    private final List<DeletedPost> replyList = new ArrayList<>();
    /**
     * Package-private so that ReplyCountCallback can read it and cast it to
     * TalkBoardViewerActivity; the adapter must therefore be created with that activity as its
     * context.
     */
    final Context context;
    /**
     * roomId and boardId locate the replies and are passed unchanged to every delete and count
     * update.
     */
    private final String roomId;
    private final String boardId;

    public ReplyAdapter(Context context, String roomId, String boardId) {
        this.context = context;
        this.roomId = roomId;
        this.boardId = boardId;
    }

    public final class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout layoutReply;
        private LinearLayout layoutDeletedReply;
        private TextView tvName;
        private TextView tvDateTime;
        private TextView tvContent;
        private ImageView ivProfile;
        private ImageButton ibMenu;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutReply = itemView.findViewById(R.id.layoutReply);
            layoutDeletedReply = itemView.findViewById(R.id.layoutDeletedReply);
            tvName = itemView.findViewById(R.id.tvName);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvContent = itemView.findViewById(R.id.tvContent);
            ivProfile = itemView.findViewById(R.id.ivProfile);
            ibMenu = itemView.findViewById(R.id.ibMenu);
            // Only the menu button is a click target; tapping elsewhere on a reply does nothing
            // here.
            ibMenu.setOnClickListener(this);

            // shape_imageview_oval is set as the background and clipToOutline crops the profile
            // image to that outline.
            Drawable mask = context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(mask);
            ivProfile.setClipToOutline(true);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is no longer bound to data, so the menu is not shown.
            int itemPosition = getAdapterPosition();
            if (itemPosition == RecyclerView.NO_POSITION) {
                return;
            }
            DeletedPost reply = replyList.get(itemPosition);

            PopupMenu menu = new PopupMenu(context, v);
            // The popup has one item with id 1 and order 1; the listener below does not check the
            // id, since this is the only entry.
            menu.getMenu().add(Menu.NONE, 1, 1, "삭제");
            menu.setOnMenuItemClickListener(item -> {
                // The reply object was taken when the menu opened, so its documentId names the
                // reply that was tapped.
                ChatRoomRepository.Companion.getInstance().deleteReply(roomId, boardId, reply.documentId,
                        result -> {
                            // The row is marked deleted rather than removed, so later rows keep
                            // their positions, and the rebind triggered by notifyItemChanged shows
                            // the placeholder layout.
                            replyList.get(itemPosition).isDeleted = true;
                            notifyItemChanged(itemPosition);

                            // The count update runs only after the delete succeeds; false is
                            // passed through to the repository, and the new count comes back
                            // through ReplyCountCallback.
                            ChatRoomRepository.Companion.getInstance().updateReplyCount(roomId, boardId, false, new ReplyCountCallback(ReplyAdapter.this));
                        },
                        e -> AppUtils.INSTANCE.showToast(context, "댓글 삭제 도중 오류가 발생했습니다."));
                // Returning false reports the menu click as not consumed.
                return false;
            });
            menu.show();
        }

        public RelativeLayout getLayoutReply() {
            return layoutReply;
        }

        public void setLayoutReply(RelativeLayout layoutReply) {
            this.layoutReply = layoutReply;
        }

        public LinearLayout getLayoutDeletedReply() {
            return layoutDeletedReply;
        }

        public void setLayoutDeletedReply(LinearLayout layoutDeletedReply) {
            this.layoutDeletedReply = layoutDeletedReply;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvDateTime() {
            return tvDateTime;
        }

        public void setTvDateTime(TextView tvDateTime) {
            this.tvDateTime = tvDateTime;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public void setTvContent(TextView tvContent) {
            this.tvContent = tvContent;
        }

        public ImageView getIvProfile() {
            return ivProfile;
        }

        public void setIvProfile(ImageView ivProfile) {
            this.ivProfile = ivProfile;
        }

        public ImageButton getIbMenu() {
            return ibMenu;
        }

        public void setIbMenu(ImageButton ibMenu) {
            this.ibMenu = ibMenu;
        }
    }

    public List<DeletedPost> getReplyList() {
        return replyList;
    }

    @NonNull
    @Override
    public ReplyAdapter.ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_reply_list, parent, false);
        return new ReplyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyAdapter.ReplyViewHolder holder, int position) {
        DeletedPost reply = replyList.get(position);
        // Both layouts have their visibility set on every bind because holders are reused; leaving
        // one unset could let a recycled row show both layouts or neither.
        if (reply.isDeleted) {
            holder.getLayoutDeletedReply().setVisibility(View.VISIBLE);
            holder.getLayoutReply().setVisibility(View.GONE);
        } else {
            holder.getLayoutDeletedReply().setVisibility(View.GONE);
            holder.getLayoutReply().setVisibility(View.VISIBLE);

            // Name, grade and image come from the user record looked up by the reply's register
            // id, not from the reply itself.
            StaffUserInfo user = MainApplication.Companion.getInstance().getUser(reply.register);

            // Name and grade are joined by one space, e.g. userName "X" and jobGradeName "Y" give
            // "X Y".
            String name = user.userName + " " + user.jobGradeName;
            holder.getTvName().setText(name);

            AppUtils.INSTANCE.setImageViewForUrl(context, user.imageUrl, holder.getIvProfile(), true);

            holder.getTvContent().setText(reply.content);
            holder.getTvDateTime().setText(AppUtils.INSTANCE.getDateTimeFormatTalkDynamic(reply.dateTime.toDate()));
            // The menu button, and with it deletion, is shown only when the reply's register
            // equals the logged-in user's id; Objects.equals treats two nulls as equal and a
            // single null as different.
            holder.getIbMenu().setVisibility(Objects.equals(reply.register, MainApplication.Companion.getInstance().getLoginUser().userId) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }
}
