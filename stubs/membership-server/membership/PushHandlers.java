// Stand-in for the membership server: push token, inbox and settings, and the push relay
// (push_token_check, push_token_regist, push_is_send, push_is_send_save, push_list, push_read,
// push_is_new, push_send_data_person).
// There are no FCM credentials here: push_send_data_person records the data message it would send
// in push_outbox (with the addressee's token and whether push is on for him) and stores the push in
// the addressee's inbox (push_message), so it shows in push_list and push_is_new answers 1 until
// push_read.
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static membership.MembershipServer.now;
import static membership.MembershipServer.obj;

final class PushHandlers {
    private PushHandlers() {
    }

    static void register(MembershipServer s) {
        Db db = s.db;

        s.api("push_token_check", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            String token = req.p("token");
            Row t = u == null ? null : db.t("push_token").find("user_id", u.s("user_id"));
            return Reply.ok(t != null && !token.isEmpty() && t.s("token").equals(token));
        });

        // One device per user: a new token replaces the old one.
        s.api("push_token_regist", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            String token = req.p("token").trim();
            if (u == null || token.isEmpty()) return Reply.ok(false);
            Row t = db.t("push_token").find("user_id", u.s("user_id"));
            if (t == null) t = db.t("push_token").insert(Row.of("user_id", u.s("user_id")));
            t.put("token", token);
            t.put("type", req.p("type").isEmpty() ? "and" : req.p("type"));
            t.put("updated_at", now());
            return Reply.ok(true);
        });

        s.api("push_is_send", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            return Reply.ok(u != null && isSend(db, u.s("user_id")));
        });

        s.api("push_is_send_save", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            String v = req.p("isSend").trim();
            if (u == null || !(v.equals("1") || v.equals("0"))) return Reply.ok(false);
            Row set = db.t("push_setting").find("user_id", u.s("user_id"));
            if (set == null) set = db.t("push_setting").insert(Row.of("user_id", u.s("user_id")));
            set.put("is_send", v);
            return Reply.ok(true);
        });

        s.api("push_list", req -> {
            String id = req.p("userId").trim();
            List<Row> rows = db.t("push_message").where(m -> m.s("user_id").equals(id));
            rows.sort(Comparator.comparingLong((Row m) -> m.l("idx")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row m : rows) {
                out.add(obj("idx", m.i("idx"), "userId", m.s("user_id"), "title", m.s("title"),
                        "message", m.s("message"), "isRead", m.flag("is_read"), "sender", m.s("sender"),
                        "sendDate", m.s("send_date")));
            }
            return Reply.json(out);
        });

        s.api("push_read", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            if (u == null) return Reply.ok(false);
            for (Row m : db.t("push_message").rows) {
                if (m.s("user_id").equals(u.s("user_id"))) m.put("is_read", "1");
            }
            return Reply.ok(true);
        });

        s.api("push_is_new", req -> {
            String id = req.p("userId").trim();
            return Reply.ok(db.t("push_message").find(m -> m.s("user_id").equals(id) && !m.yes("is_read")) != null);
        });

        s.api("push_send_data_person", req -> {
            Row u = LoginHandlers.user(db, req.p("userId"));
            if (u == null) return Reply.ok(false);
            send(db, u.s("user_id"), req.p("title"), req.p("message"), req.p("type"), req.p("data"), req.p("isLog"));
            return Reply.ok(true);
        });
    }

    static boolean isSend(Db db, String userId) {
        Row set = db.t("push_setting").find("user_id", userId);
        return set == null || set.yes("is_send");
    }

    /** Stores the push in the addressee's inbox and records the FCM data message in the outbox. */
    static void send(Db db, String to, String title, String message, String type, String data, String isLog) {
        String when = now();
        Row tok = db.t("push_token").find("user_id", to);
        db.t("push_outbox").insert(Row.of("id", "", "target_user_id", to, "token", tok == null ? "" : tok.s("token"),
                "tit", title, "msg", message, "data_type", type, "json", data, "is_log", isLog,
                "created_at", when, "delivered", tok != null && isSend(db, to) ? "Y" : "N"));
        db.t("push_message").insert(Row.of("idx", "", "user_id", to, "title", title, "message", message,
                "sender", title, "send_date", when, "is_read", "0", "data", data, "type", type));
    }
}
