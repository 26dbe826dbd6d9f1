/*
 * Shows a list of push messages in a RecyclerView and opens a detail screen when a row is tapped.
 * The adapter holds the list passed to its constructor. onBindViewHolder reads one message per row
 * into three text views. Each holder's click handler looks up the tapped row in the same list and
 * starts PushContentActivity with that message. setPushDatas replaces the list's contents in place
 * and redraws every row.
 */
package kr.co.obtefen.staff.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.PushContentActivity;
import kr.co.obtefen.staff.data.UserMessage;

public final class PushListAdapter extends RecyclerView.Adapter<PushListAdapter.PushViewHolder> {

    /**
     * Used only to start the detail activity, so it should be an Activity context; starting an
     * activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
     */
    private final Context context;
    /**
     * Kept by reference, not copied, so setPushDatas also changes the caller's list and changes
     * the caller makes show up here.
     */
    private final List<UserMessage> pushList;

    public PushListAdapter(Context context, List<UserMessage> pushList) {
        this.context = context;
        this.pushList = pushList;
    }

    @NonNull
    @Override
    public PushViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the RecyclerView's layout params
        // without adding it, because the RecyclerView attaches rows itself.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_push_list, parent, false);

        return new PushViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PushListAdapter.PushViewHolder holder, int position) {
        int iPosition = position;

        UserMessage message = pushList.get(iPosition);

        // HTML parsing turns markup such as <br> into styled text; plain newline characters in the
        // source are treated as HTML whitespace.
        Spanned msgTitle = Html.fromHtml(message.getTitle()); // fromHtml : 줄바꿈 처리
        Spanned msgMessage = Html.fromHtml(message.getMessage()); // fromHtml : 줄바꿈 처리

        // The send date is shown as the raw string, without formatting.
        String sendDate = message.getSendDate();

        holder.getTvTitle().setText(msgTitle);
        holder.getTvMessage().setText(msgMessage);
        holder.getTvDateTime().setText(sendDate);
    }

    @Override
    public int getItemCount() {
        return pushList.size();
    }

    /**
     * Sends the whole message under the key "push", which the receiving activity must read back
     * with the same key.
     */
    private void runPushContentActivity(UserMessage result) {
        Intent intent = new Intent(context, PushContentActivity.class);
        intent.putExtra("push", result);
        context.startActivity(intent);
    }

    /**
     * Non-static so the click handler can reach the adapter's pushList and runPushContentActivity;
     * views are found once per holder and reused on every bind.
     */
    public final class PushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutPush;
        private TextView tvTitle;
        private TextView tvMessage;
        private TextView tvDateTime;

        public PushViewHolder(View itemView) {
            super(itemView);
            // item_push_list must contain all four ids; if layoutPush is missing, the next line
            // throws a NullPointerException. Only this layout receives taps.
            LinearLayout layoutPush = itemView.findViewById(R.id.layoutPush);
            setLayoutPush(layoutPush);
            layoutPush.setOnClickListener(this);

            TextView tvTitle = itemView.findViewById(R.id.tvTitle);
            setTvTitle(tvTitle);

            TextView tvMessage = itemView.findViewById(R.id.tvMessage);
            setTvMessage(tvMessage);

            TextView tvDateTime = itemView.findViewById(R.id.tvDateTime);
            setTvDateTime(tvDateTime);
        }

        public LinearLayout getLayoutPush() {
            return layoutPush;
        }

        public void setLayoutPush(@NonNull LinearLayout layoutPush) {
            this.layoutPush = layoutPush;
        }

        public TextView getTvDateTime() {
            return tvDateTime;
        }

        public void setTvDateTime(@NonNull TextView tvDateTime) {
            this.tvDateTime = tvDateTime;
        }

        public TextView getTvMessage() {
            return tvMessage;
        }

        public void setTvMessage(@NonNull TextView tvMessage) {
            this.tvMessage = tvMessage;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(@NonNull TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) is returned while the row is being removed or before a data change
            // is laid out; returning early avoids pushList.get(-1).
            int iPosition = getAdapterPosition();
            if (iPosition == RecyclerView.NO_POSITION) {
                return;
            }

            UserMessage result = pushList.get(iPosition);

            runPushContentActivity(result);
        }
    }

    /**
     * Empties the shared list, copies datas into it and redraws all rows. A null datas throws
     * after the list is already cleared, with no redraw. Passing the adapter's own list leaves it
     * empty, because it is cleared before it is copied.
     */
    public void setPushDatas(List<UserMessage> datas) {
        pushList.clear();
        pushList.addAll(Objects.requireNonNull(datas));
        notifyDataSetChanged();
    }

}
