/*
 * Shows resort options as a list of checkboxes and keeps each box's state in the isChecked field
 * of its StoreItem, so the selection survives view recycling. The checkbox listener writes changes
 * into the list, onBindViewHolder reads them back, and getSelectedItemName joins the checked
 * options' names for the caller.
 */
package kr.co.obtefen.staff.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.StoreItem;

public final class ResortOptionAdapter extends RecyclerView.Adapter<ResortOptionAdapter.OptionViewHolder> {

    /**
     * Stored by reference, so isChecked changes are visible in the caller's list as well.
     */
    private final List<StoreItem> resortOptionList;

    public ResortOptionAdapter(@NonNull List<StoreItem> resortOptionList) {
        super();
        this.resortOptionList = resortOptionList;
    }

    @Override
    public int getItemCount() {
        return this.resortOptionList.size();
    }

    /**
     * Walks the list in order and joins the names of checked items with commas and no spaces. With
     * A checked, B unchecked and C checked, the result is "A,C"; with nothing checked, it is the
     * empty string.
     */
    public String getSelectedItemName() {
        StringBuilder sb = new StringBuilder();
        for (StoreItem option: this.resortOptionList) {
            if (option.isChecked) {
                if (sb.toString().length() != 0) { sb.append(","); }
                sb.append(option.rstoName);
            }
        }
        return sb.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
        StoreItem option = this.resortOptionList.get(position);
        holder.getChkItem().setText(option.rstoName);
        // The state comes from the model so a recycled checkbox does not keep the previous row's
        // tick.
        holder.getChkItem().setChecked(option.isChecked);
    }

    @androidx.annotation.NonNull
    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resort_option_list, parent, false);
        return new OptionViewHolder(v);
    }

    public final class OptionViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private CheckBox chkItem;

        public OptionViewHolder(View itemView) {
            super(itemView);

            this.chkItem = itemView.findViewById(R.id.chkItem);
            this.chkItem.setOnCheckedChangeListener(this);
        }

        public CheckBox getChkItem() {
            return chkItem;
        }

        public void setChkItem(@NonNull CheckBox chkItem) {
            this.chkItem = chkItem;
        }


        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // NO_POSITION means the holder is not tied to an item, so the change is not recorded.
            int pos = this.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            StoreItem option = ResortOptionAdapter.this.resortOptionList.get(pos);
            option.isChecked = isChecked;
        }
    }
}
