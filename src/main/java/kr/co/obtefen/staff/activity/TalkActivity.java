/*
 * Hosts a two-page tab screen whose pager cannot be swiped, so pages change only through the tabs
 * or code. When the launching or a newly delivered intent sets isGoingChat, it forwards the "room"
 * extra to TalkChatActivity. It also starts a camera capture or a gallery pick. In
 * onActivityResult it turns the returned image into a file path: mPhotoFile, filled in by
 * runCamera, for a capture, and a MediaStore query for a picked URI.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.adapter.TabPagerAdapter;
import kr.co.obtefen.staff.data.ChatRoom;
import kr.co.obtefen.staff.util.AppUtils;

import app.binding.ActivityTalkBinding;

public final class TalkActivity extends BaseActivity {

    private final Context context = this;

    private ActivityTalkBinding binding;

    /**
     * Every view access goes through here, so the binding that onCreate sets as the content view
     * is the same instance later code reads.
     */
    private ActivityTalkBinding getBinding() {
        // inflated on first use
        if (binding == null) {
            binding = ActivityTalkBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    /**
     * Holds the "room" extra from the most recent intent that had extras, and is passed unchanged
     * to TalkChatActivity; it stays null when no extras arrived.
     */
    private ChatRoom paramRoomData;

    private boolean isGoingChat;

    private TabPagerAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());

        // Without extras both fields keep their defaults (null and false), so no chat screen is
        // opened.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paramRoomData = (ChatRoom) extras.getParcelable("room");
            isGoingChat = extras.getBoolean("isGoingChat");
        }

        setActionBar();
        initView();
        initListener();
        setViewValue();

        // This runs after setViewValue has attached the adapter, so selecting page 1, the
        // chat-icon tab, takes effect before the chat screen opens on top.
        if (isGoingChat) {
            getBinding().viewPager.setCurrentItem(1);
            Intent i = new Intent(context, TalkChatActivity.class);
            i.putExtra("room", paramRoomData);
            startActivity(i);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The fields are overwritten only when the new intent has extras, so an intent without
        // extras reuses the previous isGoingChat and room values; the pager page is not changed
        // here.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            paramRoomData = (ChatRoom) extras.getParcelable("room");
            isGoingChat = extras.getBoolean("isGoingChat");
        }

        if (isGoingChat) {
            Intent i = new Intent(context, TalkChatActivity.class);
            i.putExtra("room", paramRoomData);
            startActivity(i);
        }
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);

        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.orange_talk);
    }

    private void initView() {
        // With user input off, swipes do nothing; only tab taps through the mediator or
        // setCurrentItem change pages.
        getBinding().viewPager.setUserInputEnabled(false);
    }

    private void initListener() {
    }

    private void setViewValue() {
        pageAdapter = new TabPagerAdapter(this);

        getBinding().viewPager.setAdapter(pageAdapter);

        // Position 0 gets the user icon and every other position the chat icon; attach() links tab
        // selection to the pager's current item.
        new TabLayoutMediator(getBinding().tabLayout, getBinding().viewPager,
                (TabLayout.Tab tab, int position) -> tab.setIcon(position == 0 ? R.drawable.selector_icon_user : R.drawable.selector_icon_chat)).attach();
    }

    /**
     * Set by runCamera before the camera starts and read back for a camera result, because the
     * capture result only reports success and not the path.
     */
    private File mPhotoFile;

    private Uri mCameraUri;

    /**
     * Has no initializer, so it holds the int default 0, which keeps it apart from
     * REQUEST_GALLARY's 1 in onActivityResult.
     */
    private int REQUEST_CAMERA;

    private final int REQUEST_GALLARY = 1;

    /**
     * Computed once when the activity object is constructed, as a fixed subdirectory under the
     * external storage root.
     */
    private final String PHOTO_DIRECTORY = Environment.getExternalStorageDirectory().toString() + "/365mc/membership/";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result drops the pending photo reference; the empty file
        // createPhotoFile made on disk is not deleted here.
        if (resultCode != RESULT_OK) {
            mPhotoFile = null;
            return;
        }

        String filePath;
        // A camera result uses the file passed as EXTRA_OUTPUT, and a gallery result resolves the
        // returned URI, which gives "" when it cannot be resolved; other request codes give "".
        if (requestCode == REQUEST_CAMERA) {
            filePath = mPhotoFile.getPath();
        } else if (requestCode == REQUEST_GALLARY) {
            filePath = getFilePathFromUri(data.getData());
        } else {
            filePath = "";
        }

        if (!filePath.isEmpty()) {
            // the selected image path is not used yet
        }
    }

    public final void runCamera() {
        File file = createPhotoFile();
        mPhotoFile = file;
        if (file == null) {
            AppUtils.INSTANCE.showToast(this, "임시 파일 생성 도중 오류가 발생하였습니다.");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mCameraUri = FileProvider.getUriForFile(context, getPackageName() + ".provider", mPhotoFile);
        } else {
            mCameraUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public final void runGallary() {
        // ACTION_PICK limited to the image content type; the chosen item's URI comes back in
        // data.getData() under REQUEST_GALLARY.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, REQUEST_GALLARY);
    }

    /*
     * 카메라로 사진을 찍은 후 이미지를 저장할 임시 파일(File 객체)을 생성한다.
     * 이렇게 생성된 File 객체는 카메라를 통해 생성된 이미지 데이터를 저장할 File 객체가 되며,
     * startActivityForResult()로 카메라 앱을 실행할 때 전달 인자로 넘긴다.
     * 이때 생성되는 파일의 이름은 365mc_talk_ + 시간 + .jpg로 지어진다.
     */
    private File createPhotoFile() {
        File dir = new File(PHOTO_DIRECTORY);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // The timestamp has one-second resolution, so two calls in the same second produce the
        // same name, and the second call empties the earlier file.
        String fileName = "365mc_talk_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg";

        File destination = new File(dir.getPath() + "/" + fileName);

        try {
            // Opening and closing the stream creates the empty file, or truncates an existing one;
            // if the directory could not be made, the open fails and null tells runCamera to show
            // its toast.
            new FileOutputStream(destination.getPath()).close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return destination;
    }

    /**
     * Reads the MediaStore DATA column for the URI and returns "" when the cursor is null or
     * empty, the column is absent, or its value is null; the finally block closes the cursor on
     * every return path.
     */
    private String getFilePathFromUri(Uri uriContent) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(uriContent, proj, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return "";
            }
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            if (column_index < 0) {
                return "";
            }
            String path = cursor.getString(column_index);
            return path != null ? path : "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Only the back button is handled; clicks from any other view id are ignored.
     */
    public final void onClick(View v) {
        if (v.getId() == R.id.ibBack) {
            finish();
        }
    }
}
