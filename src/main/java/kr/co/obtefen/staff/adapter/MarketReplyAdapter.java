/*
 * Drives the reply list under a market post: each row shows the writer, a label when the writer
 * also wrote the post, branch and modified time, the text and a profile image, or a placeholder
 * once the reply is marked deleted. The menu button, shown only on the viewer's own replies, opens
 * an update and delete popup. Update remembers the row in selectedPosition and asks
 * MarketViewerActivity to edit the reply, which comes back through setSelectedReplyData. Delete
 * runs DeleteReplyTask off the main thread, then marks the row deleted and tells the activity its
 * data changed. The list methods do not notify RecyclerView.
 */
package kr.co.obtefen.staff.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.MarketViewerActivity;
import kr.co.obtefen.staff.data.BoardReply;
import kr.co.obtefen.staff.dialog.MessageDialog;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * 장터 > 댓글 어댑터
 */
public final class MarketReplyAdapter extends RecyclerView.Adapter<MarketReplyAdapter.ReplyViewHolder>
{
    //region 멤버 변수
    private final Context context;
    private final String myId;
    /**
     * Id of the post's author; replies written under the same id get the author label.
     */
    private final String regUserId;
    private final List<BoardReply> replyList;
    private final SimpleDateFormat dateFormat;

    /**
     * -1 means no edit is pending; the update menu sets it and setSelectedReplyData resets it.
     */
    private int selectedPosition;                   // 수정을 위해 선택된 아이템의 위치
    //endregion

    public MarketReplyAdapter(@NonNull Context context, @NonNull String regUserId, @NonNull String myId)
    {
        this.context = context;
        this.regUserId = regUserId;
        this.myId = myId;
        replyList = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());     // 날짜 표시 형식

