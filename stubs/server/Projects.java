/*
 * Serves the project endpoints over rows held in Store tables, which are changed in place as
 * mutable maps, and reports refusals by throwing Fail with a message. Every endpoint resolves a
 * user from the request, finds the company by uniq_id through company() and fails through
 * membership() unless that user has a company_users row there; projects are then looked up by
 * uniq_id and accepted only within that company. Person lets the assign and remove endpoints treat
 * a company user, whose projects are project_users rows, and an invitation, whose projects are
 * uniq_ids in its pid list, the same way. Replies are built with Json.obj.
 */
package server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.Store.*;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for projects: the company's project list and its row actions, create,
 * edit and update, adding or removing oneself, a user's projects (assign, remove) and the e-mail
 * notification switch of both the project and the user side. A project row holds id, uniq_id,
 * name, short_name and company_id; rows made here also hold isactive ("1" active, "2"
 * inactive/completed), user_id (creator), dt_created, dt_updated, description, start_date and
 * end_date ("yyyy-MM-dd" or null), estimated_hours, status ("1" Started .. "4" Completed),
 * default_assign (user id or ""), task_type, workflow_id ("0" = default) and email_notification.
 * Members are project_users rows; an invitation lists its projects' uniq_ids in "pid".
 */
final class Projects {

    private final Store store;

    Projects(Store store) {
        this.store = store;
    }

