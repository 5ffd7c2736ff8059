package server;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.*;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for time logs: the log-time screen's load (createLog) and its summary
 * for a chosen task (getLastLog), saving new entries or an edited one (setTaskLog), loading an
 * entry to edit (editTimeLog) and deleting one (deleteTimeLog). Everything is read from and
 * written to the Store.
 *
 * Table time_logs (rows of strings), as Tasks reads it for a task's detail: id, task_id
 * (= tasks.id), user_id (= users.id), task_date ("yyyy-MM-dd"), start_time, end_time ("HH:mm",
 * 24-hour; an end before the start runs past midnight), break_time ("HH:mm"), total_hours (end -
 * start - break in hours, a decimal number as text: "1.5"), is_billable ("1" or "0"), description
 * (text, "" = none). Added here: auto_generate ("1" = to be invoiced, else "0"), created_by
 * (= users.id), dt_created ("yyyy-MM-dd HH:mm:ss").
 *
 * The app sends the company as companyId, the project as proj_unid and the task as
 * easycase_uniq_id (uniq_ids). Rights come from the roles table (see Tasks): "Manual Time Entry"
 * to log time, "Edit Timelog Entry" to change an entry, "Delete Timelog Entry" to delete one.
 * Only active members of the project (company_users.is_active not "0") log time.
 */
final class TimeLogs {

    private static final String APP_DATE = "MMM dd,yyyy";

    private final Store store;

    TimeLogs(Store store) {
        this.store = store;
    }

    // ---- endpoints ----