        selectedPosition = -1;
    }

    @NotNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_reply_list, parent, false);
        return new ReplyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull ReplyViewHolder holder, int position)
    {
        BoardReply reply = replyList.get(position);
        // A deleted reply keeps its slot in the list and is drawn as a placeholder, so the other
        // rows keep their positions.
        if (reply.isDelete)
        {
            // 삭제된 댓글 레이아웃
            holder.getLayoutReply().setVisibility(View.GONE);
            holder.getLayoutDeletedReply().setVisibility(View.VISIBLE);
        }
        else
        {
            // 일반적인 댓글 레이아웃
            holder.getLayoutReply().setVisibility(View.VISIBLE);
            // Both layouts are set on every bind because a holder may have last shown a reply of
            // the other kind.
            holder.getLayoutDeletedReply().setVisibility(View.GONE);
            holder.getTvUserName().setText(reply.regUserName);                                  // 작성자 이름
            // Compares the reply's writer with the post's author, not with the viewer.
            holder.getTvRegister().setVisibility(Objects.equals(reply.regUserId, regUserId) ? View.VISIBLE : View.GONE);    // 작성자 표시
            @SuppressLint("DefaultLocale")
            String strSub = String.format("%s \u2022 %s", reply.regUserStartbranName, AppUtils.INSTANCE.getDateTimeFormatOrangeDynamic(reply.modDate));     // 지점 • 수정일시
            // Branch name and formatted modified time are joined by a bullet, so a branch named
            // Main gives Main • followed by what getDateTimeFormatOrangeDynamic returns for
            // modDate.
            holder.getTvStartbranAndDate().setText(strSub);
            holder.getTvContent().setText(reply.content);                                       // 댓글 내용
            AppUtils.INSTANCE.setImageViewForUrl(context, reply.regUserProfileImageUrl, holder.getIvProfile(), true);

            // 내가 작성한 댓글에 메뉴를 노출
            holder.getIbMenu().setVisibility(Objects.equals(reply.regUserId, myId) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount()
    {
        return replyList.size();
    }

    public final void addItemList(@NotNull List<BoardReply> itemList)
    {
        // Appends at the end in the given order and does not notify.
        replyList.addAll(itemList);
    }

    public final void addItemListFirst(@NotNull List<BoardReply> itemList)
    {
        // Inserts the whole batch at index 0 keeping its order, so adding [3, 4] to [1, 2] gives
        // [3, 4, 1, 2].
        replyList.addAll(0, itemList);
    }

    /**
     * 댓글 리스트를 초기화
     */
    public final void clearItemList()
    {
        replyList.clear();
    }

    /**
     * 가장 최신 댓글의 idx를 반환
     * @return 댓글의 idx
     */
    public final long getRecentReplyIdx()
    {
        long idx;
        int count = getItemCount();
        if (count == 0)
        {
            // 댓글이 없는 경우
            idx = -1L;
        }
        else
        {
            // Index 0 is taken as the newest reply, which holds while newer replies are added with
            // addItemListFirst; for idx values [9, 7] this returns 9.
            idx = replyList.get(0).idx;
        }

        return idx;
    }

    /**
     * 수정된 댓글을 선택된 위치에 반영
     * @param reply 댓글 객체
     */
    public final void setSelectedReplyData(@NotNull BoardReply reply)
    {
        // Expects selectedPosition to have been set by the update menu and the list not to have
        // shifted since then, so the edited reply lands on the row it came from.
        replyList.set(selectedPosition, reply);
        notifyItemChanged(selectedPosition);
        selectedPosition = -1;
    }

    private final class DeleteReplyTask extends AsyncTask<String, Void, Boolean>
    {
        /**
         * Position and idx are captured at click time; the position is the row updated when the
         * server answers.
         */
        private int position;
        private long replyIdx;

        /**
         * 서버에 작업 요청
         */
        @Override
        protected Boolean doInBackground(String... strings)
        {
            // Runs on a background thread; its result is handed to onPostExecute on the main
            // thread.
            return new MembershipApi().requestMarketReplyDelete(replyIdx);
        }

        /**
         * @param aBoolean true인 경우 작업 성공, 실패인 경우 false
         */
        @Override
        protected void onPostExecute(Boolean aBoolean)
        {
            super.onPostExecute(aBoolean);

            // A false result leaves the list untouched and only shows an error dialog.
            if (!aBoolean)
            {
                // 요청 실패 시
                new MessageDialog(context,"댓글 삭제 도중 오류가 발생했습니다.").show();
            }
            else
            {
                // Success flips the flag instead of removing the row, so onBindViewHolder redraws
                // it as the deleted placeholder and later positions stay valid.
                replyList.get(position).isDelete = true;
                notifyItemChanged(position);
                ((MarketViewerActivity) context).setUpdatedData(true);                          // 데이터가 변경됨을 알림
            }
        }

        public final int getPosition()
        {
            return position;
        }

        public final long getReplyIdx()
        {
            return replyIdx;
        }

        public final void setPosition(int position)
        {
            this.position = position;
        }

        public final void setReplyIdx(long replyIdx)
        {
            this.replyIdx = replyIdx;
        }

        public DeleteReplyTask(int position, long replyIdx)
        {
            this.position = position;
            this.replyIdx = replyIdx;
        }
    }

    public final class ReplyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //region 멤버 변수
        private RelativeLayout layoutReply;
        private LinearLayout layoutDeletedReply;
        private TextView tvUserName;
        private TextView tvRegister;
        private TextView tvStartbranAndDate;
        private TextView tvContent;
        private ImageButton ibMenu;
        private ImageView ivProfile;
        //endregion

        public ReplyViewHolder(@NonNull View itemView)
        {
            super(itemView);

            layoutReply = itemView.findViewById(R.id.layoutReply);
            layoutDeletedReply = itemView.findViewById(R.id.layoutDeletedReply);
            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvRegister = itemView.findViewById(R.id.tvRegister);
            tvStartbranAndDate = itemView.findViewById(R.id.tvStartbranAndDate);
            tvContent = itemView.findViewById(R.id.tvReplyContent);
            ibMenu = itemView.findViewById(R.id.ibMenu);
            // Only the menu button listens for clicks, not the whole row.
            ibMenu.setOnClickListener(this);
            ivProfile = itemView.findViewById(R.id.ivProfile);

            // The cast requires a shape drawable; with setClipToOutline the profile picture is
            // clipped to the oval.
            GradientDrawable gradientDrawable = (GradientDrawable) context.getDrawable(R.drawable.shape_imageview_oval);
            ivProfile.setBackground(gradientDrawable);
            ivProfile.setClipToOutline(true);
        }

        @Override
        public void onClick(View view)
        {
            final int position = this.getAdapterPosition();
            // Skips taps on rows that are being removed or not yet laid out.
            if (position == RecyclerView.NO_POSITION)
            {
                return;
            }
            BoardReply reply = replyList.get(position);
            androidx.appcompat.widget.PopupMenu popup = new androidx.appcompat.widget.PopupMenu(context, ibMenu);        // 수정, 삭제 메뉴
            popup.inflate(R.menu.menu_reply);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId())
                {
                    case R.id.update:
                        {
                            // Stored so setSelectedReplyData can put the edited reply back in the
                            // same row.
                            selectedPosition = position;
                            ((MarketViewerActivity) context).runMarketReplyUpdateActivity(reply);
                            break;
                        }

                    case R.id.delete:
                        {
                            // The task needs the row position to update the view and the reply idx
                            // for the server request.
                            new DeleteReplyTask(position, reply.idx).execute();
                            break;
                        }
                }

                // Menu ids other than update and delete fall through the switch and do nothing.
                return false;
            });

            popup.show();
        }

        public final ImageButton getIbMenu()
        {
            return ibMenu;
        }

        public final ImageView getIvProfile()
        {
            return ivProfile;
        }

        public final LinearLayout getLayoutDeletedReply()
        {
            return layoutDeletedReply;
        }

        public final RelativeLayout getLayoutReply()
        {
            return layoutReply;
        }

        public final TextView getTvContent()
        {
            return tvContent;
        }

        public final TextView getTvRegister()
        {
            return tvRegister;
        }

        public final TextView getTvStartbranAndDate()
        {
            return tvStartbranAndDate;
        }

        public final TextView getTvUserName()
        {
            return tvUserName;
        }

        public final void setIbMenu(@NonNull ImageButton imageButton)
        {
            ibMenu = imageButton;
        }

        public final void setIvProfile(@NonNull ImageView ivProfile)
        {
            this.ivProfile = ivProfile;
        }

        public final void setLayoutDeletedReply(@NonNull LinearLayout linearLayout)
        {
            layoutDeletedReply = linearLayout;
        }

        public final void setLayoutReply(@NonNull RelativeLayout relativeLayout)
        {
            layoutReply = relativeLayout;
        }

        public final void setTvContent(@NonNull TextView textView)
        {
            tvContent = textView;
        }

        public final void setTvRegister(@NonNull TextView textView)
        {
            tvRegister = textView;
        }

        public final void setTvStartbranAndDate(@NonNull TextView textView)
        {
            tvStartbranAndDate = textView;
        }

        public final void setTvUserName(@NonNull TextView textView)
        {
            tvUserName = textView;
        }
    }
}
