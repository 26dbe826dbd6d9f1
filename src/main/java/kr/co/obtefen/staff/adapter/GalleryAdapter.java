/*
 * Shows a grid of image paths and lets the user tick up to limitCount of them. The caller appends
 * paths with addAllItem, and each bound row loads its image through AppUtils and shows a check
 * mark when its path is in selectedImages. Taps reach the inner holder's onClick, which toggles
 * the path in selectedImages. If the toggle goes past the limit, onClick undoes it and shows a
 * toast. getSelectedImages hands out that same list, so the caller reads the live selection.
 */
package kr.co.obtefen.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.view.SquareLayout;

public final class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {
    private final Context context;
    private final List<String> images;
    /**
     * Paths in the order they were ticked. Membership uses equals, so the same path string listed
     * twice in images shares one check state.
     */
    private final List<String> selectedImages;
    /**
     * Upper bound on selectedImages.size(). Only the click handler enforces it.
     */
    private final int limitCount;

    public GalleryAdapter(@NotNull Context context, int limitCount) {
        super();
        this.context = context;
        this.limitCount = limitCount;

        this.images = new ArrayList<>();
        this.selectedImages = new ArrayList<>();
    }

    private final boolean isSelected(String item) {
        return selectedImages.contains(item);
    }

    private final void setSelected(String item, boolean selected) {
        // Adding never checks for duplicates, and remove drops only the first equal entry. Callers
        // reach this only after isSelected has decided the direction.
        if (selected)
            selectedImages.add(item);
        else
            selectedImages.remove(item);
    }

    public final void addAllItem(List<String> items) {
        // Appends after any existing paths and sends no change notification of its own. A null
        // list fails here with NullPointerException rather than later in the list.
        images.addAll(Objects.requireNonNull(items));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NotNull
    public final List<String> getSelectedImages() {
        // Returns the adapter's own list rather than a copy, so any change the caller makes alters
        // which rows draw a check mark.
        return selectedImages;
    }

    @Override
    public void onBindViewHolder(@NotNull GalleryViewHolder holder, int position) {
        String key = images.get(position);

        AppUtils.INSTANCE.setImageViewForFile(context, key, holder.getIvImage(), true);

        // 이미지뷰 선택상태 표시 설정
        holder.getIvSelect().setVisibility(isSelected(key) ? View.VISIBLE : View.GONE);
    }

    @NotNull
    @Override
    public GalleryViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallary_list, parent, false);
        return new GalleryViewHolder(v);
    }

    public final class GalleryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SquareLayout layoutGallary;
        private ImageView ivImage;
        private ImageView ivSelect;

        public GalleryViewHolder(@NotNull View itemView) {
            super(itemView);

            layoutGallary = itemView.findViewById(R.id.layoutGallary);
            layoutGallary.setOnClickListener(this);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivSelect = itemView.findViewById(R.id.ivSelect);
        }

        @Override
        public void onClick(@NotNull View view) {
            int position = getAdapterPosition();
            // The holder may be detached or mid-update, and images.get would fail on NO_POSITION
            // (-1).
            if (position == RecyclerView.NO_POSITION)
                return;
            String key = images.get(position);

            // The new state is the inverse of the current one, so a second tap on a ticked path
            // unticks it.
            boolean selected = !isSelected(key);
            setSelected(key, selected);

            // Only an add can push the size past the limit. With limitCount 3 and three paths
            // ticked, a fourth tap makes the size 4, which is greater than 3. The path is removed
            // again and the toast shows the limit formatted with locale grouping.
            if (getSelectedImages().size() > limitCount) {
                setSelected(key, false);
                AppUtils.INSTANCE.showToast(context, String.format(Locale.getDefault(), "%,d개 까지 선택할 수 있습니다.", limitCount));
                return;
            }

            // Rebinds just this row so the check mark follows the new state. A rejected tap
            // returns before this line, so the row is not redrawn.
            notifyItemChanged(position);
        }

        public final ImageView getIvImage() {
            return ivImage;
        }

        public final ImageView getIvSelect() {
            return ivSelect;
        }

        public final SquareLayout getLayoutGallary() {
            return layoutGallary;
        }

        public final void setIvImage(@NotNull ImageView imageView) {
            ivImage = imageView;
        }

        public final void setIvSelect(@NotNull ImageView imageView) {
            ivSelect = imageView;
        }

        public final void setLayoutGallary(@NotNull SquareLayout squareLayout) {
            layoutGallary = squareLayout;
        }
    }

}
