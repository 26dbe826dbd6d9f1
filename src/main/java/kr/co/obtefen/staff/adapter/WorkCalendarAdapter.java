/*
 * Renders one month of work days as calendar cells, each with a day number, holiday name, and in
 * and out times. The WorkDayInfo list, the month string and the cell height are fixed at
 * construction, and every bound cell is forced to that height. Days whose dayOfWeek is 1, and
 * holidays, get red day text, while others return to the colours captured from the layout. The
 * cell matching today gets a marker background. isToday decides this by joining the month string
 * with the day text and comparing the result with AppUtils' today as yyyyMMdd.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.WorkDayInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class WorkCalendarAdapter extends RecyclerView.Adapter<WorkCalendarAdapter.WorkCalendarViewHolder> {
    /**
     * The caller's list is kept as given, not copied, so the caller's later changes appear on the
     * next bind.
     */
    private final List<WorkDayInfo> workCalendarList;
    @NotNull
    private final Context context;
    /**
     * This must be year then month, as "yyyyMM", because isToday appends the day and parses with
     * "yyyyMMd".
     */
    private final String monthString;
    /**
     * Each cell gets this fixed height in pixels, whatever its content.
     */
    private final int itemHeightPx;

    public WorkCalendarAdapter(@NotNull Context context, String monthString, @NotNull List<WorkDayInfo> workCalendarList, int itemHeightPx) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(monthString, "monthString");
        Intrinsics.checkNotNullParameter(workCalendarList, "workCalendarList");
        this.context = context;
        this.monthString = monthString;
        this.workCalendarList = workCalendarList;
        this.itemHeightPx = itemHeightPx;
    }

    public final class WorkCalendarViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private LinearLayout layoutCalendar;
        @NonNull
        private TextView tvDay;
        @NonNull
        private TextView tvHolidayName;
        @NonNull
        private TextView tvInTime;
        @NonNull
        private TextView tvOutTime;
        /**
         * These are captured from the inflated layout before any bind recolours the text, so later
         * binds can restore the original colours.
         */
        private final ColorStateList defaultDayColors;

        public WorkCalendarViewHolder(@NonNull View itemView) {
            super(itemView);
            View view;

            view = itemView.findViewById(R.id.layoutCalendar);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.layoutCalendar)");
            layoutCalendar = (LinearLayout) view;
            view = itemView.findViewById(R.id.tvDay);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvDay)");
            tvDay = (TextView) view;
            defaultDayColors = tvDay.getTextColors();
            view = itemView.findViewById(R.id.tvHolidayName);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvHolidayName)");
            tvHolidayName = (TextView) view;
            view = itemView.findViewById(R.id.tvInTime);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvInTime)");
            tvInTime = (TextView) view;
            view = itemView.findViewById(R.id.tvOutTime);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvOutTime)");
            tvOutTime = (TextView) view;
        }

        public final LinearLayout getLayoutCalendar() {
            return layoutCalendar;
        }

        public final TextView getTvDay() {
            return tvDay;
        }

        public final TextView getTvHolidayName() {
            return tvHolidayName;
        }

        public final TextView getTvInTime() {
            return tvInTime;
        }

        public final TextView getTvOutTime() {
            return tvOutTime;
        }

        public final void setLayoutCalendar(@NonNull LinearLayout layoutCalendar) {
            Intrinsics.checkNotNullParameter(layoutCalendar, "<set-?>");
            this.layoutCalendar = layoutCalendar;
        }

        public final void setTvDay(@NonNull TextView tvDay) {
            Intrinsics.checkNotNullParameter(tvDay, "<set-?>");
            this.tvDay = tvDay;
        }

        public final void setTvHolidayName(@NonNull TextView tvHolidayName) {
            Intrinsics.checkNotNullParameter(tvHolidayName, "<set-?>");
            this.tvHolidayName = tvHolidayName;
        }

        public final void setTvInTime(@NonNull TextView tvInTime) {
            Intrinsics.checkNotNullParameter(tvInTime, "<set-?>");
            this.tvInTime = tvInTime;
        }

        public final void setTvOutTime(@NonNull TextView tvOutTime) {
            Intrinsics.checkNotNullParameter(tvOutTime, "<set-?>");
            this.tvOutTime = tvOutTime;
        }
    }

    @Override
    public WorkCalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_workcalendar_list, parent,false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new WorkCalendarViewHolder(v);
    }
    private boolean isToday(String monthString, String day) {
        // An empty day string is never today, and returning early avoids a parse that would fail.
        if (day.length() == 0) {
            return false;
        }
        // A single d accepts one- or two-digit days. Day "5" after a month "YYYYMM" is formatted
        // back as "YYYYMM05" so it can be compared character by character with today's yyyyMMdd
        // string.
        SimpleDateFormat srcDFormat = new SimpleDateFormat("yyyyMMd", Locale.getDefault());
        SimpleDateFormat destDFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            String dayString = monthString + day;
            java.util.Date d = srcDFormat.parse(dayString);
            String currentString = destDFormat.format(d);
            String todayString = destDFormat.format(AppUtils.INSTANCE.getToday());
            return currentString.equals(todayString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBindViewHolder(WorkCalendarViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        WorkDayInfo workDay = workCalendarList.get(position);

        ViewGroup.LayoutParams params = holder.getLayoutCalendar().getLayoutParams();
        // The height is written into the cell's existing params object, and this happens on every
        // bind.
        params.height = itemHeightPx;

        holder.getTvDay().setText(workDay.day);
        // Red applies when dayOfWeek is 1 or the day is a holiday. The else branch restores the
        // captured colours so a recycled red cell does not stay red.
        if (workDay.dayOfWeek == 1 || workDay.isHoliday) {
            holder.getTvDay().setTextColor(context.getResources().getColor(R.color.colorSundayRed));
        } else {
            holder.getTvDay().setTextColor(holder.defaultDayColors);
        }
        holder.getTvHolidayName().setText(workDay.holidayName);
        holder.getTvInTime().setText(workDay.inTime);
        holder.getTvOutTime().setText(workDay.outTime);
        holder.getTvHolidayName().setVisibility(workDay.isHoliday ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the empty time's space, so the cells stay aligned, while a missing
        // holiday name uses GONE and takes no space. inTime and outTime must be non-null, because
        // length() is called on them.
        holder.getTvInTime().setVisibility(workDay.inTime.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.getTvOutTime().setVisibility(workDay.outTime.length() == 0 ? View.INVISIBLE : View.VISIBLE);
        if (isToday(monthString, workDay.day)) {
            holder.getTvDay().setBackgroundResource(R.drawable.ic_today);
        } else {
            // Resource 0 removes the background, clearing a today marker left on a recycled cell.
            holder.getTvDay().setBackgroundResource(0);
        }
    }

    @Override
    public int getItemCount() {
        return workCalendarList.size();
    }
}
