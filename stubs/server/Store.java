// The stand-in backend's in-memory data: tables of JSON rows loaded from seed.json, and the
// OData-like query grammar the app sends ($filter, $orderby, $top, $skip).

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads every seed key other than Settings and Defaults as a table of JSON rows. Missing fields in
 * each row are filled from that table's Defaults entry, with {Id} replaced by the row's Id in
 * string values, and from SeedTime. The store then serves lookups, inserts with an Id one above
 * the table's largest, and timestamp updates. query filters rows with a predicate chain parsed
 * from $filter, then sorts them by the $orderby fields through compare, which puts nulls first and
 * tries dates, then numbers, then text. Finally it slices by $skip and $top, falling back to count
 * when $top is absent or unparsable.
 */
public class Store {

    final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    final JSONObject settings;
    private long lastNow;

    Store(Path seedFile) throws Exception {
        JSONObject seed = new JSONObject(Files.readString(seedFile));
        settings = seed.getJSONObject("Settings");
        JSONObject defaults = seed.getJSONObject("Defaults");
        String seedTime = settings.getString("SeedTime");
        for (String name : seed.keySet()) {
            if (name.equals("Settings") || name.equals("Defaults")) continue;
            JSONObject dflt = defaults.optJSONObject(name, new JSONObject());
            List<JSONObject> rows = table(name);
            JSONArray arr = seed.getJSONArray(name);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject row = arr.getJSONObject(i);
                for (String k : dflt.keySet())
                    if (!row.has(k)) {
                        Object v = dflt.get(k);
                        row.put(k, v instanceof String && row.has("Id") ? ((String) v).replace("{Id}", row.get("Id").toString()) : v);
                    }
                if (!row.has("CreatedUtc")) row.put("CreatedUtc", seedTime);
                if (!row.has("ModifiedUtc")) row.put("ModifiedUtc", row.get("CreatedUtc"));
                if (!row.has("IsDeleted")) row.put("IsDeleted", false);
                rows.add(row);
            }
        }
    }

    /** The rows of a table, by its seed name (case-insensitive); created empty when absent. */
    synchronized List<JSONObject> table(String name) {
        for (Map.Entry<String, List<JSONObject>> e : tables.entrySet())
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
        List<JSONObject> rows = new ArrayList<>();
        tables.put(name, rows);
        return rows;
    }

    JSONObject byId(String table, long id) {
        for (JSONObject r : table(table)) if (r.optLong("Id", -1) == id) return r;
        return null;
    }

    /** Adds a row with the next Id of its table (when idKey) and fresh timestamps. */
    JSONObject insert(String table, JSONObject row, boolean idKey) {
        List<JSONObject> rows = table(table);
        if (idKey) {
            long max = 0;
            for (JSONObject r : rows) max = Math.max(max, r.optLong("Id"));
            row.put("Id", max + 1);
        }
        row.put("CreatedUtc", now());
        row.put("ModifiedUtc", row.get("CreatedUtc"));
        row.put("IsDeleted", false);
        rows.add(row);
        return row;
    }

    JSONObject touch(JSONObject row) {
        return row.put("ModifiedUtc", now());
    }

    /** UTC time with seven fraction digits, strictly increasing so ModifiedUtc orders writes. */
    synchronized String now() {
        lastNow = Math.max(System.currentTimeMillis(), lastNow + 1);
        return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'0000Z'").withZone(ZoneOffset.UTC).format(Instant.ofEpochMilli(lastNow));
    }

    private static final Pattern DATE = Pattern.compile("(\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d)(\\.\\d+)?Z?");

    /** A date string of the app's forms (fraction and Z optional, UTC when no zone); else null. */
    static Instant instant(Object s) {
        Matcher m = DATE.matcher(String.valueOf(s).trim());
        if (!m.matches()) return null;
        Instant t = LocalDateTime.parse(m.group(1)).toInstant(ZoneOffset.UTC);
        if (m.group(2) != null) t = t.plusNanos(Long.parseLong((m.group(2).substring(1) + "000000000").substring(0, 9)));
        return t;
    }

    // ---- query grammar ----

    /** Applies $filter, $orderby, $skip and $top (or count) to rows; the input is not changed. */
    static List<JSONObject> query(List<JSONObject> rows, StandInServer.Req req) {
        List<JSONObject> out = new ArrayList<>();
        String f = req.param("$filter");
        Predicate<JSONObject> p = f == null || f.isBlank() ? r -> true : new Filter(f).parse();
        for (JSONObject r : rows) if (p.test(r)) out.add(r);
        String order = req.param("$orderby");
        if (order != null) {
            Comparator<JSONObject> c = null;
            for (String part : order.split(",")) {
                String[] w = part.trim().split("\\s+");
                Comparator<JSONObject> one = (a, b) -> compare(value(a, w[0]), value(b, w[0]));
                if (w.length > 1 && w[1].equalsIgnoreCase("desc")) one = one.reversed();
                c = c == null ? one : c.thenComparing(one);
            }
            out.sort(c);
        }
        int skip = (int) req.longParam("$skip", 0);
        int top = (int) req.longParam("$top", req.longParam("count", Integer.MAX_VALUE));
        return new ArrayList<>(out.subList(Math.min(skip, out.size()), (int) Math.min(out.size(), (long) skip + top)));
    }

    /** A row's value for a field name matched case-insensitively; null when absent or JSON null. */
    static Object value(JSONObject row, String field) {
        for (String k : row.keySet())
            if (k.equalsIgnoreCase(field)) return row.isNull(k) ? null : row.get(k);
        return null;
    }

    /** Orders two values: nulls first, dates as instants, numbers as numbers, else as text. */
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Instant || b instanceof Instant) {
            Instant x = a instanceof Instant ? (Instant) a : instant(a), y = b instanceof Instant ? (Instant) b : instant(b);
            if (x != null && y != null) return x.compareTo(y);
        }
        BigDecimal x = number(a), y = number(b);
        if (x != null && y != null) return x.compareTo(y);
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static BigDecimal number(Object o) {
        if (o instanceof Boolean) return null;
        try { return new BigDecimal(String.valueOf(o).trim()); } catch (NumberFormatException e) { return null; }
    }

    /**
     * Recursive-descent parser of $filter: or / and / not, parentheses (also "and(" unspaced),
     * comparisons eq ne lt le gt ge between field names and literals: null, true, false, numbers,
     * 'strings' ('' escapes a quote) and datetime'…'.
     */
    static class Filter {
        private final List<Object> tokens = new ArrayList<>();
        private int pos;
        private static final Object NULL = new Object();

        /** A field name token, kept apart from literal strings. */
        private record Field(String name) {}

        /**
         * Unlike OData, this grammar has no functions or arithmetic operators. In
         * startswith(Name,'a') eq true, the word startswith becomes an operand followed by a
         * parenthesis, and unary throws missing operator in $filter.
         */
        Filter(String text) {
            int i = 0, n = text.length();
            while (i < n) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) { i++; continue; }
                if (c == '(' || c == ')') { tokens.add(String.valueOf(c)); i++; continue; }
                boolean date = text.regionMatches(true, i, "datetime'", 0, 9);
                if (c == '\'' || date) {
                    StringBuilder sb = new StringBuilder();
                    i += date ? 9 : 1;
                    while (i < n && !(text.charAt(i) == '\'' && (i + 1 >= n || text.charAt(i + 1) != '\''))) {
                        if (text.charAt(i) == '\'') i++;
                        sb.append(text.charAt(i++));
                    }
                    i++;
                    if (date && instant(sb) == null) throw new IllegalArgumentException("bad datetime literal: " + sb);
                    tokens.add(date ? (Object) instant(sb) : new StringBuilder(sb));
                    continue;
                }
                int start = i;
                while (i < n && !Character.isWhitespace(text.charAt(i)) && "()'".indexOf(text.charAt(i)) < 0) i++;
                String word = text.substring(start, i);
                if (word.equalsIgnoreCase("null")) tokens.add(NULL);
                else if (word.equalsIgnoreCase("true") || word.equalsIgnoreCase("false")) tokens.add(Boolean.valueOf(word.toLowerCase()));
                else if (word.matches("-?\\d+(\\.\\d+)?")) tokens.add(new BigDecimal(word));
                else tokens.add(new Field(word));
            }
        }

        Predicate<JSONObject> parse() {
            Predicate<JSONObject> p = or();
            if (pos != tokens.size()) throw new IllegalArgumentException("unexpected " + tokens.get(pos) + " in $filter");
            return p;
        }

        private boolean keyword(String k) {
            if (pos < tokens.size() && tokens.get(pos) instanceof Field f && f.name().equalsIgnoreCase(k)) { pos++; return true; }
            return false;
        }

        private boolean symbol(String s) {
            if (pos < tokens.size() && s.equals(tokens.get(pos))) { pos++; return true; }
            return false;
        }

        private Predicate<JSONObject> or() {
            Predicate<JSONObject> p = and();
            while (keyword("or")) p = p.or(and());
            return p;
        }

        private Predicate<JSONObject> and() {
            Predicate<JSONObject> p = unary();
            while (keyword("and")) p = p.and(unary());
            return p;
        }

        private Predicate<JSONObject> unary() {
            if (keyword("not")) return unary().negate();
            if (symbol("(")) {
                Predicate<JSONObject> p = or();
                if (!symbol(")")) throw new IllegalArgumentException("missing ) in $filter");
                return p;
            }
            Object left = operand();
            if (pos >= tokens.size() || !(tokens.get(pos) instanceof Field op)) throw new IllegalArgumentException("missing operator in $filter");
            pos++;
            Object right = operand();
            String o = op.name().toLowerCase();
            return row -> {
                Object a = resolve(row, left), b = resolve(row, right);
                switch (o) {
                    case "eq": return a == null || b == null ? a == b : compare(a, b) == 0;
                    case "ne": return a == null || b == null ? a != b : compare(a, b) != 0;
                    case "lt": return a != null && b != null && compare(a, b) < 0;
                    case "le": return a != null && b != null && compare(a, b) <= 0;
                    case "gt": return a != null && b != null && compare(a, b) > 0;
                    case "ge": return a != null && b != null && compare(a, b) >= 0;
                    default: throw new IllegalArgumentException("unknown operator " + o);
                }
            };
        }

        private Object operand() {
            if (pos >= tokens.size()) throw new IllegalArgumentException("$filter ends early");
            return tokens.get(pos++);
        }

        private static Object resolve(JSONObject row, Object token) {
            if (token instanceof Field f) return value(row, f.name());
            if (token == NULL) return null;
            if (token instanceof StringBuilder sb) return sb.toString();
            return token;
        }
    }
}
