/*
 * Wraps a set of server endpoints. Each request method builds an array of key/value string pairs
 * and passes it, with a fixed endpoint address, to the shared getResultString helper. It then
 * turns the returned text into model objects, a Boolean or a Long id. getResultString POSTs the
 * pairs as a URL-encoded body, reads the whole response into one string, and returns null on any
 * exception. Callers therefore treat null as failure, and most list and object readers also treat
 * an empty body that way. The class keeps no state between calls, so methods may run in any order,
 * and each one blocks its thread until the response has been read.
 */
package app.api2

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import kr.co.obtefen.staff.data.BestReport
import kr.co.obtefen.staff.data.BoardArticle
import kr.co.obtefen.staff.data.BoardReply
import kr.co.obtefen.staff.data.Booking
import kr.co.obtefen.staff.data.CategoryGroup
import kr.co.obtefen.staff.data.CodeName
import kr.co.obtefen.staff.data.Inquiry
import kr.co.obtefen.staff.data.LinkMenu
import kr.co.obtefen.staff.data.NoticeItem
import kr.co.obtefen.staff.data.PartInfo
import kr.co.obtefen.staff.data.PhotoItem
import kr.co.obtefen.staff.data.PostComment
import kr.co.obtefen.staff.data.PraiseBook
import kr.co.obtefen.staff.data.PraiseMember
import kr.co.obtefen.staff.data.RoomInfo
import kr.co.obtefen.staff.data.StaffUserInfo
import kr.co.obtefen.staff.data.StoreItem
import kr.co.obtefen.staff.data.TradePost
import kr.co.obtefen.staff.data.UserMessage
import kr.co.obtefen.staff.data.WorkDayInfo
import kr.co.obtefen.staff.util.AppUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no fields, so one instance can serve every call. Each method's result depends only on its
 * arguments and on the server reply.
 */
class MembershipApi {

