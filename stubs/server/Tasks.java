package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import static server.Store.*;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for the task list, task detail, create/edit, comments, attachments,
 * dependencies, the busy-assignee check and assigning tasks to a group; also the company's
 * projects with the user's role access. Everything is read from and written to the Store.
 *
 * Tables (rows of strings; ids are Store ids, "uniq_id" is what the app sends back as task_id,
 * easycase_uniq_id, proj_unid, milestone_uniq_id):
 * - tasks: id, uniq_id, project_id (= projects.id), milestone_id (= milestones.id, "" = the default
 *   task group), parent_id (= tasks.id, "" = top level), case_no (per project, from 1), title,
 *   description (HTML, "" = none), type_id (= task_types.id), priority ("0" High, "1" Medium, "2"
 *   Low), legend (= statuses.id), custom_status_id ("0" = the built-in statuses), assign_to
 *   (= users.id, "" = nobody), created_by, updated_by (= users.id, "" = never updated), due_date,
 *   gantt_start_date ("yyyy-MM-dd", "" = none), estimated_hours (a number as text, "" = none),
 *   story_point, is_client ("1" = shown to clients), email_user (users.id notified, comma
 *   separated), dt_created, dt_updated ("yyyy-MM-dd HH:mm:ss").
 * - task_types: id, name. statuses: id (the legend: 1 New, 2 In Progress, 3 Closed, 5 Resolved),
 *   name, color ("#rrggbb").
 * - comments: id, uniq_id, task_id (= tasks.id), user_id, message (HTML), dt_created.
 * - task_files (attachments): id, uniq_id, task_id, comment_id (= comments.id, "" = attached to
 *   the task itself), name, size (bytes), type (MIME), content (base64), user_id, dt_created.
 * - dependencies: task_id (= tasks.id, the task that waits), depends_on (= tasks.id).
 * - milestones (task groups and sprints, owned by that area): id, uniq_id, project_id, title.
 * - roles: user_type (as company_users.user_type), name, denied (the rights of RIGHTS it lacks).
 *   A user whose company_users.is_active is "0" is left out of assignees and refused as one.
 * - time_logs (owned by the time area; read here for a task's detail): id, task_id, user_id,
 *   task_date, start_time, end_time, break_time, total_hours, is_billable, description.
 * Fields read on existing tables: companies.subscription ("trial", "expired" or "paid"; sent at
 * login), companies.resource_check ("1" = a new task's assignee is checked for free hours),
 * companies.work_hour (hours a day, default 8), companies.gnc/gtlt (gantt flags, default "0");
 * company_users.change_timestamp (bumped when the user's status in the company changes; the app
 * compares it with the one it got at login, default "0"); projects.project_methodology ("1" task
 * groups, "2" sprints; default "1"), projects.isactive ("2" = not on the task list),
 * projects.task_type and default_assign (a new task's defaults). Only the built-in statuses are
 * served, so workflow_id is always "0" and custom_status empty.
 */
final class Tasks {

    /** The rights of a role, by the names the app reads from roleAccess. */
    static final String[] RIGHTS = {"Create Task", "Edit Task", "Reply on Task", "Delete Task", "Move to Milestone",
            "Move to Project", "Change Assigned to", "Change Status of Task", "Change Other Details of Task",
            "Upload File to Task", "View File", "Delete File", "Download File", "Create Project", "Edit Project",
            "Disable Project", "Enable Project", "Complete Project", "Assign Project", "Remove Project",
            "Add Users to Project", "Add New User", "Disable Users", "Enable User", "Delete User", "View Users",
            "Create Milestone", "Edit Milestone", "View Milestones", "Mark Milestone as Completed", "Delete Milestone",
            "Add Tasks to MIlestone", "Manual Time Entry", "Edit Timelog Entry", "Delete Timelog Entry", "Est Hours",
            "Edit All Task", "Delete All Task", "Status change except Close", "View Project"};

    static final int PAGE = 10;
    static final String[] PRIORITIES = {"High", "Medium", "Low"};

    private final Store store;
    /** The stand-in's own address, for file URLs. */
    private final Supplier<String> base;

    Tasks(Store store, Supplier<String> base) {
        this.store = store;
        this.base = base;
    }

    // ---- endpoints ----

    /** TaskListActivity, ProjectTaskGroupActivity: companyId, auth_token. */
    Map<String, Object> getCompanyAndProjects(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        List<Object> projects = new ArrayList<>();
        Map<String, Object> access = new LinkedHashMap<>();
        for (Map<String, Object> p : projectsOf(user, company)) {
            if ("2".equals(s(p, "isactive"))) continue;
            projects.add(Json.obj("id", p.get("uniq_id"), "name", p.get("name"),
                    "task_counts", String.valueOf(store.all("tasks", "project_id", s(p, "id")).size()),
                    "project_methodology", or(s(p, "project_methodology"), "1")));
            access.put(s(p, "uniq_id"), rights(user, company));
        }
        List<Object> roleAccess = new ArrayList<>();
        roleAccess.add(access);
        return Json.obj("status", "OK", "results", Json.obj("projects", projects,
                "permissions", Json.obj("roleAccess", roleAccess)));
    }

    /** TaskListActivity, TaskGroupListActivity: companyId, projectId, auth_token, currentPage, milestone_uniq_id. */
    Map<String, Object> getProjectTasks(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("projectId"), user, company);
        String group = r.str("milestone_uniq_id");
        String groupId = null;
        if (group.equals("default")) {
            groupId = "";
        } else if (!group.isEmpty()) {
            Map<String, Object> m = store.find("milestones", "uniq_id", group);
            if (m == null || !s(m, "project_id").equals(s(project, "id"))) throw new Fail("Invalid task group");
            groupId = s(m, "id");
        }
        int page;
        try {
            page = Integer.parseInt(r.str("currentPage").isEmpty() ? "0" : r.str("currentPage"));
        } catch (NumberFormatException e) {
            throw new Fail("Invalid page");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            if (groupId == null || groupId.equals(s(t, "milestone_id"))) all.add(t);
        }
        // Newest first.
        all.sort((a, b) -> Long.compare(Long.parseLong(s(b, "id")), Long.parseLong(s(a, "id"))));
        List<Object> rows = new ArrayList<>();
        for (int i = page * PAGE; i < Math.min(all.size(), (page + 1) * PAGE); i++) {
            rows.add(taskRow(all.get(i), user));
        }
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            if (!active(s(link, "user_id"), project)) continue;
            Map<String, Object> u = store.find("users", "id", s(link, "user_id"));
            Map<String, Object> cu = companyLink(u, company);
            users.add(Json.obj("id", u.get("id"), "name", name(u), "is_client", cu == null ? "0" : or(s(cu, "is_client"), "0")));
        }
        Map<String, Object> results = Json.obj("custom_status", new LinkedHashMap<String, Object>(),
                "task_type", types(), "tasks", rows, "total_task", (long) all.size(),
                "status_type_details", statuses(), "users", users);
        if (!s(project, "task_type").isEmpty()) results.put("default_task_type", project.get("task_type"));
        if (!s(project, "default_assign").isEmpty()) results.put("default_assign", project.get("default_assign"));
        Map<String, Object> reply = session(user, company);
        reply.put("status", "OK");
        reply.put("isPagePresent", all.size() > (page + 1) * PAGE ? "yes" : "no");
        reply.put("results", results);
        return reply;
    }

    /** TaskListActivity, TaskGroupListActivity swipe delete: auth_token, company_id, project_id, taskid. */
    Map<String, Object> delete_task(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("project_id"), user, company);
        Map<String, Object> task = task(r.str("taskid"), project);
        if ("3".equals(s(companyLink(user, company), "user_type")) && !s(task, "created_by").equals(s(user, "id"))) {
            throw new Fail("User only delete tasks, which are only created by own");
        }
        delete(task);
        return Json.obj("status", "OK", "msg", "Task #" + task.get("case_no") + " has been deleted.");
    }

    /**
     * One endpoint, three uses:
     * - comment (TaskDetailActivity): auth_token, project_id, company_id, CS_id (tsk_id), message,
     *   assign_to, file_attachment [{name, size, content, type}];
     * - change (TaskListActivity/TaskGroupListActivity swipe menu, EditTaskActivity): auth_token,
     *   project_id, company_id, taskid (tsk_id), title, and any of priority, CS_legend, type_id,
     *   assign_to, due_date, gantt_start_date, estimated_hours, CS_milestone, description_message,
     *   email_user, is_client, story_point, parent_task_id, task_uniq_id;
     * - create (CreateTaskActivity): auth_token, project_id, company_id, title, is_client,
     *   story_point, gantt_start_date ("yyyy-MM-dd"), due_date ("E MMM dd", no year),
     *   estimated_hours, CS_milestone, description_message, priority, type_id, assign_to,
     *   email_user [ids], file_attachment [...], parent_task_id (tsk_id).
     */
    Map<String, Object> taskPost(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("project_id"), user, company);
        if (r.has("CS_id")) {
            return comment(r, user, project);
        }
        boolean create = !r.has("taskid");
        Map<String, Object> task = create ? new LinkedHashMap<String, Object>() : task(r.str("taskid"), project);
        Map<String, Object> v = new LinkedHashMap<>();
        if (create || r.has("title")) {
            if (r.str("title").isEmpty()) throw new Fail("Please enter task title");
            v.put("title", r.str("title"));
        }
        if (r.has("priority")) {
            if (!r.str("priority").matches("[012]")) throw new Fail("Invalid priority");
            v.put("priority", r.str("priority"));
        }
        if (r.has("CS_legend")) {
            if (store.find("statuses", "id", r.str("CS_legend")) == null) throw new Fail("Invalid status");
            v.put("legend", r.str("CS_legend"));
        }
        if (r.has("type_id")) {
            if (store.find("task_types", "id", r.str("type_id")) == null) throw new Fail("Invalid task type");
            v.put("type_id", r.str("type_id"));
        }
        if (r.has("assign_to")) v.put("assign_to", member(r.str("assign_to"), project));
        if (r.has("gantt_start_date")) v.put("gantt_start_date", date(r.str("gantt_start_date")));
        if (r.has("due_date")) v.put("due_date", dueDate(r.str("due_date"), s(task, "due_date")));
        if (r.has("estimated_hours")) v.put("estimated_hours", hours(r.str("estimated_hours")));
        if (r.has("CS_milestone")) v.put("milestone_id", group(r.str("CS_milestone"), project));
        if (r.has("description_message")) v.put("description", r.str("description_message"));
        if (r.has("is_client")) v.put("is_client", "1".equals(r.str("is_client")) ? "1" : "0");
        if (r.has("story_point")) v.put("story_point", r.str("story_point"));
        if (r.has("email_user")) v.put("email_user", notified(r.fields.get("email_user"), project));
        if (r.has("parent_task_id")) v.put("parent_id", parent(r.str("parent_task_id"), project, task));
        if (!create && r.has("task_uniq_id") && !r.str("task_uniq_id").equals(task.get("uniq_id"))) {
            throw new Fail("Invalid task");
        }
        List<Map<String, Object>> files = attachments(r);
        String now = now();
        if (create) {
            int caseNo = 0;
            for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
                caseNo = Math.max(caseNo, Integer.parseInt(s(t, "case_no")));
            }
            task = store.insert("tasks", "project_id", project.get("id"), "milestone_id", "", "parent_id", "",
                    "case_no", String.valueOf(caseNo + 1), "title", "", "description", "",
                    "type_id", types().isEmpty() ? "" : ((Map<?, ?>) types().get(0)).get("id"),
                    "priority", "1", "legend", "1", "custom_status_id", "0", "assign_to", user.get("id"),
                    "created_by", user.get("id"), "updated_by", "", "due_date", "", "gantt_start_date", "",
                    "estimated_hours", "", "story_point", "0", "is_client", "0", "email_user", "",
                    "dt_created", now, "dt_updated", now);
        } else {
            task.put("updated_by", user.get("id"));
            task.put("dt_updated", now);
        }
        task.putAll(v);
        for (Map<String, Object> f : files) {
            addFile(f, task, "", user);
        }
        if (!create) {
            return Json.obj("status", "OK", "msg", "Task #" + task.get("case_no") + " has been updated.",
                    "errormsg", "0", "GNC", or(s(company, "gnc"), "0"));
        }
        boolean check = "1".equals(s(company, "resource_check"));
        boolean free = !check || s(task, "assign_to").isEmpty() || booked(s(task, "assign_to"), day(task), s(task, "id"))
                + num(s(task, "estimated_hours")) <= workHour(company);
        return Json.obj("status", "OK", "msg", "Task #" + task.get("case_no") + " has been created.",
                "GTLG", check ? "1" : "0",
                "reponse", Json.obj("isAssignedUserFree", free ? "1" : "0", "projId", project.get("uniq_id"),
                        "cs_cur_assign_to", task.get("assign_to"), "caseid", task.get("id"),
                        "caseUniqId", task.get("uniq_id")));
    }

    /**
     * CreateTaskActivity, when the new task's assignee is busy: auth_token, companyId, caseuniqid,
     * caseid, project_id, gantt_start_date, assignedId, estimated_hours. Lists every member of the
     * project with the next days on which they have hours free.
     */
    Map<String, Object> checkAvailableUser(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("project_id"), user, company);
        Map<String, Object> task = task(r.str("caseid"), project);
        if (!r.str("caseuniqid").equals(task.get("uniq_id"))) throw new Fail("Invalid task");
        String from = r.has("gantt_start_date") ? date(r.str("gantt_start_date")) : day(task);
        double need = r.has("estimated_hours") ? num(hours(r.str("estimated_hours"))) : 0;
        Map<String, Object> resources = new LinkedHashMap<>();
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            if (!active(s(link, "user_id"), project)) continue;
            Map<String, Object> u = store.find("users", "id", s(link, "user_id"));
            List<Object> dates = new ArrayList<>();
            Calendar c = calendar(from);
            for (int d = 0; d < 30 && dates.size() < 3; d++) {
                String dayText = format(c.getTime(), "yyyy-MM-dd");
                double free = workHour(company) - booked(s(u, "id"), dayText, s(task, "id"));
                if (free > 0 && (dates.size() > 0 || free >= Math.min(need, workHour(company)))) {
                    dates.add(Json.obj("date", format(c.getTime(), "MMM dd, yyyy"), "Avlhrs", trim(free)));
                }
                c.add(Calendar.DATE, 1);
            }
            resources.put(s(u, "id"), Json.obj("name", name(u),
                    "AvailableHours", Json.obj("next_available_dates", dates)));
        }
        return Json.obj("status", "OK", "caseId", task.get("id"), "caseUniqId", task.get("uniq_id"),
                "project_id", project.get("uniq_id"), "ResourceNextAvailableDate", resources);
    }

    /** CreateTaskActivity "Change user": auth_token, companyId, caseid, assignedId, start_date, caseuniqid, project_id. */
    Map<String, Object> changeTaskResource(Request r) {
        Map<String, Object> task = busyTask(r);
        task.put("assign_to", member(r.str("assignedId"), store.find("projects", "id", s(task, "project_id"))));
        if (r.has("start_date")) task.put("gantt_start_date", date(r.str("start_date")));
        return Json.obj("status", "OK", "msg", "Task #" + task.get("case_no") + " is assigned to "
                + name(store.find("users", "id", s(task, "assign_to"))));
    }

    /** CreateTaskActivity "Create anyway": as changeTaskResource, plus estimated_hours. */
    Map<String, Object> overloadUsers(Request r) {
        Map<String, Object> task = busyTask(r);
        if (!r.str("assignedId").isEmpty()) {
            task.put("assign_to", member(r.str("assignedId"), store.find("projects", "id", s(task, "project_id"))));
        }
        if (r.has("start_date")) task.put("gantt_start_date", date(r.str("start_date")));
        if (r.has("estimated_hours")) task.put("estimated_hours", hours(r.str("estimated_hours")));
        return Json.obj("status", "OK", "msg", "Task #" + task.get("case_no") + " is assigned beyond the free hours");
    }

    /** CreateTaskActivity, EditTaskActivity: auth_token, companyId, project_uid. Key "0" is the default group. */
    Map<String, Object> getCompanyMilestones(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("project_uid"), user, company(r, user));
        Map<String, Object> groups = new LinkedHashMap<>();
        groups.put("0", Groups.DEFAULT_TITLE);
        for (Map<String, Object> m : store.all("milestones", "project_id", s(project, "id"))) {
            groups.put(s(m, "id"), m.get("title"));
        }
        return Json.obj("status", "OK", "milestones", groups);
    }

    /** TaskDetailActivity: auth_token, project_id, company_id, task_id (the task's uniq_id). */
    Map<String, Object> getTaskDetails(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r, user);
        Map<String, Object> project = project(r.str("project_id"), user, company);
        Map<String, Object> t = task(r.str("task_id"), project);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("custom_status_id", t.get("custom_status_id"));
        d.put("tsk_id", t.get("id"));
        d.put("csNoRep", t.get("case_no"));
        d.put("task_title", t.get("title"));
        d.put("project_id", project.get("uniq_id"));
        d.put("tsk_legend", t.get("legend"));
        d.put("priority", PRIORITIES[Integer.parseInt(s(t, "priority"))]);
        Map<String, Object> assignee = store.find("users", "id", s(t, "assign_to"));
        d.put("assign_to", assignee == null ? "Nobody" : name(assignee));
        d.put("assign_to_id", t.get("assign_to"));
        Map<String, Object> updater = store.find("users", "id", or(s(t, "updated_by"), s(t, "created_by")));
        d.put("last_updated_by", updater == null ? "" : name(updater));
        d.put("last_updated", format(parse(s(t, "dt_updated"), "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy hh:mm a"));
        d.put("estimated_hours", t.get("estimated_hours"));
        d.put("gantt_start_date", s(t, "gantt_start_date").isEmpty() ? null : shown(s(t, "gantt_start_date")));
        d.put("due_date", s(t, "due_date").isEmpty() ? null : shown(s(t, "due_date")));
        d.put("hours", trim(spent(t)));
        d.put("description_message", s(t, "description").isEmpty() ? "No description available!" : t.get("description"));
        Map<String, Object> m = store.find("milestones", "id", s(t, "milestone_id"));
        d.put("milestone_id", t.get("milestone_id"));
        d.put("milestone_name", m == null ? "" : m.get("title"));
        d.put("children", store.all("dependencies", "depends_on", s(t, "id")).isEmpty() ? "0" : "1");
        d.put("depends", store.all("dependencies", "task_id", s(t, "id")).isEmpty() ? "0" : "1");
        Map<String, Object> parent = store.find("tasks", "id", s(t, "parent_id"));
        Map<String, Object> grand = parent == null ? null : store.find("tasks", "id", s(parent, "parent_id"));
        d.put("parent_task_name", parent == null ? "" : parent.get("title"));
        d.put("parent_task_no", parent == null ? "" : parent.get("case_no"));
        d.put("parent_task_id", parent == null ? "" : parent.get("id"));
        d.put("parent_task_uniq_id", parent == null ? "" : parent.get("uniq_id"));
        d.put("super_parent_task_name", grand == null ? "" : grand.get("title"));
        d.put("super_parent_task_no", grand == null ? "" : grand.get("case_no"));
        d.put("super_parent_task_id", grand == null ? "" : grand.get("id"));
        d.put("super_parent_task_uniq_id", grand == null ? "" : grand.get("uniq_id"));
        d.put("is_sub_task_create", grand == null ? 1L : 0L);
        List<Object> subtasks = new ArrayList<>();
        List<Map<String, Object>> subs = store.all("tasks", "parent_id", s(t, "id"));
        subs.sort((a, b) -> Long.compare(Long.parseLong(s(a, "id")), Long.parseLong(s(b, "id"))));
        for (Map<String, Object> sub : subs) {
            subtasks.add(Json.obj("Easycase", taskRow(sub, user)));
        }
        d.put("subtask", subtasks);
        d.put("client_status", t.get("is_client"));
        Map<String, Object> type = store.find("task_types", "id", s(t, "type_id"));
        d.put("task_type", Json.obj("id", t.get("type_id"), "name", type == null ? "" : type.get("name")));
        d.put("story_point", t.get("story_point"));
        d.put("task_type_details", types());
        List<Object> files = new ArrayList<>();
        for (Map<String, Object> f : store.all("task_files", "task_id", s(t, "id"))) {
            if (s(f, "comment_id").isEmpty()) {
                files.add(Json.obj("CaseFile", Json.obj("id", f.get("id"), "file", f.get("name"),
                        "file_size", size(f), "fileurl", url(f))));
            }
        }
        d.put("filesArr", files);
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> c : store.all("comments", "task_id", s(t, "id"))) {
            Map<String, Object> u = store.find("users", "id", s(c, "user_id"));
            List<Object> replyFiles = new ArrayList<>();
            for (Map<String, Object> f : store.all("task_files", "comment_id", s(c, "id"))) {
                replyFiles.add(Json.obj("CaseFile", Json.obj("file", f.get("name"), "fileurl", url(f))));
            }
            comments.add(Json.obj("usrName", u == null ? "" : name(u), "message", c.get("message"),
                    "rply_dt", format(parse(s(c, "dt_created"), "yyyy-MM-dd HH:mm:ss"), "MMM dd, yyyy hh:mm a"),
                    "userArr", Json.obj("User", Json.obj("url", u == null ? "" : u.get("img_url"))),
                    "rply_files", replyFiles));
        }
        d.put("tasks", comments);
        List<Object> logs = new ArrayList<>();
        double billable = 0, nonBillable = 0;
        for (Map<String, Object> l : store.all("time_logs", "task_id", s(t, "id"))) {
            Map<String, Object> u = store.find("users", "id", s(l, "user_id"));
            logs.add(Json.obj("log_id", l.get("id"), "task_date", l.get("task_date"), "full_name", u == null ? "" : name(u),
                    "description", l.get("description"), "start_time", l.get("start_time"), "end_time", l.get("end_time"),
                    "break_time", l.get("break_time"), "is_billable", l.get("is_billable"), "total_hours", l.get("total_hours")));
            if ("1".equals(s(l, "is_billable"))) billable += num(s(l, "total_hours"));
            else nonBillable += num(s(l, "total_hours"));
        }
        Map<String, Object> reply = session(user, company);
        reply.put("status", "OK");
        reply.put("project_time_details", Json.obj("billable_hours", trim(billable), "total_spent", trim(billable + nonBillable),
                "total_estimated", trim(num(s(t, "estimated_hours"))), "nonbillable_hours", trim(nonBillable)));
        reply.put("LogTime", logs);
        reply.put("results", d);
        return reply;
    }

    /**
     * TaskDetailActivity dependency dialog, as query parameters: auth_token, proj_unid, companyId,
     * easycase_uniq_id, type ("children": the tasks waiting on this one; "depends": the tasks it waits on).
     */
    Map<String, Object> getDependentOverview(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("proj_unid"), user, company(r, user));
        Map<String, Object> t = task(r.str("easycase_uniq_id"), project);
        boolean children = r.str("type").equals("children");
        if (!children && !r.str("type").equals("depends")) throw new Fail("Invalid type");
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> dep : store.all("dependencies", children ? "depends_on" : "task_id", s(t, "id"))) {
            Map<String, Object> other = store.find("tasks", "id", s(dep, children ? "task_id" : "depends_on"));
            rows.add(Json.obj("case_no", other.get("case_no"), "title", other.get("title")));
        }
        return Json.obj("status", "OK", "Easycase", rows);
    }

    /** AssignTaskActivity: auth_token, companyId, proj_unid, milestone_uniq_id, title. The tasks not in that group. */
    Map<String, Object> assignTask(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("proj_unid"), user, company(r, user));
        Map<String, Object> group = milestone(r.str("milestone_uniq_id"), project);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            if (s(t, "milestone_id").equals(s(group, "id"))
                    || !s(t, "title").toLowerCase(Locale.US).contains(r.str("title").toLowerCase(Locale.US))) {
                continue;
            }
            Map<String, Object> assignee = store.find("users", "id", s(t, "assign_to"));
            Map<String, Object> status = store.find("statuses", "id", s(t, "legend"));
            rows.add(Json.obj("id", t.get("id"), "uniq_id", t.get("uniq_id"), "case_no", t.get("case_no"),
                    "project_id", project.get("uniq_id"), "user_id", t.get("created_by"), "priority", t.get("priority"),
                    "assign_to", assignee == null ? "" : name(assignee), "format", "2", "type_id", t.get("type_id"),
                    "legend", t.get("legend"), "title", t.get("title"),
                    "priority_name", PRIORITIES[Integer.parseInt(s(t, "priority"))],
                    "status", status == null ? "" : status.get("name"),
                    "due_date", s(t, "due_date").isEmpty() ? "" : shown(s(t, "due_date"))));
        }
        return Json.obj("status", "OK", "Easycase", rows);
    }

    /** AssignTaskActivity: auth_token, companyId, proj_unid, milestone_uniq_id, caseid [tasks.id]. */
    Map<String, Object> assignCase(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("proj_unid"), user, company(r, user));
        Map<String, Object> group = milestone(r.str("milestone_uniq_id"), project);
        Object ids = r.fields.get("caseid");
        if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) throw new Fail("Choose task to assign to Task Group.");
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Object id : (List<?>) ids) {
            tasks.add(task(String.valueOf(id), project));
        }
        for (Map<String, Object> t : tasks) {
            t.put("milestone_id", group.get("id"));
        }
        return Json.obj("status", "OK", "msg", tasks.size() + " task(s) assigned to " + group.get("title"));
    }

    // ---- pieces ----

    private Map<String, Object> comment(Request r, Map<String, Object> user, Map<String, Object> project) {
        Map<String, Object> task = task(r.str("CS_id"), project);
        List<Map<String, Object>> files = attachments(r);
        String message = r.str("message");
        if (files.isEmpty() && message.replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim().isEmpty()) {
            throw new Fail("Please enter comment");
        }
        if (r.has("assign_to") && !r.str("assign_to").isEmpty()) task.put("assign_to", member(r.str("assign_to"), project));
        Map<String, Object> c = store.insert("comments", "task_id", task.get("id"), "user_id", user.get("id"),
                "message", message, "dt_created", now());
        for (Map<String, Object> f : files) {
            addFile(f, task, s(c, "id"), user);
        }
        task.put("updated_by", user.get("id"));
        task.put("dt_updated", now());
        return Json.obj("status", "OK", "msg", "Comment added to task #" + task.get("case_no"));
    }

    /** The file_attachment entries, checked: name, size (bytes), content (base64), type. */
    private List<Map<String, Object>> attachments(Request r) {
        List<Map<String, Object>> files = new ArrayList<>();
        Object list = r.fields.get("file_attachment");
        if (list == null) return files;
        if (!(list instanceof List)) throw new Fail("Invalid attachment");
        for (Object o : (List<?>) list) {
            if (!(o instanceof Map)) throw new Fail("Invalid attachment");
            @SuppressWarnings("unchecked")
            Map<String, Object> f = (Map<String, Object>) o;
            String name = String.valueOf(f.get("name"));
            String content = String.valueOf(f.get("content")).replaceAll("\\s", "");
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(content);
            } catch (IllegalArgumentException e) {
                throw new Fail("Invalid attachment " + name);
            }
            if (f.get("name") == null || name.isEmpty() || bytes.length == 0
                    || !String.valueOf(f.get("size")).matches("\\d+")) {
                throw new Fail("Invalid attachment " + name);
            }
            files.add(Json.obj("name", name, "size", String.valueOf(f.get("size")), "type", String.valueOf(f.get("type")),
                    "content", content));
        }
        return files;
    }

    private void addFile(Map<String, Object> f, Map<String, Object> task, String commentId, Map<String, Object> user) {
        store.insert("task_files", "task_id", task.get("id"), "comment_id", commentId, "name", f.get("name"),
                "size", f.get("size"), "type", f.get("type"), "content", f.get("content"),
                "user_id", user.get("id"), "dt_created", now());
    }

    private void delete(Map<String, Object> task) {
        String id = s(task, "id");
        store.table("tasks").remove(task);
        for (Map<String, Object> c : store.all("comments", "task_id", id)) store.table("comments").remove(c);
        for (Map<String, Object> f : store.all("task_files", "task_id", id)) store.table("task_files").remove(f);
        for (Map<String, Object> d : store.all("dependencies", "task_id", id)) store.table("dependencies").remove(d);
        for (Map<String, Object> d : store.all("dependencies", "depends_on", id)) store.table("dependencies").remove(d);
        // Its subtasks go with it.
        for (Map<String, Object> sub : store.all("tasks", "parent_id", id)) delete(sub);
    }

    /** A list row as getProjectTasks (and a detail's subtask list) answers it. */
    private Map<String, Object> taskRow(Map<String, Object> t, Map<String, Object> user) {
        Map<String, Object> assignee = store.find("users", "id", s(t, "assign_to"));
        Map<String, Object> creator = store.find("users", "id", s(t, "created_by"));
        Map<String, Object> updater = store.find("users", "id", s(t, "updated_by"));
        Map<String, Object> m = store.find("milestones", "id", s(t, "milestone_id"));
        Map<String, Object> project = store.find("projects", "id", s(t, "project_id"));
        Map<String, Object> status = store.find("statuses", "id", s(t, "legend"));
        List<Object> files = new ArrayList<>();
        for (Map<String, Object> f : store.all("task_files", "task_id", s(t, "id"))) {
            if (s(f, "comment_id").isEmpty()) {
                files.add(Json.obj("id", f.get("id"), "name", f.get("name"), "size", size(f), "downloadurl", url(f)));
            }
        }
        List<Map<String, Object>> comments = store.all("comments", "task_id", s(t, "id"));
        Date created = parse(s(t, "dt_created"), "yyyy-MM-dd HH:mm:ss");
        Date updated = parse(s(t, "dt_updated"), "yyyy-MM-dd HH:mm:ss");
        long age = (System.currentTimeMillis() - created.getTime()) / 86400000L;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("story_point", t.get("story_point"));
        row.put("title", t.get("title"));
        row.put("id", t.get("uniq_id"));
        row.put("uniq_id", t.get("uniq_id"));
        row.put("tsk_id", t.get("id"));
        row.put("priority", PRIORITIES[Integer.parseInt(s(t, "priority"))]);
        row.put("type", t.get("type_id"));
        row.put("status", status == null ? "" : status.get("name"));
        row.put("assign_id", t.get("assign_to"));
        row.put("assign_to", assignee == null ? "Nobody" : name(assignee));
        row.put("legend", t.get("legend"));
        row.put("custom_status_id", t.get("custom_status_id"));
        row.put("parent_task_id", t.get("parent_id"));
        row.put("attachments", files);
        row.put("due_date", s(t, "due_date").isEmpty() ? null : t.get("due_date"));
        row.put("estimated_hours", s(t, "estimated_hours").isEmpty() ? "0" : t.get("estimated_hours"));
        row.put("gantt_start_date", s(t, "gantt_start_date").isEmpty() ? null : shown(s(t, "gantt_start_date")));
        row.put("created_by", s(t, "created_by").equals(s(user, "id")) ? "me" : creator == null ? "" : name(creator));
        row.put("updated_by", updater == null ? "" : s(updater, "id").equals(s(user, "id")) ? "me" : name(updater));
        row.put("formatted_updated_date", format(updated, "MMM dd, yyyy"));
        row.put("created_date", t.get("dt_created"));
        row.put("updated_date", t.get("dt_updated"));
        row.put("age", String.valueOf(age));
        row.put("case_no", t.get("case_no"));
        row.put("case_count", String.valueOf(store.all("tasks", "project_id", s(t, "project_id")).size()));
        row.put("project_id", project.get("uniq_id"));
        row.put("description", t.get("description"));
        row.put("message", comments.isEmpty() ? "" : comments.get(comments.size() - 1).get("message"));
        row.put("comment_count", String.valueOf(comments.size()));
        row.put("milestone_id", t.get("milestone_id"));
        row.put("milestone_name", m == null ? "" : m.get("title"));
        row.put("milestone_uniq_id", m == null ? "" : m.get("uniq_id"));
        row.put("client_status", t.get("is_client"));
        row.put("children", store.all("dependencies", "depends_on", s(t, "id")).isEmpty() ? "0" : "1");
        row.put("depends", store.all("dependencies", "task_id", s(t, "id")).isEmpty() ? "0" : "1");
        return row;
    }

    /** The user's status fields and the company's settings that getProjectTasks and getTaskDetails carry. */
    private Map<String, Object> session(Map<String, Object> user, Map<String, Object> company) {
        Map<String, Object> link = companyLink(user, company);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("currentUserStatus", Json.obj("name", name(user), "short_name", user.get("short_name"),
                "photo", user.get("img_url"), "email", user.get("email"), "user_type", link.get("user_type"),
                "is_client", or(s(link, "is_client"), "0")));
        reply.put("workflow_id", "0");
        reply.put("GNC", or(s(company, "gnc"), "0"));
        reply.put("GTLG", "1".equals(s(company, "resource_check")) ? "1" : "0");
        reply.put("GTLT", or(s(company, "gtlt"), "0"));
        reply.put("TLG", "1");
        reply.put("GINV", "0");
        reply.put("ROLE", "1");
        reply.put("work_hour", trim(workHour(company)));
        reply.put("change_timestamp", or(s(link, "change_timestamp"), "0"));
        reply.put("access_change_msg", "Your user status has been changed you need to login again !");
        reply.put("can_edit_task", "3".equals(link.get("user_type")) ? "2" : "1");
        return reply;
    }

    /** Every right as "1", except those the user's role lacks. */
    private Map<String, Object> rights(Map<String, Object> user, Map<String, Object> company) {
        Map<String, Object> role = store.find("roles", "user_type", s(companyLink(user, company), "user_type"));
        List<?> denied = role == null || role.get("denied") == null ? new ArrayList<>() : (List<?>) role.get("denied");
        Map<String, Object> rights = new LinkedHashMap<>();
        for (String right : RIGHTS) {
            rights.put(right, denied.contains(right) ? "0" : "1");
        }
        return rights;
    }

    private List<Object> types() {
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> t : store.table("task_types")) {
            types.add(Json.obj("id", t.get("id"), "name", t.get("name")));
        }
        return types;
    }

    private List<Object> statuses() {
        List<Object> statuses = new ArrayList<>();
        for (Map<String, Object> st : store.table("statuses")) {
            statuses.add(Json.obj("id", st.get("id"), "name", st.get("name"), "color", st.get("color")));
        }
        return statuses;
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

    /** The company's projects the user is a member of. */
    private List<Map<String, Object>> projectsOf(Map<String, Object> user, Map<String, Object> company) {
        List<Map<String, Object>> projects = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (inProject(s(user, "id"), p)) projects.add(p);
        }
        return projects;
    }

    private boolean inProject(String userId, Map<String, Object> project) {
        for (Map<String, Object> link : store.all("project_users", "project_id", s(project, "id"))) {
            if (s(link, "user_id").equals(userId)) return true;
        }
        return false;
    }

    /** A project of the company by uniq_id, which the user must be a member of. */
    private Map<String, Object> project(String uniqId, Map<String, Object> user, Map<String, Object> company) {
        Map<String, Object> p = store.find("projects", "uniq_id", uniqId);
        if (p == null || !s(p, "company_id").equals(s(company, "id")) || !inProject(s(user, "id"), p)) {
            throw new Fail("Invalid project");
        }
        return p;
    }

    /** A task of the project by id (tsk_id) or uniq_id. */
    private Map<String, Object> task(String id, Map<String, Object> project) {
        Map<String, Object> t = store.find("tasks", id.matches("\\d+") ? "id" : "uniq_id", id);
        if (t == null || !s(t, "project_id").equals(s(project, "id"))) throw new Fail("Task not found");
        return t;
    }

    private Map<String, Object> milestone(String uniqId, Map<String, Object> project) {
        Map<String, Object> m = store.find("milestones", "uniq_id", uniqId);
        if (m == null || !s(m, "project_id").equals(s(project, "id"))) throw new Fail("Invalid task group");
        return m;
    }

    private Map<String, Object> busyTask(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> project = project(r.str("project_id"), user, company(r, user));
        Map<String, Object> task = task(r.str("caseid"), project);
        if (!r.str("caseuniqid").equals(task.get("uniq_id"))) throw new Fail("Invalid task");
        return task;
    }

    /** A user id that must be an active member of the project ("" clears the assignee). */
    private String member(String userId, Map<String, Object> project) {
        if (!userId.isEmpty() && (!inProject(userId, project) || !active(userId, project))) {
            throw new Fail("The user is not in this project");
        }
        return userId;
    }

    /** False for a user disabled in the project's company (company_users.is_active "0"). */
    private boolean active(String userId, Map<String, Object> project) {
        Map<String, Object> link = companyLink(store.find("users", "id", userId), store.find("companies", "id", s(project, "company_id")));
        return link != null && !"0".equals(s(link, "is_active"));
    }

    private String notified(Object ids, Map<String, Object> project) {
        if (!(ids instanceof List)) throw new Fail("Invalid users to notify");
        StringBuilder b = new StringBuilder();
        for (Object id : (List<?>) ids) {
            b.append(b.length() == 0 ? "" : ",").append(member(String.valueOf(id), project));
        }
        return b.toString();
    }

    /** "0" or "" is the default group; anything else must be a group of the project. */
    private String group(String id, Map<String, Object> project) {
        if (id.isEmpty() || id.equals("0")) return "";
        Map<String, Object> m = store.find("milestones", "id", id);
        if (m == null || !s(m, "project_id").equals(s(project, "id"))) throw new Fail("Invalid task group");
        return id;
    }

    /** A parent task (tsk_id) of the project that is not itself a sub-subtask; "" for none. */
    private String parent(String id, Map<String, Object> project, Map<String, Object> task) {
        if (id.isEmpty()) return "";
        Map<String, Object> p = task(id, project);
        Map<String, Object> grand = store.find("tasks", "id", s(p, "parent_id"));
        if (s(p, "id").equals(s(task, "id")) || grand != null && !s(grand, "parent_id").isEmpty()) {
            throw new Fail("A subtask can't be created under this task");
        }
        return s(p, "id");
    }

    /** Estimated hours: a positive number, or "" for none. */
    private static String hours(String text) {
        if (text.isEmpty()) return "";
        try {
            double h = Double.parseDouble(text);
            if (h > 0) return trim(h);
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail("Invalid estimated hours " + text);
    }

    /** A "yyyy-MM-dd" date, checked. */
    private static String date(String text) {
        if (text.isEmpty()) return "";
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            return f.format(f.parse(text));
        } catch (ParseException e) {
            throw new Fail("Invalid date " + text);
        }
    }

    /**
     * A due date as the app sends it, "E MMM dd" without a year: the task's own due date if it
     * reads so (a form sends the date back unchanged), else the first such day from a year ago on.
     */
    private static String dueDate(String text, String current) {
        if (text.isEmpty()) return "";
        if (!current.isEmpty() && format(parse(current, "yyyy-MM-dd"), "E MMM dd").equals(text)) return current;
        String[] p = text.split(" ");
        if (p.length != 3) throw new Fail("Invalid due date " + text);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.YEAR, -1);
        for (int y = from.get(Calendar.YEAR); y <= from.get(Calendar.YEAR) + 12; y++) {
            SimpleDateFormat f = new SimpleDateFormat("MMM dd yyyy", Locale.US);
            f.setLenient(false);
            try {
                Date d = f.parse(p[1] + " " + p[2] + " " + y);
                if (format(d, "E").equals(p[0]) && !d.before(from.getTime())) return format(d, "yyyy-MM-dd");
            } catch (ParseException e) {
                // no such day that year (Feb 29)
            }
        }
        throw new Fail("Invalid due date " + text);
    }

    /** Hours of the user's open tasks (not closed or resolved) that start on the day, leaving out one task. */
    private double booked(String userId, String day, String exceptTaskId) {
        double h = 0;
        for (Map<String, Object> t : store.all("tasks", "assign_to", userId)) {
            if (!s(t, "id").equals(exceptTaskId) && day(t).equals(day)
                    && !"3".equals(s(t, "legend")) && !"5".equals(s(t, "legend"))) {
                h += num(s(t, "estimated_hours"));
            }
        }
        return h;
    }

    /** The day a task starts: its start date, else the day it was created. */
    private static String day(Map<String, Object> t) {
        return s(t, "gantt_start_date").isEmpty() ? s(t, "dt_created").substring(0, 10) : s(t, "gantt_start_date");
    }

    private double spent(Map<String, Object> t) {
        double h = 0;
        for (Map<String, Object> l : store.all("time_logs", "task_id", s(t, "id"))) h += num(s(l, "total_hours"));
        return h;
    }

    private static double workHour(Map<String, Object> company) {
        return s(company, "work_hour").isEmpty() ? 8 : num(s(company, "work_hour"));
    }

    private String url(Map<String, Object> f) {
        return base.get() + "/files/" + f.get("uniq_id") + "/" + f.get("name");
    }

    private static String size(Map<String, Object> f) {
        long bytes = Long.parseLong(s(f, "size"));
        return bytes < 1024 ? bytes + " B" : trim(Math.round(bytes / 102.4) / 10.0) + " KB";
    }

    static String name(Map<String, Object> u) {
        return (s(u, "first_name") + " " + s(u, "last_name")).trim();
    }

    /** "Tue, Jan 09, 2024" for a stored "yyyy-MM-dd"; "" stays "". */
    private static String shown(String day) {
        return day.isEmpty() ? "" : format(parse(day, "yyyy-MM-dd"), "EEE, MMM dd, yyyy");
    }

    private static Calendar calendar(String day) {
        Calendar c = Calendar.getInstance();
        c.setTime(parse(day, "yyyy-MM-dd"));
        return c;
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("Bad stored date " + text);
        }
    }

    private static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }
}
