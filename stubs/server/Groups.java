package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Store.*;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for task groups and sprints: the project's list of them, create, edit,
 * delete, complete, restore, convert to a task; a sprint's create, edit, start, completion, order
 * and delete; and a task's copy, move to another project and move to another group.
 *
 * Table milestones (rows of strings; a missing field reads as its default):
 * - id, uniq_id (what the app sends back as milestone_uniq_id and mileuniqid), project_id
 *   (= projects.id), title (unique in its project, ignoring case);
 * - description (a sprint's goal), user_id (= users.id, the creator), updated_by (= users.id, ""
 *   = never updated), estimated_hours (a whole number as text, "" = none), start_date, end_date
 *   ("yyyy-MM-dd", "" = none), isactive ("1" open, "0" completed; default "1"), is_started ("1" =
 *   a running sprint; default "0"), seq (the place in the list, a number; default the id),
 *   dt_created, dt_updated ("yyyy-MM-dd HH:mm:ss").
 * A project's default group (a sprint project's backlog) is no row: its tasks have milestone_id
 * "", and the app sees it as uniq_id "default", id "0", title "Default Task Group", listed last.
 * projects.project_methodology ("1" task groups, default; "2" sprints) decides the kind. A
 * completed sprint leaves the sprint list; a completed task group stays, struck through. Rights
 * are those of the user's role (roles.denied), as Tasks serves them.
 */
final class Groups {

    static final int PAGE = 10;
    static final String DEFAULT_TITLE = "Default Task Group";

    private final Store store;

    Groups(Store store) {
        this.store = store;
    }

    // ---- task groups ----

