/*
 * Shows one page of a photo viewer, either a still image or the thumbnail of a video.
 * MediaFragmentFactory.newInstance puts a PhotoItem and a video flag into the fragment's
 * arguments. onCreate reads them back and caches the context, and onCreateView inflates the
 * binding. onViewCreated then wires the tap listener and loads the image, so both steps depend on
 * that earlier state. The image source follows the item's path type: local file, URL, or a
 * Firebase Storage reference loaded through Glide. Tapping a video thumbnail either plays a
 * locally cached .mp4 in an external app or asks the hosting PhotoViewerActivity to save it first.
 */
package kr.co.obtefen.staff.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.storage.StorageReference;

import java.io.File;

import app.binding.FragmentPhotoViewerPageBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.activity.PhotoViewerActivity;
import kr.co.obtefen.staff.data.PhotoItem;
import kr.co.obtefen.staff.util.AppUtils;
import kr.co.obtefen.staff.util.ChatRoomRepository;

public final class MediaFragment extends Fragment {
    /**
     * Shared factory instance; the static newInstance below only delegates to it.
     */
    public static final MediaFragmentFactory Companion = new MediaFragmentFactory(null);
    /**
     * Assigned in onCreateView. Each read checks it and throws an uninitialized-property exception
     * instead of a plain NullPointerException.
     */
    private FragmentPhotoViewerPageBinding binding;
    private Context context;
    private boolean isVideo;
    /**
     * Filled from the "photo" argument in onCreate. setViewValue and openVideoPlayer read its
     * fields without a null check, so the fragment must be built through newInstance.
     */
    private PhotoItem photo;

    /**
     * Only video pages get a tap action; still photos are left without a listener.
     */
    private final void initListener() {
        if (isVideo) {
            FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding = binding;
            if (fragmentPhotoViewerPageBinding != null) {
                // The tap coordinates are ignored; any tap on the image opens the player.
                fragmentPhotoViewerPageBinding.photoView.setOnPhotoTapListener((view, x, y) -> {
                    Intrinsics.checkNotNullParameter(MediaFragment.this, "this$0");
                    MediaFragment.this.openVideoPlayer();
                });
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    private final void initView(View view) {
    }

    public static final MediaFragment newInstance(PhotoItem photoItem, boolean isVideo) {
        return Companion.newInstance(photoItem, isVideo);
    }

    /**
     * Builds the cached video path as filesDir + '/' + the storage reference path, with every
     * ".jpg" replaced case-sensitively by ".mp4". For example, a reference path chat/a.jpg maps to
     * <filesDir>/chat/a.mp4. If that file is absent, the host activity is asked to save the video;
     * otherwise it is played.
     */
    private final void openVideoPlayer() {
        StorageReference fileStorageReference = ChatRoomRepository.Companion.getInstance().getFileStorageReference(this.photo.photoPath);
        StringBuilder sb = new StringBuilder();
        Context context = this.context;
        if (context != null) {
            sb.append(context.getFilesDir().getPath()).append('/');
            String path = fileStorageReference.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "fileRef.path");
            // the video is stored locally under the thumbnail's path with an .mp4 extension
            String filePath = sb.append(StringsKt.replace(path, ".jpg", ".mp4", false)).toString();
            File file = new File(filePath);
            if (!file.exists()) {
                Context context2 = this.context;
                // The context is cast to PhotoViewerActivity, so hosting this fragment in any
                // other activity throws ClassCastException here.
                if (context2 != null) {
                    ((PhotoViewerActivity) context2).saveVideoFile(this.photo, true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } else {
                Context context3 = this.context;
                if (context3 != null) {
                    // FileProvider only issues a content URI when this authority matches a
                    // declared provider and the file lies under one of its configured paths;
                    // otherwise it throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(context3, "kr.co.obtefen.staff.provider", file);
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(1);
                    Context context4 = this.context;
                    if (context4 != null) {
                        context4.startActivity(intent);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
    }

    /**
     * For videos, it first pins the zoom steps to just above 1x and overlays a thumbnail
     * foreground drawable. It then loads the image according to photo.pathType. Any path type
     * other than the three handled leaves the view empty.
     */
    private final void setViewValue() {
        if (isVideo) {
            FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding = binding;
            if (fragmentPhotoViewerPageBinding != null) {
                fragmentPhotoViewerPageBinding.photoView.setScaleLevels(1.0f, 1.01f, 1.02f);
                FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding2 = binding;
                if (fragmentPhotoViewerPageBinding2 != null) {
                    ImageView imageView = fragmentPhotoViewerPageBinding2.photoView;
                    Context context = this.context;
                    if (context != null) {
                        imageView.setForeground(context.getDrawable(R.drawable.shape_chat_foreground_thumbnail_40dp));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
        if (photo.pathType == PhotoItem.PhotoPathType.FILE) {
            AppUtils appUtils = AppUtils.INSTANCE;
            Context context2 = this.context;
            if (context2 != null) {
                PhotoItem photoItem = photo;
                FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding3 = binding;
                if (fragmentPhotoViewerPageBinding3 != null) {
                    appUtils.setImageViewForFile(context2, photoItem.photoPath, fragmentPhotoViewerPageBinding3.photoView, true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else if (photo.pathType == PhotoItem.PhotoPathType.URL) {
            AppUtils appUtils2 = AppUtils.INSTANCE;
            Context context3 = this.context;
            if (context3 != null) {
                PhotoItem photoItem2 = photo;
                FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding4 = binding;
                if (fragmentPhotoViewerPageBinding4 != null) {
                    appUtils2.setImageViewForUrl(context3, photoItem2.photoPath, fragmentPhotoViewerPageBinding4.photoView, true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } else if (photo.pathType == PhotoItem.PhotoPathType.FSTORAGE) {
            StorageReference fileStorageReference = ChatRoomRepository.Companion.getInstance().getFileStorageReference(photo.photoPath);
            Context context4 = this.context;
            if (context4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // Glide loads the storage reference asynchronously and places the result into the
            // photo view once it arrives.
            RequestBuilder<Drawable> requestBuilder = Glide.with(context4).load(fileStorageReference);
            FragmentPhotoViewerPageBinding fragmentPhotoViewerPageBinding5 = binding;
            if (fragmentPhotoViewerPageBinding5 != null) {
                requestBuilder.into(fragmentPhotoViewerPageBinding5.photoView);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getContext() is non-null while attached; the checks throw if the fragment is created
        // detached.
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "getContext()!!");
        this.context = context;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If arguments are missing, photo and isVideo keep their defaults, null and false.
            this.photo = (PhotoItem) arguments.getParcelable("photo");
            this.isVideo = arguments.getBoolean("video", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        FragmentPhotoViewerPageBinding viewBinding = FragmentPhotoViewerPageBinding.inflate(inflater, container, false);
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
        // The listener and image loading run here, after the binding exists, and use the photo and
        // flag read in onCreate.
        initView(view);
        initListener();
        setViewValue();
    }

    public static final class MediaFragmentFactory {
        private MediaFragmentFactory() {
        }

        public MediaFragmentFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The "photo" and "video" keys must match the ones onCreate reads.
         */
        public final MediaFragment newInstance(PhotoItem photoItem, boolean isVideo) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("photo", photoItem);
            bundle.putBoolean("video", isVideo);
            MediaFragment mediaFragment = new MediaFragment();
            mediaFragment.setArguments(bundle);
            return mediaFragment;
        }
    }
}
