/*
 * Shows trade posts as cards with title, branch and date, a trade-type phrase, a status badge, the
 * price, reply and interest counts with icons, a sell or buy label, and a photo. A tap opens the
 * post through BoardCallback, or in select mode toggles the post in selectedList and redraws that
 * row. A long press enters select mode with the pressed post preselected, and offSelectMode leaves
 * it and clears the selection. Selection is matched by idx, so a re-fetched post with the same idx
 * still shows as selected. addItem, addItemList and clearList do not notify the adapter, so
 * callers must do so.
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.TradePost;
import kr.co.obtefen.staff.util.AppUtils;

public final class MarketBoardAdapter extends RecyclerView.Adapter<MarketBoardAdapter.BoardViewHolder> {

    /**
     * Receives the adapter position and the tapped post when select mode is off.
     */
    public interface BoardCallback {
        void runMarketViewActivity(int position, TradePost data);
    }

    private final Context context;
    private final BoardCallback callback;
    /**
     * Fixed at construction; it only decides whether view holders register the long-press
     * listener.
     */
    private final boolean isSelectModeVisible;
    private final List<TradePost> boardList;
    private boolean isSelectMode;
    /**
     * Holds the chosen posts in tap order; bound rows compare against it by idx through
     * isExistsSelectData.
     */
    private final List<TradePost> selectedList;

    public MarketBoardAdapter(Context context, BoardCallback callback, boolean selectModeVisible) {
        super();
        this.context = context;
        this.callback = callback;
        isSelectModeVisible = selectModeVisible;
        boardList = new ArrayList();
        selectedList = new ArrayList<>();
    }

    // 선택 목록에서 idx가 같은 항목의 위치, 없으면 -1
    private final int isExistsSelectData(long idx) {
        // A linear scan, run once per row bind, so the cost grows with the selection size.
        Iterator<TradePost> it = selectedList.iterator();
        int index = 0;
        while (it.hasNext()) {
            TradePost data = it.next();
            if (data.idx == idx) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Hides the badge for IDLE; for the four other statuses it shows the label and picks its
     * colored background.
     */
    private final void setTradeStatusTextView(TradePost.TradeStatus tradeStatus, TextView textView) {
        int res;

        // A switch on a null enum throws NullPointerException, so tradeStatus must be set.
        switch (tradeStatus) {
            case IDLE:
                textView.setVisibility(View.GONE);
                return; // return으로 바로 종료

            case RESERVE:
                textView.setVisibility(View.VISIBLE);
                textView.setText("예약중");
                res = R.drawable.shape_view_round_bluegreen_background;
                break;

            case ING:
                textView.setVisibility(View.VISIBLE);
                textView.setText("거래중");
                res = R.drawable.shape_view_round_orange_background;
                break;

            case CANCEL:
                textView.setVisibility(View.VISIBLE);
                textView.setText("등록 취소");
                res = R.drawable.shape_view_round_pink_background;
                break;

            case COMPLETE:
                textView.setVisibility(View.VISIBLE);
                textView.setText("거래 완료");
                res = R.drawable.shape_view_round_thickgray_background;
                break;

            default:
                return;
        }

        // Reached only by the four visible statuses; IDLE and default return before it.
        textView.setBackgroundResource(res);
    }


    /**
     * Each trade type has a buyer's phrase and a seller's phrase, chosen by isBuy.
     */
    private final void setTradeTypeTextView(TradePost.TradeType tradeType, TextView textView, boolean isBuy) {
        String str;
        switch (tradeType) {
            case COLLECTIBLE:
                str = isBuy ? "착불 택배로 받고싶어요" : "착불 택배로 보내드려요";
                break;
            case RECEIVE:
                str = isBuy ? "직접 가지러 갈게요" : "직접 가져가시길 원해요";
                break;
            case PREPAY:
                str = isBuy ? "선불 택배로 받고싶어요" : "선불 택배로 보내드려요";
                break;
            // An unknown type returns without setting text, so the view keeps whatever it showed
            // before.
            default:
                return;
        }
        textView.setText(str);
    }

    public final void addItem(TradePost board) {
        // New posts go to the top at index 0, and no notify is sent.
        boardList.add(0, board);
    }

    public final void addItemList(List<TradePost> list) {
        List<TradePost> list2 = boardList;
        // A null list throws here before boardList is touched; other items are appended after the
        // existing ones.
        Objects.requireNonNull(list);
        list2.addAll(list);
    }

    public final void clearList() {
        boardList.clear();
    }

    @Override
    public int getItemCount() {
        return boardList.size();
    }

    /**
     * Returns the live selection list itself.
     */
    public final List<TradePost> getSelectedList() {
        return selectedList;
    }

    public final boolean isSelectMode() {
        return isSelectMode;
    }


    /**
     * Rebinding every row is needed so each select icon is hidden again.
     */
    public final void offSelectMode() {
        isSelectMode = false;
        selectedList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BoardViewHolder holder, int position) {

        TradePost tradePost = boardList.get(position);

        holder.getTvTitle().setText(tradePost.title);

        // Joins the branch name and the formatted modification date with one space.
        String startbranAndDate = String.format("%s %s", new Object[]{tradePost.startbranName, AppUtils.INSTANCE.getDateTimeFormatOrangeDynamic(tradePost.modDate)});
        holder.getTvStartbranAndDate().setText(startbranAndDate);


        TextView tvTradeType = holder.getTvTradeType();
        TradePost.TradeType tradeType = tradePost.tradeType;
        // Only "B" marks a buy post; any other value, including null (handled by Objects.equals),
        // is treated as sell.
        boolean isTradeSellBuy = Objects.equals(tradePost.tradeSellBuy, "B");
        setTradeTypeTextView(tradeType, tvTradeType, isTradeSellBuy);

        setTradeStatusTextView(tradePost.tradeStatus, holder.getTvTradeStatus());


        TextView tvAmt = holder.getTvAmt();
        long firstAmt = tradePost.firstAmt;
        String amtText;
        // A zero price shows the free-sharing label; otherwise the amount is grouped by the
        // default locale, for example 15000 becomes "15,000원" where the locale groups with commas.
        if (firstAmt == 0L) {
            amtText = "무료 나눔";
        } else {
            amtText = String.format(Locale.getDefault(), "%,d원", Arrays.copyOf(new Object[]{firstAmt}, 1));
        }
        tvAmt.setText(amtText);

        TextView tvReplyCnt = holder.getTvReplyCnt();
        tvReplyCnt.setText(String.valueOf(tradePost.replyCnt));

        TextView tvInterestCnt = holder.getTvInterestCnt();
        tvInterestCnt.setText(String.valueOf(tradePost.interestCnt));

        // The label and its color come from the same "B" test, sky for buy and orange for sell.
        holder.getTvTradeSellBuy().setText(Objects.equals(tradePost.tradeSellBuy, "B") ? "구매" : "판매");
        holder.getTvTradeSellBuy().setTextColor(context.getResources().getColor(Objects.equals(tradePost.tradeSellBuy, "B") ? R.color.colorSky : R.color.colorOrange));

        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        String photoUrl = tradePost.photoUrl;
        AppUtils utils1 = appUtils;
        Context context2 = context;
        String imageUrl = photoUrl;
        ImageView ivPhoto = holder.getIvPhoto();
        boolean isRounding = true;
        utils1.setImageViewForUrl(context2, imageUrl, ivPhoto, isRounding);

        AppUtils utils2 = appUtils;
        Context context3 = this.context;
        int replyCnt = tradePost.replyCnt;
        // The reply icon is on only for a positive count, so zero or negative counts show it off.
        String imageName = replyCnt <= 0 ? "ic_reply_off" : "ic_reply_on";
        ImageView iv = holder.getIvReply();
        utils2.setImageViewForResourceId(context3, imageName, iv);

        AppUtils utils3 = appUtils;
        Context context4 = this.context;
        boolean isSelected = tradePost.isInterest;
        String imageName2 = isSelected == false ? "ic_interest_off" : "ic_interest_on";
        ImageView iv22 = holder.getIvInterest();
        utils3.setImageViewForResourceId(context4, imageName2, iv22);

        ImageView ivSelect = holder.getIvSelect();
        // 0 and 8 are View.VISIBLE and View.GONE, so the select icon shows only in select mode.
        int visibility = isSelectMode == true ? 0 : 8;
        ivSelect.setVisibility(visibility);
        AppUtils utils4 = appUtils;
        Context context5 = this.context;
        long idx = tradePost.idx;
        // The selected state is bound even while the icon is hidden, so it is already right when
        // select mode turns on.
        int selectedIndex = isExistsSelectData(idx);
        String selectImageName = selectedIndex < 0 ? "ic_select_off" : "ic_select_on_orange";
        ImageView iv3 = holder.getIvSelect();
        utils4.setImageViewForResourceId(context5, selectImageName, iv3);
    }

    @Override
    public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_board_list, parent, false);
        return new BoardViewHolder(v);
    }

    /**
     * A negative position, such as NO_POSITION, enters select mode without preselecting a post.
     */
    public final void onSelectMode(int position) {
        isSelectMode = true;
        if (position >= 0) {
            selectedList.add(boardList.get(position));
        }
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag, without clearing the selection or notifying, so rows change on their
     * next bind.
     */
    public final void setSelectMode(boolean selectMode) {
        isSelectMode = selectMode;
    }


    public final class BoardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private LinearLayout layoutReply;
        private LinearLayout layoutInterest;

        private TextView tvTitle;

        private TextView tvStartbranAndDate;

        private TextView tvTradeType;

        private TextView tvTradeStatus;

        private TextView tvAmt;

        private TextView tvReplyCnt;

        private TextView tvInterestCnt;

        private TextView tvTradeSellBuy;

        private ImageView ivSelect;

        private ImageView ivReply;

        private ImageView ivInterest;

        private ImageView ivPhoto;


        public BoardViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // Without this listener a long press cannot enter select mode.
            if (isSelectModeVisible == true) {
                itemView.setOnLongClickListener(this);
            }

            View layoutReplyView = itemView.findViewById(R.id.layoutReply);
            this.layoutReply = (LinearLayout) layoutReplyView;

            View layoutInterestView = itemView.findViewById(R.id.layoutInterest);
            this.layoutInterest = (LinearLayout) layoutInterestView;

            View tvTitleView = itemView.findViewById(R.id.tvTitle);
            this.tvTitle = (TextView) tvTitleView;

            View tvStartbranAndDateView = itemView.findViewById(R.id.tvStartbranAndDate);
            this.tvStartbranAndDate = (TextView) tvStartbranAndDateView;

            View tvTradeTypeView = itemView.findViewById(R.id.tvTradeType);
            this.tvTradeType = (TextView) tvTradeTypeView;

            View tvTradeStatusView = itemView.findViewById(R.id.tvTradeStatus);
            this.tvTradeStatus = (TextView) tvTradeStatusView;

            View tvAmtView = itemView.findViewById(R.id.tvAmt);
            this.tvAmt = (TextView) tvAmtView;

            View tvReplyCntView = itemView.findViewById(R.id.tvReplyCnt);
            this.tvReplyCnt = (TextView) tvReplyCntView;

            View tvInterestCntView = itemView.findViewById(R.id.tvInterestCnt);
            this.tvInterestCnt = (TextView) tvInterestCntView;

            View tvTradeSellBuyView = itemView.findViewById(R.id.tvTradeSellBuy);
            this.tvTradeSellBuy = (TextView) tvTradeSellBuyView;

            View ivSelectView = itemView.findViewById(R.id.ivSelect);
            this.ivSelect = (ImageView) ivSelectView;

            View ivReplyView = itemView.findViewById(R.id.ivReply);
            this.ivReply = (ImageView) ivReplyView;

            View ivInterestView = itemView.findViewById(R.id.ivInterest);
            this.ivInterest = (ImageView) ivInterestView;

            View ivPhotoView = itemView.findViewById(R.id.ivPhoto);
            this.ivPhoto = (ImageView) ivPhotoView;


            // The drawable must be a GradientDrawable, or the cast throws ClassCastException; with
            // the clip, the photo gets the shape's rounded outline.
            GradientDrawable background = (GradientDrawable) MarketBoardAdapter.this.context.getDrawable(R.drawable.shape_imageview_rounding);
            ivPhoto.setBackground(background);
            ivPhoto.setClipToOutline(true);
        }

        public final ImageView getIvInterest() {
            return ivInterest;
        }


        public final ImageView getIvPhoto() {
            return ivPhoto;
        }


        public final ImageView getIvReply() {
            return this.ivReply;
        }

        public final ImageView getIvSelect() {
            return this.ivSelect;
        }

        public final LinearLayout getLayoutInterest() {
            return this.layoutInterest;
        }

        public final LinearLayout getLayoutReply() {
            return this.layoutReply;
        }

        public final TextView getTvAmt() {
            return this.tvAmt;
        }

        public final TextView getTvInterestCnt() {
            return this.tvInterestCnt;
        }

        public final TextView getTvReplyCnt() {
            return this.tvReplyCnt;
        }

        public final TextView getTvStartbranAndDate() {
            return this.tvStartbranAndDate;
        }

        public final TextView getTvTitle() {
            return this.tvTitle;
        }

        public final TextView getTvTradeSellBuy() {
            return this.tvTradeSellBuy;
        }

        public final TextView getTvTradeStatus() {
            return this.tvTradeStatus;
        }

        public final TextView getTvTradeType() {
            return this.tvTradeType;
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Ignores taps on rows that are being removed or laid out.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            final TradePost data = boardList.get(position);
            if (isSelectMode() == false) {
                callback.runMarketViewActivity(position, data);
            } else {
                TradePost data2 = data;
                // Toggles by idx: an absent post is added, and a present one is removed at its
                // found index.
                int dataPosition = isExistsSelectData(data2.idx);
                if (dataPosition < 0) {
                    selectedList.add(data);
                } else {
                    selectedList.remove(dataPosition);
                }
                // Only the tapped row is redrawn, because only its select icon changes.
                notifyItemChanged(position);
            }

        }

        @Override
        public boolean onLongClick(View view) {
            // This may be NO_POSITION (-1), which onSelectMode takes as entering select mode with
            // no preselection.
            int position = getAdapterPosition();
            // In select mode the long press does nothing, but it is still consumed.
            if (isSelectMode() == false) {
                onSelectMode(position);
            }
            // Returning true marks the long press as handled, so the view does not also deliver a
            // click.
            return true;
        }

        public final void setIvInterest(ImageView ivInterest) {
            this.ivInterest = ivInterest;
        }

        public final void setIvPhoto(ImageView ivPhoto) {
            this.ivPhoto = ivPhoto;
        }

        public final void setIvReply(ImageView ivReply) {
            this.ivReply = ivReply;
        }

        public final void setIvSelect(ImageView ivSelect) {
            this.ivSelect = ivSelect;
        }

        public final void setLayoutInterest(LinearLayout linearLayout) {
            this.layoutInterest = linearLayout;
        }

        public final void setLayoutReply(LinearLayout layoutReply) {
            this.layoutReply = layoutReply;
        }

        public final void setTvAmt(TextView textView) {
            this.tvAmt = textView;
        }

        public final void setTvInterestCnt(TextView tvInterestCnt) {
            this.tvInterestCnt = tvInterestCnt;
        }

        public final void setTvReplyCnt(TextView tvReplyCnt) {
            this.tvReplyCnt = tvReplyCnt;
        }

        public final void setTvStartbranAndDate(TextView tvStartbranAndDate) {
            this.tvStartbranAndDate = tvStartbranAndDate;
        }

        public final void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public final void setTvTradeSellBuy(TextView tvTradeSellBuy) {
            this.tvTradeSellBuy = tvTradeSellBuy;
        }

        public final void setTvTradeStatus(TextView tvTradeStatus) {
            this.tvTradeStatus = tvTradeStatus;
        }


        public final void setTvTradeType(TextView tvTradeType) {
            this.tvTradeType = tvTradeType;
        }
    }
}
