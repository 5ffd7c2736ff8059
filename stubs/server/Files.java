package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for the files list (FilesList): the files of a project, deleting one,
 * and the file content at the URL the list hands to Picasso and the DownloadManager. Files are the
 * rows of Tasks' task_files table (attachments of a task or of one of its comments); their URL is
 * the one Tasks gives attachments: <base>/files/<uniq_id>/<name>.
 */
final class Files {

    private final Store store;
    /** The stand-in's own address, for file URLs. */
    private final Supplier<String> base;

    Files(Store store, Supplier<String> base) {
        this.store = store;
        this.base = base;
    }

    /**
     * FilesList: auth_token, companyId, proj_unid (a project's uniq_id; "" = every project of the
     * user). Answers results.AllFiles (file_name, usrName, activity, file_size, file_type, fileurl,
     * Project.uniq_id, Easycase.case_no/uniq_id, CaseFile.id), results.projects (id, name,
     * task_counts) and results.permissions.roleAccess, with change_timestamp and access_change_msg.
     */
    Map<String, Object> getFileList(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = store.find("companies", "uniq_id", r.str("companyId"));
        Map<String, Object> link = companyLink(user, company);
        if (link == null) throw new Fail("Invalid company");
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (member(user, p) && !"2".equals(s(p, "isactive"))) projects.add(p);
        }
        List<Map<String, Object>> shown = projects;
        if (!r.str("proj_unid").isEmpty()) {
            Map<String, Object> p = store.find("projects", "uniq_id", r.str("proj_unid"));
            if (!projects.contains(p)) throw new Fail("Invalid project");
            shown = new ArrayList<>();
            shown.add(p);
        }
        List<Object> files = new ArrayList<>();
        for (Map<String, Object> p : shown) {
            for (Map<String, Object> t : store.all("tasks", "project_id", s(p, "id"))) {
                for (Map<String, Object> f : store.all("task_files", "task_id", s(t, "id"))) {
                    Map<String, Object> by = store.find("users", "id", s(f, "user_id"));
                    files.add(Json.obj("file_name", f.get("name"), "usrName", by == null ? "" : Tasks.name(by),
                            "activity", shown(s(f, "dt_created")), "file_size", size(f), "file_type", type(f),
                            "fileurl", url(f), "Project", Json.obj("uniq_id", p.get("uniq_id")),
                            "Easycase", Json.obj("case_no", t.get("case_no"), "uniq_id", t.get("uniq_id")),
                            "CaseFile", Json.obj("id", f.get("id"))));
                }
            }
        }
        List<Object> projectRows = new ArrayList<>();
        Map<String, Object> access = new LinkedHashMap<>();
        for (Map<String, Object> p : projects) {
            projectRows.add(Json.obj("id", p.get("uniq_id"), "name", p.get("name"),
                    "task_counts", String.valueOf(store.all("tasks", "project_id", s(p, "id")).size())));
            access.put(s(p, "uniq_id"), rights(link));
        }
        List<Object> roleAccess = new ArrayList<>();
        roleAccess.add(access);
        return Json.obj("status", "OK", "change_timestamp", s(link, "change_timestamp").isEmpty() ? "0" : link.get("change_timestamp"),
                "access_change_msg", "Your user status has been changed you need to login again !",
                "results", Json.obj("AllFiles", files, "projects", projectRows,
                        "permissions", Json.obj("roleAccess", roleAccess)));
    }

    /** FilesList row delete: auth_token, companyId, file_id (CaseFile.id), type ("delete"). */
    Map<String, Object> archiveRemoveFile(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = store.find("companies", "uniq_id", r.str("companyId"));
        Map<String, Object> link = companyLink(user, company);
        if (link == null) throw new Fail("Invalid company");
        if (!r.str("type").equals("delete")) throw new Fail("Invalid type");
        Map<String, Object> f = store.find("task_files", "id", r.str("file_id"));
        Map<String, Object> t = f == null ? null : store.find("tasks", "id", s(f, "task_id"));
        Map<String, Object> p = t == null ? null : store.find("projects", "id", s(t, "project_id"));
        if (p == null || !s(p, "company_id").equals(s(company, "id")) || !member(user, p)) {
            throw new Fail("File not found");
        }
        if ("0".equals(rights(link).get("Delete File"))) throw new Fail("You don't have access to delete file");
        store.table("task_files").remove(f);
        return Json.obj("status", "OK", "msg", f.get("name") + " has been deleted.");
    }

    /** GET <base>/files/<uniq_id>/<name>: the file's bytes (no auth_token: Picasso and the DownloadManager send none). */
    void content(HttpExchange x) throws IOException {
        String[] parts = x.getRequestURI().getRawPath().split("/");
        Map<String, Object> f = parts.length == 4 ? store.find("task_files", "uniq_id", parts[2]) : null;
        byte[] body;
        int code = 200;
        if (f != null && URLDecoder.decode(parts[3], "UTF-8").equals(f.get("name"))) {
            body = Base64.getDecoder().decode(s(f, "content"));
            x.getResponseHeaders().set("Content-Type", s(f, "type").isEmpty() ? "application/octet-stream" : s(f, "type"));
        } else {
            code = 404;
            body = new byte[0];
        }
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream os = x.getResponseBody();
        os.write(body);
        os.close();
    }

    // ---- pieces ----

    private Map<String, Object> companyLink(Map<String, Object> user, Map<String, Object> company) {
        if (company == null) return null;
        for (Map<String, Object> link : store.all("company_users", "user_id", s(user, "id"))) {
            if (s(link, "company_id").equals(s(company, "id")) && !"0".equals(s(link, "is_active"))) return link;
        }
        return null;
    }

    private boolean member(Map<String, Object> user, Map<String, Object> project) {
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            if (s(link, "user_id").equals(s(user, "id"))) return true;
        }
        return false;
    }

    /** Every right of Tasks.RIGHTS as "1", except those the user's role lacks. */
    private Map<String, Object> rights(Map<String, Object> link) {
        Map<String, Object> role = store.find("roles", "user_type", s(link, "user_type"));
        List<?> denied = role == null || role.get("denied") == null ? new ArrayList<>() : (List<?>) role.get("denied");
        Map<String, Object> rights = new LinkedHashMap<>();
        for (String right : Tasks.RIGHTS) {
            rights.put(right, denied.contains(right) ? "0" : "1");
        }
        return rights;
    }

    /** The URL Tasks gives the same file as an attachment. */
    private String url(Map<String, Object> f) {
        return base.get() + "/files/" + f.get("uniq_id") + "/" + f.get("name");
    }

    /** The name's extension as written ("pdf", "png", "JPG"); "" when it has none. */
    private static String type(Map<String, Object> f) {
        String name = s(f, "name");
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** Kilobytes with one decimal, as the app's default "0.0kb". */
    private static String size(Map<String, Object> f) {
        return String.format(Locale.US, "%.1fkb", Long.parseLong(s(f, "size")) / 1024.0);
    }

    /** "Jan 08, 2024" for a stored "yyyy-MM-dd HH:mm:ss". */
    private static String shown(String stamp) {
        try {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(stamp));
        } catch (ParseException e) {
            throw new IllegalStateException("Bad stored date " + stamp);
        }
    }

    private static String s(Map<String, Object> row, String field) {
        Object v = row == null ? null : row.get(field);
        return v == null ? "" : v.toString();
    }
}
