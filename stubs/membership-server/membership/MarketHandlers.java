// Stand-in for the membership server: the "orange market" trade board (market_* endpoints).
// Tables: market_category, market_board, market_photo, market_reply, market_interest,
// market_block, market_declare_board, market_declare_user.
// How the endpoints change each other:
//  - market_board_save creates (IDLE) or edits a post; market_board_trade_status_update and
//    market_select_buyer_save (the buyer, for the buyer's "구매 이력") change it.
//  - market_photo_delete / market_photo_save replace its photos; the first is the list's photo.
//  - replies (soft delete keeps the row with is_delete=1) give reply_count and the buyer candidates;
//    a new reply by someone else also puts an "orange" push (json = the board item) in the author's inbox.
//  - market_interest_save gives is_interest / interest_count and the "관심 물품" list.
//  - market_block_user hides the blocked author's posts from the blocker's board and interest list.
// market_board_list: isMyInterest / isBuyHistory / isSellHistory pick those lists; otherwise it is
// the general board (CANCEL posts hidden). All filters apply on top; newest first, paged by offset.
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static membership.MembershipServer.now;
import static membership.MembershipServer.obj;

final class MarketHandlers {
    private MarketHandlers() {
    }

    static final Set<String> STATUSES = Set.of("IDLE", "RESERVE", "ING", "CANCEL", "COMPLETE");
    static final Set<String> TYPES = Set.of("PREPAY", "COLLECTIBLE", "RECEIVE");

