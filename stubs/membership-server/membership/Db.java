// Stand-in for the membership server: the in-memory tables and the seed file parser.
//
// Seed format (UTF-8 plain text, parsed here):
//   # comment                      (whole-line comments and blank lines are skipped)
//   == table_name                  starts a table
//   col_a|col_b|col_c              the first line after it names the columns
//   value|value|value              one row per line; a missing trailing value is ""
// Escapes inside values: \n = newline, \| = a literal '|', \\ = a backslash.
// A column named "id" or "idx" is the table's numeric key: insert() assigns max + 1.
package membership;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Db {
    private final Map<String, Table> tables = new LinkedHashMap<>();

    /** The named table; an empty one is created when the seed has none. */
    Table t(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    static Db load(Path seed) throws IOException {
        Db db = new Db();
        Table cur = null;
        int lineNo = 0;
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.startsWith("\uFEFF")) line = line.substring(1);
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("==")) {
                cur = db.t(line.substring(2).trim());
                cur.cols = null;
                continue;
            }
            if (cur == null) throw new IOException(seed + ":" + lineNo + ": row before any '== table'");
            List<String> vals = split(line);
            if (cur.cols == null) {
                cur.cols = vals;
                continue;
            }
            if (vals.size() > cur.cols.size()) {
                throw new IOException(seed + ":" + lineNo + ": " + vals.size() + " values for " + cur.cols.size() + " columns");
            }
            Row r = new Row();
            for (int i = 0; i < cur.cols.size(); i++) r.put(cur.cols.get(i), i < vals.size() ? vals.get(i) : "");
            cur.insert(r);
        }
        return db;
    }

    private static List<String> split(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '\\' && i + 1 < line.length()) {
                char n = line.charAt(++i);
                sb.append(n == 'n' ? '\n' : n);
            } else if (c == '|') {
                out.add(sb.toString());
                sb.setLength(0);
            } else {
                sb.append(c);
            }
        }
        out.add(sb.toString());
        return out;
    }

    static final class Table {
        final String name;
        List<String> cols;
        final List<Row> rows = new ArrayList<>();
        private long seq;

        Table(String name) {
            this.name = name;
        }

        private String keyCol(Row r) {
            if (cols != null && cols.contains("idx") || r.containsKey("idx")) return "idx";
            if (cols != null && cols.contains("id") || r.containsKey("id")) return "id";
            return null;
        }

        /** Adds the row; a missing or empty id/idx gets the next number, a given one moves the counter. */
        Row insert(Row r) {
            String key = keyCol(r);
            if (key != null) {
                String v = r.s(key);
                if (v.isEmpty()) {
                    r.put(key, Long.toString(++seq));
                } else {
                    try {
                        seq = Math.max(seq, Long.parseLong(v));
                    } catch (NumberFormatException ignored) {
                        // a non-numeric key is kept as given
                    }
                }
            }
            rows.add(r);
            return r;
        }

        Row find(String col, String value) {
            for (Row r : rows) if (r.s(col).equals(value)) return r;
            return null;
        }

        Row find(Predicate<Row> p) {
            for (Row r : rows) if (p.test(r)) return r;
            return null;
        }

        List<Row> where(Predicate<Row> p) {
            List<Row> out = new ArrayList<>();
            for (Row r : rows) if (p.test(r)) out.add(r);
            return out;
        }
    }

    /** A table row: column name to text. */
    static final class Row extends LinkedHashMap<String, String> {
        private static final long serialVersionUID = 1L;

        static Row of(String... kv) {
            Row r = new Row();
            for (int i = 0; i + 1 < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
            return r;
        }

        String s(String col) {
            String v = get(col);
            return v == null ? "" : v;
        }

        long l(String col) {
            try {
                return Long.parseLong(s(col).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int i(String col) {
            return (int) l(col);
        }

        /** Y / y / 1 / true. */
        boolean yes(String col) {
            String v = s(col).trim();
            return v.equalsIgnoreCase("Y") || v.equals("1") || v.equalsIgnoreCase("true");
        }

        /** 1 or 0 for a Y/N column (the int flags of the login reply). */
        int flag(String col) {
            return yes(col) ? 1 : 0;
        }
    }
}