    /**
     * ProjectTaskGroupActivity: auth_token, company_id, proj_unid, currentPage (0-based, PAGE rows a
     * page). TaskGroupListActivity sends no currentPage and gets every row.
     */
    Map<String, Object> getTaskGroups(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        boolean sprints = sprints(project);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : groups(project)) {
            if (sprints && !open(m)) continue;
            Map<String, Object> creator = store.find("users", "id", s(m, "user_id"));
            Map<String, Object> updater = store.find("users", "id", s(m, "updated_by"));
            rows.add(Json.obj("id", m.get("id"), "uniq_id", m.get("uniq_id"), "project_id", project.get("uniq_id"),
                    "company_id", company.get("uniq_id"), "title", m.get("title"), "description", s(m, "description"),
                    "user_id", s(m, "user_id"), "created_by", creator == null ? "" : Tasks.name(creator),
                    "updated_by", updater == null ? "" : Tasks.name(updater),
                    "created_dt", shown(s(m, "dt_created")), "updated_dt", shown(s(m, "dt_updated")),
                    "user_uniqid", creator == null ? "" : creator.get("uniq_id"), "isactive", open(m) ? "1" : "0",
                    "no_task", String.valueOf(tasksOf(project, s(m, "id")).size()),
                    "is_started", started(m) ? "1" : "0"));
        }
        rows.add(Json.obj("id", "0", "uniq_id", "default", "project_id", project.get("uniq_id"),
                "company_id", company.get("uniq_id"), "title", DEFAULT_TITLE, "description", "", "user_id", "",
                "created_by", "", "updated_by", "", "created_dt", "", "updated_dt", "", "user_uniqid", "",
                "isactive", "1", "no_task", String.valueOf(tasksOf(project, "").size()), "is_started", "0"));
        String more = "no";
        if (r.has("currentPage")) {
            int page = page(r.str("currentPage"));
            more = rows.size() > (page + 1) * PAGE ? "yes" : "no";
            rows = new ArrayList<>(rows.subList(Math.min(rows.size(), page * PAGE), Math.min(rows.size(), (page + 1) * PAGE)));
        }
        Map<String, Object> link = companyLink(user, company);
        return Json.obj("status", "OK", "project_methodology", sprints ? "2" : "1", "isPagePresent", more,
                "currentUserStatus", Json.obj("name", Tasks.name(user), "short_name", user.get("short_name"),
                        "photo", user.get("img_url"), "email", user.get("email"), "user_type", link.get("user_type"),
                        "is_client", or(s(link, "is_client"), "0")),
                "Milesttone", rows);
    }

    /**
     * CreateTaskGroupActivity: auth_token, proj_unid, companyId, title, and if set description,
     * estimated_hours, start_date and end_date ("MMM dd,yyyy"). EditTaskGroupActivity adds
     * milestone_uniq_id and default_id (the same uniq_id) and sends its dates as "MM/dd/yyyy"; a
     * field it leaves out is cleared.
     */
    Map<String, Object> createMilestone(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        boolean edit = r.has("milestone_uniq_id");
        allow(user, company, edit ? "Edit Milestone" : "Create Milestone");
        Map<String, Object> m = edit ? milestone(r.str("milestone_uniq_id"), project) : null;
        String title = title(r.str("title"), project, m, "Please enter Task Group title");
        String hours = r.str("estimated_hours");
        if (!hours.isEmpty() && !hours.matches("0*[1-9]\\d{0,3}")) throw new Fail("Invalid estimated hours " + hours);
        String start = day(r.str("start_date")), end = day(r.str("end_date"));
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) {
            throw new Fail("End date cannot be before the start date");
        }
        String now = now();
        if (m == null) {
            m = store.insert("milestones", "project_id", project.get("id"), "title", title, "user_id", user.get("id"),
                    "updated_by", "", "isactive", "1", "is_started", "0", "seq", String.valueOf(nextSeq(project)),
                    "dt_created", now);
        } else {
            m.put("title", title);
            m.put("updated_by", user.get("id"));
        }
        m.put("description", r.str("description"));
        m.put("estimated_hours", hours.isEmpty() ? "" : String.valueOf(Integer.parseInt(hours)));
        m.put("start_date", start);
        m.put("end_date", end);
        m.put("dt_updated", now);
        return Json.obj("status", "OK", "msg", "Task Group '" + title + "' has been " + (edit ? "updated." : "created."));
    }

    /**
     * EditTaskGroupActivity and CreateSprintActivity (edit): auth_token, companyId, proj_unid,
     * mileuniqid ("default" for the default group). Dates are answered as "MM/dd/yyyy".
     */
    Map<String, Object> newMilestone(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        Map<String, Object> milestone;
        if (r.str("mileuniqid").equals("default")) {
            milestone = Json.obj("id", "0", "uniq_id", "default", "title", DEFAULT_TITLE, "description", "",
                    "user_id", "", "estimated_hours", "", "start_date", "", "end_date", "", "default_id", "1");
        } else {
            Map<String, Object> m = milestone(r.str("mileuniqid"), project);
            milestone = Json.obj("id", m.get("id"), "uniq_id", m.get("uniq_id"), "title", m.get("title"),
                    "description", s(m, "description"), "user_id", s(m, "user_id"),
                    "estimated_hours", s(m, "estimated_hours"), "start_date", format(s(m, "start_date"), "MM/dd/yyyy"),
                    "end_date", format(s(m, "end_date"), "MM/dd/yyyy"), "default_id", "0");
        }
        List<Object> projects = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (member(s(user, "id"), p) && !"2".equals(s(p, "isactive"))) {
                projects.add(Json.obj("name", p.get("name"), "uniq_id", p.get("uniq_id")));
            }
        }
        return Json.obj("status", "OK", "Milestone", milestone, "Project", projects);
    }

    /**
     * ProjectTaskGroupActivity swipe delete: auth_token, companyId, proj_unid, milestone_uniq_id,
     * conf_check ("1" the group alone, its tasks go to the default group; "2" with its tasks).
     */
    Map<String, Object> deleteMilestone(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Delete Milestone");
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        String check = r.str("conf_check");
        if (!check.equals("1") && !check.equals("2")) throw new Fail("Invalid choice");
        for (Map<String, Object> t : tasksOf(project, s(m, "id"))) {
            if (check.equals("1")) t.put("milestone_id", "");
            else if (store.table("tasks").contains(t)) deleteTask(t);
        }
        store.table("milestones").remove(m);
        return Json.obj("status", "OK", "msg", "Task Group '" + m.get("title") + "'"
                + (check.equals("2") ? " and its tasks have" : " has") + " been deleted.");
    }

    /** ProjectTaskGroupActivity row menu "Complete": auth_token, companyId, proj_unid, milestone_uniq_id. */
    Map<String, Object> compeleteMilestone(Request r) {
        return setOpen(r, false);
    }

    /** ProjectTaskGroupActivity row menu "Restore": auth_token, companyId, proj_unid, milestone_uniq_id. */
    Map<String, Object> restoreMilestone(Request r) {
        return setOpen(r, true);
    }

    /**
     * ProjectTaskGroupActivity row menu "Convert to Task" (a group without tasks): auth_token,
     * companyId, proj_unid, milestone_uniq_id. The group becomes a task of the default group.
     */
    Map<String, Object> convertToTask(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        if (!tasksOf(project, s(m, "id")).isEmpty()) throw new Fail("Only a task group without tasks can be converted");
        Map<String, Object> task = newTask(project, user, s(m, "title"), s(m, "description"), "");
        task.put("estimated_hours", s(m, "estimated_hours"));
        task.put("gantt_start_date", s(m, "start_date"));
        task.put("due_date", s(m, "end_date"));
        store.table("milestones").remove(m);
        return Json.obj("status", "OK", "msg", "Task Group '" + m.get("title") + "' has been converted to task #"
                + task.get("case_no") + ".");
    }

    // ---- sprints ----

    /**
     * CreateSprintActivity: auth_token, companyId, proj_unid, milestone_goal, title, device_token_id,
     * device_type; edit adds milestone_uniq_id and oprn_type "edit". StartSprintActivity: the same
     * plus milestone_uniq_id, start_date and end_date ("MMM dd, yyyy"), duration ("1".."4" weeks,
     * "5" custom) and oprn_type "start".
     */
    Map<String, Object> createSprint(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        if (!sprints(project)) throw new Fail("This project does not use sprints");
        String op = r.str("oprn_type");
        if (!op.isEmpty() && !op.equals("edit") && !op.equals("start")) throw new Fail("Invalid operation");
        allow(user, company, op.isEmpty() ? "Create Milestone" : "Edit Milestone");
        Map<String, Object> m = op.isEmpty() ? null : milestone(r.str("milestone_uniq_id"), project);
        if (m != null && !open(m)) throw new Fail("This sprint is completed");
        String title = title(r.str("title"), project, m, "Please insert Sprint title");
        if (op.equals("start")) {
            if (started(m)) throw new Fail("This sprint has already started");
            for (Map<String, Object> other : groups(project)) {
                if (open(other) && started(other)) throw new Fail("Sprint '" + other.get("title") + "' is running");
            }
            if (tasksOf(project, s(m, "id")).isEmpty()) throw new Fail("Sprint can not be started without task");
            String start = sprintDay(r.str("start_date")), end = sprintDay(r.str("end_date"));
            String duration = r.str("duration");
            if (!duration.matches("[1-5]")) throw new Fail("Please insert duration");
            if (end.compareTo(start) < 0) throw new Fail("End date cannot be before the start date");
            if (!duration.equals("5")) {
                Calendar c = calendar(start);
                c.add(Calendar.DATE, 7 * Integer.parseInt(duration));
                if (!end.equals(text(c.getTime(), "yyyy-MM-dd"))) throw new Fail("The dates do not match the duration");
            }
            m.put("start_date", start);
            m.put("end_date", end);
            m.put("is_started", "1");
        }
        String now = now();
        if (m == null) {
            m = store.insert("milestones", "project_id", project.get("id"), "title", title, "user_id", user.get("id"),
                    "updated_by", "", "estimated_hours", "", "start_date", "", "end_date", "", "isactive", "1",
                    "is_started", "0", "seq", String.valueOf(nextSeq(project)), "dt_created", now);
        } else {
            m.put("title", title);
            m.put("updated_by", user.get("id"));
        }
        m.put("description", r.str("milestone_goal"));
        m.put("dt_updated", now);
        return Json.obj("status", "OK", "msg", "Sprint '" + title + "' has been "
                + (op.isEmpty() ? "created." : op.equals("edit") ? "updated." : "started."));
    }

    /**
     * StartSprintActivity on open: auth_token, companyId, proj_unid, milestone_uniq_id,
     * device_token_id, device_type. Answers the numbers of the sprint's tasks without story points.
     */
    Map<String, Object> startSprint(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("proj_unid"), user, company(r, user));
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        List<Object> numbers = new ArrayList<>();
        for (Map<String, Object> t : tasksOf(project, s(m, "id"))) {
            if (s(t, "story_point").isEmpty() || s(t, "story_point").equals("0")) numbers.add(t.get("case_no"));
        }
        return Json.obj("status", "OK", "taskNumbers", numbers);
    }

    /**
     * CompleteSprint: auth_token, companyId, proj_unid, milestone_uniq_id, oprn_type ("precomplete":
     * the counts and where open tasks may go; "complete"), milestone_to_uid (the sprint or
     * "default" that takes the open tasks; "" when none is open), device_token_id, device_type.
     * Closed and resolved tasks count as done.
     */
    Map<String, Object> completeSprint(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        if (!open(m) || !started(m)) throw new Fail("Only a running sprint can be completed");
        List<Map<String, Object>> open = new ArrayList<>();
        int done = 0;
        for (Map<String, Object> t : tasksOf(project, s(m, "id"))) {
            if (s(t, "legend").equals("3") || s(t, "legend").equals("5")) done++;
            else open.add(t);
        }
        if (r.str("oprn_type").equals("precomplete")) {
            Map<String, Object> targets = new LinkedHashMap<>();
            for (Map<String, Object> other : groups(project)) {
                if (other != m && open(other)) targets.put(s(other, "uniq_id"), other.get("title"));
            }
            targets.put("default", DEFAULT_TITLE);
            return Json.obj("status", "OK", "taskStatus", Json.obj("done", String.valueOf(done),
                    "incomplete", String.valueOf(open.size())), "mlst_list", targets);
        }
        if (!r.str("oprn_type").equals("complete")) throw new Fail("Invalid operation");
        allow(user, company, "Mark Milestone as Completed");
        String to = r.str("milestone_to_uid");
        String toId = "";
        if (!open.isEmpty()) {
            if (to.isEmpty()) throw new Fail("Please Select Backlog");
            if (!to.equals("default")) {
                Map<String, Object> target = milestone(to, project);
                if (target == m || !open(target)) throw new Fail("Invalid backlog");
                toId = s(target, "id");
            }
        }
        for (Map<String, Object> t : open) {
            t.put("milestone_id", toId);
        }
        m.put("isactive", "0");
        m.put("updated_by", user.get("id"));
        m.put("dt_updated", now());
        return Json.obj("status", "OK", "msg", "Sprint '" + m.get("title") + "' has been completed.");
    }

    /**
     * ProjectTaskGroupActivity "Move up"/"Move Down": auth_token, companyId, proj_unid,
     * milestone_uniqids (the listed sprints' uniq_ids in their new order, "default" among them),
     * device_token_id, device_type. The listed sprints take their places in that order; a running
     * sprint stays first.
     */
    Map<String, Object> moveupdownSprint(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Edit Milestone");
        Object ids = r.fields.get("milestone_uniqids");
        if (!(ids instanceof List)) throw new Fail("Invalid sprint order");
        List<Map<String, Object>> order = new ArrayList<>();
        List<Long> seqs = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            if ("default".equals(String.valueOf(id))) continue;
            Map<String, Object> m = milestone(String.valueOf(id), project);
            if (order.contains(m) || !open(m)) throw new Fail("Invalid sprint order");
            order.add(m);
            seqs.add(seq(m));
        }
        seqs.sort(null);
        for (Map<String, Object> m : groups(project)) {
            if (open(m) && started(m) && order.contains(m) && order.indexOf(m) != 0) {
                throw new Fail("A running sprint must stay first");
            }
        }
        for (int i = 0; i < order.size(); i++) {
            order.get(i).put("seq", String.valueOf(seqs.get(i)));
        }
        return Json.obj("status", "OK", "msg", "Sprint order has been updated.");
    }

    /**
     * ProjectTaskGroupActivity swipe delete: auth_token, companyId, proj_unid, milestone_uniq_id,
     * device_token_id, device_type. The sprint's tasks go to the backlog.
     */
    Map<String, Object> deleteSprint(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Delete Milestone");
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        for (Map<String, Object> t : tasksOf(project, s(m, "id"))) {
            t.put("milestone_id", "");
        }
        store.table("milestones").remove(m);
        return Json.obj("status", "OK", "msg", "Sprint deleted successfully");
    }

    // ---- a task's copy and moves (TaskGroupListActivity swipe menu "more") ----

    /** auth_token, companyId, proj_unid, easycase_uniq_id, taskCopy (1): a new task like it in the same group. */
    Map<String, Object> copyTaskToProject(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("proj_unid"), user, company(r, user));
        Map<String, Object> t = task(r.str("easycase_uniq_id"), project);
        if (!r.str("taskCopy").equals("1")) throw new Fail("Invalid copy");
        Map<String, Object> copy = newTask(project, user, s(t, "title"), s(t, "description"), s(t, "milestone_id"));
        for (String f : new String[]{"type_id", "priority", "assign_to", "due_date", "gantt_start_date",
                "estimated_hours", "story_point", "is_client", "email_user", "parent_id"}) {
            copy.put(f, s(t, f));
        }
        return Json.obj("status", "OK", "msg", "Task #" + t.get("case_no") + " has been copied as task #"
                + copy.get("case_no") + ".");
    }

    /**
     * auth_token, companyId, proj_unid, easycase_uniq_id, new_proj_unid: the task and its subtasks
     * go to the default group of the other project with new numbers; links to tasks left behind go.
     */
    Map<String, Object> moveTaskToProject(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Move to Project");
        Map<String, Object> t = task(r.str("easycase_uniq_id"), project);
        Map<String, Object> to = project(r.str("new_proj_unid"), user, company);
        if (to == project) throw new Fail("The task is already in this project");
        List<Map<String, Object>> moved = new ArrayList<>();
        family(t, moved);
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> m : moved) ids.add(s(m, "id"));
        for (Map<String, Object> m : moved) {
            m.put("case_no", String.valueOf(nextCase(to)));
            m.put("project_id", to.get("id"));
            m.put("milestone_id", "");
            m.put("updated_by", user.get("id"));
            m.put("dt_updated", now());
        }
        t.put("parent_id", "");
        for (Map<String, Object> d : new ArrayList<>(store.table("dependencies"))) {
            if (ids.contains(s(d, "task_id")) != ids.contains(s(d, "depends_on"))) store.table("dependencies").remove(d);
        }
        return Json.obj("status", "OK", "msg", "Task has been moved to " + to.get("name") + " as task #"
                + t.get("case_no") + ".");
    }

    /**
     * auth_token, companyId, proj_unid, easycase_uniq_id, old_milestone_uniq_id (the task's group;
     * "0" the default one), new_milestone_uniq_id (a uniq_id, or 0 for the default group).
     */
    Map<String, Object> switchTaskToMilestone(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Move to Milestone");
        Map<String, Object> t = task(r.str("easycase_uniq_id"), project);
        String old = r.str("old_milestone_uniq_id"), to = r.str("new_milestone_uniq_id");
        String oldId = old.equals("0") ? "" : s(milestone(old, project), "id");
        if (!oldId.equals(s(t, "milestone_id"))) throw new Fail("The task is not in that task group");
        Map<String, Object> target = to.equals("0") ? null : milestone(to, project);
        if (target != null && !open(target)) throw new Fail("Task Group '" + target.get("title") + "' is completed");
        String toId = target == null ? "" : s(target, "id");
        if (toId.equals(oldId)) throw new Fail("The task is already in this task group");
        t.put("milestone_id", toId);
        t.put("updated_by", user.get("id"));
        t.put("dt_updated", now());
        return Json.obj("status", "OK", "msg", "Task #" + t.get("case_no") + " has been moved to "
                + (target == null ? DEFAULT_TITLE : target.get("title")) + ".");
    }

    // ---- pieces ----

    private Map<String, Object> setOpen(Request r, boolean open) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("proj_unid"), user, company);
        allow(user, company, "Mark Milestone as Completed");
        Map<String, Object> m = milestone(r.str("milestone_uniq_id"), project);
        if (open(m) == open) throw new Fail("Task Group '" + m.get("title") + "' is already " + (open ? "open" : "completed"));
        m.put("isactive", open ? "1" : "0");
        m.put("updated_by", user.get("id"));
        m.put("dt_updated", now());
        return Json.obj("status", "OK", "msg", "Task Group '" + m.get("title") + "' has been "
                + (open ? "restored." : "completed."));
    }

    /** The project's groups or sprints in list order. */
    private List<Map<String, Object>> groups(Map<String, Object> project) {
        List<Map<String, Object>> rows = store.all("milestones", "project_id", s(project, "id"));
        rows.sort((a, b) -> Long.compare(seq(a), seq(b)));
        return rows;
    }

    /** The tasks of a group of the project ("" the default group). */
    private List<Map<String, Object>> tasksOf(Map<String, Object> project, String milestoneId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            if (s(t, "milestone_id").equals(milestoneId)) rows.add(t);
        }
        return rows;
    }

    /** A title that is given and used by no other group of the project. */
    private String title(String title, Map<String, Object> project, Map<String, Object> self, String missing) {
        if (title.isEmpty()) throw new Fail(missing);
        if (title.equalsIgnoreCase(DEFAULT_TITLE)) throw new Fail("'" + title + "' already exists");
        for (Map<String, Object> m : store.all("milestones", "project_id", s(project, "id"))) {
            if (m != self && s(m, "title").equalsIgnoreCase(title)) throw new Fail("'" + title + "' already exists");
        }
        return title;
    }

    /** A new top-level task of the project, as Tasks creates one. */
    private Map<String, Object> newTask(Map<String, Object> project, Map<String, Object> user, String title,
                                        String description, String milestoneId) {
        List<Map<String, Object>> types = store.table("task_types");
        String now = now();
        return store.insert("tasks", "project_id", project.get("id"), "milestone_id", milestoneId, "parent_id", "",
                "case_no", String.valueOf(nextCase(project)), "title", title, "description", description,
                "type_id", types.isEmpty() ? "" : types.get(0).get("id"), "priority", "1", "legend", "1",
                "custom_status_id", "0", "assign_to", user.get("id"), "created_by", user.get("id"), "updated_by", "",
                "due_date", "", "gantt_start_date", "", "estimated_hours", "", "story_point", "0", "is_client", "0",
                "email_user", "", "dt_created", now, "dt_updated", now);
    }

    private int nextCase(Map<String, Object> project) {
        int n = 0;
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            n = Math.max(n, Integer.parseInt(s(t, "case_no")));
        }
        return n + 1;
    }

    private long nextSeq(Map<String, Object> project) {
        long n = 0;
        for (Map<String, Object> m : store.all("milestones", "project_id", s(project, "id"))) n = Math.max(n, seq(m));
        return n + 1;
    }

    /** A task and its subtasks, to any depth. */
    private void family(Map<String, Object> t, List<Map<String, Object>> into) {
        into.add(t);
        for (Map<String, Object> sub : store.all("tasks", "parent_id", s(t, "id"))) family(sub, into);
    }

    /** Removes a task with its subtasks, comments, files, links and time logs. */
    private void deleteTask(Map<String, Object> t) {
        List<Map<String, Object>> gone = new ArrayList<>();
        family(t, gone);
        for (Map<String, Object> x : gone) {
            String id = s(x, "id");
            store.table("tasks").remove(x);
            store.table("comments").removeAll(store.all("comments", "task_id", id));
            store.table("task_files").removeAll(store.all("task_files", "task_id", id));
            store.table("time_logs").removeAll(store.all("time_logs", "task_id", id));
            store.table("dependencies").removeAll(store.all("dependencies", "task_id", id));
            store.table("dependencies").removeAll(store.all("dependencies", "depends_on", id));
        }
    }

    /** Fails unless the user's role in the company has the right. */
    private void allow(Map<String, Object> user, Map<String, Object> company, String right) {
        Map<String, Object> role = store.find("roles", "user_type", s(companyLink(user, company), "user_type"));
        Object denied = role == null ? null : role.get("denied");
        if (denied instanceof List && ((List<?>) denied).contains(right)) {
            throw new Fail("You don't have access to " + right.toLowerCase(Locale.US));
        }
    }

    /** The company of companyId or company_id, which the user must belong to. */
    private Map<String, Object> company(Request r, Map<String, Object> user) {
        String id = r.has("companyId") ? r.str("companyId") : r.str("company_id");
        Map<String, Object> company = store.find("companies", "uniq_id", id);
        if (company == null || companyLink(user, company) == null) throw new Fail("Invalid company");
        return company;
    }

    private Map<String, Object> companyLink(Map<String, Object> user, Map<String, Object> company) {
        for (Map<String, Object> link : store.all("company_users", "user_id", s(user, "id"))) {
            if (s(link, "company_id").equals(s(company, "id"))) return link;
        }
        return null;
    }

    /** A project of the company by uniq_id, which the user must be a member of. */
    private Map<String, Object> project(String uniqId, Map<String, Object> user, Map<String, Object> company) {
        Map<String, Object> p = store.find("projects", "uniq_id", uniqId);
        if (p == null || !s(p, "company_id").equals(s(company, "id")) || !member(s(user, "id"), p)) {
            throw new Fail("Invalid project");
        }
        return p;
    }

    private boolean member(String userId, Map<String, Object> project) {
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            if (s(link, "user_id").equals(userId)) return true;
        }
        return false;
    }

    /** A group or sprint of the project by uniq_id ("default" is no row, so it is refused here). */
    private Map<String, Object> milestone(String uniqId, Map<String, Object> project) {
        Map<String, Object> m = store.find("milestones", "uniq_id", uniqId);
        if (m == null || !s(m, "project_id").equals(s(project, "id"))) throw new Fail("Invalid task group");
        return m;
    }

    /** A task of the project by uniq_id. */
    private Map<String, Object> task(String uniqId, Map<String, Object> project) {
        Map<String, Object> t = store.find("tasks", "uniq_id", uniqId);
        if (t == null || !s(t, "project_id").equals(s(project, "id"))) throw new Fail("Task not found");
        return t;
    }

    private static boolean sprints(Map<String, Object> project) {
        return "2".equals(s(project, "project_methodology"));
    }

    private static boolean open(Map<String, Object> m) {
        return !"0".equals(s(m, "isactive"));
    }

    private static boolean started(Map<String, Object> m) {
        return "1".equals(s(m, "is_started"));
    }

    private static long seq(Map<String, Object> m) {
        return Long.parseLong(or(s(m, "seq"), s(m, "id")));
    }

    private static int page(String text) {
        try {
            int page = Integer.parseInt(text.isEmpty() ? "0" : text);
            if (page >= 0) return page;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail("Invalid page");
    }

    /** A task group date as the create ("MMM dd,yyyy") or edit ("MM/dd/yyyy") form sends it, as "yyyy-MM-dd"; "" stays "". */
    private static String day(String text) {
        if (text.isEmpty()) return "";
        Date d = parse(text, "MMM dd,yyyy");
        if (d == null) d = parse(text, "MM/dd/yyyy");
        if (d == null) throw new Fail("Invalid date " + text);
        return text(d, "yyyy-MM-dd");
    }

    /** A sprint date as StartSprintActivity sends it ("MMM dd, yyyy"), as "yyyy-MM-dd". */
    private static String sprintDay(String text) {
        Date d = parse(text, "MMM dd, yyyy");
        if (d == null) throw new Fail(text.isEmpty() ? "Please insert start and end date" : "Invalid date " + text);
        return text(d, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setLenient(false);
        try {
            Date d = f.parse(text);
            return f.format(d).equals(text) ? d : null;
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar calendar(String day) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(day, "yyyy-MM-dd"));
        return c;
    }

    /** A stored "yyyy-MM-dd" date in another pattern; "" stays "". */
    private static String format(String day, String pattern) {
        return day.isEmpty() ? "" : text(parse(day, "yyyy-MM-dd"), pattern);
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time as "Jan 08, 2024"; "" stays "". */
    private static String shown(String time) {
        return time.isEmpty() ? "" : text(parse(time.substring(0, 10), "yyyy-MM-dd"), "MMM dd, yyyy");
    }

    private static String text(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }
}