    static void register(MembershipServer s) {
        Db db = s.db;

        s.api("market_category_list", req -> {
            List<Row> rows = new ArrayList<>(db.t("market_category").rows);
            rows.sort(Comparator.comparingLong(r -> r.l("sort")));
            List<Object> out = new ArrayList<>();
            for (Row c : rows) out.add(obj("idx", c.s("idx"), "category_name", c.s("category_name")));
            return Reply.json(out);
        });

        s.api("market_board_list", req -> {
            String viewer = req.p("userId").trim();
            String search = req.p("searchText").trim().toLowerCase(Locale.ROOT);
            Set<String> branches = csv(req.p("startbran"));
            Set<String> categories = csv(req.p("category"));
            boolean free = req.p("isFree").equals("1");
            long minAmt = req.l("startAmt", -1), maxAmt = req.l("endAmt", -1);
            String sellBuy = req.p("sellBuy").trim();
            boolean notComplete = req.p("isNotComplete").equals("1");
            boolean interest = req.p("isMyInterest").equals("1");
            boolean bought = req.p("isBuyHistory").equals("1");
            boolean sold = req.p("isSellHistory").equals("1");
            Set<String> blocked = new LinkedHashSet<>();
            for (Row b : db.t("market_block").rows) if (b.s("user_id").equals(viewer)) blocked.add(b.s("block_id"));

            List<Row> rows = new ArrayList<>();
            for (Row p : db.t("market_board").rows) {
                String author = p.s("reg_user");
                if (interest && !isInterest(db, p, viewer)) continue;
                if (bought && !p.s("buyer_user_id").equals(viewer)) continue;
                if (sold && !author.equals(viewer)) continue;
                if (!bought && !sold && blocked.contains(author)) continue;
                if (!interest && !bought && !sold && p.s("trade_status").equals("CANCEL")) continue;
                if (!search.isEmpty() && !(p.s("title") + "\n" + p.s("content")).toLowerCase(Locale.ROOT).contains(search)) continue;
                if (!branches.isEmpty() && !branches.contains(p.s("startbran_code"))) continue;
                if (!categories.isEmpty() && !categories.contains(p.s("category_idx"))) continue;
                if (free && p.l("first_amt") != 0) continue;
                if (minAmt >= 0 && p.l("first_amt") < minAmt) continue;
                if (maxAmt >= 0 && p.l("first_amt") > maxAmt) continue;
                if (!sellBuy.isEmpty() && !p.s("trade_sellbuy").equals(sellBuy)) continue;
                if (notComplete && p.s("trade_status").equals("COMPLETE")) continue;
                rows.add(p);
            }
            rows.sort(Comparator.comparingLong((Row p) -> p.l("idx")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row p : InfoHandlers.page(rows, req.i("start", 0), req.i("count", 20))) out.add(board(db, p, viewer));
            return Reply.listOrEmpty(out); // no rows: empty body, so the client shows its "empty" picture
        });

        // idx -1 = new post (IDLE); otherwise an edit by the author (trade_sellbuy stays). Replies the idx or -1.
        s.api("market_board_save", req -> {
            long idx = req.l("idx", -2);
            Row author = LoginHandlers.user(db, req.p("regUser"));
            String title = req.p("title").trim(), type = req.p("tradeType").trim(), sellBuy = req.p("tradeSellBuy").trim();
            String cat = req.p("categoryIdx").trim(), branch = req.p("startbran").trim();
            long amt = req.l("firstAmt", -1);
            if (author == null || title.isEmpty() || title.length() > 50 || req.p("content").length() > 1000
                    || !TYPES.contains(type) || amt < 0 || db.t("market_category").find("idx", cat) == null
                    || db.t("startbran").find("startbran_code", branch) == null) return Reply.id(-1);
            String when = now(), user = author.s("user_id");
            Row p;
            if (idx == -1) {
                if (!sellBuy.equals("B") && !sellBuy.equals("S")) return Reply.id(-1);
                p = db.t("market_board").insert(Row.of("idx", "", "trade_sellbuy", sellBuy, "trade_status", "IDLE",
                        "reg_user", user, "reg_date", when, "buyer_user_id", "", "buyer_date", ""));
            } else {
                p = post(db, idx);
                if (p == null || !p.s("reg_user").equals(user)) return Reply.id(-1);
            }
            p.put("title", title);
            p.put("content", req.p("content"));
            p.put("trade_type", type);
            p.put("category_idx", cat);
            p.put("first_amt", Long.toString(amt));
            p.put("final_amt", Long.toString(amt));
            p.put("startbran_code", branch);
            p.put("mod_user", user);
            p.put("mod_date", when);
            return Reply.text(p.s("idx"));
        });

        s.api("market_board_trade_status_update", req -> {
            Row p = post(db, req.l("idx", -1));
            String st = req.p("tradeStatus").trim(), user = req.p("regUser").trim();
            if (p == null || !STATUSES.contains(st) || !p.s("reg_user").equals(user)) return Reply.ok(false);
            p.put("trade_status", st);
            p.put("mod_user", user);
            p.put("mod_date", now());
            return Reply.ok(true);
        });

        s.api("market_photo_delete", req -> {
            Row p = post(db, req.l("boardIdx", -1));
            if (p == null) return Reply.ok(false);
            db.t("market_photo").rows.removeIf(ph -> ph.s("board_idx").equals(p.s("idx")));
            return Reply.ok(true);
        });

        s.api("market_photo_save", req -> {
            Row p = post(db, req.l("boardIdx", -1));
            String f = req.p("fileName").trim();
            if (p == null || !FileHandlers.safeName(f)) return Reply.id(-1);
            return Reply.text(db.t("market_photo").insert(Row.of("idx", "", "board_idx", p.s("idx"), "file_name", f)).s("idx"));
        });

        s.api("market_photo_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row ph : photos(db, req.p("boardIdx").trim())) out.add(obj("file_name", ph.s("file_name")));
            return Reply.json(out);
        });

        // Newest first, soft-deleted replies included (is_delete=1).
        s.api("market_reply_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row r : InfoHandlers.page(replies(db, req.p("boardIdx").trim()), req.i("start", 0), req.i("count", 20))) {
                out.add(reply(db, r));
            }
            return Reply.json(out);
        });

        s.api("market_reply_recent_list", req -> {
            long after = req.l("recentReplyIdx", Long.MAX_VALUE);
            List<Object> out = new ArrayList<>();
            for (Row r : replies(db, req.p("boardIdx").trim())) if (r.l("idx") > after) out.add(reply(db, r));
            return Reply.json(out);
        });

        // idx -1 = new reply on boardIdx; otherwise the author edits reply idx (boardIdx is -1 then).
        s.api("market_reply_save", req -> {
            Row u = LoginHandlers.user(db, req.p("regUser"));
            String content = req.p("content");
            if (u == null || content.isBlank() || content.length() > 1000) return Reply.id(-1);
            long idx = req.l("idx", -2);
            String when = now(), user = u.s("user_id");
            if (idx == -1) {
                Row p = post(db, req.l("boardIdx", -1));
                if (p == null) return Reply.id(-1);
                Row r = db.t("market_reply").insert(Row.of("idx", "", "board_idx", p.s("idx"), "content", content,
                        "reg_user", user, "reg_date", when, "mod_user", user, "mod_date", when, "is_delete", "0"));
                String author = p.s("reg_user");
                if (!author.equals(user) && LoginHandlers.user(db, author) != null) { // tell the author ("orange" push)
                    PushHandlers.send(db, author, "오렌지 마켓", "'" + p.s("title") + "' 글에 새 댓글이 있습니다.", "orange",
                            MembershipServer.Json.write(board(db, p, author)), "Y");
                }
                return Reply.text(r.s("idx"));
            }
            Row r = db.t("market_reply").find("idx", Long.toString(idx));
            if (r == null || r.yes("is_delete") || !r.s("reg_user").equals(user)) return Reply.id(-1);
            r.put("content", content);
            r.put("mod_user", user);
            r.put("mod_date", when);
            return Reply.text(r.s("idx"));
        });

        s.api("market_reply_delete", req -> {
            Row r = db.t("market_reply").find("idx", req.p("idx").trim());
            if (r == null || r.yes("is_delete")) return Reply.ok(false);
            r.put("is_delete", "1");
            r.put("mod_date", now());
            return Reply.ok(true);
        });

        s.api("market_interest_save", req -> {
            Row p = post(db, req.l("boardIdx", -1));
            Row u = LoginHandlers.user(db, req.p("userId"));
            String on = req.p("isOn").trim();
            if (p == null || u == null || !(on.equals("1") || on.equals("0"))) return Reply.ok(false);
            String user = u.s("user_id");
            db.t("market_interest").rows.removeIf(i -> i.s("board_idx").equals(p.s("idx")) && i.s("user_id").equals(user));
            if (on.equals("1")) db.t("market_interest").insert(Row.of("board_idx", p.s("idx"), "user_id", user, "reg_date", now()));
            return Reply.ok(true);
        });

        // The distinct authors of live replies on the post, other than the post's author.
        s.api("market_select_buyer_list", req -> {
            String author = req.p("regUserId").trim();
            Map<String, Row> firstReply = new LinkedHashMap<>();
            List<Row> rs = replies(db, req.p("boardIdx").trim());
            for (int i = rs.size() - 1; i >= 0; i--) { // oldest first
                Row r = rs.get(i);
                if (!r.yes("is_delete") && !r.s("reg_user").equals(author)) firstReply.putIfAbsent(r.s("reg_user"), r);
            }
            List<Object> out = new ArrayList<>();
            for (String id : firstReply.keySet()) {
                Row u = anyUser(db, id);
                out.add(obj("reg_user", id, "reg_user_name", u.s("user_name"), "reg_user_job_grade_name", u.s("job_grade_name"),
                        "reg_startbran_name", LoginHandlers.branchName(db, u.s("startbran_code")),
                        "image_filename", LoginHandlers.profileImage(u)));
            }
            return Reply.json(out);
        });

        s.api("market_select_buyer_save", req -> {
            Row p = post(db, req.l("boardIdx", -1));
            Row u = LoginHandlers.user(db, req.p("userId"));
            if (p == null || u == null || u.s("user_id").equals(p.s("reg_user"))) return Reply.ok(false);
            p.put("buyer_user_id", u.s("user_id"));
            p.put("buyer_date", now());
            return Reply.ok(true);
        });

        s.api("market_declare_board", req -> {
            Row p = post(db, req.l("boardIdx", -1));
            Row u = LoginHandlers.user(db, req.p("regUser"));
            if (p == null || u == null) return Reply.id(-1);
            return Reply.text(db.t("market_declare_board").insert(Row.of("idx", "", "board_idx", p.s("idx"),
                    "content", req.p("content"), "reg_user", u.s("user_id"), "reg_date", now())).s("idx"));
        });

        s.api("market_declare_user", req -> {
            Row target = LoginHandlers.user(db, req.p("declareId"));
            Row u = LoginHandlers.user(db, req.p("regUser"));
            if (target == null || u == null) return Reply.id(-1);
            return Reply.text(db.t("market_declare_user").insert(Row.of("idx", "", "declare_id", target.s("user_id"),
                    "content", req.p("content"), "reg_user", u.s("user_id"), "reg_date", now())).s("idx"));
        });

        // Replies the block row idx (the existing one for a repeated block).
        s.api("market_block_user", req -> {
            Row me = LoginHandlers.user(db, req.p("myId"));
            Row other = LoginHandlers.user(db, req.p("blockId"));
            if (me == null || other == null || me == other) return Reply.id(-1);
            Row b = db.t("market_block").find(r -> r.s("user_id").equals(me.s("user_id")) && r.s("block_id").equals(other.s("user_id")));
            if (b == null) {
                b = db.t("market_block").insert(Row.of("idx", "", "user_id", me.s("user_id"), "block_id", other.s("user_id"),
                        "reg_date", now()));
            }
            return Reply.text(b.s("idx"));
        });

        // Only ids present in bbaetalk_partner_list (the client looks each one up there). No rows: empty body.
        s.api("market_block_list", req -> {
            String me = req.p("userId").trim();
            List<Object> out = new ArrayList<>();
            for (Row b : db.t("market_block").rows) {
                if (b.s("user_id").equals(me) && LoginHandlers.user(db, b.s("block_id")) != null) {
                    out.add(obj("idx", b.s("idx"), "block_id", b.s("block_id")));
                }
            }
            return Reply.listOrEmpty(out);
        });

        s.api("market_block_remove", req -> Reply.ok(db.t("market_block").rows.removeIf(b -> b.s("idx").equals(req.p("idx").trim()))));
    }

    // ---------------------------------------------------------------- helpers

    static Row post(Db db, long idx) {
        return idx < 0 ? null : db.t("market_board").find("idx", Long.toString(idx));
    }

    /** A user row even when inactive (for names in old rows); an empty row when unknown. */
    static Row anyUser(Db db, String id) {
        Row u = db.t("users").find("user_id", id);
        return u == null ? new Row() : u;
    }

    static boolean isInterest(Db db, Row p, String user) {
        return db.t("market_interest").find(i -> i.s("board_idx").equals(p.s("idx")) && i.s("user_id").equals(user)) != null;
    }

    static List<Row> photos(Db db, String boardIdx) {
        List<Row> rows = db.t("market_photo").where(ph -> ph.s("board_idx").equals(boardIdx));
        rows.sort(Comparator.comparingLong(ph -> ph.l("idx")));
        return rows;
    }

    /** All replies of a post (deleted ones included), newest first. */
    static List<Row> replies(Db db, String boardIdx) {
        List<Row> rows = db.t("market_reply").where(r -> r.s("board_idx").equals(boardIdx));
        rows.sort(Comparator.comparingLong((Row r) -> r.l("idx")).reversed());
        return rows;
    }

    /** "'01','02'" or "01,02" -> {01, 02}. */
    static Set<String> csv(String s) {
        Set<String> out = new LinkedHashSet<>();
        for (String x : s.replace("'", "").replace("\"", "").split(",")) if (!x.isBlank()) out.add(x.trim());
        return out;
    }

    /** The board item shape (market_board_list and an "orange" push's json). */
    static Map<String, Object> board(Db db, Row p, String viewer) {
        Row author = anyUser(db, p.s("reg_user"));
        Row cat = db.t("market_category").find("idx", p.s("category_idx"));
        List<Row> ph = photos(db, p.s("idx"));
        String status = STATUSES.contains(p.s("trade_status")) ? p.s("trade_status") : "IDLE";
        String type = TYPES.contains(p.s("trade_type")) ? p.s("trade_type") : "RECEIVE";
        return obj(
                "idx", p.l("idx"),
                "title", p.s("title"),
                "content", p.s("content"),
                "trade_sellbuy", p.s("trade_sellbuy"),
                "trade_status", status,
                "trade_type", type,
                "category_idx", p.l("category_idx"),
                "category_name", cat == null ? "" : cat.s("category_name"),
                "first_amt", p.l("first_amt"),
                "final_amt", p.l("final_amt"),
                "startbran_code", p.s("startbran_code"),
                "startbran_name", LoginHandlers.branchName(db, p.s("startbran_code")),
                "reg_user", p.s("reg_user"),
                "reg_user_name", author.s("user_name"),
                "reg_user_job_grade_name", author.s("job_grade_name"),
                "image_filename", LoginHandlers.profileImage(author),
                "reg_date", p.s("reg_date"),
                "mod_date", p.s("mod_date").isEmpty() ? p.s("reg_date") : p.s("mod_date"),
                "mod_user", p.s("mod_user"),
                "photo_file_name", ph.isEmpty() ? "" : ph.get(0).s("file_name"),
                "reply_count", (int) replies(db, p.s("idx")).stream().filter(r -> !r.yes("is_delete")).count(),
                "interest_count", db.t("market_interest").where(i -> i.s("board_idx").equals(p.s("idx"))).size(),
                "is_interest", isInterest(db, p, viewer) ? 1 : 0);
    }

    /** The reply item shape. */
    static Map<String, Object> reply(Db db, Row r) {
        Row u = anyUser(db, r.s("reg_user"));
        return obj(
                "idx", r.l("idx"),
                "content", r.s("content"),
                "reg_user", r.s("reg_user"),
                "reg_user_name", u.s("user_name"),
                "reg_user_job_grade_name", u.s("job_grade_name"),
                "reg_startbran_name", LoginHandlers.branchName(db, u.s("startbran_code")),
                "image_filename", LoginHandlers.profileImage(u),
                "reg_date", r.s("reg_date"),
                "mod_date", r.s("mod_date").isEmpty() ? r.s("reg_date") : r.s("mod_date"),
                "mod_user", r.s("mod_user"),
                "is_delete", r.yes("is_delete") ? 1 : 0);
    }
}
