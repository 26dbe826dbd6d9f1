/*
 * Holds the photos picked for a market post and shows them as thumbnails, each with a remove
 * button. The adapter owns photoList. Callers fill it through addItem, addItemList and clearList
 * and must refresh the RecyclerView themselves, since those methods send no change notice. Tapping
 * remove deletes the photo and reports the new count to the hosting MarketRegistActivity. Tapping
 * a thumbnail opens PhotoViewerActivity with the whole list and the tapped index.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.MarketRegistActivity;
import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.util.AppUtils;

public final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private final Context context;
    /**
     * Created empty here and never replaced, so getPhotoList returns this live list; changes made
     * through it change what is shown.
     */
    private final ArrayList<PhotoItem> photoList;

    public PhotoAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        photoList = new ArrayList<>();
    }

    public final ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        PhotoItem photoItem = photoList.get(position);

        // FILE paths load from local storage; every other path type is loaded as a URL.
        if (photoItem.pathType == PhotoItem.PhotoPathType.FILE)
            AppUtils.INSTANCE.setImageViewForFile(context, photoItem.photoPath, holder.getIvPhoto(), true);
        else
            AppUtils.INSTANCE.setImageViewForUrl(context, photoItem.photoPath, holder.getIvPhoto(), true);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_market_select_photo_list, parent, false);

        return new PhotoViewHolder(v);
    }

    /**
     * Appends without notifying the RecyclerView, so a notify call is needed afterwards for the
     * row to appear.
     */
    public final void addItem(PhotoItem photo) {
        Intrinsics.checkNotNullParameter(photo, "photo");
        photoList.add(photo);
    }

    public final void addItemList(ArrayList<PhotoItem> photoList) {
        Intrinsics.checkNotNullParameter(photoList, "photoList");
        // Copies the given items into this adapter's own list; the argument list itself is not
        // kept.
        this.photoList.addAll(photoList);
    }

    public final void clearList() {
        // Empties the list without notifying, as with the add methods.
        photoList.clear();
    }


    public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivPhoto;
        private ImageButton ibRemove;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");

            ivPhoto = itemView.findViewById(R.id.ivPhoto);
            ivPhoto.setOnClickListener(this);

            ibRemove = itemView.findViewById(R.id.ibRemove);
            ibRemove.setOnClickListener(this);

            // A rounded, stroked background plus clipToOutline gives each thumbnail rounded
            // corners.
            GradientDrawable gradient = (GradientDrawable) context.getDrawable(R.drawable.shape_view_round_superlightgray_stroke_background);
            ivPhoto.setBackground(gradient);
            ivPhoto.setClipToOutline(true);
        }

        public final ImageView getIvPhoto() {
            return ivPhoto;
        }

        public final void setIvPhoto(ImageView ivPhoto) {
            Intrinsics.checkNotNullParameter(ivPhoto, "<set-?>");
            this.ivPhoto = ivPhoto;
        }

        public final ImageButton getIbRemove() {
            return ibRemove;
        }

        public final void setIbRemove(ImageButton ibRemove) {
            Intrinsics.checkNotNullParameter(ibRemove, "<set-?>");
            this.ibRemove = ibRemove;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");

            // Both buttons share this listener, and the switch on the clicked view's id tells them
            // apart.
            int position = getAdapterPosition();

            switch (view.getId()) {
                case R.id.ibRemove:
                    // Removal is skipped while the row has no adapter position.
                    if (position == RecyclerView.NO_POSITION) break;
                    photoList.remove(position);
                    // getItemCount already reflects the removal, so 3 photos minus one passes 2 to
                    // setTextPhotoButton. The context must be a MarketRegistActivity, or the cast
                    // throws.
                    notifyItemRemoved(position);

                    ((MarketRegistActivity) context).setTextPhotoButton(getItemCount());
                    break;

                case R.id.ivPhoto:
                    // The viewer receives the starting index and the full list as extras.
                    // putParcelableArrayListExtra requires PhotoItem to be Parcelable.
                    Intent intent = new Intent(context, PhotoViewerActivity.class);
                    intent.putExtra("firstPosition", position);
                    intent.putParcelableArrayListExtra("photoList", getPhotoList());
                    context.startActivity(intent);
                    break;
            }
        }
    }


}
