/*
 * Lists PraiseMember entries, showing each one's member name, praise date and content in an
 * item_praise_branch_list row. Tapping a row copies that entry's date and content into a new
 * PraiseBook with transType "R" and opens a PraiseDialog for it, using the adapter's context. The
 * caller's list is kept by reference and read on every bind and click, so its size and order must
 * match what the RecyclerView was last told.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.PraiseBook;
import kr.co.obtefen.staff.data.PraiseMember;
import kr.co.obtefen.staff.dialog.PraiseDialog;

public final class PraiseBranchAdapter extends RecyclerView.Adapter<PraiseBranchAdapter.PraiseViewHolder> {

    private final Context context;
    private final List<PraiseMember> praiseBranchList;

    public PraiseBranchAdapter(Context context, List<PraiseMember> praiseBranchList) {
        this.context = context;
        this.praiseBranchList = praiseBranchList;
    }

    public final class PraiseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout layoutList;
        private TextView tvName;
        private TextView tvDate;
        private TextView tvContent;

        public PraiseViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutList = itemView.findViewById(R.id.layoutList);
            // Only the layoutList container listens for clicks, so a tap must land inside it to
            // open the dialog.
            layoutList.setOnClickListener(this);

            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvContent = itemView.findViewById(R.id.tvContent);
        }

        @Override
        public void onClick(View v) {
            // This may be NO_POSITION (-1) if the row was removed before the click was handled,
            // in which case the click is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            PraiseMember praiseData = praiseBranchList.get(position);

            // Only transType, praiseDate and content are set on the new PraiseBook; memberName and
            // any other fields of the source entry are not carried into the dialog.
            PraiseBook item = new PraiseBook();
            item.transType = "R";
            item.praiseDate = praiseData.praiseDate;
            item.content = praiseData.content;

            showPraiseDialog(item);
        }

        public LinearLayout getLayoutList() {
            return layoutList;
        }

        public void setLayoutList(LinearLayout layoutList) {
            this.layoutList = layoutList;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvDate() {
            return tvDate;
        }

        public void setTvDate(TextView tvDate) {
            this.tvDate = tvDate;
        }

        public TextView getTvContent() {
            return tvContent;
        }

        public void setTvContent(TextView tvContent) {
            this.tvContent = tvContent;
        }
    }

    private final void showPraiseDialog(PraiseBook item) {
        // The dialog is built on the adapter's context, which must therefore be one a dialog can
        // be shown from; every tap creates and shows a new dialog.
        new PraiseDialog(context, item).show();
    }

    @NonNull
    @Override
    public PraiseBranchAdapter.PraiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_praise_branch_list, parent, false);
        return new PraiseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull PraiseBranchAdapter.PraiseViewHolder holder, int position) {
        // Fields are shown as stored, with no formatting; every bind overwrites all three text
        // views, so a recycled row keeps nothing from its previous item.
        PraiseMember praiseData = praiseBranchList.get(position);
        holder.getTvName().setText(praiseData.memberName);
        holder.getTvDate().setText(praiseData.praiseDate);
        holder.getTvContent().setText(praiseData.content);
    }

    @Override
    public int getItemCount() {
        return praiseBranchList.size();
    }
}
