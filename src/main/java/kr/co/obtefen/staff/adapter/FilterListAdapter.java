/*
 * Shows filter names in a RecyclerView, one bulleted text row per string. A caller replaces the
 * whole contents with setFiliterList. onCreateViewHolder inflates a row and the holder looks up
 * its text view once. onBindViewHolder then reads the string at the bound position from the same
 * list that getItemCount measures. The setter only changes the backing list, so the caller decides
 * when to refresh the view.
 */
package kr.co.obtefen.staff.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;

public final class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.FilterViewHolder> {
    /**
     * The adapter owns this list: its reference never changes, and only its contents are cleared
     * and refilled.
     */
    private final List<String> filterList = new ArrayList<>();
    public FilterListAdapter() {
    }

    public final class FilterViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView tvFilter;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is looked up once per holder, so binding a row needs no further
            // findViewById calls.
            View view = itemView.findViewById(R.id.tvFilter);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.tvFilter)");
            tvFilter = (TextView) view;
        }

        public final TextView getTvFilter() {
            return tvFilter;
        }

        public final void setTvFilter(@NonNull TextView tvFilter) {
            Intrinsics.checkNotNullParameter(tvFilter, "<set-?>");
            this.tvFilter = tvFilter;
        }
    }
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_apply_filter_list, parent,false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new FilterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String filterName = filterList.get(position);
        // Each name gets a bullet and a space in front of it, so "A" is shown as "• A".
        holder.getTvFilter().setText(Intrinsics.stringPlus("\u2022 ", filterName));
    }

    @Override
    public int getItemCount() {
        return filterList.size();
    }

    public final void setFiliterList(List<String> list) {
        // The list is cleared before the null check, so a null argument empties the adapter and
        // then throws.
        filterList.clear();
        Intrinsics.checkNotNull(list);
        // Entries are copied into the adapter's own list, so later changes to the caller's list do
        // not reach the rows.
        filterList.addAll(list);
    }
}
