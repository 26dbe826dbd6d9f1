/*
 * Keeps the app's settings in one private SharedPreferences file, looked up again on each call
 * from whatever Context is passed. Plain values are stored directly under fixed keys. Lists and
 * the user record are turned into JSON text on write and parsed back on read. The JSON field names
 * on each set/get pair must stay identical. Per-room and per-notice values are stored under keys
 * built by roomKey from a value name, a user id and a room or notice id. Every write goes through
 * apply(), so later reads in the same process see the new value at once, while the disk write
 * finishes in the background.
 */
package kr.co.obtefen.staff.util

import android.content.Context
import android.content.SharedPreferences
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.LinkMenu
import kr.co.obtefen.staff.data.StaffUserInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's stored settings. Lists and the user are kept as JSON so MainApplication can read them
 * back while its own fields are empty. Room values are kept per user and room.
 */
object AppPreferences {
    /**
     * File name shared by every accessor; renaming it would leave all previously stored values
     * behind in the old file.
     */
    private const val NAME = "staff_preferences"

    /**
     * MODE_PRIVATE keeps the file readable only by this app; Android returns the same
     * SharedPreferences instance for the same name within a process, so repeated lookups are
     * cheap.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Joins the parts with slashes, e.g. roomKey("room_name", "kim", "r1") gives
     * "room_name/kim/r1"; a null id is written by the string template as the text "null", so
     * "room_name/null/r1" is a separate key from any real user's.
     */
    private fun roomKey(name: String, userId: String?, roomId: String?) = "$name/$userId/$roomId"

    fun isAutoLogin(context: Context): Boolean = prefs(context).getBoolean("auto_login", false)

    fun setAutoLogin(context: Context, isAutoLogin: Boolean) =
        prefs(context).edit().putBoolean("auto_login", isAutoLogin).apply()

    /**
     * Gives an empty string rather than null when no id has been stored yet.
     */
    fun getUserId(context: Context): String? = prefs(context).getString("user_id", "")

    fun setUserId(context: Context, userId: String) = prefs(context).edit().putString("user_id", userId).apply()

    fun setBarcode(context: Context, barcode: String) = prefs(context).edit().putString("barcode", barcode).apply()

    fun getBusinessCardFileName(context: Context): String? = prefs(context).getString("business_card", "")

    fun setBusinessCardFileName(context: Context, fileName: String) =
        prefs(context).edit().putString("business_card", fileName).apply()

    /**
     * Writes each CodeName as an object with "code" and "name" in list order and replaces the
     * whole stored list; an empty list stores "[]".
     */
    fun setStartbranList(context: Context, list: List<CodeName>) {
        val array = JSONArray()
        list.forEach { array.put(JSONObject().put("code", it.code).put("name", it.name)) }
        prefs(context).edit().putString("startbran_list", array.toString()).apply()
    }

    /**
     * getString throws a JSONException if a stored item lacks "code" or "name"; a list that was
     * never stored reads as empty through readList's "[]" default.
     */
    fun getStartbranList(context: Context): List<CodeName> =
        readList(context, "startbran_list") { CodeName(it.getString("code"), it.getString("name")) }

    /**
     * The keys written here ("idx", "name", "icon", "url", "visible", "ext") are the ones
     * getDynamicButtonList reads back; changing one side alone breaks reading.
     */
    fun setDynamicButtonList(context: Context, list: List<LinkMenu>) {
        val array = JSONArray()
        list.forEach {
            array.put(JSONObject().put("idx", it.idx).put("name", it.name).put("icon", it.iconUrlString)
                .put("url", it.urlString).put("visible", it.isVisible).put("ext", it.isExtBrowser))
        }
        prefs(context).edit().putString("button_list", array.toString()).apply()
    }

    /**
     * Uses the strict getters, so a missing or mistyped field throws instead of falling back to a
     * default.
     */
    fun getDynamicButtonList(context: Context): List<LinkMenu> = readList(context, "button_list") {
        LinkMenu(it.getInt("idx"), it.getString("name"), it.getString("icon"), it.getString("url"),
            it.getBoolean("visible"), it.getBoolean("ext"))
    }

    /**
     * Each partner goes through toJson, the same mapping setUserData uses, so fromJson can read
     * both.
     */
    fun setPartnerList(context: Context, list: List<StaffUserInfo>) {
        val array = JSONArray()
        list.forEach { array.put(toJson(it)) }
        prefs(context).edit().putString("partner_list", array.toString()).apply()
    }

    fun getPartnerList(context: Context): List<StaffUserInfo> = readList(context, "partner_list") { fromJson(it) }

    fun setUserData(context: Context, user: StaffUserInfo) =
        prefs(context).edit().putString("user_data", toJson(user).toString()).apply()

    /**
     * Null when no user was ever stored; a stored value is parsed with fromJson, so absent fields
     * become empty strings or false.
     */
    fun getUserData(context: Context): StaffUserInfo? =
        prefs(context).getString("user_data", null)?.let { fromJson(JSONObject(it)) }

