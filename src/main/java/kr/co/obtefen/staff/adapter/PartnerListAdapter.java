/*
 * Lists staff users as rows giving branch name, user name and job grade, and opens
 * UserInfoActivity for the user whose row is tapped, passing that user under the extra key user.
 * The adapter owns its list, which starts empty; callers append with addItemList or empty it with
 * clearList.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.UserInfoActivity;
import kr.co.obtefen.staff.data.StaffUserInfo;

public final class PartnerListAdapter  extends RecyclerView.Adapter<PartnerListAdapter.PartnerViewHolder> {

    private final Context mPartnerSearchContext;
    /**
     * Created here and owned by the adapter, so callers change it only through addItemList and
     * clearList.
     */
    private final List<StaffUserInfo> userList;

    public PartnerListAdapter(Context context) {
        mPartnerSearchContext = context;
        userList = new ArrayList<StaffUserInfo>();
    }

    /**
     * Adds after the current entries, so repeated calls build up one list. Neither this method nor
     * clearList notifies the RecyclerView; the caller's notify call is what makes the change show.
     */
    public void addItemList(List<StaffUserInfo> list) {
        userList.addAll(list);
    }

    public void clearList() {
        userList.clear();
    }

    // 다중 클릭에 대한 처리가 들어가지 않음
    private void runUserInfoActivity(StaffUserInfo info) {
        // The Intent is built from the context given to the constructor, and startActivity is
        // called on that same context.
        Intent intent = new Intent(mPartnerSearchContext, UserInfoActivity.class);
        intent.putExtra("user", info);
        mPartnerSearchContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void onBindViewHolder(PartnerViewHolder holder, int position) {
        StaffUserInfo info = userList.get(position);

        holder.getTvStartbranName().setText(info.startbranName);
        holder.getTvName().setText(info.userName);
        holder.getTvJobGradeName().setText(info.jobGradeName);
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partner_list, parent, false);

        PartnerViewHolder vh = new PartnerViewHolder(v);
        return vh;
    }

    public final class PartnerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout layoutList;
        private TextView tvStartbranName;
        private TextView tvName;
        private TextView tvJobGradeName;

        public PartnerViewHolder(View itemView) {
            super(itemView);

            // Only layoutList has the click listener, so taps elsewhere in the row do not open the
            // user screen.
            layoutList = itemView.findViewById(R.id.layoutList);
            layoutList.setOnClickListener(this);
            tvStartbranName = itemView.findViewById(R.id.tvStartbranName);
            tvName = itemView.findViewById(R.id.tvName);
            tvJobGradeName = itemView.findViewById(R.id.tvJobGradeName);
        }

        public LinearLayout getLayoutList() {
            return layoutList;
        }

        public void setLayoutList(LinearLayout layoutList) {
            this.layoutList = layoutList;
        }

        public TextView getTvStartbranName() {
            return tvStartbranName;
        }

        public void setTvStartbranName(TextView tvStartbranName) {
            this.tvStartbranName = tvStartbranName;
        }

        public TextView getTvName() {
            return tvName;
        }

        public void setTvName(TextView tvName) {
            this.tvName = tvName;
        }

        public TextView getTvJobGradeName() {
            return tvJobGradeName;
        }

        public void setTvJobGradeName(TextView tvJobGradeName) {
            this.tvJobGradeName = tvJobGradeName;
        }

        @Override
        public void onClick(View view) {
            // Taps on a row whose item is gone or whose layout is pending give NO_POSITION and are
            // ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            StaffUserInfo user = userList.get(position);

            runUserInfoActivity(user);
        }
    }
}
