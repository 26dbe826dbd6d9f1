/*
 * Holds app-wide shared state on an Application subclass: a static instance set in onCreate, the
 * logged-in user, and cached lists of partners, categories, buttons and room document ids. The
 * getters for the login user, partner, start and button lists fall back to AppPreferences through
 * the application context while their field is null. onCreate builds the barcode directory and
 * image paths from the internal files directory. getUser and getUserList look up partners by
 * userId in the list getPartnerList returns.
 */
package kr.co.obtefen.staff;

import android.app.Application;
import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import kr.co.obtefen.staff.data.CodeName;
import kr.co.obtefen.staff.data.LinkMenu;
import kr.co.obtefen.staff.data.StaffUserInfo;
import kr.co.obtefen.staff.util.AppPreferences;

public final class MainApplication extends Application {
    /**
     * Assigned in onCreate and read through Companion.getInstance; it stays null until one of
     * those runs.
     */
    public static MainApplication instance;
    private List<CodeName> marketCategoryList;
    private List<StaffUserInfo> partnerList;
    private StaffUserInfo loginUser;
    private List<CodeName> startbranList;
    private List<LinkMenu> buttonList;
    private List<String> roomDocumentIdList;
    /**
     * Starts as an empty string from the constructor rather than null, and is public and freely
     * reassigned.
     */
    public String livingRoomDocumentId;
    /**
     * Null until onCreate or the setter runs; the getter throws on access before then.
     */
    public String barcodeDirectoryPath;
    public String barcodeImageFilePath;
    public boolean isLiveChatActivity;
    private String storagePath;
    private boolean isLiveRoomFragment;

    public static final Companion Companion = new Companion(null);

    public MainApplication() {
        // These two lists start non-null, and their setters reject null, so their getters can
        // return the field with no fallback.
        marketCategoryList = new ArrayList<>();
        roomDocumentIdList = new ArrayList<>();
        livingRoomDocumentId = "";
    }

    public static final MainApplication getInstance() {
        return Companion.getInstance();
    }

    public final List<CodeName> getMarketCategoryList() {
        return marketCategoryList;
    }

    public final void setMarketCategoryList(List<CodeName> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        marketCategoryList = list;
    }

    /**
     * Null is accepted here, which makes getPartnerList read from preferences again on each call.
     */
    public final void setPartnerList(List<StaffUserInfo> list) {
        partnerList = list;
    }

    // Falls back to the stored preferences without caching the result
    public final StaffUserInfo getLoginUser() {
        StaffUserInfo loginUser = this.loginUser;
        if (loginUser == null) {
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            loginUser = appPreferences.getUserData(applicationContext);
        }
        return loginUser;
    }

    public final void setLoginUser(StaffUserInfo userInfo) {
        this.loginUser = userInfo;
    }

    public final void setStartbranList(List<CodeName> list) {
        this.startbranList = list;
    }

    public final List<LinkMenu> getButtonList() {
        List<LinkMenu> list = this.buttonList;
        // The list read from preferences is not stored back into the field, so preferences are
        // read on every call until setButtonList supplies a list.
        if (list == null) {
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            list = appPreferences.getDynamicButtonList(applicationContext);
        } else {
            Intrinsics.checkNotNull(list);
        }
        return list;
    }

    public final void setButtonList(List<LinkMenu> list) {
        this.buttonList = list;
    }

    public final List<String> getRoomDocumentIdList() {
        return roomDocumentIdList;
    }

    public final void setRoomDocumentIdList(List<String> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        roomDocumentIdList = list;
    }

    public final boolean isLiveRoomFragment() {
        return this.isLiveRoomFragment;
    }

    public final void setLiveRoomFragment(boolean z) {
        this.isLiveRoomFragment = z;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so code reached through getInstance during startup sees this object
        // rather than a freshly constructed one.
        instance = this;
        String path = getFilesDir().getPath();
        // The trailing slash lets plain concatenation build child paths: with a files dir of "/d",
        // the directory path is the storage path plus "barcode/" and the image path adds
        // "barcode.png" to that.
        this.storagePath = path + "/examplecorp/membership/";
        setBarcodeDirectoryPath(this.storagePath + "barcode/");
        // Must follow the directory setter, since getBarcodeDirectoryPath throws while the field
        // is still null.
        setBarcodeImageFilePath(getBarcodeDirectoryPath() + "barcode.png");
    }

    public final List<StaffUserInfo> getPartnerList() {
        List<StaffUserInfo> list = partnerList;
        if (list == null) {
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            list = appPreferences.getPartnerList(applicationContext);
        } else {
            Intrinsics.checkNotNull(list);
        }
        return list;
    }

    public final List<CodeName> getStartbranList() {
        List<CodeName> list = startbranList;
        if (list == null) {
            AppPreferences appPreferences = AppPreferences.INSTANCE;
            Context applicationContext = getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
            list = appPreferences.getStartbranList(applicationContext);
        } else {
            Intrinsics.checkNotNull(list);
        }
        return list;
    }

    public final List<StaffUserInfo> getUserList(List<String> users) {
        Intrinsics.checkNotNullParameter(users, "users");
        List<StaffUserInfo> arrayList = new ArrayList<>();
        // Result order follows the requested ids, unmatched ids are skipped, and repeated ids
        // repeat the partner: ids ["a","b","a"] against partners [a, c] give [a, a].
        // getPartnerList is called once per id, so a null cache means one preferences read per id.
        for (String userId : users) {
            List<StaffUserInfo> partnerList = getPartnerList();
            // Throws NullPointerException if neither the field nor preferences supplied a partner
            // list.
            Intrinsics.checkNotNull(partnerList);
            for (StaffUserInfo partner : partnerList) {
                if (Intrinsics.areEqual(partner.userId, userId)) {
                    arrayList.add(partner);
                    break;
                }
            }
        }
        return arrayList;
    }

    public final StaffUserInfo getUser(String userId) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        List<StaffUserInfo> partnerList = getPartnerList();
        Intrinsics.checkNotNull(partnerList);
        // Returns the first partner whose userId equals the argument, or null when none does.
        for (StaffUserInfo partner : partnerList) {
            if (Intrinsics.areEqual(partner.userId, userId)) {
                return partner;
            }
        }
        return null;
    }

    public final String getBarcodeDirectoryPath() {
        String str = barcodeDirectoryPath;
        if (str != null) {
            return str;
        }
        // This helper always throws, so the method never returns null.
        Intrinsics.throwUninitializedPropertyAccessException("barcodeDirectoryPath");
        throw null;
    }

    public final void setBarcodeDirectoryPath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        barcodeDirectoryPath = str;
    }

    public final String getBarcodeImageFilePath() {
        String str = barcodeImageFilePath;
        if (str != null) {
            return str;
        }
        Intrinsics.throwUninitializedPropertyAccessException("barcodeImageFilePath");
        throw null;
    }

    public final void setBarcodeImageFilePath(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        barcodeImageFilePath = str;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Creates a new instance when none has been registered yet
        public final MainApplication getInstance() {
            // An instance made here has not run onCreate, so its barcode paths stay unset and its
            // getters throw.
            if (instance == null) {
                MainApplication.instance = new MainApplication();
            }
            MainApplication instance = MainApplication.instance;
            Intrinsics.checkNotNull(instance);
            return instance;
        }
    }
}