    /**
     * Empty string when no name was stored for this user and room.
     */
    @JvmStatic
    fun getRoomName(context: Context, userId: String?, roomId: String?): String? =
        prefs(context).getString(roomKey("room_name", userId, roomId), "")

    @JvmStatic
    fun setRoomName(context: Context, userId: String?, roomId: String?, name: String) =
        prefs(context).edit().putString(roomKey("room_name", userId, roomId), name).apply()

    @JvmStatic
    fun getRoomImagePath(context: Context, userId: String?, roomId: String?): String? =
        prefs(context).getString(roomKey("room_image", userId, roomId), "")

    @JvmStatic
    fun setRoomImagePath(context: Context, userId: String?, roomId: String?, path: String) =
        prefs(context).edit().putString(roomKey("room_image", userId, roomId), path).apply()

    /** -1 until the room's count is first stored, and again once the room is left. */
    @JvmStatic
    fun getRoomChatCount(context: Context, userId: String?, roomId: String?): Long =
        prefs(context).getLong(roomKey("room_chat_count", userId, roomId), -1L)

    @JvmStatic
    fun setRoomChatCount(context: Context, userId: String?, roomId: String?, count: Long) =
        prefs(context).edit().putLong(roomKey("room_chat_count", userId, roomId), count).apply()

    /**
     * Defaults to 0, unlike the chat count, so a room with nothing stored reads as having no
     * unread messages.
     */
    @JvmStatic
    fun getRoomNotReadCount(context: Context, userId: String?, roomId: String?): Long =
        prefs(context).getLong(roomKey("room_not_read", userId, roomId), 0L)

    @JvmStatic
    fun setRoomNotReadCount(context: Context, userId: String?, roomId: String?, count: Long) =
        prefs(context).edit().putLong(roomKey("room_not_read", userId, roomId), count).apply()

    /**
     * Reuses roomKey with the notice id in the room slot, e.g. "notice_not_show/kim/n1", so hiding
     * a notice applies to that user only.
     */
    @JvmStatic
    fun isNoticeNotShow(context: Context, userId: String?, noticeId: String?): Boolean =
        prefs(context).getBoolean(roomKey("notice_not_show", userId, noticeId), false)

    @JvmStatic
    fun setNoticeNotShow(context: Context, userId: String?, noticeId: String?, notShow: Boolean) =
        prefs(context).edit().putBoolean(roomKey("notice_not_show", userId, noticeId), notShow).apply()

    /**
     * Parses the stored JSON array, or "[]" when the key is absent, and maps each element with
     * item in stored order; malformed text makes the JSONArray constructor throw.
     */
    private fun <T> readList(context: Context, key: String, item: (JSONObject) -> T): List<T> {
        val array = JSONArray(prefs(context).getString(key, "[]"))
        return (0 until array.length()).map { item(array.getJSONObject(it)) }
    }

    /**
     * Field names here must match those read in fromJson; booleans are stored as JSON booleans and
     * all other fields as strings.
     */
    private fun toJson(user: StaffUserInfo): JSONObject = JSONObject()
        .put("userId", user.userId).put("userName", user.userName).put("userEmpNo", user.userEmpNo)
        .put("userGroup", user.userGroup).put("startbranCode", user.startbranCode)
        .put("startbranName", user.startbranName).put("partName", user.partName)
        .put("jobGradeName", user.jobGradeName).put("startDate", user.startDate)
        .put("barcodeString", user.barcodeString).put("birth", user.birth).put("sex", user.sex)
        .put("age", user.age).put("handphone", user.handphone).put("email", user.email)
        .put("isAudio", user.isAudio).put("isAudioBest", user.isAudioBest).put("isResort", user.isResort)
        .put("isPolice", user.isPolice).put("isPoliceS", user.isPoliceS)
        .put("imageUrl", user.imageUrl).put("statusMessage", user.statusMessage)

    /**
     * Arguments are positional and must follow StaffUserInfo's constructor order; the opt getters
     * turn a missing field into "" or false instead of throwing.
     */
    private fun fromJson(json: JSONObject) = StaffUserInfo(
        json.optString("userId"), json.optString("userName"), json.optString("userEmpNo"),
        json.optString("userGroup"), json.optString("startbranCode"), json.optString("startbranName"),
        json.optString("partName"), json.optString("jobGradeName"), json.optString("startDate"),
        json.optString("barcodeString"), json.optString("birth"), json.optString("sex"), json.optString("age"),
        json.optString("handphone"), json.optString("email"), json.optBoolean("isAudio"),
        json.optBoolean("isAudioBest"), json.optBoolean("isResort"), json.optBoolean("isPolice"),
        json.optBoolean("isPoliceS"), json.optString("imageUrl"), json.optString("statusMessage")
    )
}
