/*
 * Shows code and name pairs as checkboxes and keeps the checked ones in a separate selection list
 * matched by code. Checking a box adds its item to the selection and unchecking removes it, and
 * binding sets each box from that selection. backupSelectList and restoreSelectList copy the
 * selection to and from a snapshot. convertWhereStringSelectedList joins the selected codes with
 * commas.
 */
package kr.co.obtefen.staff.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.CodeName;

public final class SelectBoxAdapter extends RecyclerView.Adapter<SelectBoxAdapter.SelectBoxViewHolder> {
    /**
     * 같은 코드가 있는지 찾는다.
     */
    private int isExistsSelectedList(final CodeName code) {
        // Returns a position inside selectedList, not itemList, or -1 when absent; items match on
        // code alone, so the names may differ.
        int pos = 0;
        for (CodeName name : selectedList) {
            if (TextUtils.equals(name.code, code.code)) {
                return pos;
            }
            ++pos;
        }
        return -1;
    }

    public final void addItemList(final List<CodeName> list) {
        itemList.addAll(list);
    }

    /**
     * 선택된 목록을 백업한다.
     */
    public final void backupSelectList() {
        backupList.clear();
        backupList.addAll(selectedList);
    }

    /**
     * 모두 선택 해제
     */
    public final void clearAllSelect() {
        selectedList.clear();
        notifyDataSetChanged();
    }

    /**
     * Where 문자열로 변환
     */
    public final String convertWhereStringSelectedList(boolean isClearSpace) {
        StringBuilder sb = new StringBuilder();
        for (CodeName code: selectedList) {
            // A comma goes before every code but the first; codes A and B build 'A','B'.
            sb.append(sb.toString().length() == 0 ? "" : ",");
            sb.append("'");
            sb.append(code.code);
            sb.append("'");
        }
        // When isClearSpace is false the quotes are stripped, giving A,B. When it is true, an
        // empty string is replaced with an empty string, so the quoted form is returned unchanged.
        return sb.toString().replace(isClearSpace ? "" : "'", "");
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public final List<CodeName> getSelectedList() {
        return selectedList;
    }

    @Override
    public void onBindViewHolder(SelectBoxViewHolder holder, int position) {
        CodeName codeName = itemList.get(position);
        holder.getChkItem().setText(codeName.name);
        // setChecked here fires onCheckedChanged, but the selection already agrees with the new
        // state, so the listener returns before notifying and no rebind loop starts.
        holder.getChkItem().setChecked(isExistsSelectedList(codeName) >= 0);
    }

    @Override
    public SelectBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectbox_list,
                parent, false);
        return new SelectBoxViewHolder(v);
    }

    /**
     * 백업한 선택된 목록을 복원한다.
     */
    public final void restoreSelectList() {
        // No change is notified, so visible checkboxes keep their old state until the caller
        // refreshes.
        selectedList.clear();
        selectedList.addAll(backupList);
    }

    public final class SelectBoxViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        private CheckBox chkItem;

        public SelectBoxViewHolder(View view) {
            super(view);
            chkItem = (CheckBox) view.findViewById(R.id.chkItem);
            chkItem.setOnCheckedChangeListener(this);
        }

        /**
         * 선택 상태에 따라 선택된 목록에 추가하거나 제거
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            CodeName codeName = itemList.get(position);
            int sub = isExistsSelectedList(codeName);
            // The selection changes only when the new state differs from it; a matching state
            // returns early, which is what stops the loop started by binding.
            if (isChecked && sub < 0) {
                getSelectedList().add(codeName);
            } else if (!isChecked && sub >= 0) {
                getSelectedList().remove(sub);
            } else {
                return;
            }
            notifyItemChanged(position);
        }

        public final CheckBox getChkItem() {
            return chkItem;
        }

        public final void setChkItem(CheckBox checkBox) {
            chkItem = checkBox;
        }
    }

    /**
     * All selectable items, indexed by adapter position.
     */
    private final List<CodeName> itemList = new ArrayList<CodeName>();

    /**
     * Snapshot of the selection that restoreSelectList copies back.
     */
    private final List<CodeName> backupList = new ArrayList<CodeName>();

    /**
     * Current selection in the order the boxes were checked; it is returned directly, so callers
     * share it.
     */
    private final List<CodeName> selectedList = new ArrayList<CodeName>();
}
