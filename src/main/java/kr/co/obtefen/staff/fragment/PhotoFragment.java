/*
 * Shows one photo from a list as a page and opens the full-screen PhotoViewerActivity when it is
 * tapped. PhotoFragmentFactory.newInstance stores a position and the whole list as arguments, and
 * onCreate reads them back. onViewCreated then attaches the click handler and loads the image at
 * that position as a URL.
 */
package kr.co.obtefen.staff.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.binding.FragmentMarketPhotoPageBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.util.AppUtils;

public final class PhotoFragment extends Fragment {
    public static final PhotoFragmentFactory Companion = new PhotoFragmentFactory(null);
    private FragmentMarketPhotoPageBinding binding;
    private Context context;
    /**
     * Index into photoList of the photo this page shows. It is 0 when the argument is absent.
     */
    private int position;
    /**
     * It is null when arguments are absent, and setViewValue then fails its non-null check.
     */
    private ArrayList<PhotoItem> photoList;

    private final void initListener() {
        FragmentMarketPhotoPageBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding.ivPhoto.setOnClickListener(v -> {
            Intrinsics.checkNotNullParameter(PhotoFragment.this, "this$0");
            Context context = PhotoFragment.this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // Passing the whole list together with "firstPosition" lets the viewer open on this
            // photo and page through the others.
            PhotoFragment.this.startActivity(new Intent(context, PhotoViewerActivity.class).putExtra("firstPosition", PhotoFragment.this.position).putParcelableArrayListExtra("photoList", PhotoFragment.this.photoList));
        });
    }

    private final void initView(View view) {
    }

    private final void setViewValue() {
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = this.context;
        if (context != null) {
            ArrayList<PhotoItem> arrayList = this.photoList;
            Intrinsics.checkNotNull(arrayList);
            // get throws IndexOutOfBoundsException when position is outside the list. Every item
            // is loaded as a URL here, whatever its pathType.
            String photoPath = arrayList.get(this.position).photoPath;
            FragmentMarketPhotoPageBinding binding = this.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            appUtils.setImageViewForUrl(context, photoPath, binding.ivPhoto, true);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "getContext()!!");
        this.context = context;
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.position = arguments.getInt("position");
            this.photoList = arguments.getParcelableArrayList("photoList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentMarketPhotoPageBinding viewBinding = FragmentMarketPhotoPageBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(viewBinding, "inflate(inflater, container, false)");
        binding = viewBinding;
        LinearLayout root = viewBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        initView(view);
        initListener();
        setViewValue();
    }

    public static final class PhotoFragmentFactory {
        private PhotoFragmentFactory() {
        }

        public PhotoFragmentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * For example, newInstance(2, a list of five photos) makes a page that shows the third
         * photo and opens the viewer at index 2.
         */
        public final PhotoFragment newInstance(int position, ArrayList<PhotoItem> photoList) {
            Intrinsics.checkNotNullParameter(photoList, "photoList");
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putParcelableArrayList("photoList", photoList);
            PhotoFragment photoFragment = new PhotoFragment();
            photoFragment.setArguments(bundle);
            return photoFragment;
        }
    }
}
