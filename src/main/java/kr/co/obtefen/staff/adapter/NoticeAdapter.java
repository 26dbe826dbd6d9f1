/*
 * Lists notice board articles and opens a detail screen when one is tapped. The caller fills
 * noticeList through addItemList or empties it with clearList. onBindViewHolder renders each
 * subject as HTML and rewrites the registration timestamp into a day-level format. The holder's
 * onClick looks up the tapped article by adapter position and passes it to NoticeContentActivity
 * in an Intent extra.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.NoticeContentActivity;
import kr.co.obtefen.staff.data.BoardArticle;

public final class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.NoticeViewHolder> {
    private final Context context;
    private final List<BoardArticle> noticeList;

    public NoticeAdapter(Context context) {
        super();
        this.context = context;
        this.noticeList = new ArrayList<BoardArticle>();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 형식을 "yyyy년 MM월 dd일" 형식으로 변환
     */
    private String getFormatDateString(String dateString) {
        // Both formatters are created on every call, so no SimpleDateFormat instance is shared
        // between binds.
        SimpleDateFormat stringToDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat dateToString = new SimpleDateFormat("yyyy년 MM월 dd일", Locale.getDefault());
        try {
            // Parsing needs the full date plus time pattern. Input that differs, such as a missing
            // seconds part, throws ParseException.
            Date d = stringToDate.parse(dateString);
            dateString = dateToString.format(d);
        } catch (ParseException e) {
            // On failure the stack trace is printed and dateString keeps its original value, so
            // the raw text is shown instead of a blank.
            e.printStackTrace();
        }

        // Returns the reformatted text on success, or the unchanged input on failure.
        return dateString;
    }

    /**
     * 공지사항 상세 화면으로 이동합니다.
     */
    private void runNoticeContentActivity(BoardArticle article) {
        Intent intent = new Intent(context, NoticeContentActivity.class);
        // Sent under the key "notice". putExtra accepts the object only because BoardArticle is
        // Parcelable or Serializable, and the detail screen must read the same key.
        intent.putExtra("notice", article);
        context.startActivity(intent);
    }

    public final void addItemList(List<BoardArticle> articleList) {
        // Appends without clearing, so refreshing the whole list means calling clearList first.
        // Neither method sends a change notification.
        this.noticeList.addAll(Objects.requireNonNull(articleList));
    }

    public final void clearList() {
        this.noticeList.clear();
    }

    @Override
    public int getItemCount() {
        return noticeList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull NoticeViewHolder holder, int position) {
        BoardArticle notice = noticeList.get(position);
        // API 24 and later take a flags argument. Older versions use the single-argument overload,
        // and either way the markup in subject renders as styled text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.getTvSubject().setText(Html.fromHtml(notice.subject, Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.getTvSubject().setText(Html.fromHtml(notice.subject));
        }
        // reg must follow the "yyyy-MM-dd HH:mm:ss" pattern to be shortened. Otherwise it appears
        // as stored.
        holder.getTvDate().setText(getFormatDateString(notice.reg));
    }

    @NonNull
    @Override
    public NoticeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_list, parent, false);
        return new NoticeViewHolder(v);
    }

    public final class NoticeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layoutList;
        private TextView tvSubject;
        private TextView tvDate;

        public NoticeViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutList = itemView.findViewById(R.id.layoutList);
            layoutList.setOnClickListener(this);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            tvDate = itemView.findViewById(R.id.tvDate);
        }

        public final LinearLayout getLayoutList() {
            return layoutList;
        }

        public final TextView getTvDate() {
            return tvDate;
        }

        public final TextView getTvSubject() {
            return tvSubject;
        }

        @Override
        public void onClick(@NotNull View view) {
            int position = getAdapterPosition();
            // Skips taps on a holder with no current adapter position, such as one being removed.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            BoardArticle notice = noticeList.get(position);
            // The article instance goes straight from noticeList into the Intent.
            runNoticeContentActivity(notice);
        }

        public final void setLayoutList(@NotNull LinearLayout linearLayout) {
            layoutList = linearLayout;
        }

        public final void setTvDate(@NotNull TextView textView) {
            tvDate = textView;
        }

        public final void setTvSubject(@NotNull TextView textView) {
            tvSubject = textView;
        }
    }

}
