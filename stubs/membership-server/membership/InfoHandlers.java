// Stand-in for the membership server: notices, newsletter, survey, voice, work calendar and praise
// (notice_list, newsletter_info, survey_info, voice_regist, work_calendar_list_v2,
// praise_branch_list, praise_partner_list).
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static membership.MembershipServer.DATE_TIME;
import static membership.MembershipServer.now;
import static membership.MembershipServer.obj;

final class InfoHandlers {
    private InfoHandlers() {
    }

    private static final String[] NOTICE_STRINGS = {"uid", "writer", "is_notice", "is_media", "is_ctg", "is_where",
        "thumbnail", "subject", "summary", "content", "header_content", "end_content", "fname1", "fname2", "fname3",
        "ip", "dt_reg", "dt_upreg", "is_view"};

    static void register(MembershipServer s) {
        Db db = s.db;

        // Visible notices (is_view=y), pinned (is_notice=y) first, then newest first; paged by offset.
        s.api("notice_list", req -> {
            List<Row> rows = db.t("notice").where(n -> n.s("is_view").equalsIgnoreCase("y"));
            rows.sort(Comparator.comparing((Row n) -> !n.s("is_notice").equalsIgnoreCase("y"))
                    .thenComparing(Comparator.comparingLong((Row n) -> n.l("id")).reversed()));
            List<Object> out = new ArrayList<>();
            for (Row n : page(rows, req.i("start_limit", 0), req.i("count", 20))) {
                Map<String, Object> o = obj("id", n.i("id"));
                for (String k : NOTICE_STRINGS) o.put(k, n.s(k));
                o.put("is_notice", n.s("is_notice").equalsIgnoreCase("y") ? "y" : "n");
                o.put("is_media", n.s("is_media").equalsIgnoreCase("y") ? "y" : "n");
                o.put("is_view", "y");
                o.put("cnt", n.i("cnt"));
                o.put("tb_name", n.s("tb_name"));
                o.put("tb_idx", n.s("tb_idx"));
                o.put("sort", n.s("sort"));
                out.add(o);
            }
            return Reply.json(out);
        });

        // The issue open now, else the latest. "category" is sent as a string holding a JSON array
        // (the client reads it with getString and parses it again).
        s.api("newsletter_info", req -> {
            Row issue = currentNewsletter(db);
            if (issue == null) return Reply.empty();
            List<Row> cats = db.t("newsletter_category").where(c -> c.s("series").equals(issue.s("series")));
            cats.sort(Comparator.comparingLong(c -> c.l("sort")));
            List<Object> list = new ArrayList<>();
            for (Row c : cats) list.add(obj("id", c.s("id"), "name", c.s("name")));
            return Reply.json(obj("series", issue.i("series"), "open_date", issue.s("open_date"),
                    "close_date", issue.s("close_date"), "category", MembershipServer.Json.write(list)));
        });

        // The survey open at the given device time (yyyy-MM-dd HH:mm:ss); none open = empty body.
        s.api("survey_info", req -> {
            Row sv = openSurvey(db, req.p("datetime"));
            if (sv == null) return Reply.empty();
            return Reply.json(obj("code", sv.s("code"), "lang", sv.s("lang"), "title", sv.s("title"),
                    "explanation", sv.s("explanation"), "reg_date", sv.s("reg_date"),
                    "sv_start", sv.s("sv_start"), "sv_end", sv.s("sv_end")));
        });

        // Anonymous suggestion: a known branch and some text; replies the new idx.
        s.api("voice_regist", req -> {
            String branch = req.p("startbran_code").trim();
            String content = req.p("content");
            if (content.isBlank() || db.t("startbran").find("startbran_code", branch) == null) return Reply.ok(false);
            Row v = db.t("voice").insert(Row.of("idx", "", "startbran_code", branch, "content", content, "reg_date", now()));
            return Reply.text(v.s("idx"));
        });

        s.api("work_calendar_list_v2", req -> workCalendar(db, req.p("emp_no").trim(), req.p("month").trim(),
                req.p("startbran_code").trim()));

        s.api("praise_branch_list", req -> {
            String emp = req.p("emp_no").trim();
            List<Row> rows = db.t("praise_member").where(p -> !emp.isEmpty() && p.s("emp_no").equals(emp));
            rows.sort(Comparator.comparing((Row p) -> p.s("praise_date")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row p : rows) {
                out.add(obj("member_id", p.s("member_id"), "member_name", p.s("member_name"),
                        "praise_date", p.s("praise_date"), "content", p.s("content")));
            }
            return Reply.json(out);
        });

        // The person is name + phone (digits only) + branch. S = praises he sent (praise_* is the
        // target), R = praises he received (praise_* is the sender).
        s.api("praise_partner_list", req -> {
            String name = req.p("name").trim();
            String phone = digits(req.p("handphone"));
            String branch = req.p("startbran_code").trim();
            List<Row> rows = new ArrayList<>(db.t("praise_partner").rows);
            rows.sort(Comparator.comparing((Row p) -> p.s("praise_date")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row p : rows) {
                String side;
                if (same(p, "sender", name, phone, branch)) side = "target";
                else if (same(p, "target", name, phone, branch)) side = "sender";
                else continue;
                out.add(obj("trans_type", side.equals("target") ? "S" : "R", "op", p.s("op"),
                        "praise_startbran", p.s(side + "_startbran"), "praise_name", p.s(side + "_name"),
                        "praise_date", p.s("praise_date"), "content", p.s("content"), "book_pub", p.s("book_pub"),
                        "book_writer", p.s("book_writer"), "book_title", p.s("book_title")));
            }
            return Reply.json(out);
        });
    }

    static <T> List<T> page(List<T> rows, int start, int count) {
        if (count <= 0) count = 20;
        start = Math.max(0, start);
        if (start >= rows.size()) return List.of();
        return rows.subList(start, Math.min(rows.size(), start + count));
    }

    static Row currentNewsletter(Db db) {
        String today = LocalDate.now().toString();
        Row open = null, latest = null;
        for (Row n : db.t("newsletter").rows) {
            if (latest == null || n.l("series") > latest.l("series")) latest = n;
            if (n.s("open_date").compareTo(today) <= 0 && n.s("close_date").compareTo(today) >= 0
                    && (open == null || n.l("series") > open.l("series"))) open = n;
        }
        return open != null ? open : latest;
    }

    static Row openSurvey(Db db, String datetime) {
        String at;
        try {
            at = LocalDateTime.parse(datetime.trim(), DATE_TIME).format(DATE_TIME);
        } catch (DateTimeParseException e) {
            at = now();
        }
        for (Row sv : db.t("survey").rows) {
            if (sv.s("sv_start").compareTo(at) <= 0 && sv.s("sv_end").compareTo(at) >= 0) return sv;
        }
        return null;
    }

    private static boolean same(Row p, String who, String name, String phone, String branch) {
        return p.s(who + "_name").equals(name) && digits(p.s(who + "_handphone")).equals(phone)
                && p.s(who + "_startbran").equals(branch);
    }

    static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    // ---------------------------------------------------------------- work calendar

    /**
     * One row per day of the month, from day 1. Times come from the attendance table, else are
     * generated for past working days (deterministic per employee and date); holidays come from the
     * holiday table ("yyyy-MM-dd" once, "MM-dd" every year; an empty branch = all branches).
     * A month the server can't give (not yyyyMM, outside 2000..2099, or an unknown emp_no) gets the
     * failure reply the client handles: one row whose "day" is "", which makes its
     * parse of month + day fail and show "달력 설정 도중 오류가 발생했습니다." (an empty list would crash it).
     */
    static Reply workCalendar(Db db, String empNo, String month, String branch) {
        Row user = db.t("users").find("user_emp_no", empNo);
        YearMonth ym = null;
        if (month.matches("\\d{6}")) {
            int y = Integer.parseInt(month.substring(0, 4)), m = Integer.parseInt(month.substring(4));
            if (y >= 2000 && y <= 2099 && m >= 1 && m <= 12) ym = YearMonth.of(y, m);
        }
        if (ym == null || empNo.isEmpty() || user == null) {
            return Reply.json(List.of(day("", 1, "", "", false, "")));
        }
        if (branch.isEmpty()) branch = user.s("startbran_code");
        LocalDate today = LocalDate.now();
        List<Object> out = new ArrayList<>();
        for (int d = 1; d <= ym.lengthOfMonth(); d++) {
            LocalDate date = ym.atDay(d);
            int dow = date.getDayOfWeek().getValue() % 7 + 1; // 1 = Sunday .. 7 = Saturday
            String holiday = holiday(db, date, branch);
            String in = "", out2 = "", sideIn = "", sideOut = "";
            Row att = db.t("attendance").find(a -> a.s("emp_no").equals(empNo) && a.s("work_date").equals(date.toString()));
            if (att != null) {
                in = att.s("in_time");
                out2 = att.s("out_time");
                sideIn = att.s("side_in_time");
                sideOut = att.s("side_out_time");
            } else if (!date.isAfter(today) && dow != 1 && dow != 7 && holiday == null) {
                int h = Math.floorMod((empNo + date).hashCode(), 1000);
                in = String.format("08:%02d", 35 + h % 25);
                if (date.isBefore(today)) out2 = String.format("18:%02d", h / 25 % 40);
            }
            Map<String, Object> row = day(Integer.toString(d), dow, in, out2, holiday != null, holiday == null ? "" : holiday);
            row.put("side_in_time", sideIn);
            row.put("side_out_time", sideOut);
            out.add(row);
        }
        return Reply.json(out);
    }

    private static Map<String, Object> day(String day, int dow, String in, String out, boolean holiday, String name) {
        return obj("day", day, "day_of_week", dow, "in_time", in, "out_time", out, "side_in_time", "",
                "side_out_time", "", "is_holiday", holiday ? "Y" : "N", "holiday_name", name);
    }

    private static String holiday(Db db, LocalDate date, String branch) {
        String full = date.toString(), md = full.substring(5);
        for (Row h : db.t("holiday").rows) {
            String hd = h.s("holiday_date");
            if ((hd.equals(full) || hd.equals(md)) && (h.s("startbran_code").isEmpty() || h.s("startbran_code").equals(branch))) {
                return h.s("holiday_name");
            }
        }
        return null;
    }
}
