// Stand-in for the membership server: recorded consultations ("listen": listen_search_v2,
// listen_best_update). Table listen_record; each file_name is served (a generated WAV) at
// http://emrfiles.example/<file_name>.
// The "best" param is the tab: "" = consultations (category ""), "A" = the best consultations (best_flag Y),
// "B" / "B2" / "C" = the records of that category. psentry is the search box: a substring of
// psentry, psname, cname or subject. startbran = the psentry's first two characters.
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static membership.MembershipServer.obj;

final class ListenHandlers {
    private ListenHandlers() {
    }

    static void register(MembershipServer s) {
        Db db = s.db;

        // No hits: an empty body (the client shows "검색된 데이터가 없습니다.").
        s.api("listen_search_v2", req -> {
            String branch = req.p("startbran").trim(), service = req.p("service").trim(), best = req.p("best").trim();
            String text = req.p("psentry").trim().toLowerCase(Locale.ROOT);
            List<Row> rows = new ArrayList<>();
            for (Row r : db.t("listen_record").rows) {
                if (r.s("psentry").length() < 2) continue; // the client cuts the branch code from it
                if (best.equals("A") ? !(r.yes("best_flag") && r.s("category").isEmpty()) : !r.s("category").equals(best)) continue;
                if (!branch.isEmpty() && !r.s("psentry").startsWith(branch)) continue;
                if (!service.isEmpty() && !r.s("service").equals(service)) continue;
                if (!text.isEmpty() && !(r.s("psentry") + "\n" + r.s("psname") + "\n" + r.s("cname") + "\n" + r.s("subject"))
                        .toLowerCase(Locale.ROOT).contains(text)) continue;
                rows.add(r);
            }
            rows.sort(Comparator.comparing((Row r) -> r.s("up_date") + r.s("up_time")).reversed());
            List<Object> out = new ArrayList<>();
            for (Row r : rows) {
                out.add(obj("psentry", r.s("psentry"), "psname", r.s("psname"), "cname", r.s("cname"),
                        "service", r.s("service"), "concnt", r.s("concnt"), "up_date", r.s("up_date"),
                        "up_time", r.s("up_time"), "file_name", r.s("file_name"), "best_flag", r.yes("best_flag") ? "Y" : "N",
                        "best_remark", r.s("best_remark"), "subject", r.s("subject")));
            }
            return Reply.listOrEmpty(out);
        });

        // The record is up_date + up_time + fname. N clears the remark.
        s.api("listen_best_update", req -> {
            Row r = db.t("listen_record").find(x -> x.s("up_date").equals(req.p("up_date").trim())
                    && x.s("up_time").equals(req.p("up_time").trim()) && x.s("file_name").equals(req.p("fname").trim()));
            String flag = req.p("best_flag").trim();
            if (r == null || !(flag.equals("Y") || flag.equals("N"))) return Reply.ok(false);
            r.put("best_flag", flag);
            r.put("best_remark", flag.equals("Y") ? req.p("best_content") : "");
            return Reply.ok(true);
        });
    }
}