    /**
     * Reads the startbran list as code/name pairs. getResultString yields null on a failed
     * request, and takeIf turns an empty body into null. In either case let is skipped and the
     * function returns null. Otherwise the return statements inside the lambda leave the whole
     * function, because let is inline.
     */
    fun requestBaseStartbranList(): List<CodeName>? {
        return getResultString(
            "http://api.example/membership/api/base_startbran_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                // JSONArray throws JSONException when the body is not array text, for example a
                // bare 0 or an object. That lands in the catch below, and the call returns null.
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                // This guard is required because the loop reads index 0 before testing the bound,
                // so an empty array would otherwise throw. With the guard, [] yields an empty list
                // rather than null.
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        // The element is re-parsed from its text, so an element that is not an
                        // object, such as a plain string, throws and fails the whole list.
                        val jObj = JSONObject(jArr[i].toString())
                        val item = CodeName().apply {
                            code = jObj.getString("startbran_code")
                            name = jObj.getString("startbran_name")
                        }
                        list.add(item)
                        // Pre-increment, then test. With 3 elements, i takes the values 0, 1 and
                        // 2, and the loop breaks after the third add, when i becomes 3.
                        if (++i >= jArrayLen) break
                    }
                }
                // Non-local return: this leaves requestBaseStartbranList with the list, not just
                // the let lambda.
                return list
            } catch (e: JSONException) {
                // Any element missing startbran_code or startbran_name ends up here. The partly
                // filled list is dropped and null is returned.
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Builds LinkMenu entries from the dynamic button endpoint. Integer flags in the response
     * become Booleans, and the constructor arguments are positional.
     */
    fun requestDynamicButtonList(): List<LinkMenu>? {
        return getResultString(
            "http://api.example/membership/api/main_dynamic_button_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<LinkMenu>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        // JSON 얻기
                        val jObj = jArr.getJSONObject(i)
                        // JSON 데이터 추출
                        val idx = jObj.getInt("idx")
                        val name = jObj.getString("name")
                        val iconUrl = jObj.getString("icon_url")
                        val url = jObj.getString("url")
                        // Only the exact value 1 counts as true; 0, 2 or -1 all give false. getInt
                        // also throws when visible is missing or not numeric, which discards the
                        // whole list.
                        val visible = jObj.getInt("visible") == 1
                        val isExtBrowser = jObj.getInt("ext_browser") == 1
                        // 객체 생성 및 데이터에 추가
                        val item = LinkMenu(
                            idx, name, iconUrl, url, visible, isExtBrowser
                        )
                        list.add(item)
                        // Same loop shape as the other readers: the index check after the add ends
                        // the loop once every element has been read.
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Maps each element's fileName to the code and its description to the name. The code in these
     * pairs is the fileName text, not a numeric id.
     */
    fun requestJibangList(): List<CodeName>? {
        return getResultString(
            "http://api.example/membership/api/bbaetalk_jibang_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        // A missing fileName or description key throws JSONException, so one
                        // incomplete element makes the whole call return null.
                        val fname = jObj.getString("fileName")
                        val name = jObj.getString("description")
                        val item = CodeName(fname, name)
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends the best flag as Y or N together with the date, time and file keys. The call returns
     * true only for a reply of exactly 1.
     */
    fun requestListenBestUpdate(
        upDate: String,
        upTime: String,
        fileName: String,
        isBest: Boolean,
        bestContent: String
    ): Boolean {
        // Each inner array is a key followed by its value; getResultString encodes them in this
        // order into one form body.
        val params = arrayOf(
            arrayOf("up_date", upDate),
            arrayOf("up_time", upTime),
            arrayOf("fname", fileName),
            arrayOf("best_flag", if (isBest) "Y" else "N"),
            arrayOf("best_content", bestContent)
        )
        return getResultString(
            "http://api.example/membership/api/listen_best_update.php", params
        )?.let {
            // The body must equal 1 exactly. A reply of 1 followed by a newline still passes,
            // because getResultString drops line breaks, but 1 with a trailing space, or the text
            // true, gives false. A failed request gives null, and the elvis operator turns that
            // into false.
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Passes the four filter strings through unchanged and reads back an array of BestReport rows.
     */
    fun requestListenSearch(
        startbran: String,
        service: String,
        psentry: String,
        best: String
    ): List<BestReport>? {
        val params = arrayOf(
            arrayOf("startbran", startbran),
            arrayOf("service", service),
            arrayOf("psentry", psentry),
            arrayOf("best", best)
        )
        return getResultString(
            "http://api.example/membership/api/listen_search_v2.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<BestReport>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = BestReport().apply {
                            psEntry = jObj.getString("psentry")
                            psName = jObj.getString("psname")
                            cName = jObj.getString("cname")
                            // this is required here: inside apply, the parameter service would
                            // shadow the BestReport property, and assigning to the parameter is
                            // not allowed.
                            this.service = jObj.getString("service")
                            concnt = jObj.getString("concnt")
                            upDate = jObj.getString("up_date")
                            upTime = jObj.getString("up_time")
                            fileName = jObj.getString("file_name")
                            // Only an uppercase Y sets the flag; lowercase y, N or any other text
                            // leaves it false.
                            isBestFlag = jObj.getString("best_flag") == "Y"
                            bestRemark = jObj.getString("best_remark")
                            subject = jObj.getString("subject")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                // Reaching this point means every element had all eleven fields. A single missing
                // key sends control to the catch, and the function returns null.
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * code holds the block row idx as text and name holds the blocked user id.
     * requestMarketBlockRemove takes that idx back as a Long, so callers convert code before
     * removing.
     */
    fun requestMarketBlockList(userId: String): List<CodeName>? {
        val params = arrayOf(
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_block_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = CodeName().apply {
                            code = jObj.getString("idx")
                            name = jObj.getString("block_id")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Removes one block row by its idx. The result is true only for a reply of exactly 1, and
     * false for any other text or a failed request.
     */
    fun requestMarketBlockRemove(idx: Long): Boolean {
        val params = arrayOf(
            arrayOf("idx", idx.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_block_remove.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Returns the reply as a Long. It returns -1 when the request failed, the body was empty, or
     * the body was not a plain integer.
     */
    fun requestMarketBlockUser(myId: String, blockId: String): Long {
        val params = arrayOf(
            arrayOf("myId", myId),
            arrayOf("blockId", blockId)
        )
        return getResultString(
            "http://api.example/membership/api/market_block_user.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    // toLong accepts only an optional sign and digits, with no spaces. A reply of
                    // 17 gives 17, while 17 with a trailing space, or 17.0, throws
                    // NumberFormatException and gives -1.
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            // Reached for an empty body or after a parse failure. The return leaves the function,
            // so the elvis operator below only covers a null body from a failed request.
            return -1
        } ?: -1
    }

    /**
     * Requests one page of trade posts, starting at start and holding at most count rows. Search
     * text and filters are sent as text, and the four Boolean filters are sent as 1 or 0.
     */
    fun requestMarketBoardList(
        start: Int,
        count: Int,
        userId: String,
        searchText: String,
        startbran: String,
        category: String,
        isFree: Boolean,
        startAmt: Long,
        endAmt: Long,
        sellBuy: String,
        isNotComplete: Boolean,
        isMyInterest: Boolean,
        isBuyHistory: Boolean,
        isSellHistory: Boolean
    ): List<TradePost>? {
        // Amounts are sent as decimal text, and the Boolean filters are sent as 1 for true and 0
        // for false. For example, isFree true with startAmt 0 sends isFree=1 and startAmt=0.
        val params = arrayOf(
            arrayOf("start", start.toString()),
            arrayOf("count", count.toString()),
            arrayOf("userId", userId),
            arrayOf("searchText", searchText),
            arrayOf("startbran", startbran),
            arrayOf("category", category),
            arrayOf("isFree", if (isFree) "1" else "0"),
            arrayOf("startAmt", startAmt.toString()),
            arrayOf("endAmt", endAmt.toString()),
            arrayOf("sellBuy", sellBuy),
            arrayOf("isNotComplete", if (isNotComplete) "1" else "0"),
            arrayOf("isMyInterest", if (isMyInterest) "1" else "0"),
            arrayOf("isBuyHistory", if (isBuyHistory) "1" else "0"),
            arrayOf("isSellHistory", if (isSellHistory) "1" else "0")
        )
        return getResultString(
            "http://api.example/membership/api/market_board_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<TradePost>()
                // One formatter is created per call, using the device's default locale and time
                // zone. reg_date and mod_date must start with the year-month-day
                // hour:minute:second layout or parsing fails.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = TradePost().apply {
                            idx = jObj.getLong("idx")
                            title = jObj.getString("title")
                            content = jObj.getString("content")
                            tradeSellBuy = jObj.getString("trade_sellbuy")
                            // valueOf needs the exact constant name, case included. Any other text
                            // raises IllegalArgumentException, which propagates out of this
                            // method.
                            tradeStatus =
                                TradePost.TradeStatus.valueOf(jObj.getString("trade_status"))
                            // Same rule as for tradeStatus: trade_type must match a TradeType
                            // constant name exactly.
                            tradeType = TradePost.TradeType.valueOf(jObj.getString("trade_type"))
                            categoryIdx = jObj.getLong("category_idx")
                            categoryName = jObj.getString("category_name")
                            firstAmt = jObj.getLong("first_amt")
                            finalAmt = jObj.getLong("final_amt")
                            startbranCode = jObj.getString("startbran_code")
                            startbranName = jObj.getString("startbran_name")
                            regUserId = jObj.getString("reg_user")
                            // Joins the name and job grade with one space, so name A and grade B
                            // give A B.
                            regUserName =
                                jObj.getString("reg_user_name") + " " + jObj.getString("reg_user_job_grade_name")
                            // The response carries only a file name. The fixed profile folder
                            // address is prefixed to it, so an empty image_filename yields the
                            // bare folder address.
                            regUserProfileImageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + jObj.getString("image_filename")
                            // DateFormat.parse(String) throws ParseException rather than returning
                            // null, so the assertion only satisfies Kotlin's nullable type. A
                            // failed parse goes to the ParseException catch, and the call returns
                            // null.
                            regDate = format.parse(jObj.getString("reg_date"))!!
                            modUserId = jObj.getString("mod_user")
                            // The response carries no modifier name, so this field is set to an
                            // empty string for every post.
                            modUserName = ""
                            modDate = format.parse(jObj.getString("mod_date"))!!
                            // Like the profile address, the photo address is the images folder
                            // plus photo_file_name, and nothing checks whether that name is empty.
                            photoUrl =
                                "http://api.example/membership/orange_market/images/" + jObj.getString("photo_file_name")
                            replyCnt = jObj.getInt("reply_count")
                            interestCnt = jObj.getInt("interest_count")
                            // Only is_interest equal to 1 marks the post as an interest of the
                            // requesting user; any other integer gives false.
                            isInterest = jObj.getInt("is_interest") == 1
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Saves a post, passing idx and every field as text. It returns the reply parsed as a Long, or
     * -1 for a failed request, an empty body or non-integer text.
     */
    fun requestMarketBoardSave(
        idx: Long, title: String, content: String,
        sellBuy: String, tradeType: String, categoryIdx: String,
        firstAmt: Long, startbran: String, regUserId: String
    ): Long {
        val params = arrayOf(
            arrayOf("idx", idx.toString()),
            arrayOf("title", title),
            arrayOf("content", content),
            arrayOf("tradeSellBuy", sellBuy),
            arrayOf("tradeType", tradeType),
            arrayOf("categoryIdx", categoryIdx),
            arrayOf("firstAmt", firstAmt.toString()),
            arrayOf("startbran", startbran),
            arrayOf("regUser", regUserId)
        )
        return getResultString(
            "http://api.example/membership/api/market_board_save.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        } ?: -1
    }

    /**
     * Sends the new status text and the acting user. It returns true only when the reply is
     * exactly 1.
     */
    fun requestMarketBoardTradeStatusUpdate(
        idx: Long,
        tradeStatus: String,
        userId: String
    ): Boolean {
        val params = arrayOf(
            arrayOf("idx", idx.toString()),
            arrayOf("tradeStatus", tradeStatus),
            arrayOf("regUser", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_board_trade_status_update.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Reads market categories. The idx is kept as text in code, which matches
     * requestMarketBoardSave taking categoryIdx as a String.
     */
    fun requestMarketCategoryList(): List<CodeName>? {
        return getResultString(
            "http://api.example/membership/api/market_category_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = CodeName(
                            jObj.getString("idx"),
                            jObj.getString("category_name")
                        )
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Reports a post with the given content. The result follows the same Long rule as the other
     * save calls: -1 on a failed request, empty body or non-numeric reply.
     */
    fun requestMarketDeclareBoard(
        boardIdx: Long,
        content: String,
        userId: String
    ): Long {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("content", content),
            arrayOf("regUser", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_declare_board.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        } ?: -1
    }

    /**
     * Reports a user by id. It returns the numeric reply, or -1 under the same conditions as
     * requestMarketDeclareBoard.
     */
    fun requestMarketDeclareUser(declareId: String, content: String, userId: String): Long {
        val params = arrayOf(
            arrayOf("declareId", declareId),
            arrayOf("content", content),
            arrayOf("regUser", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_declare_user.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        } ?: -1
    }

    /**
     * isOn is sent as 1 or 0, so one endpoint both sets and clears the interest mark for the board
     * and user. Success requires a reply of exactly 1.
     */
    fun requestMarketInterestSave(isOn: Boolean, boardIdx: Long, userId: String): Boolean {
        val params = arrayOf(
            arrayOf("isOn", if (isOn) "1" else "0"),
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_interest_save.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Deletes by board index, not by photo, so the request carries no single-photo key.
     */
    fun requestMarketPhotoDelete(boardIdx: Long): Boolean {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_photo_delete.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Builds absolute photo addresses for one board from the file names the server returns.
     */
    fun requestMarketPhotoList(boardIdx: Long): List<PhotoItem>? {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_photo_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<PhotoItem>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = PhotoItem().apply {
                            photoPath =
                                "http://api.example/membership/orange_market/images/" + jObj.getString("file_name")
                            // Every entry is marked as a URL, because photoPath above is always
                            // built as an absolute address from the images folder plus file_name.
                            pathType = PhotoItem.PhotoPathType.URL
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Records one photo file name against a board. It returns the numeric reply or -1, following
     * the same Long rule as the other save calls.
     */
    fun requestMarketPhotoSave(boardIdx: Long, photoFileName: String): Long {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("fileName", photoFileName)
        )
        return getResultString(
            "http://api.example/membership/api/market_photo_save.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        } ?: -1
    }

    /**
     * Deletes one reply by idx. The result is true only for a reply of exactly 1.
     */
    fun requestMarketReplyDelete(idx: Long): Boolean {
        val params = arrayOf(
            arrayOf("idx", idx.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_reply_delete.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Requests one page of replies, starting at start and holding at most count rows. Dates are
     * parsed with the same layout as the board list.
     */
    fun requestMarketReplyList(boardIdx: Long, start: Int, count: Int): List<BoardReply>? {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("start", start.toString()),
            arrayOf("count", count.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_reply_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<BoardReply>()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = BoardReply().apply {
                            idx = jObj.getLong("idx")
                            // this is required because the parameter boardIdx would shadow the
                            // property inside apply. Every reply in the result carries the
                            // requested board index, not a value from the response.
                            this.boardIdx = boardIdx
                            content = jObj.getString("content")
                            regUserId = jObj.getString("reg_user")
                            regUserName =
                                jObj.getString("reg_user_name") + " " + jObj.getString("reg_user_job_grade_name")
                            regUserStartbranName = jObj.getString("reg_startbran_name")
                            regUserProfileImageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + jObj.getString("image_filename")
                            regDate = format.parse(jObj.getString("reg_date"))!!
                            modUserId = jObj.getString("mod_user")
                            // The response carries no modifier name, so this field is always
                            // empty, as in the board list.
                            modUserName = ""
                            modDate = format.parse(jObj.getString("mod_date"))!!
                            // Deleted replies stay in the list with the flag set; only an
                            // is_delete value of 1 sets it.
                            isDelete = jObj.getInt("is_delete") == 1
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Parses the same reply layout as requestMarketReplyList, but sends recentReplyIdx in place of
     * start and count.
     */
    fun requestMarketReplyRecentList(boardIdx: Long, recentReplyIdx: Long): List<BoardReply>? {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("recentReplyIdx", recentReplyIdx.toString())
        )
        return getResultString(
            "http://api.example/membership/api/market_reply_recent_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<BoardReply>()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = BoardReply().apply {
                            idx = jObj.getLong("idx")
                            // The board index comes from the argument here too, for the same
                            // shadowing reason as in requestMarketReplyList.
                            this.boardIdx = boardIdx
                            content = jObj.getString("content")
                            regUserId = jObj.getString("reg_user")
                            regUserName =
                                jObj.getString("reg_user_name") + " " + jObj.getString("reg_user_job_grade_name")
                            regUserStartbranName = jObj.getString("reg_startbran_name")
                            regUserProfileImageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + jObj.getString("image_filename")
                            regDate = format.parse(jObj.getString("reg_date"))!!
                            modUserId = jObj.getString("mod_user")
                            modUserName = ""
                            modDate = format.parse(jObj.getString("mod_date"))!!
                            isDelete = jObj.getInt("is_delete") == 1
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Saves a reply with the given idx, board, content and author. It returns the numeric reply,
     * or -1 for a failed request, empty body or non-integer text.
     */
    fun requestMarketReplySave(idx: Long, boardIdx: Long, content: String, userId: String): Long {
        val params = arrayOf(
            arrayOf("idx", idx.toString()),
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("content", content),
            arrayOf("regUser", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_reply_save.php", params
        )?.let { resultData ->
            try {
                if (resultData.isNotEmpty()) {
                    return resultData.toLong()
                }
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return -1
        } ?: -1
    }

    /**
     * Fills only the author fields of each BoardReply. idx, board, content and dates keep whatever
     * values BoardReply's constructor gives them.
     */
    fun requestMarketSelectBuyerList(boardIdx: Long, regUserId: String): List<BoardReply>? {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("regUserId", regUserId)
        )
        return getResultString(
            "http://api.example/membership/api/market_select_buyer_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<BoardReply>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        val item = BoardReply().apply {
                            // this is required because the regUserId parameter shadows the
                            // property inside apply. The value comes from the response, not from
                            // the argument.
                            this.regUserId = jObj.getString("reg_user")
                            regUserName =
                                jObj.getString("reg_user_name") + " " + jObj.getString("reg_user_job_grade_name")
                            regUserStartbranName = jObj.getString("reg_startbran_name")
                            regUserProfileImageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + jObj.getString("image_filename")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends the chosen buyer's user id for a board. It returns true only for a reply of exactly 1.
     */
    fun requestMarketSelectBuyerSave(boardIdx: Long, userId: String): Boolean {
        val params = arrayOf(
            arrayOf("boardIdx", boardIdx.toString()),
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/market_select_buyer_save.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Reads a single JSON object, not an array. Series number, open date, close date and a
     * category list become one CategoryGroup.
     */
    fun requestNewsLetterInfo(): CategoryGroup? {
        return getResultString(
            "http://api.example/membership/api/newsletter_info.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val jObj = JSONObject(resultData)
                val series = jObj.getInt("series") // 시리즈
                val openDate = jObj.getString("open_date") // 공개일
                val closeDate = jObj.getString("close_date") // 종료일
                // The category value is read as text and parsed again as an array, so it must be
                // JSON array text. A non-array value throws, and the whole result becomes null.
                val jArr = JSONArray(jObj.getString("category"))
                // 카테고리 리스트
                val cList = mutableListOf<CodeName>()
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val item = JSONObject(jArr[i].toString())
                        val category = CodeName(
                            item.getString("id"),
                            item.getString("name")
                        )
                        cList.add(category)
                        if (++i >= jArrayLen) break
                    }
                }
                // An empty category array still produces a group, with an empty category list.
                return CategoryGroup(series, openDate, closeDate, cList)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Paging is sent under the key start_limit rather than start, with count as the page size.
     */
    fun requestNoticeList(start: Int, count: Int): List<BoardArticle>? {
        val params = arrayOf(
            arrayOf("start_limit", start.toString()),
            arrayOf("count", count.toString())
        )
        return getResultString(
            "http://api.example/membership/api/notice_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<BoardArticle>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val item = JSONObject(jArr[i].toString())
                        val article = BoardArticle().apply {
                            id = item.getInt("id")
                            uid = item.getString("uid")
                            writer = item.getString("writer")
                            // The flags compare against lowercase y only, so Y or yes gives false.
                            // The same rule applies to is_media and is_view below.
                            isNotice = item.getString("is_notice") == "y"
                            isMedia = item.getString("is_media") == "y"
                            ctg = item.getString("is_ctg")
                            where = item.getString("is_where")
                            thumbnail = item.getString("thumbnail")
                            subject = item.getString("subject")
                            summary = item.getString("summary")
                            content = item.getString("content")
                            headerContent = item.getString("header_content")
                            endContent = item.getString("end_content")
                            fname1 = item.getString("fname1")
                            fname2 = item.getString("fname2")
                            fname3 = item.getString("fname3")
                            ip = item.getString("ip")
                            reg = item.getString("dt_reg")
                            upReg = item.getString("dt_upreg")
                            isView = item.getString("is_view") == "y"
                            // cnt must be numeric text or a number; anything else throws
                            // JSONException and drops the whole page.
                            cnt = item.getInt("cnt")
                            tbName = item.getString("tb_name")
                            tbIdx = item.getString("tb_idx")
                            sort = item.getString("sort")
                        }
                        list.add(article)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Searches users by startbran and name. Each row becomes a StaffUserInfo filled through
     * property assignments.
     */
    fun requestPartnerSearch(startbran: String, name: String): List<StaffUserInfo>? {
        val params = arrayOf(
            arrayOf("startbran", startbran),
            arrayOf("name", name)
        )
        return getResultString(
            "http://api.example/membership/api/partner_user_search_v2.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            val list = mutableListOf<StaffUserInfo>()
            // The list is created outside the try, but it is returned only on success. A parse
            // error returns null, not the partly filled list.
            try {
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = StaffUserInfo().apply {
                            userId = jObj.getString("user_id")
                            userName = jObj.getString("user_name")
                            userEmpNo = jObj.getString("user_emp_no")
                            userGroup = jObj.getString("user_group")
                            startbranCode = jObj.getString("startbran_code")
                            startbranName = jObj.getString("startbran_name")
                            partName = jObj.getString("part_name")
                            jobGradeName = jObj.getString("job_grade_name")
                            startDate = jObj.getString("start_date")
                            barcodeString = jObj.getString("barcode")
                            birth = jObj.getString("birth")
                            sex = jObj.getString("sex")
                            age = jObj.getString("age")
                            handphone = jObj.getString("handphone")
                            email = jObj.getString("email")
                            // The image address is the profile folder plus image_filename, with no
                            // default name when it is empty, unlike requestTalkPartnerList.
                            imageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + jObj.getString("image_filename")
                            statusMessage = jObj.getString("status_message")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Reads parts with their captain, phone number and a comma-separated person list.
     */
    fun requestPoliceChargeList(): List<PartInfo>? {
        return getResultString(
            "http://api.example/membership/api/police_charge_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<PartInfo>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = PartInfo().apply {
                            partName = jObj.getString("part_name")
                            captainName = jObj.getString("captain_name")
                            phone = jObj.getString("phone")
                            // The person list is split on commas, and trailing empty pieces are
                            // dropped. For example, a,b,, gives a and b, a,,b keeps the middle
                            // empty entry, and an empty string gives an empty array.
                            persons = jObj.getString("persons").split(",".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Deletes one comment by id. The reply is judged by the != 0 rule rather than == 1.
     */
    fun requestPoliceCommentDelete(id: Int): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString())
        )
        return getResultString(
            "http://api.example/membership/api/police_comment_delete.php", params
        )?.let {
            // Unlike the market calls, any non-empty body other than 0 counts as success, so 1 or
            // 12 both return true. An empty body, exactly 0, or a failed request gives false.
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Reads comments for one post. Every date stays as the raw text from the response, with no
     * parsing.
     */
    fun requestPoliceCommentList(postId: Int): List<PostComment>? {
        val params = arrayOf(
            arrayOf("post_id", postId.toString())
        )
        return getResultString(
            "http://api.example/membership/api/police_comment_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<PostComment>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = PostComment().apply {
                            id = jObj.getInt("id")
                            userId = jObj.getString("user_id")
                            userName = jObj.getString("user_name")
                            userStartbranCode = jObj.getString("user_startbran_code")
                            content = jObj.getString("content")
                            createdDate = jObj.getString("created_at")
                            updatedDate = jObj.getString("updated_at")
                            // deleted_at is copied as text without interpretation; the list keeps
                            // every row the server sends.
                            deletedDate = jObj.getString("deleted_at")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends the new content for one comment. Success means any non-empty reply other than 0.
     */
    fun requestPoliceCommentModify(id: Int, content: String): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString()),
            arrayOf("content", content)
        )
        return getResultString(
            "http://api.example/membership/api/police_comment_modify.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Sends the post id, author fields and content. The result uses the same non-zero rule as the
     * other comment calls.
     */
    fun requestPoliceCommentWrite(
        postId: Int, userId: String, userName: String,
        startbranCode: String, content: String
    ): Boolean {
        val params = arrayOf(
            arrayOf("post_id", postId.toString()),
            arrayOf("user_id", userId),
            arrayOf("user_name", userName),
            arrayOf("startbran_code", startbranCode),
            arrayOf("content", content)
        )
        return getResultString(
            "http://api.example/membership/api/police_comment_write.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Requests inquiries filtered by startbran and status, paged by start_row, which is sent as
     * decimal text.
     */
    fun requestPoliceList(
        startbranCode: String, status: String,
        startRow: Int
    ): List<Inquiry>? {
        val params = arrayOf(
            arrayOf("startbranCode", startbranCode),
            arrayOf("status", status),
            arrayOf("start_row", startRow.toString())
        )
        return getResultString(
            "http://api.example/membership/api/police_list_v2.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<Inquiry>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        // jArr.get(i) is the same element access that the other readers write as
                        // jArr[i]; it is then re-parsed as an object.
                        val jObj = JSONObject(jArr.get(i).toString())
                        val inquiry = Inquiry().apply {
                            id = jObj.getInt("id")
                            userId = jObj.getString("user_id")
                            userName = jObj.getString("user_name")
                            userStartbranCode = jObj.getString("user_startbran_code")
                            photoUrlString = jObj.getString("photo")
                            content = jObj.getString("content")
                            // this is required because the status parameter shadows the Inquiry
                            // property inside apply. The value comes from the state key, not from
                            // the argument.
                            this.status = jObj.getString("state")
                            inCharge = jObj.getString("in_charge")
                            inChargePerson = jObj.getString("in_charge_person")
                            remark = jObj.getString("remark")
                            smsPostDate = jObj.getString("sms_post_at")
                            createdDate = jObj.getString("created_at")
                            updatedDate = jObj.getString("updated_at")
                            deletedDate = jObj.getString("deleted_at")
                            // All five date fields stay as raw text, so empty or placeholder
                            // values from the server pass through unchanged.
                            chargedDate = jObj.getString("charged_at")
                        }
                        list.add(inquiry)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends a new photo address and content for one inquiry. Success means any non-empty reply
     * other than 0.
     */
    fun requestPoliceModify(id: Int, photoUrlString: String, content: String): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString()),
            arrayOf("photo", photoUrlString),
            arrayOf("content", content)
        )
        return getResultString(
            "http://api.example/membership/api/police_modify.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Deletes one inquiry by id. A reply of 0 or an empty body means failure.
     */
    fun requestPolicePostDelete(id: Int): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString())
        )
        return getResultString(
            "http://api.example/membership/api/police_delete.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * isSmsDate is sent as 1 or 0 under is_sms_date, alongside the status and assignment fields.
     */
    fun requestPoliceStatusUpdate(
        id: Int, status: String, inCharge: String,
        inChargePerson: String, remark: String, isSmsDate: Boolean
    ): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString()),
            arrayOf("status", status),
            arrayOf("in_charge", inCharge),
            arrayOf("in_charge_person", inChargePerson),
            arrayOf("remark", remark),
            arrayOf("is_sms_date", if (isSmsDate) "1" else "0")
        )
        return getResultString(
            "http://api.example/membership/api/police_status_update_v2.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Creates an inquiry with its initial state and assignment. It returns true for any non-empty
     * reply other than 0.
     */
    fun requestPoliceWrite(
        userId: String, userName: String, startbranCode: String,
        photoUrlString: String, content: String, state: String,
        inCharge: String, inChargePerson: String
    ): Boolean {
        val params = arrayOf(
            arrayOf("user_id", userId),
            arrayOf("user_name", userName),
            arrayOf("startbran_code", startbranCode),
            arrayOf("photo", photoUrlString),
            arrayOf("content", content),
            arrayOf("state", state),
            arrayOf("in_charge", inCharge),
            arrayOf("in_charge_person", inChargePerson)
        )
        return getResultString(
            "http://api.example/membership/api/police_write_v2.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Requests praise entries for one employee number. A missing member_id, member_name,
     * praise_date or content key drops the whole list.
     */
    fun requestPraiseBranchList(empNo: String): List<PraiseMember>? {
        val params = arrayOf(
            arrayOf("emp_no", empNo)
        )
        return getResultString(
            "http://api.example/membership/api/praise_branch_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            val list = mutableListOf<PraiseMember>()
            // As in requestPartnerSearch, the list built before the try is returned only when
            // every element parsed.
            try {
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = PraiseMember().apply {
                            memberId = jObj.getString("member_id")
                            memberName = jObj.getString("member_name")
                            praiseDate = jObj.getString("praise_date")
                            content = jObj.getString("content")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Looks up praise records by name, phone number and startbran code. Each row becomes a
     * PraiseBook with transaction, praise and book fields.
     */
    fun requestPraisePartnerList(
        name: String, handphone: String, startbranCode: String
    ): List<PraiseBook>? {
        val params = arrayOf(
            arrayOf("name", name),
            arrayOf("handphone", handphone),
            arrayOf("startbran_code", startbranCode)
        )
        return getResultString(
            "http://api.example/membership/api/praise_partner_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            val list = mutableListOf<PraiseBook>()
            try {
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = PraiseBook().apply {
                            transType = jObj.getString("trans_type")
                            op = jObj.getString("op")
                            praiseStartbran = jObj.getString("praise_startbran") //칭찬 소속
                            praiseName = jObj.getString("praise_name") //칭찬한분
                            praiseDate = jObj.getString("praise_date")
                            content = jObj.getString("content") //칭찬샤유
                            bookPub = jObj.getString("book_pub")   //발행사
                            bookWriter = jObj.getString("book_writer")   //저자
                            bookTitle = jObj.getString("book_title")  //책이름
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Returns true only when the reply is exactly 1. Any other text, an empty body or a failed
     * request reads as false.
     */
    fun requestPushIsNew(userId: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/push_is_new.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Same exact-1 rule as requestPushIsNew, applied to the push_is_send endpoint.
     */
    fun requestPushIsSend(userId: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/push_is_send.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * isSave is sent under the key isSend as 1 or 0. The call returns true only for a reply of
     * exactly 1.
     */
    fun requestPushIsSendSave(userId: String, isSave: Boolean): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("isSend", if (isSave) "1" else "0")
        )
        return getResultString(
            "http://api.example/membership/api/push_is_send_save.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Reads a user's messages. isRead is true only when the integer is 1.
     */
    fun requestPushList(userId: String): List<UserMessage>? {
        val params = arrayOf(
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/push_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<UserMessage>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = jArr.getJSONObject(i)
                        // The constructor arguments are positional, so their order must match
                        // UserMessage's parameter list: idx, userId, title, message, read flag,
                        // sender, sendDate.
                        val item = UserMessage(
                            jObj.getInt("idx"),
                            jObj.getString("userId"),
                            jObj.getString("title"),
                            jObj.getString("message"),
                            jObj.getInt("isRead") == 1,
                            jObj.getString("sender"),
                            jObj.getString("sendDate")
                        )
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Posts only the user id to push_read. The result is true only for a reply of exactly 1.
     */
    fun requestPushRead(userId: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId)
        )
        return getResultString(
            "http://api.example/membership/api/push_read.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Sends a message to one user. isLog is always N for this call, and success requires a reply
     * of exactly 1.
     */
    fun requestPushSendData(
        userId: String, title: String, message: String,
        data: String, type: String
    ): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("title", title),
            arrayOf("message", message),
            arrayOf("data", data),
            arrayOf("type", type),
            arrayOf("isLog", "N")
        )
        return getResultString(
            "http://api.example/membership/api/push_send_data_person.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Posts the user id and token. The result is true only when the reply is exactly 1.
     */
    fun requestPushTokenCheck(userId: String, token: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("token", token)
        )
        return getResultString(
            "http://api.example/membership/api/push_token_check.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * The device type is always sent as and with the token. The call returns true only for a reply
     * of exactly 1.
     */
    fun requestPushTokenRegist(userId: String, token: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("token", token),
            arrayOf("type", "and")
        )
        return getResultString(
            "http://api.example/membership/api/push_token_regist.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Reads a user's resort bookings and maps the status text onto BookingStatus before filling
     * each Booking.
     */
    fun requestResortBookingList(userId: String): List<Booking>? {
        val params = arrayOf(
            arrayOf("user_id", userId)
        )
        return getResultString(
            "http://api.example/membership/api/resort_booking_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<Booking>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        // Each branch reads status again and compares it exactly, case included.
                        // APPLY, CHECK, END, DENY and MYDENY map to their constants, and anything
                        // else, such as apply in lowercase, yields null.
                        val status = when {
                            jObj.getString("status") == "APPLY" -> {
                                Booking.BookingStatus.APPLY
                            }
                            jObj.getString("status") == "CHECK" -> {
                                Booking.BookingStatus.CHECK
                            }
                            jObj.getString("status") == "END" -> {
                                Booking.BookingStatus.END
                            }
                            jObj.getString("status") == "DENY" -> {
                                Booking.BookingStatus.DENY
                            }
                            jObj.getString("status") == "MYDENY" -> {
                                Booking.BookingStatus.MYDENY
                            }
                            else -> null
                        }
                        val item = Booking().apply {
                            id = jObj.getInt("id")
                            this.userId = jObj.getString("user_id")
                            startbranName = jObj.getString("startbran")
                            userSpecial = jObj.getString("user_special")
                            userName = jObj.getString("user_name")
                            userTel = jObj.getString("user_tel")
                            userEmail = jObj.getString("user_email")
                            bookingCnt = jObj.getInt("booking_cnt")
                            // this is used for the booking dates; only this.userId and this.status
                            // below face a shadowing name, userId from the parameter and status
                            // from the local val.
                            this.bookingSDate = jObj.getString("booking_sdate")
                            this.bookingEDate = jObj.getString("booking_edate")
                            // getInt throws for non-numeric rst_code or rstt_code, which makes the
                            // whole booking list null.
                            rstCode = jObj.getInt("rst_code")
                            rsttCode = jObj.getInt("rstt_code")
                            rsttRns = jObj.getString("rstt_rns")
                            rstoName = jObj.getString("rsto_name")
                            carNumber = jObj.getString("car_number")
                            indate = jObj.getString("indate")
                            // an unknown status leaves the field as it is
                            if (status != null) {
                                this.status = status
                            }
                            comment = jObj.getString("comment")
                            rstName = jObj.getString("rst_name")
                            rsttName = jObj.getString("rstt_name")
                            commentUser = jObj.getString("comment_user")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends a new status text for one booking. Success means any non-empty reply other than 0.
     */
    fun requestResortBookingModify(id: Int, status: String): Boolean {
        val params = arrayOf(
            arrayOf("id", id.toString()),
            arrayOf("status", status)
        )
        return getResultString(
            "http://api.example/membership/api/resort_booking_modify.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Writes a booking with every field as text, including the numeric codes and count. It returns
     * true for any non-empty reply other than 0.
     */
    fun requestResortBookingReserve(
        userId: String, startbranName: String, userSpecial: String,
        userName: String, userTel: String, userEmail: String,
        bookingCnt: Int, bookingSDate: String, bookingEDate: String,
        rstCode: Int, rsttCode: Int, rsttRns: String, rstoName: String,
        carNumber: String, etc: String
    ): Boolean {
        val params = arrayOf(
            arrayOf("user_id", userId),
            arrayOf("startbran", startbranName),
            arrayOf("user_special", userSpecial),
            arrayOf("user_name", userName),
            arrayOf("user_tel", userTel),
            arrayOf("user_email", userEmail),
            arrayOf("booking_cnt", bookingCnt.toString()),
            arrayOf("booking_sdate", bookingSDate),  //시작날짜
            arrayOf("booking_edate", bookingEDate),  //끝날짜
            arrayOf("rst_code", rstCode.toString()),
            arrayOf("rstt_code", rsttCode.toString()),
            arrayOf("rstt_rns", rsttRns),
            arrayOf("rsto_name", rstoName),
            arrayOf("car_number", carNumber), //차량정보
            arrayOf("etc", etc)
        )
        return getResultString(
            "http://api.example/membership/api/resort_booking_write.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Reads resort groups as code/name pairs from group_code and group_name.
     */
    fun requestResortGroupList(): List<CodeName>? {
        return getResultString(
            "http://api.example/membership/api/resort_group_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = CodeName().apply {
                            code = jObj.getString("group_code")
                            name = jObj.getString("group_name")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * groupCode is sent as decimal text. The rst_code values returned here are what
     * requestResortOptionList and requestResortRoomTypeList take as rstCode.
     */
    fun requestResortInfoList(groupCode: Int): List<CodeName>? {
        val params = arrayOf(
            arrayOf("group_code", groupCode.toString())
        )
        return getResultString(
            "http://api.example/membership/api/resort_info_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<CodeName>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = CodeName().apply {
                            code = jObj.getString("rst_code")
                            name = jObj.getString("rst_name")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Reads option codes and names for one rst_code. rsto_code must be an integer or the whole
     * list is dropped.
     */
    fun requestResortOptionList(rstCode: Int): List<StoreItem>? {
        val params = arrayOf(
            arrayOf("rst_code", rstCode.toString())
        )
        return getResultString(
            "http://api.example/membership/api/resort_option_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<StoreItem>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = StoreItem().apply {
                            this.rstoCode = jObj.getInt("rsto_code")
                            this.rstoName = jObj.getString("rsto_name")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Reads room types for one rst_code, keeping the room type code, its rst_code, name and
     * rstt_rns text.
     */
    fun requestResortRoomTypeList(rstCode: Int): List<RoomInfo>? {
        val params = arrayOf(
            arrayOf("rst_code", rstCode.toString())
        )
        return getResultString(
            "http://api.example/membership/api/resort_roomtype_list.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<RoomInfo>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = RoomInfo().apply {
                            rsttCode = jObj.getInt("rstt_code")
                            // this is required because the rstCode parameter shadows the RoomInfo
                            // property. The value stored is the one in the response.
                            this.rstCode = jObj.getInt("rst_code")
                            rsttName = jObj.getString("rstt_name")
                            rsttRns = jObj.getString("rstt_rns")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends one date-time string and expects a single object. The seven values are passed to
     * NoticeItem positionally in the order read.
     */
    fun requestSurveyInfo(dateTimeString: String): NoticeItem? {
        val params = arrayOf(
            arrayOf("datetime", dateTimeString)
        )
        return getResultString(
            "http://api.example/membership/api/survey_info.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val jData = JSONObject(resultData)
                val item = NoticeItem(
                    jData.getString("code"),
                    jData.getString("lang"),
                    jData.getString("title"),
                    jData.getString("explanation"),
                    jData.getString("reg_date"),
                    jData.getString("sv_start"),
                    jData.getString("sv_end")
                )
                return item
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Reads all partners with the same fields as requestPartnerSearch, but without any filter
     * parameters.
     */
    fun requestTalkPartnerList(): List<StaffUserInfo>? {
        return getResultString(
            "http://api.example/membership/api/bbaetalk_partner_list.php"
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            val list = mutableListOf<StaffUserInfo>()
            try {
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = StaffUserInfo().apply {
                            userId = jObj.getString("user_id")
                            userName = jObj.getString("user_name")
                            userEmpNo = jObj.getString("user_emp_no")
                            userGroup = jObj.getString("user_group")
                            startbranCode = jObj.getString("startbran_code")
                            startbranName = jObj.getString("startbran_name")
                            partName = jObj.getString("part_name")
                            jobGradeName = jObj.getString("job_grade_name")
                            startDate = jObj.getString("start_date")
                            barcodeString = jObj.getString("barcode")
                            birth = jObj.getString("birth")
                            sex = jObj.getString("sex")
                            age = jObj.getString("age")
                            handphone = jObj.getString("handphone")
                            email = jObj.getString("email")
                            var fileName = jObj.getString("image_filename")
                            // An empty image_filename is replaced by img_jibang_1.png, so every
                            // partner gets a file name after the profile folder.
                            if (fileName.isEmpty()) {
                                fileName = "img_jibang_1.png"
                            }
                            imageUrl =
                                "http://api.example/membership/bbaetalk/profile/" + fileName
                            statusMessage = jObj.getString("status_message")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Saves the profile image file name under the key filename. Success requires a reply of
     * exactly 1.
     */
    fun requestTalkProfileImageFileNameSave(userId: String, imageFileName: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("filename", imageFileName)
        )
        return getResultString(
            "http://api.example/membership/api/bbaetalk_profile_image_filename_save.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Saves the status message for one user. It returns true only for a reply of exactly 1.
     */
    fun requestTalkProfileMessageSave(userId: String, message: String): Boolean {
        val params = arrayOf(
            arrayOf("userId", userId),
            arrayOf("message", message)
        )
        return getResultString(
            "http://api.example/membership/api/bbaetalk_profile_message_save.php", params
        )?.let {
            it.isNotEmpty() && it == "1"
        } ?: false
    }

    /**
     * Logs a user in and returns a fully built StaffUserInfo. It returns null on a failed request,
     * an empty body, or any missing or non-numeric field.
     */
    fun requestUserLogin(userId: String, password: String?, isAuto: Boolean): StaffUserInfo? {
        // The non-null assertion on password throws NullPointerException before any request is
        // made, so callers must pass a value even though the type allows null.
        val params = arrayOf(
            arrayOf("user_id", userId),
            arrayOf("user_pw", password!!),
            arrayOf("is_auto", if (isAuto) "Y" else "N")
        )
        return getResultString(
            "http://api.example/membership/api/user_login_v3.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val jData = JSONObject(resultData)

                val userName = jData.getString("user_name")
                val userEmpNo = jData.getString("user_emp_no")
                val userGroup = jData.getString("user_group")
                val startbranCode = jData.getString("startbran_code")
                val startbranName = jData.getString("startbran_name")
                val partName = jData.getString("part_name")
                val jobGradeName = jData.getString("job_grade_name")
                val startDate = jData.getString("start_date")
                val barcodeString = jData.getString("barcode")
                val birth = jData.getString("birth")
                val sex = jData.getString("sex")
                val age = jData.getString("age")
                val handphone = jData.getString("handphone")
                val email = jData.getString("email")
                // Permission flags are true for any nonzero integer, so 2 counts as true, unlike
                // the == 1 checks used elsewhere.
                val isAudio = jData.getInt("is_audio") != 0
                val isAudioBest = jData.getInt("is_audio_best") != 0
                val isResortReserve = jData.getInt("is_resort") != 0
                val isPoliceManage = jData.getInt("is_police") != 0
                val isPoliceSearch = jData.getInt("is_police_s") != 0
                // The profile address is built the same way as in the list readers, with no
                // default file name for an empty value.
                val imageUrl = "http://api.example/membership/bbaetalk/profile/" +
                        jData.getString("image_filename")
                val statusMessage = jData.getString("status_message")

                // The arguments are positional, so this order must match StaffUserInfo's
                // constructor. userId comes from the argument, not from the response.
                val user = StaffUserInfo(
                    userId, userName, userEmpNo, userGroup, startbranCode,
                    startbranName, partName, jobGradeName, startDate,
                    barcodeString, birth, sex, age, handphone, email,
                    isAudio, isAudioBest, isResortReserve, isPoliceManage,
                    isPoliceSearch, imageUrl, statusMessage
                )

                return user
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Sends content with a startbran code. The call succeeds for any non-empty reply other than 0.
     */
    fun requestVoiceRegist(startbranCode: String, content: String): Boolean {
        val params = arrayOf(
            arrayOf("startbran_code", startbranCode),
            arrayOf("content", content)
        )
        return getResultString(
            "http://api.example/membership/api/voice_regist.php", params
        )?.let {
            it.isNotEmpty() && it != "0"
        } ?: false
    }

    /**
     * Reads one month of work days for an employee. Each day carries its times, weekday number and
     * holiday details.
     */
    fun requestWorkCalendarList(empNo: String, month: String, startbranCode: String): List<WorkDayInfo>? {
        val params = arrayOf(
            arrayOf("emp_no", empNo),
            arrayOf("month", month),
            arrayOf("startbran_code", startbranCode)
        )
        return getResultString(
            "http://api.example/membership/api/work_calendar_list_v2.php", params
        )?.takeIf { it.isNotEmpty() }?.let { resultData ->
            try {
                val list = mutableListOf<WorkDayInfo>()
                val jArr = JSONArray(resultData)
                val jArrayLen = jArr.length()
                if (jArrayLen > 0) {
                    var i = 0
                    while (true) {
                        val jObj = JSONObject(jArr[i].toString())
                        val item = WorkDayInfo().apply {
                            day = jObj.getString("day")
                            dayOfWeek = jObj.getInt("day_of_week")
                            // The literal text null is treated as absent and stored as an empty
                            // string. An in_time of null gives an empty string, while any other
                            // text is kept as it is.
                            inTime = if (jObj.getString("in_time") == "null") "" else jObj.getString("in_time")
                            outTime = if (jObj.getString("out_time") == "null") "" else jObj.getString("out_time")
                            sideInTime = if (jObj.getString("side_in_time") == "null") "" else jObj.getString("side_in_time")
                            sideOutTime = if (jObj.getString("side_out_time") == "null") "" else jObj.getString("side_out_time")
                            // Only an uppercase Y marks a holiday. holiday_name below follows the
                            // same null-to-empty rule as the times.
                            isHoliday = jObj.getString("is_holiday") == "Y"
                            holidayName = if (jObj.getString("holiday_name") == "null") "" else jObj.getString("holiday_name")
                        }
                        list.add(item)
                        if (++i >= jArrayLen) break
                    }
                }
                return list
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }
    }

    /**
     * Holds the one helper that every request method above calls; it keeps no state of its own.
     */
    companion object {
        /**
         * Sends a POST to urlString with params encoded as a form body, then returns the whole
         * response as one string. It returns null when any exception occurs, and params defaults
         * to null for endpoints that take no arguments.
         */
        private fun getResultString(urlString: String, params: Array<Array<String>>? = null): String? {
            var result: String? = null
            var connection: HttpURLConnection? = null
            try {
                val url = URL(urlString)
                // An http address yields an HttpURLConnection. Any other connection type fails the
                // cast, and the generic catch turns that into a null result.
                connection = url.openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                // Enables a request body, which is needed before writing the encoded parameters
                // below.
                connection.doOutput = true

                // Each pair is encoded as key=value, with & between pairs. For example, idx 5 and
                // title a b give idx=5&title=a+b, because URLEncoder writes a space as a plus
                // sign.
                val paramBuilder = StringBuffer()
                params?.let { paramIndices ->
                    for (i in paramIndices.indices) {
                        val paramItem = paramIndices[i]
                        // Values after the first are appended with no separator, so an inner array
                        // of k, a, b encodes as k=ab.
                        for (j in paramItem.indices) {
                            if (j == 0) { //모든 첫번(0)째 인덱스의 값들은 key 이다
                                paramBuilder.append(URLEncoder.encode(paramItem[j], "UTF-8")).append("=")
                            } else {
                                paramBuilder.append(URLEncoder.encode(paramItem[j], "UTF-8"))
                            }
                        }
                        // The ampersand goes between pairs only, so one pair yields no trailing
                        // separator. Null params leave the body empty, and the empty body is still
                        // written.
                        if (i != paramIndices.size - 1) {
                            paramBuilder.append("&")
                        }
                    }
                }
                //서버로 전송 할 문자열
                val outputStreamWriter = OutputStreamWriter(connection.outputStream, "UTF-8")
                // The body must be written and closed before inputStream is touched.
                // HttpURLConnection sends the request when the response is first read, and
                // requesting the output stream after that fails.
                PrintWriter(outputStreamWriter).use { printWriter ->
                    printWriter.write(paramBuilder.toString())
                    printWriter.flush()
                }

                val builder = StringBuilder()
                // getInputStream throws IOException for HTTP error statuses of 400 and above,
                // which the catch turns into a null result. The reader decodes with the platform
                // default charset, while the body above was written as UTF-8.
                val inputStream = BufferedInputStream(connection.inputStream)
                val bufferedReader = BufferedReader(InputStreamReader(inputStream))
                bufferedReader.use {
                    var readLine: String?
                    while (true) {
                        // readLine strips line terminators and the lines are appended with no
                        // separator, so a two-line body of a and b becomes ab. A trailing newline
                        // after 1 leaves just 1, which keeps the exact comparisons with 1 true.
                        readLine = bufferedReader.readLine()
                        if (readLine == null) {
                            break
                        }
                        builder.append(readLine)
                    }
                }
                // The full response text is logged on every successful read, before any cleanup of
                // the text.
                AppUtils.log("MySql Success:${builder}")
                result = builder.toString()
                // replace removes every U+FEFF character in the body, not only a leading one.
                result = result.replace("\uFEFF", "") //BOM 제거
            } catch (e: Exception) {
                // Catches every Exception, including a malformed address, I/O failures and a
                // failed cast. result stays null, which every caller treats as failure.
                AppUtils.log("MySql Error:${e}")
            } finally {
                // Runs on both success and failure. connection is null only when building the URL
                // or opening the connection threw, hence the safe call.
                connection?.disconnect()
            }
            return result
        }
    }
}
