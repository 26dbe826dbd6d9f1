/*
 * Reads the parcelable "user" extra in onCreate, fills the profile views through one lazily
 * inflated binding, and enables photo editing only when that user's id matches the logged-in
 * user's. Tapping the photo area starts TalkJibangActivity for a result. An OK result carries a
 * "fileName" extra, which SaveProfileImageTask sends to MembershipApi off the main thread. On
 * success the task builds the profile URL from that name, writes it into both the shown user and
 * the login user, and reloads the image view.
 */
package kr.co.obtefen.staff.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.api2.MembershipApi;
import app.binding.UserInfoBinding;

import java.util.Locale;

import kr.co.obtefen.staff.MainApplication;
import kr.co.obtefen.staff.R;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppUtils;

/**
 * Shows one staff member's profile (the "user" extra): photo, name and grade, id, branch, part,
 * start date, birth, phone and email. On the logged-in user's own profile the photo can be changed
 * to a stock image picked in TalkJibangActivity; the pick is saved on the server and taken over by
 * the login user, whose imageUrl TalkProfileActivity reads back.
 */
public final class UserInfoActivity extends BaseActivity {
    /**
     * The activity itself, kept as a field so lambdas and the inner task can hand it to AppUtils
     * without qualifying this.
     */
    private final Context context = this;
    private UserInfoBinding binding;

    /**
     * Assigned in onCreate before setViewValue runs; isMe, setViewValue and the save task all
     * dereference it.
     */
    private StaffUserInfo user;

    /**
     * Matched in onActivityResult; a save starts only for a result with this code and RESULT_OK.
     */
    private final int REQUEST_JIBANG = 1;

    // Inflated on first use
    private UserInfoBinding getBinding() {
        // onCreate calls this before setContentView, so every later call returns the instance
        // whose root is the content view.
        if (binding == null) {
            binding = UserInfoBinding.inflate(getLayoutInflater());
        }
        return binding;
    }

    private boolean isMe() {
        // Compares by userId only; with no login user the profile counts as someone else's and
        // stays read-only.
        StaffUserInfo loginUser = MainApplication.Companion.getInstance().getLoginUser();
        return loginUser != null && loginUser.userId.equals(user.userId);
    }

    private void runJibangActivity() {
        Intent intent = new Intent(context, TalkJibangActivity.class);
        startActivityForResult(intent, REQUEST_JIBANG);
    }

    private void setActionBar() {
        AppUtils.INSTANCE.hideActionBar(this);
        ((TextView) findViewById(R.id.tvActivityTitle)).setText(R.string.userinfo_title);
    }

    private void setViewValue() {
        // Name and grade share one label, joined by a single space: "<name> <grade>".
        getBinding().tvNameGrade.setText(String.format(Locale.getDefault(), "%s %s", user.userName, user.jobGradeName));
        getBinding().tvId.setText(user.userId);
        getBinding().tvStartbranName.setText(user.startbranName);
        getBinding().tvPartName.setText(user.partName);
        getBinding().tvStartDate.setText(user.startDate);
        getBinding().tvBirth.setText(user.birth);
        getBinding().tvHandphone.setText(user.handphone);
        getBinding().tvEmail.setText(user.email);
        // An empty imageUrl makes no request and leaves the layout's default image in place.
        if (!user.imageUrl.isEmpty()) {
            AppUtils.INSTANCE.setImageViewForUrl(context, user.imageUrl, getBinding().ivImage, true);
        }
        getBinding().progressBar.setVisibility(View.GONE);

        // Only one's own photo can be changed.
        if (isMe()) {
            getBinding().ivEdit.setVisibility(View.VISIBLE);
            // The listener goes on the whole photo layout, not just the icon; on another user's
            // profile no listener is set, so taps there do nothing.
            getBinding().layoutEditPhoto.setOnClickListener(v -> runJibangActivity());
        } else {
            getBinding().ivEdit.setVisibility(View.GONE);
        }
    }

    public final void onClick(View view) {
        // Views other than the back button are ignored here.
        if (view.getId() == R.id.ibBack) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(getBinding().getRoot());

        // Must come before setActionBar and setViewValue, since setViewValue reads the user's
        // fields.
        user = getIntent().getParcelableExtra("user");

        setActionBar();
        setViewValue();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_JIBANG && resultCode == RESULT_OK) {
            // The picked name reaches the task through its constructor, so execute is called with
            // no parameters.
            new SaveProfileImageTask(data.getStringExtra("fileName")).execute();
        }
    }

    private final class SaveProfileImageTask extends AsyncTask<String, Void, Boolean> {
        private final String fileName;

        SaveProfileImageTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the request; onPostExecute hides it again on both
            // outcomes.
            getBinding().progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Runs off the main thread; the returned flag decides in onPostExecute whether
            // anything local changes.
            return new MembershipApi().requestTalkProfileImageFileNameSave(user.userId, fileName);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            getBinding().progressBar.setVisibility(View.GONE);

            // On failure only a toast is shown; user.imageUrl and the login user's imageUrl keep
            // their old values.
            if (!result) {
                AppUtils.INSTANCE.showToast(context, "프로필 사진을 저장하는 도중 오류가 발생했습니다.");
                return;
            }

            // The saved name is served from the profile folder, as the login and partner lists
            // build it.
            String imageUrl = "http://api.example/membership/bbaetalk/profile/" + fileName;
            user.imageUrl = imageUrl;
            // The shown user and the login user are separate references, so each is given the new
            // URL.
            MainApplication.Companion.getInstance().getLoginUser().imageUrl = imageUrl;
            AppUtils.INSTANCE.setImageViewForUrl(context, imageUrl, getBinding().ivImage, true);
        }
    }
}
