/*
 * Lists board posts in a RecyclerView. Each row shows the author's name and grade, a round profile
 * image, the content, a relative time with an optional notice marker, a reply count and a coloured
 * media summary. Callers fill the list through getBoardList, and existsBoardData lets them check
 * whether a document id is already in it. Author details come from MainApplication's user lookup
 * using each post's register field. A row tap stores its index in selectedPosition and then passes
 * the post to TalkBoardActivity, so the context must be that activity.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.TalkBoardActivity;
import kr.co.obtefen.staff.data.Post;
import kr.co.obtefen.staff.data.Post.PostType;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class TalkBoardAdapter extends RecyclerView.Adapter<TalkBoardAdapter.TalkBoardViewHolder> {
    /**
     * This is the live list returned by getBoardList. Callers change its contents, and its
     * reference never changes.
     */
    private final List<Post> boardList;
    @NotNull
    private final Context context;
    /**
     * -1 means no row is selected. Taps set it, clearSelectedPosition resets it, and binding never
     * reads it.
     */
    private int selectedPosition;

    public TalkBoardAdapter(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.boardList = new ArrayList<Post>();
        this.selectedPosition = -1;
    }

    public final List<Post> getBoardList() {
        return boardList;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final void clearSelectedPosition() {
        selectedPosition = -1;
    }

    /**
     * This is a linear scan over every post that stops at the first documentId equal to boardId.
     * An empty list gives false.
     */
    public final boolean existsBoardData(@NotNull String boardId) {
        Intrinsics.checkNotNullParameter(boardId, "boardId");
        for (Post postData : boardList) {
            // Intrinsics.areEqual is a null-tolerant equals, so a post with a null documentId
            // simply does not match.
            if (Intrinsics.areEqual(postData.documentId, boardId)) {
                return true;
            }
        }

        return false;
    }

    public final class TalkBoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NonNull
        private TextView tvName;
        @NonNull
        private TextView tvDateTime;
        @NonNull
        private TextView tvContent;
        @NonNull
        private TextView tvReplyCount;
        @NonNull
        private TextView tvMediaDescription;
        @NonNull
        private ImageView ivProfile;

        public TalkBoardViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is clickable, not only one of its child views.
            itemView.setOnClickListener(this);

            View view = itemView.findViewById(R.id.tvName);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvName)");
            tvName = (TextView) view;
            view = itemView.findViewById(R.id.tvDateTime);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvDateTime)");
            tvDateTime = (TextView) view;
            view = itemView.findViewById(R.id.tvContent);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvContent)");
            tvContent = (TextView) view;
            view = itemView.findViewById(R.id.tvReplyCount);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvReplyCount)");
            tvReplyCount = (TextView) view;
            view = itemView.findViewById(R.id.tvMediaDescription);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvMediaDescription)");
            tvMediaDescription = (TextView) view;
            view = itemView.findViewById(R.id.ivProfile);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ivProfile)");
            ivProfile = (ImageView) view;

            // 이미지뷰 라운딩처리
            Drawable backgroundRound = context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(backgroundRound);
            // The oval background plus outline clipping makes the profile photo circular.
            ivProfile.setClipToOutline(true);
        }

        @NotNull
        public final TextView getTvName() {
            return tvName;
        }

        @NotNull
        public final TextView getTvDateTime() {
            return tvDateTime;
        }

        @NotNull
        public final TextView getTvContent() {
            return tvContent;
        }

        @NotNull
        public final TextView getTvReplyCount() {
            return tvReplyCount;
        }

        @NotNull
        public final TextView getTvMediaDescription() {
            return tvMediaDescription;
        }

        @NotNull
        public final ImageView getIvProfile() {
            return ivProfile;
        }

        @Override
        public void onClick(View v) {
            Intrinsics.checkNotNullParameter(v, "v");
            final int position = getAdapterPosition();
            // NO_POSITION shows up while the row is being removed or is not yet laid out. Without
            // this guard, get(-1) would throw.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The index is stored before the activity call, so it is already set while
            // runTalkBoardViewerActivity runs.
            setSelectedPosition(position);

            Post postData = getBoardList().get(position);
            Context context = TalkBoardAdapter.this.context;
            ((TalkBoardActivity) context).runTalkBoardViewerActivity(postData);
        }

        public final void setIvProfile(@NotNull ImageView ivProfile) {
            Intrinsics.checkNotNullParameter(ivProfile, "<set-?>");
            this.ivProfile = ivProfile;
        }

        public final void setTvContent(@NotNull TextView tvContent) {
            Intrinsics.checkNotNullParameter(tvContent, "<set-?>");
            this.tvContent = tvContent;
        }

        public final void setTvDateTime(@NotNull TextView tvDateTime) {
            Intrinsics.checkNotNullParameter(tvDateTime, "<set-?>");
            this.tvDateTime = tvDateTime;
        }

        public final void setTvMediaDescription(@NotNull TextView tvMediaDescription) {
            Intrinsics.checkNotNullParameter(tvMediaDescription, "<set-?>");
            this.tvMediaDescription = tvMediaDescription;
        }

        public final void setTvName(@NotNull TextView tvName) {
            Intrinsics.checkNotNullParameter(tvName, "<set-?>");
            this.tvName = tvName;
        }

        public final void setTvReplyCount(@NotNull TextView tvReplyCount) {
            Intrinsics.checkNotNullParameter(tvReplyCount, "<set-?>");
            this.tvReplyCount = tvReplyCount;
        }
    }
    @Override
    public TalkBoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_board_list, parent,false);
        Intrinsics.checkNotNullExpressionValue(v, "v");

        return new TalkBoardViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TalkBoardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Post post = boardList.get(position);
        // The author is looked up by the post's register value. If that user is not known,
        // checkNotNull throws and the bind fails.
        StaffUserInfo register = MainApplication.Companion.getInstance().getUser(post.register);
        Intrinsics.checkNotNull(register);

        // The text is the user name, one space, then the job grade name.
        holder.getTvName().setText(register.userName + " " + register.jobGradeName);
        AppUtils.INSTANCE.setImageViewForUrl(context, register.imageUrl, holder.getIvProfile(), true);
        holder.getTvContent().setText(post.content);
        // The formatted time is followed by " • 공지" only for notice posts. Other posts get the
        // bare time.
        holder.getTvDateTime().setText(AppUtils.INSTANCE.getDateTimeFormatTalkDynamic(post.dateTime.toDate()) +
                (post.isNotice ? " \u2022 공지" : ""));
        // A count of zero hides the label, but the text below is still set, so the label is
        // correct when it shows again on a recycled row.
        holder.getTvReplyCount().setVisibility((post.replyCount == 0L) ? View.GONE : View.VISIBLE);
        final StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        final String replyFormat = "댓글 %d";
        // replyCount is a long, which %d accepts. A count of 3 becomes "댓글 3" and uses the digits
        // of the default locale.
        final String content = String.format(Locale.getDefault(),replyFormat, post.replyCount);
        holder.getTvReplyCount().setText(content);
        // Image, video and file posts each show the size of mediaFiles in their own colour and
        // wording. For example, an IMAGE post with 2 files shows "# 이미지 2개" in colorPhoto.
        if (post.type == PostType.IMAGE) {
            holder.getTvMediaDescription().setVisibility(View.VISIBLE);
            final int textColor = context.getResources().getColor(R.color.colorPhoto);
            holder.getTvMediaDescription().setTextColor(textColor);
            final String format = "# 이미지 %d개";
            String mediaContent = String.format(Locale.getDefault(),format, post.mediaFiles.size());
            holder.getTvMediaDescription().setText(mediaContent);
        } else if (post.type == PostType.VIDEO) {
            holder.getTvMediaDescription().setVisibility(View.VISIBLE);
            final int textColor = context.getResources().getColor(R.color.colorVideo);
            holder.getTvMediaDescription().setTextColor(textColor);
            final String format = "# 동영상 %d개";
            String mediaContent = String.format(Locale.getDefault(),format, post.mediaFiles.size());
            holder.getTvMediaDescription().setText(mediaContent);
        } else if (post.type == PostType.FILE) {
            holder.getTvMediaDescription().setVisibility(View.VISIBLE);
            final int textColor = context.getResources().getColor(R.color.colorFile);
            holder.getTvMediaDescription().setTextColor(textColor);
            final String format = "# 첨부 파일 %d개";
            String mediaContent = String.format(Locale.getDefault(),format, post.mediaFiles.size());
            holder.getTvMediaDescription().setText(mediaContent);
        } else {
            // Every branch sets visibility because holders are reused. Without this line, a text
            // post could keep a summary from an earlier media post.
            holder.getTvMediaDescription().setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return boardList.size();
    }
}
