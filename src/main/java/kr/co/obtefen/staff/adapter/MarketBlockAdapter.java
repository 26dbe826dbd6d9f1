/*
 * Lists blocked market users, each row showing the user's name and job grade with a round profile
 * photo from the application's user cache. Each CodeName's name is the user id for that lookup,
 * and its code is the block id sent to the server. Tapping a row's remove button opens a
 * confirmation dialog. On confirm, a background thread calls the membership API, and on success
 * the UI thread drops the row and flags the hosting MarketBlockListActivity as updated. The
 * adapter has no add method, so callers fill the list through getBlockIdList and must notify the
 * adapter themselves.
 */
package kr.co.obtefen.staff.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.api2.MembershipApi;
import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.MarketBlockListActivity;
import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

public final class MarketBlockAdapter extends RecyclerView.Adapter<MarketBlockAdapter.BlockViewHolder> {
    private final Context context;
    /**
     * Shared by the adapter and every view holder; removal happens only in the confirm callback.
     */
    private final List<CodeName> blockIdList;

    public MarketBlockAdapter(Context context) {
        super();
        this.context = context;
        blockIdList = new ArrayList<>();
    }

    /**
     * Returns the field itself, not a copy, so changes made through it are what the adapter binds.
     */
    public final List<CodeName> getBlockIdList() {
        return this.blockIdList;
    }

    @Override
    public int getItemCount() {
        return blockIdList.size();
    }

    @Override
    public void onBindViewHolder(BlockViewHolder holder, int position) {
        String userId = blockIdList.get(position).name;

        // Throws NullPointerException during binding when the id is not in the user cache.
        StaffUserInfo staffUserInfo = MainApplication.Companion.getInstance().getUser(userId);
        Objects.requireNonNull(staffUserInfo);
        // Builds "name grade" with a single space, for example "Kim Manager".
        StringBuilder sb = new StringBuilder();
        String userName = staffUserInfo.userName;
        sb.append(userName);
        sb.append(" ");
        String jobGradeName = staffUserInfo.jobGradeName;
        sb.append(jobGradeName);
        holder.getTvUserName().setText(sb.toString());


        String photoUrl = staffUserInfo.imageUrl;
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        ImageView ivProfile = holder.getIvProfile();
        boolean isRounding = true;
        appUtils.setImageViewForUrl(context, photoUrl, ivProfile, isRounding);

    }

    @Override
    public BlockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_block_list, parent, false);
        return new BlockViewHolder(v);
    }

    public final class BlockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvUserName;
        private ImageView ivProfile;
        private ImageButton ibRemove;

        public BlockViewHolder(View itemView) {
            super(itemView);
            View tvUserNameView = itemView.findViewById(R.id.tvUserName);
            this.tvUserName = (TextView) tvUserNameView;
            View ivProfileView = itemView.findViewById(R.id.ivProfile);
            this.ivProfile = (ImageView) ivProfileView;
            View ibRemoveView = itemView.findViewById(R.id.ibRemove);
            ImageButton imageButton = (ImageButton) ibRemoveView;
            this.ibRemove = imageButton;
            imageButton.setOnClickListener(this);
            // The oval background supplies the outline that setClipToOutline uses, so the photo is
            // drawn as a circle.
            Drawable background = MarketBlockAdapter.this.context.getResources().getDrawable(R.drawable.shape_imageview_oval);
            this.ivProfile.setBackground(background);
            this.ivProfile.setClipToOutline(true);
        }

        public final ImageButton getIbRemove() {
            return this.ibRemove;
        }

        public final ImageView getIvProfile() {
            return this.ivProfile;
        }

        public final TextView getTvUserName() {
            return this.tvUserName;
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the row is being removed or laid out, so the tap is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The item itself is kept rather than the index, because rows may shift before the
            // server replies.
            final CodeName item = getBlockIdList().get(position);
            String code = item.code;
            // Throws NumberFormatException when the code is not a plain integer.
            final long fblockId = Long.parseLong(code);
            // The context must be an Activity, since a dialog needs a window and the callback
            // below casts it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(tvUserName.getText().toString());
            builder.setMessage("차단을 해제할까요?");
            builder.setNegativeButton("아니오", null);
            builder.setPositiveButton("해제", (dialog, which) -> {
                int finalPosition = position;
                new Thread(() -> {
                    // The network call runs off the main thread; on failure the row stays and only
                    // a message is shown.
                    if (new MembershipApi().requestMarketBlockRemove(fblockId) == false) {
                        AppUtils.INSTANCE.showToast(context, "차단 해제 도중 오류가 발생하였습니다.");
                        return;
                    }
                    ((Activity) context).runOnUiThread(() -> {
                        // The row is looked up again at its current index, and the same index is
                        // notified, so the list and the view remove the same row.
                        // The activity is then flagged as updated.
                        int currentPosition = getBlockIdList().indexOf(item);
                        // A negative index means the item is already gone, for example after a
                        // second confirm, so nothing is removed twice.
                        if (currentPosition < 0) {
                            return;
                        }
                        getBlockIdList().remove(currentPosition);
                        notifyItemRemoved(currentPosition);
                        ((MarketBlockListActivity) context).setUpdated(true);

                    });
                }).start();
            });
            builder.show();
        }

        public final void setIbRemove(ImageButton imageButton) {
            this.ibRemove = imageButton;
        }

        public final void setIvProfile(ImageView imageView) {
            this.ivProfile = imageView;
        }

        public final void setTvUserName(TextView textView) {
            this.tvUserName = textView;
        }
    }
}
