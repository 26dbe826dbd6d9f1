// Stand-in for the membership server: login and bootstrap lists, partners and the talk profile
// (base_startbran_list, main_dynamic_button_list, bbaetalk_partner_list, user_login_v3,
// partner_user_search_v2, bbaetalk_jibang_list, bbaetalk_profile_image_filename_save,
// bbaetalk_profile_message_save).
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static membership.MembershipServer.obj;

final class LoginHandlers {
    private LoginHandlers() {
    }

    static final String DEFAULT_PROFILE_IMAGE = "img_jibang_1.png";

    static void register(MembershipServer s) {
        Db db = s.db;

        s.api("base_startbran_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row b : db.t("startbran").rows) {
                out.add(obj("startbran_code", b.s("startbran_code"), "startbran_name", b.s("startbran_name")));
            }
            return Reply.json(out);
        });

        s.api("main_dynamic_button_list", req -> {
            List<Row> rows = new ArrayList<>(db.t("dynamic_button").rows);
            rows.sort(Comparator.comparingLong(r -> r.l("idx")));
            List<Object> out = new ArrayList<>();
            for (Row b : rows) {
                out.add(obj("idx", b.i("idx"), "name", b.s("name"), "icon_url", b.s("icon_url"), "url", b.s("url"),
                        "visible", b.flag("visible"), "ext_browser", b.flag("ext_browser")));
            }
            return Reply.json(out);
        });

        s.api("bbaetalk_partner_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row u : activeUsers(db)) out.add(staff(db, u, false));
            return Reply.json(out);
        });

        // is_auto=Y (splash auto-login, user_pw "") logs in a known active id without a password:
        // the app never stores the password. is_auto=N needs the password. Failure = empty body.
        s.api("user_login_v3", req -> {
            Row u = user(db, req.p("user_id"));
            boolean auto = req.p("is_auto").equalsIgnoreCase("Y");
            if (u == null || !(auto || u.s("user_pw").equals(req.p("user_pw")))) return Reply.empty();
            Map<String, Object> o = staff(db, u, false);
            o.remove("user_id");
            o.remove("image_filename");
            o.remove("status_message");
            o.put("is_audio", u.flag("is_audio"));
            o.put("is_audio_best", u.flag("is_audio_best"));
            o.put("is_resort", u.flag("is_resort"));
            o.put("is_police", u.flag("is_police"));
            o.put("is_police_s", u.flag("is_police_s"));
            o.put("image_filename", profileImage(u));
            o.put("status_message", u.s("status_message"));
            return Reply.json(o);
        });

        // Branch "" = all; name = a substring of the user name (case-insensitive), "" = everyone.
        s.api("partner_user_search_v2", req -> {
            String branch = req.p("startbran").trim();
            String name = req.p("name").trim().toLowerCase(Locale.ROOT);
            List<Object> out = new ArrayList<>();
            for (Row u : activeUsers(db)) {
                if (!branch.isEmpty() && !u.s("startbran_code").equals(branch)) continue;
                if (!name.isEmpty() && !u.s("user_name").toLowerCase(Locale.ROOT).contains(name)) continue;
                out.add(staff(db, u, true));
            }
            return Reply.json(out);
        });

        s.api("bbaetalk_jibang_list", req -> {
            List<Object> out = new ArrayList<>();
            for (Row j : db.t("jibang_image").rows) {
                out.add(obj("fileName", j.s("fileName"), "description", j.s("description")));
            }
            return Reply.json(out);
        });

        // The picked file must exist in the profile store (a stock jibang image or an uploaded photo).
        s.api("bbaetalk_profile_image_filename_save", req -> {
            Row u = user(db, req.p("userId"));
            String f = req.p("filename").trim();
            if (u == null || !FileHandlers.safeName(f) || !s.files.containsKey("profile/" + f)) return Reply.ok(false);
            u.put("image_filename", f);
            return Reply.ok(true);
        });

        s.api("bbaetalk_profile_message_save", req -> {
            Row u = user(db, req.p("userId"));
            if (u == null) return Reply.ok(false);
            u.put("status_message", req.p("message"));
            return Reply.ok(true);
        });
    }

    // ---------------------------------------------------------------- shared with other areas

    /** An active user by id, or null. */
    static Row user(Db db, String id) {
        Row u = db.t("users").find("user_id", id.trim());
        return u == null || !isActive(u) ? null : u;
    }

    static boolean isActive(Row u) {
        return u.s("active").isEmpty() || u.yes("active");
    }

    static List<Row> activeUsers(Db db) {
        return db.t("users").where(LoginHandlers::isActive);
    }

    static String branchName(Db db, String code) {
        Row b = db.t("startbran").find("startbran_code", code);
        return b == null ? "" : b.s("startbran_name");
    }

    static String profileImage(Row u) {
        return u.s("image_filename").isEmpty() ? DEFAULT_PROFILE_IMAGE : u.s("image_filename");
    }

    /** The staff JSON shape (partner list and search); every field a string. */
    static Map<String, Object> staff(Db db, Row u, boolean defaultImage) {
        return obj(
                "user_id", u.s("user_id"),
                "user_name", u.s("user_name"),
                "user_emp_no", u.s("user_emp_no"),
                "user_group", u.s("user_group"),
                "startbran_code", u.s("startbran_code"),
                "startbran_name", branchName(db, u.s("startbran_code")),
                "part_name", u.s("part_name"),
                "job_grade_name", u.s("job_grade_name"),
                "start_date", u.s("start_date"),
                "barcode", u.s("barcode"),
                "birth", u.s("birth"),
                "sex", u.s("sex"),
                "age", u.s("age"),
                "handphone", u.s("handphone"),
                "email", u.s("email"),
                "image_filename", defaultImage ? profileImage(u) : u.s("image_filename"),
                "status_message", u.s("status_message"));
    }
}
