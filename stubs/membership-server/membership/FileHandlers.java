// Stand-in for the membership server: files, images, uploads, the barcode image and the web pages.
//
// UPLOADS (multipart/form-data POST, file part field "uploaded_file", the stored name is the part's
// filename (its last path segment; "..", "/", "\" and empty names are refused); the reply is "1" on
// success and "0" otherwise; an existing file of the same name is overwritten):
//   POST http://files.clinic.example/membership/api/file_upload.php   police photos (the app's own
//        code, PoliceRegistActivity) -> GET http://clinic.example/uploads/online/<name>
//   POST http://api.example/membership/upload/business_card            FileUploader BUSINESS_CARD
//        -> GET http://cards.example/membership/business_card/<userId>.jpg  (404 while there is none)
//   POST http://api.example/membership/upload/orange_market/images     FileUploader ORANGE_MARKET
//        -> GET http://api.example/membership/orange_market/images/<name> (and files.example, same path)
//   POST http://api.example/membership/upload/bbaetalk/profile          profile photos
//        -> GET http://api.example/membership/bbaetalk/profile/<name> (= files.example/membership/chat/
//           profile/ = images.example/membership/talk/profile/)
// The three /membership/upload/ paths are also taken on host files.example and with "/upload.php"
// appended. file_upload.php also takes an optional text part "type" = ORANGE_MARKET | BUSINESS_CARD
// | PROFILE to store into those folders instead of uploads/online.
//
// Other GETs: http://service.example/api/barcode_image.php?barcode=..&size=big|medium&vertical=0|1
// &card=0|1 (a PNG drawn from the barcode text), button icons under
// http://api.example/membership/images/button/, listen audio at http://emrfiles.example/<file_name>
// (generated WAV, Range supported), and small HTML pages for the newsletter, the survey and the
// dynamic buttons' URLs. Images that seeded rows refer to are generated at start (solid shapes).
package membership;

import membership.Db.Row;
import membership.MembershipServer.Reply;
import membership.MembershipServer.Req;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static membership.MembershipServer.API;

final class FileHandlers {
    private FileHandlers() {
    }

    /** A stored file. */
    record Stored(byte[] data, String type) {
    }

    /** {host, path prefix, store folder}: where each folder is served. */
    static final String[][] SERVED = {
        {API, "/membership/bbaetalk/profile/", "profile"},
        {"files.example", "/membership/chat/profile/", "profile"},
        {"images.example", "/membership/talk/profile/", "profile"},
        {API, "/membership/orange_market/images/", "market"},
        {"files.example", "/membership/orange_market/images/", "market"},
        {"cards.example", "/membership/business_card/", "card"},
        {API, "/membership/business_card/", "card"},
        {"clinic.example", "/uploads/online/", "online"},
        {API, "/membership/images/button/", "icon"},
        {"emrfiles.example", "/", "emr"},
    };

    static void register(MembershipServer s) {
        for (String[] r : SERVED) s.prefix(r[0], r[1], req -> serve(s, r[2], req.path.substring(r[1].length()), req));

        s.route("files.clinic.example", "/membership/api/file_upload.php", req -> {
            String type = req.p("type").toUpperCase(Locale.ROOT);
            String folder = switch (type) {
                case "ORANGE_MARKET" -> "market";
                case "BUSINESS_CARD" -> "card";
                case "PROFILE" -> "profile";
                default -> "online";
            };
            return upload(s, folder, req);
        });
        for (String host : new String[] {API, "files.example"}) {
            for (String[] u : new String[][] {{"business_card", "card"}, {"orange_market/images", "market"},
                {"bbaetalk/profile", "profile"}}) {
                for (String tail : new String[] {"", "/", "/upload.php"}) {
                    s.route(host, "/membership/upload/" + u[0] + tail, req -> upload(s, u[1], req));
                }
            }
        }

        s.route("service.example", "/api/barcode_image.php", req -> {
            String code = req.p("barcode");
            if (code.isEmpty()) return Reply.notFound();
            return Reply.bytes("image/png", barcode(code, !req.p("size").equals("medium"), req.p("vertical").equals("1")));
        });

        registerPages(s);
        seedImages(s);
    }

    // ---------------------------------------------------------------- serving and uploads