    /**
     * ProjectListingActiveInActive and ChooseProject: auth_token, company_id. The list's row
     * actions add project_id (uniq_id) and action (delete, activate, deactivate).
     */
    Map<String, Object> getProjectList(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r.str("company_id"));
        Map<String, Object> link = membership(company, user);
        if (r.has("action")) {
            Map<String, Object> project = project(company, r.str("project_id"));
            String type = s(link, "user_type");
            if (!type.equals("1") && !type.equals("2") && !user.get("id").equals(project.get("user_id"))) {
                throw new Fail("You are not authorized to do this operation");
            }
            String action = r.str("action");
            if (action.equals("delete")) {
                if (taskCount(project) > 0) throw new Fail("A project with tasks cannot be deleted");
                store.table("projects").remove(project);
                store.table("project_users").removeAll(store.all("project_users", "project_id", s(project, "id")));
                return Json.obj("status", "OK", "msg", "Project deleted successfully");
            }
            if (!action.equals("activate") && !action.equals("deactivate")) throw new Fail("Invalid action");
            project.put("isactive", action.equals("activate") ? "1" : "2");
            project.put("dt_updated", now());
            return Json.obj("status", "OK",
                    "msg", "Project " + (action.equals("activate") ? "activated" : "deactivated") + " successfully");
        }
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            List<Object> members = new ArrayList<>();
            for (Map<String, Object> m : store.all("project_users", "project_id", s(p, "id"))) {
                members.add(m.get("user_id"));
            }
            Map<String, Object> creator = store.find("users", "id", s(p, "user_id"));
            result.add(Json.obj("id", p.get("id"), "uniq_id", p.get("uniq_id"), "name", p.get("name"),
                    "short_name", p.get("short_name"), "isactive", or(p, "isactive", "1"),
                    "user_id", s(p, "user_id"), "created_by", creator == null ? "" : name(creator),
                    "dt_created", s(p, "dt_created"), "dt_updated", s(p, "dt_updated"),
                    "total_users", String.valueOf(members.size()), "total_hours", hours(p),
                    "total_tasks", String.valueOf(taskCount(p)), "user_ids", members));
        }
        return Json.obj("status", "OK", "change_timestamp", changeTimestamp(link), "access_change_msg", null,
                "uid", user.get("id"), "result", result);
    }

    /**
     * CreateProject: auth_token, company_id, name, short_name, members (user ids), members_list
     * (comma-separated e-mails), workflow_id (may be absent). CreateProjectCloudActivity sends
     * description too. The creator becomes a member; an e-mail of no company user is invited.
     */
    Map<String, Object> createProject(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r.str("company_id"));
        membership(company, user);
        checkNames(company, r.str("name"), r.str("short_name"), null);
        String now = now();
        Map<String, Object> project = store.insert("projects", "name", r.str("name"),
                "short_name", r.str("short_name"), "company_id", company.get("id"), "isactive", "1",
                "user_id", user.get("id"), "dt_created", now, "dt_updated", now, "description", r.str("description"),
                "start_date", null, "end_date", null, "estimated_hours", null, "status", "1", "default_assign", "",
                "task_type", null, "workflow_id", r.has("workflow_id") ? workflow(company, r.str("workflow_id")) : "0");
        Set<String> members = new LinkedHashSet<>();
        members.add(s(user, "id"));
        for (Object id : list(r.fields.get("members"))) {
            Map<String, Object> member = store.find("users", "id", String.valueOf(id));
            if (member == null || link(company, member) == null) throw new Fail("Invalid member");
            members.add(String.valueOf(id));
        }
        for (String email : r.str("members_list").split(",")) {
            if (email.trim().isEmpty()) continue;
            Map<String, Object> member = store.find("users", "email", email.trim());
            if (member != null && link(company, member) != null) {
                members.add(s(member, "id"));
            } else {
                List<Object> pid = new ArrayList<>();
                pid.add(project.get("uniq_id"));
                store.link("invitations", "email", email.trim(), "qstr", store.randomHex(),
                        "company_id", company.get("id"), "user_type", "3", "pid", pid);
            }
        }
        for (String id : members) {
            store.link("project_users", "project_id", project.get("id"), "user_id", id);
        }
        return Json.obj("status", "OK", "msg", "Project created successfully");
    }

    /**
     * CreateProject (edit mode): auth_token, companyId, pid. EditProjectCloudActivity: auth_token,
     * company_id, pid. The community form (companyId) shows "uname" as the default assignee's name,
     * the cloud form (company_id) as the creator's.
     */
    Map<String, Object> edit_project(Request r) {
        Map<String, Object> user = r.user();
        boolean community = r.has("companyId");
        Map<String, Object> company = company(community ? r.str("companyId") : r.str("company_id"));
        Map<String, Object> link = membership(company, user);
        Map<String, Object> project = project(company, r.str("pid"));
        Map<String, Object> workflows = workflows(company);
        String workflowId = or(project, "workflow_id", "0");
        List<Object> members = new ArrayList<>();
        for (Map<String, Object> m : store.all("project_users", "project_id", s(project, "id"))) {
            Map<String, Object> u = store.find("users", "id", s(m, "user_id"));
            if (u != null) members.add(Json.obj("User", Json.obj("name", name(u), "id", u.get("id"))));
        }
        List<Object> types = new ArrayList<>();
        for (Map<String, Object> t : store.table("task_types")) {
            types.add(Json.obj("name", t.get("name"), "id", t.get("id")));
        }
        Map<String, Object> assignee = store.find("users", "id", s(project, "default_assign"));
        Map<String, Object> creator = store.find("users", "id", s(project, "user_id"));
        Map<String, Object> named = community ? assignee : creator;
        return Json.obj("status", "OK", "change_timestamp", changeTimestamp(link), "access_change_msg", null,
                "TSG", workflows.isEmpty() ? "0" : "1", "workflowList", workflows,
                "workflow_name", workflowId.equals("0") ? null : workflows.get(workflowId),
                "can_change_workflow", taskCount(project) == 0 ? "1" : "0",
                "uname", named == null ? "" : name(named),
                "projArr", Json.obj("Project", Json.obj("name", project.get("name"),
                        "short_name", project.get("short_name"), "uniq_id", project.get("uniq_id"),
                        "description", s(project, "description"), "start_date", project.get("start_date"),
                        "end_date", project.get("end_date"), "estimated_hours", project.get("estimated_hours"),
                        "dt_created", s(project, "dt_created"), "status", or(project, "status", "1"),
                        "default_assign", s(project, "default_assign"), "task_type", project.get("task_type"),
                        "status_group_id", workflowId, "workflow_id", workflowId)),
                "projMember", members, "task_types", types, "task_status_groups", workflows);
    }

    /**
     * CreateProject: auth_token, companyId, pid, name, short_name, default_assign (user id, "" for
     * none; may be absent), workflow_id (may be absent). EditProjectCloudActivity: auth_token,
     * company_id, pid, name, short_name, default_assign, task_type, description, estimated_hours,
     * start_date and end_date ("MMM dd,yyyy"), status ("1".."4"), status_group_id. An absent field
     * keeps its value.
     */
    Map<String, Object> updateProject(Request r) {
        Map<String, Object> user = r.user();
        Map<String, Object> company = company(r.has("companyId") ? r.str("companyId") : r.str("company_id"));
        membership(company, user);
        Map<String, Object> project = project(company, r.str("pid"));
        checkNames(company, r.str("name"), r.str("short_name"), project);
        if (r.has("default_assign") && !r.str("default_assign").isEmpty() && !isMember(project, r.str("default_assign"))) {
            throw new Fail("The default assignee must be a member of the project");
        }
        if (r.has("status") && !r.str("status").matches("[1-4]")) throw new Fail("Invalid status");
        if (r.has("task_type") && store.find("task_types", "id", r.str("task_type")) == null) {
            throw new Fail("Invalid task type");
        }
        if (r.has("estimated_hours") && !r.str("estimated_hours").isEmpty()
                && !r.str("estimated_hours").matches("\\d+(\\.\\d+)?")) {
            throw new Fail("Invalid estimated hours");
        }
        String start = r.has("start_date") ? date(r.str("start_date")) : s(project, "start_date");
        String end = r.has("end_date") ? date(r.str("end_date")) : s(project, "end_date");
        if (!start.isEmpty() && !end.isEmpty() && end.compareTo(start) < 0) {
            throw new Fail("The end date cannot be before the start date");
        }
        String workflow = r.has("workflow_id") ? r.str("workflow_id") : r.has("status_group_id") ? r.str("status_group_id") : null;
        if (workflow != null) project.put("workflow_id", workflow(company, workflow));
        project.put("name", r.str("name"));
        project.put("short_name", r.str("short_name"));
        for (String field : new String[]{"default_assign", "task_type", "description", "status"}) {
            if (r.has(field)) project.put(field, r.str(field));
        }
        if (r.has("estimated_hours")) {
            project.put("estimated_hours", r.str("estimated_hours").isEmpty() ? null : r.str("estimated_hours"));
        }
        project.put("start_date", start.isEmpty() ? null : start);
        project.put("end_date", end.isEmpty() ? null : end);
        project.put("dt_updated", now());
        return Json.obj("status", "OK", "msg", "Project updated successfully");
    }

    /** AdapterProjectList: auth_token, company_id, projectId (uniq_id), userId (the auth token), type add/remove. */
    Map<String, Object> assignRemovMeToProject(Request r) {
        r.user();
        Map<String, Object> user = store.userByToken(r.str("userId"));
        if (user == null) throw new Fail("Invalid user");
        Map<String, Object> company = company(r.str("company_id"));
        membership(company, user);
        Map<String, Object> project = project(company, r.str("projectId"));
        if (r.str("type").equals("add")) {
            if (!isMember(project, s(user, "id"))) {
                store.link("project_users", "project_id", project.get("id"), "user_id", user.get("id"));
            }
            return Json.obj("status", "OK", "msg", "You have been added to the project");
        }
        if (!r.str("type").equals("remove")) throw new Fail("Invalid type");
        unlink(project, s(user, "id"));
        return Json.obj("status", "OK", "msg", "You have been removed from the project");
    }

    /**
     * ManageProject: auth_token, companyId, uid (the user's uniq_id, or an invitation's), and
     * is_invited_user. The user's projects and the company's others.
     */
    Map<String, Object> addProjectToUser(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        Map<String, Object> link = membership(company, r.user());
        Person person = person(company, r.str("uid"));
        List<Object> assigned = new ArrayList<>(), notAssigned = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            Map<String, Object> row = Json.obj("projects", Json.obj("name", p.get("name"),
                    "short_name", p.get("short_name"), "uniq_id", p.get("uniq_id")));
            (person.has(p) ? assigned : notAssigned).add(row);
        }
        return Json.obj("status", "OK", "change_timestamp", changeTimestamp(link), "access_change_msg", null,
                "result", Json.obj("notAssignedCount", String.valueOf(notAssigned.size()),
                        "projAssignedCount", String.valueOf(assigned.size()),
                        "projNotAssigned", notAssigned, "projAssigned", assigned));
    }

    /** ManageProject: auth_token, companyId, uid, pids (project uniq_ids), is_invited_user (invited only). */
    Map<String, Object> assignProjectToUser(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        membership(company, r.user());
        Person person = person(company, r.str("uid"));
        List<Object> pids = list(r.fields.get("pids"));
        if (pids.isEmpty()) throw new Fail("Please choose project");
        for (Object pid : pids) {
            Map<String, Object> project = project(company, String.valueOf(pid));
            if (!person.has(project)) person.add(project);
        }
        return Json.obj("status", "OK", "msg", "Project assigned successfully");
    }

    /** ManageProject: auth_token, companyId, uid, pids (one project uniq_id), is_invited_user (invited only). */
    Map<String, Object> removeProject(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        membership(company, r.user());
        Person person = person(company, r.str("uid"));
        for (Object pid : list(r.fields.get("pids"))) {
            Map<String, Object> project = project(company, String.valueOf(pid));
            if (!person.has(project)) throw new Fail("The project is not assigned to this user");
            person.remove(project);
        }
        return Json.obj("status", "OK", "msg", "Project removed successfully");
    }

    /**
     * ManageProject and ManageUser: auth_token, companyId, type ("on"/"off"), projectuser_id: a
     * project's uniq_id from ManageProject, a user's id from ManageUser. The flag is kept on the
     * project row, or on the user's company_users row.
     */
    Map<String, Object> updateEmailNotification(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        membership(company, r.user());
        if (!r.str("type").equals("on") && !r.str("type").equals("off")) throw new Fail("Invalid type");
        String flag = r.str("type").equals("on") ? "1" : "0";
        Map<String, Object> project = store.find("projects", "uniq_id", r.str("projectuser_id"));
        if (project != null && s(project, "company_id").equals(s(company, "id"))) {
            project.put("email_notification", flag);
        } else {
            Map<String, Object> user = store.find("users", "id", r.str("projectuser_id"));
            Map<String, Object> link = user == null ? null : link(company, user);
            if (link == null) throw new Fail("Invalid project or user");
            link.put("email_notification", flag);
        }
        return Json.obj("status", "OK", "msg", "Email notification updated");
    }

    /** A user of the company, or an invitation to it, and the projects each holds. */
    private final class Person {
        final Map<String, Object> user, invitation;

        Person(Map<String, Object> user, Map<String, Object> invitation) {
            this.user = user;
            this.invitation = invitation;
        }

        @SuppressWarnings("unchecked")
        List<Object> pids() {
            if (!(invitation.get("pid") instanceof List)) invitation.put("pid", new ArrayList<>());
            return (List<Object>) invitation.get("pid");
        }

        boolean has(Map<String, Object> project) {
            return user != null ? isMember(project, s(user, "id")) : pids().contains(project.get("uniq_id"));
        }

        void add(Map<String, Object> project) {
            if (user != null) store.link("project_users", "project_id", project.get("id"), "user_id", user.get("id"));
            else pids().add(project.get("uniq_id"));
        }

        void remove(Map<String, Object> project) {
            if (user != null) unlink(project, s(user, "id"));
            else pids().remove(project.get("uniq_id"));
        }
    }

    private Person person(Map<String, Object> company, String uid) {
        Map<String, Object> user = store.find("users", "uniq_id", uid);
        if (user != null && link(company, user) != null) return new Person(user, null);
        for (Map<String, Object> inv : store.all("invitations", "company_id", s(company, "id"))) {
            if (uid.equals(inv.get("uniq_id")) || uid.equals(inv.get("qstr"))) return new Person(null, inv);
        }
        throw new Fail("No such user in this company");
    }

    private Map<String, Object> company(String uniqId) {
        Map<String, Object> company = store.find("companies", "uniq_id", uniqId);
        if (company == null) throw new Fail("Invalid company");
        return company;
    }

    private Map<String, Object> link(Map<String, Object> company, Map<String, Object> user) {
        for (Map<String, Object> l : store.all("company_users", "user_id", s(user, "id"))) {
            if (s(company, "id").equals(s(l, "company_id"))) return l;
        }
        return null;
    }

    /** The caller's company_users row; fails when the caller is not in the company. */
    private Map<String, Object> membership(Map<String, Object> company, Map<String, Object> user) {
        Map<String, Object> link = link(company, user);
        if (link == null) throw new Fail("You are not a member of this company");
        return link;
    }

    private Map<String, Object> project(Map<String, Object> company, String uniqId) {
        Map<String, Object> project = store.find("projects", "uniq_id", uniqId);
        if (project == null || !s(project, "company_id").equals(s(company, "id"))) {
            throw new Fail("Project not found");
        }
        return project;
    }

    /** Name and short name must be given, and the short name unique in the company. */
    private void checkNames(Map<String, Object> company, String name, String shortName, Map<String, Object> self) {
        if (name.isEmpty()) throw new Fail("Please enter project name");
        if (shortName.isEmpty()) throw new Fail("Please enter project short name");
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (p != self && shortName.equalsIgnoreCase(s(p, "short_name"))) {
                throw new Fail("The short name " + shortName + " is already used by another project");
            }
        }
    }

    /** The company's task status groups: table "status_groups" {id, company_id, name}, id → name. */
    private Map<String, Object> workflows(Map<String, Object> company) {
        Map<String, Object> m = Json.obj();
        for (Map<String, Object> g : store.all("status_groups", "company_id", s(company, "id"))) {
            m.put(s(g, "id"), g.get("name"));
        }
        return m;
    }

    private String workflow(Map<String, Object> company, String id) {
        if (!id.equals("0") && !workflows(company).containsKey(id)) throw new Fail("Invalid task status group");
        return id;
    }

    private boolean isMember(Map<String, Object> project, String userId) {
        for (Map<String, Object> m : store.all("project_users", "project_id", s(project, "id"))) {
            if (userId.equals(s(m, "user_id"))) return true;
        }
        return false;
    }

    private void unlink(Map<String, Object> project, String userId) {
        for (Map<String, Object> m : store.all("project_users", "project_id", s(project, "id"))) {
            if (userId.equals(s(m, "user_id"))) store.table("project_users").remove(m);
        }
    }

    private int taskCount(Map<String, Object> project) {
        return store.all("tasks", "project_id", s(project, "id")).size();
    }

    /** The hours logged on the project's tasks: the total_hours of their time_logs rows. */
    private String hours(Map<String, Object> project) {
        double sum = 0;
        for (Map<String, Object> t : store.all("tasks", "project_id", s(project, "id"))) {
            for (Map<String, Object> log : store.all("time_logs", "task_id", s(t, "id"))) {
                if (s(log, "total_hours").matches("\\d+(\\.\\d+)?")) sum += Double.parseDouble(s(log, "total_hours"));
            }
        }
        return sum == Math.floor(sum) ? String.valueOf((long) sum) : String.valueOf(sum);
    }

    /** The change timestamp of the caller's place in the company (company_users "change_timestamp"). */
    private static String changeTimestamp(Map<String, Object> link) {
        return or(link, "change_timestamp", "0");
    }

    /** "MMM dd,yyyy" as the edit form shows it, to "yyyy-MM-dd"; "" stays "". */
    private static String date(String shown) {
        if (shown.isEmpty()) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat("MMM dd,yyyy", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(shown));
        } catch (ParseException e) {
            throw new Fail("Invalid date " + shown);
        }
    }
}
