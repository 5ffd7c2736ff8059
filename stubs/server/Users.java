package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Store.*;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for a company's users: the list by tab and its row actions (enable,
 * disable, delete, grant or revoke admin, mark or revoke client, resend an invitation), a
 * project's members (list, add, remove), inviting by e-mail and the user pickers. A user's place
 * in a company is its company_users row: user_type ("1" owner, "2" admin, "3" user), plus, where
 * set, is_active ("0" disabled, else active), is_client ("1" client), dt_created and
 * change_timestamp (bumped when the user's role or status changes). Users that never logged in
 * have no dt_last_login; the list gives their uniq_id as their qstr, so their invitation can be
 * sent again. A user's latest_activity is the time the user last created or changed something
 * (StandInServer records it); a user without one has none listed. An invitation row (email, qstr, company_id, user_type, pid: project uniq_ids) is
 * what invitationSignup consumes; rows made here also hold id, uniq_id, is_client and
 * dt_created. Read on companies, where set: client_restriction ("1" = clients are restricted)
 * and client_restriction_project, _user, _milestone, _task, _disable_replay_to_client.
 */
final class Users {

    /** How many of the newest users and invitations the "recent" tab lists. */
    private static final int RECENT = 5;

    private final Store store;

    Users(Store store) {
        this.store = store;
    }

    /**
     * UserPage, ChooseUser: auth_token, company_id, type (active, invited, disable, recent,
     * client). AdapterUserPage: auth_token, company_id and one of act, deact, del, grant_admin,
     * revoke_admin, grant_client, revoke_client = the row's uniq_id.
     */
    Map<String, Object> usersListing(Request r) {
        Map<String, Object> company = company(r.str("company_id"));
        Map<String, Object> self = membership(company, r.user());
        for (String action : new String[]{"act", "deact", "del", "grant_admin", "revoke_admin", "grant_client", "revoke_client"}) {
            if (r.has(action)) return Json.obj("status", "OK", "msg", act(company, self, action, r.str(action)));
        }
        List<Object> active = new ArrayList<>(), disabled = new ArrayList<>(), clients = new ArrayList<>();
        List<Object> invited = new ArrayList<>(), all = new ArrayList<>();
        for (Map<String, Object> link : store.all("company_users", "company_id", s(company, "id"))) {
            Map<String, Object> user = store.find("users", "id", s(link, "user_id"));
            if (user == null) continue;
            Map<String, Object> row = userRow(company, user, link);
            if (s(link, "is_active").equals("0")) {
                disabled.add(row);
                continue;
            }
            active.add(row);
            all.add(row);
            if (s(link, "is_client").equals("1")) clients.add(row);
        }
        for (Map<String, Object> invitation : store.all("invitations", "company_id", s(company, "id"))) {
            Map<String, Object> row = invitationRow(invitation);
            invited.add(row);
            all.add(row);
        }
        List<Object> recent = newest(all);
        List<Object> rows;
        switch (r.str("type")) {
            case "active": rows = active; break;
            case "invited": rows = invited; break;
            case "disable": rows = disabled; break;
            case "recent": rows = recent; break;
            case "client": rows = clients; break;
            default: throw new Fail("Invalid type");
        }
        return Json.obj("status", "OK", "CR", or(company, "client_restriction", "0"),
                "change_timestamp", changeTimestamp(self), "access_change_msg", null,
                "TSG", workflows(company).isEmpty() ? "0" : "1", "workflowList", workflows(company),
                "results", Json.obj("users", Json.obj(
                        "active_user_cnt", String.valueOf(active.size()),
                        "invited_user_cnt", String.valueOf(invited.size()),
                        "disabled_user_cnt", String.valueOf(disabled.size()),
                        "recent_user_cnt", String.valueOf(recent.size()),
                        "client_user_cnt", String.valueOf(clients.size()),
                        "userArr", rows)));
    }

    /**
     * AdapterUserPage: auth_token, company_id, qstr: an invitation's, or the uniq_id of a user who
     * never logged in (the listing gives that as the user's qstr).
     */
    Map<String, Object> rsendUserInvitation(Request r) {
        Map<String, Object> company = company(r.str("company_id"));
        manager(company, r.user());
        Map<String, Object> invitation = invitation(company, r.str("qstr"));
        Map<String, Object> user = store.find("users", "uniq_id", r.str("qstr"));
        Map<String, Object> link = user == null || user.get("dt_last_login") != null ? null : link(company, user);
        if (invitation == null && link == null) throw new Fail("No pending invitation found");
        (invitation != null ? invitation : link).put("dt_resent", now());
        return Json.obj("status", "OK", "msg", "Invitation sent again to " + (invitation != null ? invitation : user).get("email"));
    }

    /** ManageUser: auth_token, company_id, proj_id. The company's active users, members and the others. */
    Map<String, Object> usersOfProject(Request r) {
        Map<String, Object> company = company(r.str("company_id"));
        Map<String, Object> self = membership(company, r.user());
        Map<String, Object> project = project(company, r.str("proj_id"));
        List<Object> members = new ArrayList<>(), others = new ArrayList<>();
        for (Map<String, Object> link : activeLinks(company)) {
            Map<String, Object> user = store.find("users", "id", s(link, "user_id"));
            Map<String, Object> row = Json.obj(
                    "User", Json.obj("id", user.get("id"), "name", name(user), "email", user.get("email"),
                            "istype", s(link, "user_type")),
                    "CompanyUser", Json.obj("user_type", s(link, "user_type"), "is_client", or(link, "is_client", "0")));
            (isMember(project, s(user, "id")) ? members : others).add(row);
        }
        return Json.obj("status", "OK", "change_timestamp", changeTimestamp(self), "access_change_msg", null,
                "result", Json.obj("memsNotExstArr", others, "memsExstArr", members));
    }

    /** ManageUser: auth_token, company_id, userid (user ids), proj_id. */
    Map<String, Object> addUserToProject(Request r) {
        Map<String, Object> company = company(r.str("company_id"));
        manager(company, r.user());
        Map<String, Object> project = project(company, r.str("proj_id"));
        List<Object> ids = list(r.fields.get("userid"));
        if (ids.isEmpty()) throw new Fail("Please choose any user");
        for (Object id : ids) {
            activeLink(company, String.valueOf(id));
            if (isMember(project, String.valueOf(id))) throw new Fail("The user is already in the project");
        }
        for (Object id : ids) {
            store.link("project_users", "project_id", project.get("id"), "user_id", String.valueOf(id));
        }
        return Json.obj("status", "OK", "msg", (ids.size() == 1 ? "User" : "Users") + " added to the project successfully");
    }

    /** ManageUser: auth_token, companyId, userid (one user id), project_id. */
    Map<String, Object> removeUserFromProject(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        manager(company, r.user());
        Map<String, Object> project = project(company, r.str("project_id"));
        List<Object> ids = list(r.fields.get("userid"));
        if (ids.isEmpty()) throw new Fail("Please choose any user");
        for (Object id : ids) {
            if (!isMember(project, String.valueOf(id))) throw new Fail("The user is not in the project");
        }
        for (Object id : ids) {
            for (Map<String, Object> m : store.all("project_users", "project_id", s(project, "id"))) {
                if (String.valueOf(id).equals(s(m, "user_id"))) store.table("project_users").remove(m);
            }
        }
        return Json.obj("status", "OK", "msg", "User removed from the project successfully");
    }

    /**
     * InviteUser: auth_token, companyId, email (comma-separated, maybe with a leading comma), pid
     * (project uniq_ids), access_url. code 2005 when every address was invited already.
     */
    Map<String, Object> inviteNewUser(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        manager(company, r.user());
        List<Object> pids = list(r.fields.get("pid"));
        for (Object pid : pids) project(company, String.valueOf(pid));
        List<String> emails = new ArrayList<>();
        for (String e : r.str("email").split(",")) {
            String email = e.trim();
            if (email.isEmpty()) continue;
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) throw new Fail("Invalid email " + email);
            Map<String, Object> user = store.find("users", "email", email);
            if (user != null && link(company, user) != null) throw new Fail(email + " is already a user of this company");
            if (!emails.contains(email.toLowerCase(Locale.US))) emails.add(email.toLowerCase(Locale.US));
        }
        if (emails.isEmpty()) throw new Fail("Please enter email id");
        int sent = 0;
        for (String email : emails) {
            if (invitationTo(company, email) != null) continue;
            store.insert("invitations", "email", email, "qstr", store.randomHex(), "company_id", company.get("id"),
                    "user_type", "3", "is_client", "0", "pid", new ArrayList<>(pids), "dt_created", now());
            sent++;
        }
        if (sent == 0) return Json.obj("status", "OK", "code", 2005, "msg", "Invitation already sent");
        return Json.obj("status", "OK", "code", 2000, "msg", (sent == 1 ? "Invitation" : "Invitations") + " sent successfully");
    }

    /** ChooseUser and CreateProject (community, as a user): auth_token, companyId. */
    Map<String, Object> getCompanyUsr(Request r) {
        Map<String, Object> company = company(r.str("companyId"));
        Map<String, Object> self = membership(company, r.user());
        Map<String, Object> restrictions = Json.obj();
        for (String kind : new String[]{"project", "user", "milestone", "task", "disable_replay_to_client"}) {
            restrictions.put(kind, or(company, "client_restriction_" + kind, "0"));
        }
        return Json.obj("status", "OK", "change_timestamp", changeTimestamp(self), "access_change_msg", null,
                "TSG", workflows(company).isEmpty() ? "0" : "1", "workflowList", workflows(company),
                "CR", or(company, "client_restriction", "0"), "clientRestriction", restrictions,
                "currentUserStatus", Json.obj("is_client", or(self, "is_client", "0")), "users", pickable(company));
    }

    /** ChooseUser (cloud and self-hosted): auth_token, company_id. */
    Map<String, Object> getProjectOwnAdmin(Request r) {
        Map<String, Object> company = company(r.str("company_id"));
        membership(company, r.user());
        return Json.obj("status", "OK", "user_list", pickable(company));
    }

    /** The company's active users as {User{id, uniq_id, name, short_name, email}, CompanyUser{user_type}}. */
    private List<Object> pickable(Map<String, Object> company) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> link : activeLinks(company)) {
            Map<String, Object> user = store.find("users", "id", s(link, "user_id"));
            rows.add(Json.obj("User", Json.obj("id", user.get("id"), "uniq_id", user.get("uniq_id"), "name", name(user),
                            "short_name", s(user, "short_name"), "email", user.get("email")),
                    "CompanyUser", Json.obj("user_type", s(link, "user_type"))));
        }
        return rows;
    }

    /** One row action on a user (or, for del, an invitation) of the company; returns the message. */
    private String act(Map<String, Object> company, Map<String, Object> self, String action, String uniqId) {
        String type = s(self, "user_type");
        if (!type.equals("1") && !type.equals("2")) throw new Fail("You are not allowed to manage users");
        Map<String, Object> user = store.find("users", "uniq_id", uniqId);
        Map<String, Object> link = user == null ? null : link(company, user);
        if (link == null) {
            Map<String, Object> invitation = action.equals("del") ? invitation(company, uniqId) : null;
            if (invitation == null) throw new Fail("No such user in this company");
            store.table("invitations").remove(invitation);
            return "Invitation deleted successfully";
        }
        if (link == self) throw new Fail("You cannot change your own account here");
        if (s(link, "user_type").equals("1")) throw new Fail("The owner cannot be changed");
        boolean disabled = s(link, "is_active").equals("0");
        String msg;
        switch (action) {
            case "act":
                if (!disabled) throw new Fail("The user is already active");
                link.put("is_active", "1");
                msg = "User enabled successfully";
                break;
            case "deact":
                if (disabled) throw new Fail("The user is already disabled");
                link.put("is_active", "0");
                msg = "User disabled successfully";
                break;
            case "del":
                store.table("company_users").remove(link);
                for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
                    for (Map<String, Object> m : store.all("project_users", "project_id", s(p, "id"))) {
                        if (s(user, "id").equals(s(m, "user_id"))) store.table("project_users").remove(m);
                    }
                }
                return "User deleted successfully";
            case "grant_admin":
            case "revoke_admin":
                boolean grant = action.equals("grant_admin");
                if (disabled || s(link, "user_type").equals(grant ? "2" : "3")) {
                    throw new Fail(grant ? "The user is already an admin" : "The user is not an admin");
                }
                link.put("user_type", grant ? "2" : "3");
                msg = grant ? "Admin access granted successfully" : "Admin access revoked successfully";
                break;
            default:
                boolean mark = action.equals("grant_client");
                if (disabled || or(link, "is_client", "0").equals(mark ? "1" : "0")) {
                    throw new Fail(mark ? "The user is already a client" : "The user is not a client");
                }
                link.put("is_client", mark ? "1" : "0");
                msg = mark ? "User marked as client successfully" : "Client access revoked successfully";
        }
        link.put("change_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return msg;
    }

    private Map<String, Object> userRow(Map<String, Object> company, Map<String, Object> user, Map<String, Object> link) {
        List<String> projects = new ArrayList<>();
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (isMember(p, s(user, "id"))) projects.add(s(p, "name"));
        }
        Map<String, Object> u = Json.obj("qstr", user.get("dt_last_login") == null ? user.get("uniq_id") : "", "id", user.get("id"), "uniq_id", user.get("uniq_id"), "name", name(user),
                "short_name", s(user, "short_name"), "istype", s(link, "user_type"),
                "is_client", or(link, "is_client", "0"), "dt_last_login", user.get("dt_last_login"),
                "photo", s(user, "img_url"), "created_on", s(link, "dt_created"), "email", user.get("email"),
                "total_project", String.valueOf(projects.size()), "all_projects", String.join(",", projects));
        if (user.get("latest_activity") != null) u.put("latest_activity", user.get("latest_activity"));
        return Json.obj("User", u, "CompanyUser", Json.obj("user_type", s(link, "user_type"),
                "is_client", or(link, "is_client", "0")));
    }

    private Map<String, Object> invitationRow(Map<String, Object> invitation) {
        List<String> projects = new ArrayList<>();
        for (Object pid : list(invitation.get("pid"))) {
            Map<String, Object> p = store.find("projects", "uniq_id", String.valueOf(pid));
            if (p != null) projects.add(s(p, "name"));
        }
        return Json.obj("User", Json.obj("qstr", invitation.get("qstr"), "id", s(invitation, "id"),
                        "uniq_id", or(invitation, "uniq_id", s(invitation, "qstr")),
                        "name", "", "short_name", "", "istype", s(invitation, "user_type"),
                        "is_client", or(invitation, "is_client", "0"), "dt_last_login", null, "photo", "",
                        "created_on", s(invitation, "dt_created"), "email", invitation.get("email"),
                        "total_project", String.valueOf(projects.size()), "all_projects", String.join(",", projects)),
                "UserInvitation", Json.obj("user_type", s(invitation, "user_type"),
                        "is_client", or(invitation, "is_client", "0")));
    }

    /** The RECENT rows with the latest created_on, newest first. */
    private static List<Object> newest(List<Object> rows) {
        List<Object> sorted = new ArrayList<>(rows);
        Collections.sort(sorted, (a, b) -> created(b).compareTo(created(a)));
        return sorted.subList(0, Math.min(RECENT, sorted.size()));
    }

    @SuppressWarnings("unchecked")
    private static String created(Object row) {
        return String.valueOf(((Map<String, Object>) ((Map<String, Object>) row).get("User")).get("created_on"));
    }

    private Map<String, Object> invitation(Map<String, Object> company, String id) {
        for (Map<String, Object> inv : store.all("invitations", "company_id", s(company, "id"))) {
            if (id.equals(inv.get("uniq_id")) || id.equals(inv.get("qstr"))) return inv;
        }
        return null;
    }

    private Map<String, Object> invitationTo(Map<String, Object> company, String email) {
        for (Map<String, Object> inv : store.all("invitations", "company_id", s(company, "id"))) {
            if (email.equalsIgnoreCase(s(inv, "email"))) return inv;
        }
        return null;
    }

    private List<Map<String, Object>> activeLinks(Map<String, Object> company) {
        List<Map<String, Object>> links = new ArrayList<>();
        for (Map<String, Object> link : store.all("company_users", "company_id", s(company, "id"))) {
            if (!s(link, "is_active").equals("0") && store.find("users", "id", s(link, "user_id")) != null) {
                links.add(link);
            }
        }
        return links;
    }

    /** The active company_users row of a user id; fails for anyone else. */
    private Map<String, Object> activeLink(Map<String, Object> company, String userId) {
        for (Map<String, Object> link : activeLinks(company)) {
            if (userId.equals(s(link, "user_id"))) return link;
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

    /** The caller's row when the caller is the company's owner or an admin. */
    private Map<String, Object> manager(Map<String, Object> company, Map<String, Object> user) {
        Map<String, Object> link = membership(company, user);
        if (!s(link, "user_type").equals("1") && !s(link, "user_type").equals("2")) {
            throw new Fail("You are not allowed to manage users");
        }
        return link;
    }

    /** A project of the company by its id or uniq_id. */
    private Map<String, Object> project(Map<String, Object> company, String id) {
        for (Map<String, Object> p : store.all("projects", "company_id", s(company, "id"))) {
            if (id.equals(s(p, "id")) || id.equals(s(p, "uniq_id"))) return p;
        }
        throw new Fail("Project not found");
    }

    private boolean isMember(Map<String, Object> project, String userId) {
        for (Map<String, Object> m : store.all("project_users", "project_id", s(project, "id"))) {
            if (userId.equals(s(m, "user_id"))) return true;
        }
        return false;
    }

    /** The company's task status groups: table "status_groups" {id, company_id, name}, id → name. */
    private Map<String, Object> workflows(Map<String, Object> company) {
        Map<String, Object> m = Json.obj();
        for (Map<String, Object> g : store.all("status_groups", "company_id", s(company, "id"))) {
            m.put(s(g, "id"), g.get("name"));
        }
        return m;
    }

    /** The change timestamp of the caller's place in the company (company_users "change_timestamp"). */
    private static String changeTimestamp(Map<String, Object> link) {
        return or(link, "change_timestamp", "0");
    }
}
