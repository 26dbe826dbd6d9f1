/*
 * Shows photo items as rounded thumbnails, each loaded either from a local file or from a Firebase
 * Storage path, with an optional remove button. Callers fill the list through getPhotoList, and
 * that same list is sent to PhotoViewerActivity when a thumbnail is tapped. Tapping remove deletes
 * the item, notifies the RecyclerView and calls refreshRecyclerView on the hosting
 * TalkBoardRegistActivity. The context must therefore be that activity whenever remove is used.
 * The isRemove flag, fixed at construction, decides whether any remove button is shown.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.activity.TalkBoardRegistActivity;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;

public final class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    @NotNull
    private final Context context;
    /**
     * Callers add and read items through getPhotoList, and the reference is never replaced.
     */
    private final ArrayList<PhotoItem> photoList;
    /**
     * This flag is read on every bind, so it applies to each row for the adapter's whole life.
     */
    private final boolean isRemove;

    public PhotoListAdapter(@NotNull Context context, boolean isRemove) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.isRemove = isRemove;
        this.photoList = new ArrayList<PhotoItem>();
    }

    /**
     * This returns the adapter's own list object, so edits made through it change what the rows
     * show.
     */
    public final ArrayList<PhotoItem> getPhotoList() {
        return photoList;
    }
    public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @NonNull
        private ImageView ivPhoto;
        @NonNull
        private ImageButton ibRemove;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.ivPhoto);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ivPhoto)");
            ivPhoto = (ImageView) view;
            // The holder is the listener for both the thumbnail and the remove button, and onClick
            // tells them apart by view id.
            ivPhoto.setOnClickListener(this);
            view = itemView.findViewById(R.id.ibRemove);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.ibRemove)");
            ibRemove = (ImageButton) view;
            ibRemove.setOnClickListener(this);

            // 이미지뷰 라운딩처리
            Drawable backgroundRound = context.getDrawable(R.drawable.shape_view_round_superlightgray_stroke_background);
            ivPhoto.setBackground(backgroundRound);
            // The image is clipped to the outline of the rounded background, so corners of the
            // photo do not draw past the shape.
            ivPhoto.setClipToOutline(true);
        }

        public final ImageButton getIbRemove() {
            return ibRemove;
        }

        public final ImageView getIvPhoto() {
            return ivPhoto;
        }

        @Override
        public void onClick(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            // The position is read at click time rather than stored at bind time, because removals
            // shift later rows.
            final int position = getAdapterPosition();
            switch (view.getId()) {
                case R.id.ivPhoto:
                    // 사진을 크게 보여준다.
                    Intent intent = new Intent(context, PhotoViewerActivity.class);
                    intent.putExtra("firstPosition", position);
                    // The whole list goes into the Intent as a parcelable list, together with
                    // firstPosition, so the viewer can page through every photo.
                    intent.putParcelableArrayListExtra("photoList", getPhotoList());
                    context.startActivity(intent);
                    break;

                case R.id.ibRemove:
                    // 리스트에서 해당 사진을 삭제처리한다.
                    if (position == RecyclerView.NO_POSITION) {
                        break;
                    }
                    // The item is removed and notifyItemRemoved is called with the same index, so
                    // the animation matches the data. Removing index 1 of 3 leaves 2 rows, and the
                    // old row 2 becomes row 1.
                    photoList.remove(position);
                    notifyItemRemoved(position);
                    Context context = PhotoListAdapter.this.context;
                    ((TalkBoardRegistActivity) context).refreshRecyclerView();
                    break;
            }
        }

        public final void setIbRemove(@NonNull ImageButton ibRemove) {
            Intrinsics.checkNotNullParameter(ibRemove, "<set-?>");
            this.ibRemove = ibRemove;
        }

        public final void setIvPhoto(@NonNull ImageView ivPhoto) {
            Intrinsics.checkNotNullParameter(ivPhoto, "<set-?>");
            this.ivPhoto = ivPhoto;
        }
    }
    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_selected_photo_list, parent,false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new PhotoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        PhotoItem photo = photoList.get(position);
        // pathType decides the loader: FILE goes through AppUtils with a local path, and FSTORAGE
        // turns the path into a StorageReference that Glide loads. Any other type leaves the image
        // view with whatever it last showed.
        if (photo.pathType == PhotoItem.PhotoPathType.FILE) {
            AppUtils.INSTANCE.setImageViewForFile(context, photo.photoPath, holder.getIvPhoto(), true);
        } else if (photo.pathType == PhotoItem.PhotoPathType.FSTORAGE) {
            final StorageReference FileStorageRef = ChatRoomRepository.Companion.getInstance().getFileStorageReference(photo.photoPath);
            Glide.with(context).load(FileStorageRef).into(holder.getIvPhoto());

        }

        // Visibility is set on every bind because holders are recycled between rows.
        holder.getIbRemove().setVisibility(isRemove ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }
}