    private static Reply serve(MembershipServer s, String folder, String name, Req req) {
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) return Reply.notFound();
        if (name.isEmpty() || name.contains("..")) return Reply.notFound();
        Stored f = s.files.get(folder + "/" + name);
        if (f == null) return Reply.notFound();
        byte[] data = f.data();
        Reply r;
        String range = req.headers.getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long len = data.length, from, to;
            if (m.group(1).isEmpty()) { // suffix range: the last N bytes
                from = Math.max(0, len - Long.parseLong(m.group(2)));
                to = len - 1;
            } else {
                from = Long.parseLong(m.group(1));
                to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
            }
            if (from >= len || from > to) {
                r = new Reply(416, f.type(), new byte[0]);
                r.headers.put("Content-Range", "bytes */" + len);
                return r;
            }
            r = new Reply(206, f.type(), Arrays.copyOfRange(data, (int) from, (int) to + 1));
            r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + len);
        } else {
            r = Reply.bytes(f.type(), data);
        }
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    /**
     * Stores the multipart file part "uploaded_file" (else the first file part) under its filename.
     * Paths: the app's police upload (files.clinic.example/membership/api/file_upload.php) and, for
     * FileUploader, POST http://api.example/membership/upload/business_card and
     * POST http://api.example/membership/upload/orange_market/images (see the top of this file).
     */
    private static Reply upload(MembershipServer s, String folder, Req req) {
        if (!req.method.equals("POST")) return Reply.notFound();
        MembershipServer.Part part = req.file("uploaded_file");
        if (part == null) part = req.file(null);
        if (part == null || part.data.length == 0) return Reply.ok(false);
        String name = part.filename.replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        if (!safeName(name)) return Reply.ok(false);
        s.files.put(folder + "/" + name, new Stored(part.data, contentType(name, part.data)));
        return Reply.ok(true);
    }

    /** A plain file name: no path, no "..", not empty. */
    static boolean safeName(String name) {
        return !name.isBlank() && !name.contains("..") && !name.contains("/") && !name.contains("\\");
    }

    static String contentType(String name, byte[] data) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".m4a") || n.endsWith(".mp4")) return "audio/mp4";
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') return "image/png";
        if (data.length > 3 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    /** The store key ("folder/name") that a served URL reads, or null. */
    static String keyFor(String url) {
        try {
            URI u = new URI(url.trim());
            String host = u.getHost() == null ? "" : u.getHost().toLowerCase(Locale.ROOT);
            String path = u.getPath() == null ? "" : u.getPath();
            String[] best = null;
            for (String[] r : SERVED) {
                if (r[0].equals(host) && path.startsWith(r[1]) && (best == null || r[1].length() > best[1].length())) best = r;
            }
            return best == null || path.length() == best[1].length() ? null : best[2] + "/" + path.substring(best[1].length());
        } catch (Exception e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- seeded images and audio

    private static void seedImages(MembershipServer s) {
        Db db = s.db;
        List<String> keys = new ArrayList<>();
        for (Row u : db.t("users").rows) keys.add("profile/" + LoginHandlers.profileImage(u));
        for (Row j : db.t("jibang_image").rows) keys.add("profile/" + j.s("fileName"));
        for (Row b : db.t("dynamic_button").rows) keys.add(keyFor(b.s("icon_url")));
        for (Row p : db.t("market_photo").rows) keys.add("market/" + p.s("file_name"));
        for (Row p : db.t("police_post").rows) keys.add(keyFor(p.s("photo")));
        for (Row f : db.t("seed_file").rows) keys.add(keyFor(f.s("url")));
        for (Row l : db.t("listen_record").rows) keys.add("emr/" + l.s("file_name"));
        for (String k : keys) {
            if (k == null || k.endsWith("/") || s.files.containsKey(k)) continue;
            String name = k.substring(k.indexOf('/') + 1);
            String lower = name.toLowerCase(Locale.ROOT);
            byte[] data;
            if (k.startsWith("emr/")) data = wav(name);
            else if (k.startsWith("card/")) data = image(name, 360, 200, false, "jpg");
            else data = image(name, 96, 96, k.startsWith("profile/") || k.startsWith("icon/"),
                    lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "jpg" : "png");
            s.files.put(k, new Stored(data, contentType(name, data)));
        }
    }

    /** A small solid shape on a light background, its colour derived from the name. */
    static byte[] image(String name, int w, int h, boolean round, String format) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        g.setColor(new Color(0xF4F1EC));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.getHSBColor((hash & 0xff) / 255f, 0.65f, 0.9f));
        int pad = Math.min(w, h) / 8;
        if (round) g.fillOval(pad, pad, w - 2 * pad, h - 2 * pad);
        else g.fillRect(pad, pad, w - 2 * pad, h - 2 * pad);
        g.dispose();
        return encode(img, format);
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Two seconds of a tone (8 kHz, 8-bit mono WAV), its pitch derived from the name. */
    static byte[] wav(String name) {
        int rate = 8000, n = rate * 2;
        double freq = 300 + Math.floorMod(name.hashCode(), 500);
        byte[] b = new byte[44 + n];
        java.nio.ByteBuffer bb = java.nio.ByteBuffer.wrap(b).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        bb.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        bb.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8);
        bb.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * freq * i / rate));
        return b;
    }

    // ---------------------------------------------------------------- barcode

    /** Code 39 patterns (n = narrow, w = wide; bar, space, bar, ... 9 elements). */
    private static final String C39_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. *$/+%";
    private static final String[] C39 = {
        "nnnwwnwnn", "wnnwnnnnw", "nnwwnnnnw", "wnwwnnnnn", "nnnwwnnnw", "wnnwwnnnn", "nnwwwnnnn", "nnnwnnwnw",
        "wnnwnnwnn", "nnwwnnwnn", "wnnnnwnnw", "nnwnnwnnw", "wnwnnwnnn", "nnnnwwnnw", "wnnnwwnnn", "nnwnwwnnn",
        "nnnnnwwnw", "wnnnnwwnn", "nnwnnwwnn", "nnnnwwwnn", "wnnnnnnww", "nnwnnnnww", "wnwnnnnwn", "nnnnwnnww",
        "wnnnwnnwn", "nnwnwnnwn", "nnnnnnwww", "wnnnnnwwn", "nnwnnnwwn", "nnnnwnwwn", "wwnnnnnnw", "nwwnnnnnw",
        "wwwnnnnnn", "nwnnwnnnw", "wwnnwnnnn", "nwwnwnnnn", "nwnnnnwnw", "wwnnnnwnn", "nwwnnnwnn", "nwnnwnwnn",
        "nwnwnwnnn", "nwnwnnnwn", "nwnnnwnwn", "nnnwnwnwn"};

    /**
     * A Code 39-like barcode of the text between '*' start/stop characters: bars only, no text.
     * Characters outside Code 39 get a deterministic 3-of-9 wide pattern from their code point.
     * size=big: 3 px modules, 150 px tall; medium: 2 px, 90 px. vertical=1 turns it upright.
     */
    static byte[] barcode(String text, boolean big, boolean vertical) {
        int module = big ? 3 : 2, height = big ? 150 : 90, quiet = 10 * module;
        List<int[]> elems = new ArrayList<>(); // {isBar, width}
        String s = "*" + text + "*";
        for (int c = 0; c < s.length(); c++) {
            String pat = pattern(s.charAt(c));
            for (int i = 0; i < 9; i++) elems.add(new int[] {i % 2 == 0 ? 1 : 0, pat.charAt(i) == 'w' ? 3 * module : module});
            if (c < s.length() - 1) elems.add(new int[] {0, module});
        }
        int length = 2 * quiet;
        for (int[] e : elems) length += e[1];
        BufferedImage img = vertical ? new BufferedImage(height, length, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(length, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        int x = quiet;
        for (int[] e : elems) {
            if (e[0] == 1) {
                if (vertical) g.fillRect(0, x, height, e[1]);
                else g.fillRect(x, 0, e[1], height);
            }
            x += e[1];
        }
        g.dispose();
        return encode(img, "png");
    }

    private static String pattern(char ch) {
        int i = C39_CHARS.indexOf(ch);
        if (i >= 0) return C39[i];
        List<Integer> pos = new ArrayList<>(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8));
        char[] p = "nnnnnnnnn".toCharArray();
        int v = ch;
        for (int k = 9; k > 6; k--) {
            p[pos.remove(v % k)] = 'w';
            v /= k;
        }
        return new String(p);
    }

    // ---------------------------------------------------------------- web pages

    private static void registerPages(MembershipServer s) {
        Db db = s.db;
        s.route("membership.clinic.example", "/newsletter/", req -> {
            Row issue = InfoHandlers.currentNewsletter(db);
            String cat = req.p("category");
            Row c = issue == null ? null : db.t("newsletter_category").find(r -> r.s("series").equals(issue.s("series"))
                    && r.s("id").equals(cat));
            return page(issue == null ? "뉴스레터" : "뉴스레터 " + issue.s("series") + "호",
                    (c == null ? "" : c.s("name")) + " — " + req.p("emp_name") + " (" + req.p("startbran") + ")");
        });
        s.route("membership.example", "/events/regular_edu_survey/survey/", req -> {
            Row sv = InfoHandlers.openSurvey(db, "");
            return sv == null ? page("설문", "설문 기간이 아닙니다.")
                    : page(sv.s("title"), sv.s("explanation") + " — " + req.p("empname"));
        });
        for (Row b : db.t("dynamic_button").rows) {
            try {
                URI u = new URI(b.s("url"));
                if (u.getHost() == null || u.getPath() == null) continue;
                s.route(u.getHost().toLowerCase(Locale.ROOT), u.getPath(), req -> {
                    Row cur = db.t("dynamic_button").find("idx", b.s("idx"));
                    return page(cur == null ? "" : cur.s("name"), "emp_id=" + req.p("emp_id") + " startbran=" + req.p("startbran"));
                });
            } catch (Exception ignored) {
                // a button without a usable URL just has no page here
            }
        }
    }

    private static Reply page(String title, String text) {
        return Reply.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
