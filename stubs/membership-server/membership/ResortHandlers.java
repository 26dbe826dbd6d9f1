// Stand-in for the membership server: resort booking (resort_* endpoints).
// Tables: resort_group, resort, resort_room_type, resort_option (catalogue, read-only) and
// resort_booking (written by resort_booking_write / resort_booking_modify).
// Codes go out as integer text where the client reads them with getString (group_code, rst_code
// of resort_info_list) and as numbers where it uses getInt.
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static membership.MembershipServer.now;
import static membership.MembershipServer.obj;

final class ResortHandlers {
    private ResortHandlers() {
    }

    static final Set<String> STATUSES = Set.of("APPLY", "CHECK", "END", "DENY", "MYDENY");

    static void register(MembershipServer s) {
        Db db = s.db;

        s.api("resort_group_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row g : db.t("resort_group").rows) {
                // a group without resorts would break the client (resortInfoDatas[0]): leave it out
                if (db.t("resort").find("group_code", g.s("group_code")) == null) continue;
                out.add(obj("group_code", Long.toString(g.l("group_code")), "group_name", g.s("group_name")));
            }
            return Reply.json(out);
        });

        s.api("resort_info_list", req -> {
            String group = Long.toString(req.l("group_code", -1));
            List<Object> out = new ArrayList<>();
            for (Row r : db.t("resort").rows) {
                if (r.s("group_code").equals(group)) out.add(obj("rst_code", Long.toString(r.l("rst_code")), "rst_name", r.s("rst_name")));
            }
            return Reply.json(out);
        });

        // No room types for the resort: an empty body (the client then shows its placeholder; "[]" would crash it).
        s.api("resort_roomtype_list", req -> {
            String rst = Long.toString(req.l("rst_code", -1));
            List<Object> out = new ArrayList<>();
            for (Row t : db.t("resort_room_type").rows) {
                if (!t.s("rst_code").equals(rst)) continue;
                out.add(obj("rstt_code", t.i("rstt_code"), "rst_code", t.i("rst_code"), "rstt_name", t.s("rstt_name"),
                        "rstt_rns", t.s("rstt_rns")));
            }
            return Reply.listOrEmpty(out);
        });

        s.api("resort_option_list", req -> {
            String rst = Long.toString(req.l("rst_code", -1));
            List<Object> out = new ArrayList<>();
            for (Row o : db.t("resort_option").rows) {
                if (o.s("rst_code").equals(rst)) out.add(obj("rsto_code", o.i("rsto_code"), "rsto_name", o.s("rsto_name")));
            }
            return Reply.json(out);
        });

        // Checked against the catalogue: the room type belongs to the resort, the room (if any) is one
        // of its rooms, dates are yyyy-MM-dd[ HH:mm:ss] with end > start, 1..99 people. New rows are APPLY.
        s.api("resort_booking_write", req -> {
            Row u = LoginHandlers.user(db, req.p("user_id"));
            String rst = Long.toString(req.l("rst_code", -1)), rstt = Long.toString(req.l("rstt_code", -1));
            Row resort = db.t("resort").find("rst_code", rst);
            Row type = db.t("resort_room_type").find(t -> t.s("rstt_code").equals(rstt) && t.s("rst_code").equals(rst));
            long cnt = req.l("booking_cnt", 0);
            LocalDate from = date(req.p("booking_sdate")), to = date(req.p("booking_edate"));
            String room = req.p("rstt_rns").trim();
            if (u == null || resort == null || type == null || cnt < 1 || cnt > 99 || from == null || to == null
                    || !to.isAfter(from) || req.p("user_name").isBlank()
                    || (!room.isEmpty() && !MarketHandlers.csv(type.s("rstt_rns")).contains(room))) return Reply.ok(false);
            Row b = db.t("resort_booking").insert(Row.of("id", "", "user_id", u.s("user_id"), "startbran", req.p("startbran"),
                    "user_special", req.p("user_special"), "user_name", req.p("user_name"), "user_tel", req.p("user_tel"),
                    "user_email", req.p("user_email"), "booking_cnt", Long.toString(cnt),
                    "booking_sdate", from + " 00:00:00", "booking_edate", to + " 00:00:00", "rst_code", rst,
                    "rstt_code", rstt, "rstt_rns", room, "rsto_name", req.p("rsto_name"), "car_number", req.p("car_number"),
                    "comment_user", req.p("etc"), "comment", "", "status", "APPLY", "indate", now()));
            return Reply.text(b.s("id"));
        });

        s.api("resort_booking_list", req -> {
            String user = req.p("user_id").trim();
            List<Row> rows = db.t("resort_booking").where(b -> b.s("user_id").equals(user));
            rows.sort(Comparator.comparingLong((Row b) -> b.l("id")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row b : rows) {
                Row resort = db.t("resort").find("rst_code", b.s("rst_code"));
                Row type = db.t("resort_room_type").find("rstt_code", b.s("rstt_code"));
                out.add(obj("id", b.i("id"), "user_id", b.s("user_id"), "startbran", b.s("startbran"),
                        "user_special", b.s("user_special"), "user_name", b.s("user_name"), "user_tel", b.s("user_tel"),
                        "user_email", b.s("user_email"), "booking_cnt", b.i("booking_cnt"),
                        "booking_sdate", dotted(b.s("booking_sdate")), "booking_edate", dotted(b.s("booking_edate")),
                        "rst_code", b.i("rst_code"), "rstt_code", b.i("rstt_code"), "rstt_rns", b.s("rstt_rns"),
                        "rsto_name", b.s("rsto_name"), "car_number", b.s("car_number"), "indate", b.s("indate"),
                        "status", b.s("status"), "comment", b.s("comment"),
                        "rst_name", resort == null ? "" : resort.s("rst_name"),
                        "rstt_name", type == null ? "" : type.s("rstt_name"), "comment_user", b.s("comment_user")));
            }
            return Reply.json(out);
        });

        // The user cancels (MYDENY) only while the booking is APPLY; other statuses are the office's.
        s.api("resort_booking_modify", req -> {
            Row b = db.t("resort_booking").find("id", req.p("id").trim());
            String status = req.p("status").trim();
            if (b == null || !STATUSES.contains(status) || (status.equals("MYDENY") && !b.s("status").equals("APPLY"))) {
                return Reply.ok(false);
            }
            b.put("status", status);
            return Reply.ok(true);
        });
    }

    private static LocalDate date(String s) {
        s = s.trim();
        if (s.length() < 10) return null;
        try {
            return LocalDate.parse(s.substring(0, 10).replace('.', '-'));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** Stored "yyyy-MM-dd 00:00:00" -> "yyyy.MM.dd" (the list format the client reformats). */
    private static String dotted(String s) {
        LocalDate d = date(s);
        return d == null ? s : d.toString().replace('-', '.');
    }
}
