/*
 * Shows a list of code and name pairs, each row with an image whose address is a fixed base plus
 * the code, and the name as text. Rows are appended with addItemList, which does not notify
 * RecyclerView. Tapping a row hands its code back to the hosting screen through finishSetResult,
 * so the adapter must be created with a TalkJibangActivity as its context.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.TalkJibangActivity;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.util.AppUtils;

public final class JibangListAdapter extends RecyclerView.Adapter<JibangListAdapter.JibangViewHolder>
{
    //region 멤버 변수
    private final Context context;
    /**
     * Final and created empty; items are only added, through addItemList.
     */
    private final List<CodeName> jibangList;
    //endregion

    public JibangListAdapter(@NonNull Context context)
    {
        this.context = context;
        jibangList = new ArrayList<>();
    }

    @NotNull
    @Override
    public JibangListAdapter.JibangViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jibang_list, parent, false);
        return new JibangListAdapter.JibangViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull JibangListAdapter.JibangViewHolder holder, int position)
    {
        CodeName codeName = jibangList.get(position);
        // The code is appended as the last path segment, so each code maps to its own image; a
        // null code would put the text null there.
        String url = "http://images.example/membership/talk/profile/" + codeName.code;
        String name = codeName.name;
        AppUtils.INSTANCE.setImageViewForUrl(context, url, holder.getImageView(), true);
        holder.getTextView().setText(name);
    }

    @Override
    public int getItemCount()
    {
        return jibangList.size();
    }

    public final void addItemList(@NotNull List<CodeName> itemList)
    {
        // Appends in order after existing items without notifying, so the caller must call a
        // notify method for new rows to be drawn.
        jibangList.addAll(itemList);
    }

    public final class JibangViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        //region 멤버 변수
        private ImageView imageView;
        private TextView textView;
        //endregion

        public JibangViewHolder(@NonNull View itemView)
        {
            super(itemView);

            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.imageView);
        }

        @Override
        public void onClick(View v)
        {
            int position = this.getAdapterPosition();
            // Skips taps on rows that are being removed or not yet laid out.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the code is returned; the cast that follows throws unless the context is a
            // TalkJibangActivity.
            String jibangCode = jibangList.get(position).code;
            ((TalkJibangActivity) context).finishSetResult(jibangCode);
        }

        public final ImageView getImageView()
        {
            return imageView;
        }

        public final TextView getTextView()
        {
            return textView;
        }

        public final void setImageView(@NonNull ImageView imageView)
        {
            this.imageView = imageView;
        }

        public final void setTextView(@NonNull TextView textView)
        {
            this.textView = textView;
        }
    }
}
