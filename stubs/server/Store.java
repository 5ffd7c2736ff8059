package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in server's in-memory state, seeded from its data file. Every top-level array of the
 * file is a table of rows (string fields); "settings" holds single values. Rows carry "id" (a
 * number as a string, used by the link tables such as company_users) and "uniq_id" (the id the
 * app sends back for companies and projects: companyId, proj_unid).
 */
final class Store {

    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    final Map<String, Object> settings;
    private final Map<String, String> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store(Path dataFile) throws IOException {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(
                new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        Object s = seed.remove("settings");
        settings = s == null ? new HashMap<String, Object>() : (Map<String, Object>) s;
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
        }
    }

    /** The rows of a table; a table the data file lacks starts empty. */
    List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose field equals the value (emails compared without case), or null. */
    Map<String, Object> find(String table, String field, String value) {
        for (Map<String, Object> row : table(table)) {
            Object v = row.get(field);
            if (v != null && ("email".equals(field) ? v.toString().equalsIgnoreCase(value) : v.toString().equals(value))) {
                return row;
            }
        }
        return null;
    }

    /** All rows whose field equals the value. */
    List<Map<String, Object>> all(String table, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value.equals(String.valueOf(row.get(field)))) rows.add(row);
        }
        return rows;
    }

    /** Adds a row built from key, value pairs, giving it the next "id" and a new "uniq_id". */
    Map<String, Object> insert(String table, Object... kv) {
        long max = 0;
        for (Map<String, Object> row : table(table)) {
            Object id = row.get("id");
            if (id != null) max = Math.max(max, Long.parseLong(id.toString()));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", String.valueOf(max + 1));
        row.put("uniq_id", randomHex());
        row.putAll(Json.obj(kv));
        table(table).add(row);
        return row;
    }

    /** Adds a row as given, for link tables without ids. */
    void link(String table, Object... kv) {
        table(table).add(Json.obj(kv));
    }

    /** Issues a new auth token for the user. */
    String newToken(Map<String, Object> user) {
        String token = randomHex();
        tokens.put(token, (String) user.get("id"));
        return token;
    }

    /** The user an auth token was issued to, or null. */
    Map<String, Object> userByToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : find("users", "id", id);
    }

    /** The time now as the tables keep it. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** A row's field as text, "" when the row or the field is missing. */
    static String s(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : v.toString();
    }

    /** A row's field as text, the default when the field is missing. */
    static String or(Map<String, Object> row, String field, String dflt) {
        Object v = row.get(field);
        return v == null ? dflt : v.toString();
    }

    static String or(String v, String otherwise) {
        return v.isEmpty() ? otherwise : v;
    }

    static double num(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    /** 5.0 as "5", 2.5 as "2.5". */
    static String trim(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    /** A user's first and last name. */
    static String name(Map<String, Object> user) {
        return (s(user, "first_name") + " " + s(user, "last_name")).trim();
    }

    /** A JSON array's items, none when the value is not an array. */
    static List<Object> list(Object v) {
        List<Object> l = new ArrayList<>();
        if (v instanceof List) l.addAll((List<?>) v);
        return l;
    }

    String randomHex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
