package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/** Stand-in server endpoints for the version check, log-in, forgotten password and sign-ups. */
final class Accounts {

    private final Store store;

    Accounts(Store store) {
        this.store = store;
    }

    /** SplashScreen: curr_app_version, device_type. */
    Map<String, Object> compareApiVersion(Request r) {
        return Json.obj("status", "OK",
                "latestAppVersion", store.settings.get("latestAppVersion"),
                "forcableUpdate", store.settings.get("forcableUpdate"));
    }

    /** email, password, plus api_access_code (community/self-hosted) or OS_APP_TOKEN/OS_APP_SECRET (cloud). */
    Map<String, Object> login(Request r) {
        if (r.has("api_access_code") && !r.str("api_access_code").equals(store.settings.get("api_access_code"))) {
            throw new Fail("Invalid access code");
        }
        Map<String, Object> user = store.find("users", "email", r.str("email"));
        if (user == null || !r.str("password").equals(user.get("password"))) {
            throw new Fail("Invalid email or password");
        }
        return Json.obj("status", "OK", "results", session(user));
    }

    /** email. */
    Map<String, Object> forgotPassword(Request r) {
        if (store.find("users", "email", r.str("email")) == null) {
            throw new Fail("No account found with this email");
        }
        return Json.obj("status", "OK", "msg", "Please check your email to reset your password");
    }

    /** name, email, password, company: a new owner of a new company. */
    Map<String, Object> signup(Request r) {
        if (r.str("name").isEmpty() || r.str("email").isEmpty() || r.str("password").isEmpty() || r.str("company").isEmpty()) {
            throw new Fail("Please fill in all the fields");
        }
        if (store.find("users", "email", r.str("email")) != null) {
            throw new Fail("This email is already registered");
        }
        Map<String, Object> company = store.insert("companies",
                "name", r.str("company"), "short_name", initials(r.str("company")));
        Map<String, Object> user = newUser(r.str("name"), r.str("email"), r.str("password"), "");
        store.link("company_users", "company_id", company.get("id"), "user_id", user.get("id"), "user_type", "1");
        return Json.obj("status", "OK", "msg", "Your account has been created. Please log in.");
    }

    /** EasySignUp: auth_token, qstr, password, email, name, timezone_id. */
    Map<String, Object> invitationSignup(Request r) {
        Map<String, Object> invitation = store.find("invitations", "qstr", r.str("qstr"));
        if (invitation == null || !r.str("email").equalsIgnoreCase((String) invitation.get("email"))) {
            throw new Fail("Invalid invitation");
        }
        if (store.find("users", "email", r.str("email")) != null) {
            throw new Fail("This email is already registered");
        }
        Map<String, Object> user = newUser(r.str("name"), r.str("email"), r.str("password"), r.str("timezone_id"));
        store.link("company_users", "company_id", invitation.get("company_id"), "user_id", user.get("id"),
                "user_type", invitation.get("user_type"), "dt_created", Store.now());
        Object pids = invitation.get("pid");
        if (pids != null) {
            for (Object pid : (List<?>) pids) {
                Map<String, Object> project = store.find("projects", "uniq_id", pid.toString());
                store.link("project_users", "project_id", project.get("id"), "user_id", user.get("id"));
            }
        }
        store.table("invitations").remove(invitation);
        return Json.obj("status", "OK", "msg", "Your account has been created", "results", session(user));
    }

    private Map<String, Object> newUser(String name, String email, String password, String timeZone) {
        int sp = name.indexOf(' ');
        return store.insert("users", "email", email, "password", password,
                "first_name", sp < 0 ? name : name.substring(0, sp),
                "last_name", sp < 0 ? "" : name.substring(sp + 1).trim(),
                "short_name", initials(name), "img_url", "", "time_zone", timeZone);
    }

    /** A new token, the user's info and companies, as login and invitationSignup answer; the login is recorded. */
    private Map<String, Object> session(Map<String, Object> user) {
        user.put("dt_last_login", Store.now());
        Map<String, Object> info = Json.obj("id", user.get("id"), "uniq_id", user.get("uniq_id"),
                "first_name", user.get("first_name"), "last_name", user.get("last_name"),
                "short_name", user.get("short_name"), "email", user.get("email"),
                "img_url", user.get("img_url"), "time_zone", user.get("time_zone"));
        List<Object> companies = new ArrayList<>();
        for (Map<String, Object> link : store.all("company_users", "user_id", (String) user.get("id"))) {
            Map<String, Object> c = store.find("companies", "id", (String) link.get("company_id"));
            // The app sends this id back as companyId, so it is the company's uniq_id.
            companies.add(Json.obj("id", c.get("uniq_id"), "name", c.get("name"), "short_name", c.get("short_name"),
                    "selected", companies.isEmpty() ? "1" : "0", "user_type", link.get("user_type"),
                    "change_timestamp", link.get("change_timestamp") == null ? "0" : link.get("change_timestamp"),
                    "subscription", c.get("subscription") == null ? "trial" : c.get("subscription")));
        }
        return Json.obj("auth_token", store.newToken(user),
                "user", Json.obj("info", info),
                "companies", Json.obj("company", companies));
    }

    private static String initials(String name) {
        StringBuilder s = new StringBuilder();
        for (String w : name.trim().split("\\s+")) {
            if (!w.isEmpty() && s.length() < 3) s.append(Character.toUpperCase(w.charAt(0)));
        }
        return s.toString();
    }
}
