/*
 * Lists the device's images, or its videos when the "type" extra is VIDEO, in a three-column grid
 * with the newest first, and returns the paths the user picks. onCreate reads the extras, builds
 * GalleryAdapter with the "limit" value and then queries MediaStore to fill it. The confirm button
 * sends the selected paths back as "medias", with the media type name as "type" and RESULT_OK. If
 * nothing is selected, a toast is shown and the screen stays open.
 */
package kr.co.obtefen.staff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.binding.MyGallaryBinding;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.GalleryAdapter;
import kr.co.obtefen.staff.util.AppUtils;

public final class MyGallaryActivity extends BaseActivity {
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibBack) {
            finish();
        } else if (id == R.id.ibConfirm) {
            // The cast relies on the adapter returning an ArrayList, which putStringArrayListExtra
            // needs.
            ArrayList<String> imagePaths = (ArrayList<String>) adapter.getSelectedImages();
            if (imagePaths.size() <= 0) {
                AppUtils.INSTANCE.showToast(context, "하나 이상의 미디어를 선택해주세요.");
                return;
            }
            Intent result = new Intent();
            // The enum name is sent so the receiver can turn it back into a value with
            // MediaType.valueOf.
            result.putExtra("type", mediaType.name());
            result.putStringArrayListExtra("medias", imagePaths);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(getBinding().getRoot());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without a "limit" extra the value stays -1; it is only passed on to GalleryAdapter.
            limitCount = extras.getInt("limit", -1);
            // The "type" extra must be exactly IMAGE or VIDEO. valueOf throws
            // IllegalArgumentException for any other text and NullPointerException when the extra
            // is absent.
            mediaType = MediaType.valueOf(extras.getString("type"));
        }
        setActionBar();
        initView();
        initListener();
        setViewValue();
        // Must run after setViewValue, because it fills the adapter that is created there.
        setImagesPath();
    }

    private final Context context = this;
    private MyGallaryBinding binding;
    private int limitCount = -1;
    private GalleryAdapter adapter;
    private MediaType mediaType = MediaType.IMAGE;

    // inflated on first use
    private MyGallaryBinding getBinding() {
        if (binding == null) {
            binding = MyGallaryBinding.inflate(this.getLayoutInflater());
        }
        return binding;
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) this.findViewById(R.id.tvActivityTitle)).setText(getString(R.string.gallery));
        ((ImageButton) this.findViewById(R.id.ibConfirm)).setVisibility(View.VISIBLE);
    }

    private void initView() {
        AppUtils.INSTANCE.setRecyclerViewGridSetting(context, getBinding().rvGallaryList, 3);
    }

    private void initListener() {
    }

    private void setViewValue() {
        adapter = new GalleryAdapter(context, limitCount);
        getBinding().rvGallaryList.setAdapter(adapter);
    }

    private void setImagesPath() {
        // get all media paths, newest first
        List<String> imagePaths =
            new ArrayList<>();
        Uri uri;
        if (mediaType == MediaType.VIDEO) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // DATA gives each item's file path. DATE_ADDED sorts the query in descending order, so the
        // first path added is the most recently added item.
        String[] projection =
            {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        Cursor cursor = this.getContentResolver().query(
            uri, projection, null, null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        );
        int columeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(columeIndex);
            imagePaths.add(imagePath);
        }
        // The cursor is closed once every path has been copied into the list, before the list goes
        // to the adapter.
        cursor.close();
        adapter.addAllItem(imagePaths);
        adapter.notifyDataSetChanged();
    }

    public enum MediaType {
        IMAGE, VIDEO
    }
}
