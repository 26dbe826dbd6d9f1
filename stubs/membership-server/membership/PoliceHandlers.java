// Stand-in for the membership server: "깨진 유리창" issue reports (police_* endpoints).
// Tables: police_post, police_comment, police_charge. States are stored verbatim: 접수완료,
// 처리중, 처리완료. in_charge is "part|captain|phone". Deletes are soft (deleted_at) and deleted
// rows leave the lists. Photos are uploaded first (FileHandlers, file_upload.php) and the post keeps
// their URL http://clinic.example/uploads/online/<name>.
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static membership.MembershipServer.now;
import static membership.MembershipServer.obj;

final class PoliceHandlers {
    private PoliceHandlers() {
    }

    static final Set<String> STATES = Set.of("접수완료", "처리중", "처리완료");
    static final int PAGE = 20;

    private static final String[] POST_STRINGS = {"user_id", "user_name", "user_startbran_code", "photo", "content",
        "state", "in_charge", "in_charge_person", "remark", "sms_post_at", "created_at", "updated_at", "deleted_at",
        "charged_at"};

    static void register(MembershipServer s) {
        Db db = s.db;

        // Branch "" = all, status "" = all; newest first, 20 rows from start_row. Always an array.
        s.api("police_list_v2", req -> {
            String branch = req.p("startbranCode").trim(), status = req.p("status").trim();
            List<Row> rows = db.t("police_post").where(p -> p.s("deleted_at").isEmpty()
                    && (branch.isEmpty() || p.s("user_startbran_code").equals(branch))
                    && (status.isEmpty() || p.s("state").equals(status)));
            rows.sort(Comparator.comparingLong((Row p) -> p.l("id")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row p : InfoHandlers.page(rows, req.i("start_row", 0), PAGE)) {
                java.util.Map<String, Object> o = obj("id", p.i("id"));
                for (String k : POST_STRINGS) o.put(k, p.s(k));
                out.add(o);
            }
            return Reply.json(out);
        });

        // Ordinary users file 접수완료; only is_police_s users may file another state (처리완료, in charge
        // themselves). Replies the new id.
        s.api("police_write_v2", req -> {
            Row u = LoginHandlers.user(db, req.p("user_id"));
            String branch = req.p("startbran_code").trim(), state = req.p("state").trim(), content = req.p("content");
            if (u == null || content.isBlank() || !STATES.contains(state)
                    || db.t("startbran").find("startbran_code", branch) == null
                    || (!state.equals("접수완료") && !u.yes("is_police_s"))) return Reply.ok(false);
            String when = now(), inCharge = req.p("in_charge");
            Row p = db.t("police_post").insert(Row.of("id", "", "user_id", u.s("user_id"),
                    "user_name", req.p("user_name").isBlank() ? u.s("user_name") : req.p("user_name"),
                    "user_startbran_code", branch, "photo", req.p("photo").trim(), "content", content, "state", state,
                    "in_charge", inCharge, "in_charge_person", req.p("in_charge_person"), "remark", "", "sms_post_at", "",
                    "created_at", when, "updated_at", when, "deleted_at", "", "charged_at", inCharge.isBlank() ? "" : when));
            return Reply.text(p.s("id"));
        });

        s.api("police_modify", req -> {
            Row p = live(db, req.p("id"));
            String content = req.p("content");
            if (p == null || content.isBlank()) return Reply.ok(false);
            if (!req.p("photo").isBlank()) p.put("photo", req.p("photo").trim());
            p.put("content", content);
            p.put("updated_at", now());
            return Reply.ok(true);
        });

        s.api("police_delete", req -> {
            Row p = live(db, req.p("id"));
            if (p == null) return Reply.ok(false);
            p.put("deleted_at", now());
            return Reply.ok(true);
        });

        // charged_at = now whenever someone is put in charge; sms_post_at = now when is_sms_date=1.
        s.api("police_status_update_v2", req -> {
            Row p = live(db, req.p("id"));
            String status = req.p("status").trim();
            if (p == null || !STATES.contains(status)) return Reply.ok(false);
            String when = now();
            p.put("state", status);
            p.put("in_charge", req.p("in_charge"));
            p.put("in_charge_person", req.p("in_charge_person"));
            p.put("remark", req.p("remark"));
            p.put("updated_at", when);
            if (!req.p("in_charge").isBlank()) p.put("charged_at", when);
            if (req.p("is_sms_date").equals("1")) p.put("sms_post_at", when);
            return Reply.ok(true);
        });

        s.api("police_charge_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row c : db.t("police_charge").rows) {
                out.add(obj("part_name", c.s("part_name"), "captain_name", c.s("captain_name"), "phone", c.s("phone"),
                        "persons", c.s("persons")));
            }
            return Reply.json(out);
        });

        // Live comments of the post, oldest first.
        s.api("police_comment_list", req -> {
            String post = req.p("post_id").trim();
            List<Row> rows = db.t("police_comment").where(c -> c.s("post_id").equals(post) && c.s("deleted_at").isEmpty());
            rows.sort(Comparator.comparingLong(c -> c.l("id")));
            List<Object> out = new ArrayList<>();
            for (Row c : rows) {
                out.add(obj("id", c.i("id"), "user_id", c.s("user_id"), "user_name", c.s("user_name"),
                        "user_startbran_code", c.s("user_startbran_code"), "content", c.s("content"),
                        "created_at", c.s("created_at"), "updated_at", c.s("updated_at"), "deleted_at", c.s("deleted_at")));
            }
            return Reply.json(out);
        });

        s.api("police_comment_write", req -> {
            Row p = live(db, req.p("post_id"));
            Row u = LoginHandlers.user(db, req.p("user_id"));
            String content = req.p("content");
            if (p == null || u == null || content.isBlank()) return Reply.ok(false);
            String when = now(), branch = req.p("startbran_code").trim();
            Row c = db.t("police_comment").insert(Row.of("id", "", "post_id", p.s("id"), "user_id", u.s("user_id"),
                    "user_name", req.p("user_name").isBlank() ? u.s("user_name") : req.p("user_name"),
                    "user_startbran_code", branch.isEmpty() ? u.s("startbran_code") : branch, "content", content,
                    "created_at", when, "updated_at", when, "deleted_at", ""));
            return Reply.text(c.s("id"));
        });

        s.api("police_comment_modify", req -> {
            Row c = db.t("police_comment").find(r -> r.s("id").equals(req.p("id").trim()) && r.s("deleted_at").isEmpty());
            if (c == null || req.p("content").isBlank()) return Reply.ok(false);
            c.put("content", req.p("content"));
            c.put("updated_at", now());
            return Reply.ok(true);
        });

        s.api("police_comment_delete", req -> {
            Row c = db.t("police_comment").find(r -> r.s("id").equals(req.p("id").trim()) && r.s("deleted_at").isEmpty());
            if (c == null) return Reply.ok(false);
            c.put("deleted_at", now());
            return Reply.ok(true);
        });
    }

    /** A post that is not deleted, or null. */
    static Row live(Db db, String id) {
        return db.t("police_post").find(p -> p.s("id").equals(id.trim()) && p.s("deleted_at").isEmpty());
    }
}