    /**
     * TimeEnteryActivity, as query parameters: auth_token, proj_unid, companyId, easycase_uniq_id
     * ("" or a task of another project: none chosen). The project's tasks and members, the user's
     * last log and the hours of the task (or, with no task, of the project).
     */
    Map<String, Object> createLog(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r, user, company(r, user));
        Map<String, Object> task = store.find("tasks", "uniq_id", r.str("easycase_uniq_id"));
        if (task != null && !s(task, "project_id").equals(s(project, "id"))) task = null;
        List<Object> tasks = new ArrayList<>();
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            tasks.add(Json.obj("case_no", t.get("case_no"), "uniq_id", t.get("uniq_id"), "srttitle", t.get("title")));
        }
        List<Object> resources = new ArrayList<>();
        for (Map<String, Object> u : members(project)) {
            resources.add(Json.obj("id", u.get("id"), "name", Tasks.name(u), "email", u.get("email")));
        }
        List<Map<String, Object>> logs = task != null ? store.all("time_logs", "task_id", s(task, "id")) : projectLogs(project);
        double estimated = 0;
        for (Map<String, Object> t : task != null ? listOf(task) : store.all("tasks", "project_id", s(project, "id"))) {
            estimated += num(s(t, "estimated_hours"));
        }
        return Json.obj("status", "OK", "last_log", lastLog(logs, user), "tasks", tasks, "resource", resources,
                "project_time_details", totals(logs, estimated));
    }

    /** TimeEnteryActivity, a task chosen, as query parameters: auth_token, proj_unid, companyId, easycase_uniq_id. */
    Map<String, Object> getLastLog(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> task = task(r, project(r, user, company(r, user)));
        List<Map<String, Object>> logs = store.all("time_logs", "task_id", s(task, "id"));
        return Json.obj("status", "OK", "last_log", lastLog(logs, user),
                "project_time_details", totals(logs, num(s(task, "estimated_hours"))));
    }

    /**
     * TimeEnteryActivity (new entries) and EditTimeEnteryActivity (log_id: that entry changed), a
     * JSON body: auth_token, companyId, proj_unid, easycase_uniq_id, and one entry per index of
     * user_id[], task_date[] ("MMM dd,yyyy"), start_time[], end_time[] ("1:40pm" or "01:40 pm"),
     * totalbreak[] and totalduration[] ("H:mm"; the duration must be end - start - break),
     * is_billable[] and auto_generate[] ("0"/"1"); description. chked_ids and chked_autos (row
     * indexes) and hidden_task_id are taken and not used. A refusal carries code "2002" with
     * overlap[] when an entry overlaps another of the same user, else code "2001".
     */
    Map<String, Object> setTaskLog(Request r) {
        try {
            Map<String, Object> user = r.user();
            Map<String, Object> company = company(r, user);
            Map<String, Object> project = project(r, user, company);
            Map<String, Object> task = task(r, project);
            Map<String, Object> edited = null;
            if (!r.str("log_id").isEmpty()) {
                edited = log(r, task);
                allow(user, company, "Edit Timelog Entry");
            } else {
                allow(user, company, "Manual Time Entry");
            }
            List<?> users = list(r, "user_id");
            int n = users.size();
            if (n == 0 || edited != null && n != 1) throw new Fail("Please select Resources name");
            List<Map<String, Object>> entries = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                entries.add(entry(r, i, n, String.valueOf(users.get(i)), project));
            }
            List<Object> overlap = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Map<String, Object> e = entries.get(i);
                for (Map<String, Object> other : store.all("time_logs", "user_id", s(e, "user_id"))) {
                    if (other != edited && overlaps(e, other)) overlap.add(shown(other));
                }
                for (int j = 0; j < i; j++) {
                    if (s(e, "user_id").equals(s(entries.get(j), "user_id")) && overlaps(e, entries.get(j))) overlap.add(shown(entries.get(j)));
                }
            }
            if (!overlap.isEmpty()) {
                return Json.obj("status", "Fail", "code", "2002",
                        "msg", "The time log overlaps with other entries of the same user: ", "overlap", overlap);
            }
            String description = r.str("description");
            if (edited != null) {
                edited.putAll(entries.get(0));
                edited.put("description", description);
                List<Map<String, Object>> logs = store.all("time_logs", "task_id", s(task, "id"));
                return Json.obj("status", "OK", "msg", "Time log has been updated.",
                        "project_time_details", totals(logs, num(s(task, "estimated_hours"))), "LogTime", logTime(logs));
            }
            for (Map<String, Object> e : entries) {
                Map<String, Object> row = store.insert("time_logs", "task_id", task.get("id"));
                row.remove("uniq_id");
                row.putAll(e);
                row.put("description", description);
                row.put("created_by", user.get("id"));
                row.put("dt_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            }
            return Json.obj("status", "OK", "msg", n == 1 ? "Time log has been saved." : n + " time logs have been saved.");
        } catch (Fail f) {
            return Json.obj("status", "Fail", "code", "2001", "msg", f.getMessage());
        }
    }

    /**
     * EditTimeEnteryActivity, as query parameters: auth_token, proj_unid, companyId,
     * easycase_uniq_id, log_id. The entry in the forms the screen shows and sends back.
     */
    Map<String, Object> editTimeLog(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r, user, company);
        Map<String, Object> task = task(r, project);
        Map<String, Object> log = log(r, task);
        allow(user, company, "Edit Timelog Entry");
        Map<String, Object> owner = store.find("users", "id", s(log, "user_id"));
        List<Map<String, Object>> logs = store.all("time_logs", "task_id", s(task, "id"));
        return Json.obj("status", "OK",
                "LogTime", Json.obj("project_id", project.get("uniq_id"), "project_name", project.get("name"),
                        "chked_ids", "1".equals(s(log, "is_billable")) ? "0" : "", "hidden_task_id", task.get("id"),
                        "task_id", task.get("uniq_id"), "task_date", format(parse(s(log, "task_date"), "yyyy-MM-dd"), APP_DATE),
                        "start_time", clock12(s(log, "start_time")), "end_time", clock12(s(log, "end_time")),
                        "totalbreak", s(log, "break_time"), "totalduration", hhmm(Math.round(num(s(log, "total_hours")) * 60)),
                        "is_billable", log.get("is_billable"), "auto_generate", or(s(log, "auto_generate"), "0"),
                        "description", log.get("description"), "log_id", log.get("id")),
                "last_log", lastLog(logs, user),
                "tasks", Json.obj("case_no", task.get("case_no"), "uniq_id", task.get("uniq_id"), "srttitle", task.get("title")),
                "resource", Json.obj("id", log.get("user_id"), "name", owner == null ? "" : Tasks.name(owner),
                        "email", owner == null ? "" : owner.get("email")),
                "project_time_details", totals(logs, num(s(task, "estimated_hours"))));
    }

    /** TimeEnteryDetailsActivity swipe delete, a JSON body: auth_token, companyId, proj_unid, easycase_uniq_id, log_id. */
    Map<String, Object> deleteTimeLog(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> log = log(r, task(r, project(r, user, company)));
        allow(user, company, "Delete Timelog Entry");
        store.table("time_logs").remove(log);
        return Json.obj("status", "OK", "msg", "Time log has been deleted.");
    }

    // ---- pieces ----

    /** Entry i of the arrays, checked, as the fields of a time_logs row. */
    private Map<String, Object> entry(Request r, int i, int n, String userId, Map<String, Object> project) {
        Map<String, Object> u = store.find("users", "id", userId);
        if (u == null || !members(project).contains(u)) throw new Fail("Please select Resources name");
        String day = date(item(r, "task_date", i, n));
        int start = clock(item(r, "start_time", i, n), "start");
        int end = clock(item(r, "end_time", i, n), "end");
        int pause = duration(item(r, "totalbreak", i, n), "break");
        int spent = duration(item(r, "totalduration", i, n), "spent");
        if (start == end) throw new Fail("Start and end time can not be the same.");
        int span = (end - start + 1440) % 1440;
        if (pause >= span) throw new Fail("Break time can not exceed the total spent hours.");
        if (spent != span - pause) {
            throw new Fail("The spent time " + item(r, "totalduration", i, n) + " is not the end time less the start and break time.");
        }
        String billable = item(r, "is_billable", i, n);
        String invoice = item(r, "auto_generate", i, n);
        if (!billable.matches("[01]") || !invoice.matches("[01]")) throw new Fail("Invalid billable flag");
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("user_id", userId);
        e.put("task_date", day);
        e.put("start_time", hhmm(start));
        e.put("end_time", hhmm(end));
        e.put("break_time", hhmm(pause));
        e.put("total_hours", trim(Math.round(spent / 60.0 * 100) / 100.0));
        e.put("is_billable", billable);
        e.put("auto_generate", invoice);
        return e;
    }

    private static List<?> list(Request r, String field) {
        Object v = r.fields.get(field);
        if (!(v instanceof List)) throw new Fail("Missing " + field);
        return (List<?>) v;
    }

    private static String item(Request r, String field, int i, int n) {
        List<?> l = list(r, field);
        if (l.size() != n) throw new Fail("Missing " + field);
        return String.valueOf(l.get(i)).trim();
    }

    /** Two entries of one user that share some minute (an entry past midnight runs into the next day). */
    private static boolean overlaps(Map<String, Object> a, Map<String, Object> b) {
        long[] x = interval(a), y = interval(b);
        return x[0] < y[1] && y[0] < x[1];
    }

    private static long[] interval(Map<String, Object> e) {
        long day = parse(s(e, "task_date"), "yyyy-MM-dd").getTime() / 60000;
        int start = clock(s(e, "start_time"), "start"), end = clock(s(e, "end_time"), "end");
        return new long[]{day + start, day + start + (end - start + 1440) % 1440};
    }

    /** "Uma User: Jan 09,2024 01:00 pm - 02:00 pm". */
    private String shown(Map<String, Object> e) {
        Map<String, Object> u = store.find("users", "id", s(e, "user_id"));
        return (u == null ? "" : Tasks.name(u)) + ": " + format(parse(s(e, "task_date"), "yyyy-MM-dd"), APP_DATE) + " "
                + clock12(s(e, "start_time")).toLowerCase(Locale.US) + " - " + clock12(s(e, "end_time")).toLowerCase(Locale.US);
    }

    /** The entries of a task as getTaskDetails lists them (LogTime). */
    private List<Object> logTime(List<Map<String, Object>> logs) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> l : logs) {
            Map<String, Object> u = store.find("users", "id", s(l, "user_id"));
            rows.add(Json.obj("log_id", l.get("id"), "task_date", l.get("task_date"), "full_name", u == null ? "" : Tasks.name(u),
                    "description", l.get("description"), "start_time", l.get("start_time"), "end_time", l.get("end_time"),
                    "break_time", l.get("break_time"), "is_billable", l.get("is_billable"), "total_hours", l.get("total_hours")));
        }
        return rows;
    }

    private static Map<String, Object> totals(List<Map<String, Object>> logs, double estimated) {
        double billable = 0, nonBillable = 0;
        for (Map<String, Object> l : logs) {
            if ("1".equals(s(l, "is_billable"))) billable += num(s(l, "total_hours"));
            else nonBillable += num(s(l, "total_hours"));
        }
        return Json.obj("billable_hours", trim(billable), "total_spent", trim(billable + nonBillable),
                "total_estimated", trim(estimated), "nonbillable_hours", trim(nonBillable));
    }

    /** The user's hours among the logs and the day of the latest one ("" when none). */
    private static Map<String, Object> lastLog(List<Map<String, Object>> logs, Map<String, Object> user) {
        double hours = 0;
        String last = "";
        for (Map<String, Object> l : logs) {
            if (!s(l, "user_id").equals(s(user, "id"))) continue;
            hours += num(s(l, "total_hours"));
            if (s(l, "task_date").compareTo(last) > 0) last = s(l, "task_date");
        }
        return Json.obj("logged", trim(hours), "last_entry", last.isEmpty() ? "" : format(parse(last, "yyyy-MM-dd"), APP_DATE));
    }

    private List<Map<String, Object>> projectLogs(Map<String, Object> project) {
        List<Map<String, Object>> logs = new ArrayList<>();
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            logs.addAll(store.all("time_logs", "task_id", s(t, "id")));
        }
        return logs;
    }

    /** The active members of the project. */
    private List<Map<String, Object>> members(Map<String, Object> project) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            Map<String, Object> u = store.find("users", "id", s(link, "user_id"));
            if (u != null && companyLink(u, s(project, "company_id")) != null) users.add(u);
        }
        return users;
    }

    private Map<String, Object> companyLink(Map<String, Object> user, String companyId) {
        for (Map<String, Object> link : store.all("company_users", "user_id", s(user, "id"))) {
            if (s(link, "company_id").equals(companyId) && !"0".equals(s(link, "is_active"))) return link;
        }
        return null;
    }

    private Map<String, Object> company(Request r, Map<String, Object> user) {
        Map<String, Object> company = store.find("companies", "uniq_id", r.str("companyId"));
        if (company == null || companyLink(user, s(company, "id")) == null) throw new Fail("Invalid company");
        return company;
    }

    private Map<String, Object> project(Request r, Map<String, Object> user, Map<String, Object> company) {
        Map<String, Object> p = store.find("projects", "uniq_id", r.str("proj_unid"));
        if (p == null || !s(p, "company_id").equals(s(company, "id")) || !members(p).contains(user)) {
            throw new Fail("Invalid project");
        }
        return p;
    }

    private Map<String, Object> task(Request r, Map<String, Object> project) {
        if (r.str("easycase_uniq_id").isEmpty()) throw new Fail("Please select a task");
        Map<String, Object> t = store.find("tasks", "uniq_id", r.str("easycase_uniq_id"));
        if (t == null || !s(t, "project_id").equals(s(project, "id"))) throw new Fail("Task not found");
        return t;
    }

    private Map<String, Object> log(Request r, Map<String, Object> task) {
        Map<String, Object> l = store.find("time_logs", "id", r.str("log_id"));
        if (l == null || !s(l, "task_id").equals(s(task, "id"))) throw new Fail("Time log not found");
        return l;
    }

    /** Fails unless the user's role in the company has the right. */
    private void allow(Map<String, Object> user, Map<String, Object> company, String right) {
        Map<String, Object> role = store.find("roles", "user_type", s(companyLink(user, s(company, "id")), "user_type"));
        if (role != null && role.get("denied") instanceof List && ((List<?>) role.get("denied")).contains(right)) {
            throw new Fail("You don't have access to " + right.toLowerCase(Locale.US));
        }
    }

    /** "Jan 09,2024" as "2024-01-09". */
    private static String date(String text) {
        ParsePosition at = new ParsePosition(0);
        SimpleDateFormat f = new SimpleDateFormat(APP_DATE, Locale.US);
        f.setLenient(false);
        Date d = f.parse(text.replace(", ", ","), at);
        if (d == null || at.getIndex() != text.replace(", ", ",").length()) throw new Fail("Invalid date " + text);
        return format(d, "yyyy-MM-dd");
    }

    /** Minutes of the day of "1:40pm", "01:40 PM" or a stored "13:40". */
    private static int clock(String text, String what) {
        String t = text.replace(" ", "").toUpperCase(Locale.US);
        boolean twelve = t.endsWith("AM") || t.endsWith("PM");
        ParsePosition at = new ParsePosition(0);
        SimpleDateFormat f = new SimpleDateFormat(twelve ? "h:mma" : "H:mm", Locale.US);
        f.setLenient(false);
        Date d = f.parse(t, at);
        if (d == null || at.getIndex() != t.length()) throw new Fail("Invalid " + what + " time " + text);
        String hm = format(d, "H:mm");
        return Integer.parseInt(hm.substring(0, hm.indexOf(':'))) * 60 + Integer.parseInt(hm.substring(hm.indexOf(':') + 1));
    }

    /** Minutes of a duration "H:mm" (the app may leave out the zeros: "1:5"). */
    private static int duration(String text, String what) {
        if (!text.matches("\\d{1,2}:\\d{1,2}") || Integer.parseInt(text.split(":")[1]) > 59) {
            throw new Fail("Invalid " + what + " time " + text);
        }
        return Integer.parseInt(text.split(":")[0]) * 60 + Integer.parseInt(text.split(":")[1]);
    }

    private static String hhmm(long minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /** A stored "13:40" as "01:40 PM". */
    private static String clock12(String hhmm) {
        return format(parse(hhmm, "HH:mm"), "hh:mm a");
    }

    private static Date parse(String text, String pattern) {
        Date d = new SimpleDateFormat(pattern, Locale.US).parse(text, new ParsePosition(0));
        if (d == null) throw new IllegalStateException("Bad stored value " + text);
        return d;
    }

    private static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    private static List<Map<String, Object>> listOf(Map<String, Object> row) {
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(row);
        return l;
    }
}
