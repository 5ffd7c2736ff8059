package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StandInServer.Fail;
import server.StandInServer.Request;

/**
 * Stand-in server endpoints for help and the user's own account: the help desk site's question
 * search (another server, served here too), writing to support, the profile and the password.
 */
final class Help {

    private final Store store;

    Help(Store store) {
        this.store = store;
    }

    /**
     * The help desk site's posts search (GET .../wp-json/posts?type=...&filter[...]=...):
     * type=tps with filter[s] (text search in the title and the topic) or type=cps with
     * filter[cps_category] (the topic). An empty filter lists every post. Answers an array of
     * {title, content}.
     */
    List<Object> posts(Request r) {
        String search = r.str("filter[s]").toLowerCase();
        String category = r.str("filter[cps_category]");
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> post : store.table("help_posts")) {
            String title = String.valueOf(post.get("title"));
            String topic = String.valueOf(post.get("category"));
            boolean match = "cps".equals(r.str("type"))
                    ? category.isEmpty() || topic.equalsIgnoreCase(category)
                    : title.toLowerCase().contains(search) || topic.toLowerCase().contains(search);
            if (match) found.add(Json.obj("title", title, "content", post.get("content")));
        }
        return found;
    }

    /** WriteUsPage: UserEmail, MobileNo, companyId, auth_token, Issue, IssueDescription, IssueCategory. */
    Map<String, Object> writeToUs(Request r) {
        Map<String, Object> user = r.user();
        for (String field : new String[] {"UserEmail", "MobileNo", "Issue", "IssueDescription", "IssueCategory"}) {
            if (r.str(field).isEmpty()) throw new Fail("Please fill in all the fields");
        }
        store.insert("support_requests", "user_id", user.get("id"), "company_uniq_id", r.str("companyId"),
                "email", r.str("UserEmail"), "mobile", r.str("MobileNo"), "issue", r.str("Issue"),
                "category", r.str("IssueCategory"), "description", r.str("IssueDescription"));
        return Json.obj("status", "OK", "msg", "Thank you for writing to us. We will get back to you soon.");
    }

    /** MyProfile: auth_token, companyId, name, short_name. A short name another member of the company has is refused. */
    Map<String, Object> profile(Request r) {
        Map<String, Object> user = r.user();
        String name = r.str("name");
        String shortName = r.str("short_name");
        if (name.isEmpty() || shortName.isEmpty()) throw new Fail("Please enter the full name and the short name");
        Map<String, Object> company = store.find("companies", "uniq_id", r.str("companyId"));
        if (company == null) throw new Fail("Invalid company");
        for (Map<String, Object> link : store.all("company_users", "company_id", (String) company.get("id"))) {
            Map<String, Object> other = store.find("users", "id", (String) link.get("user_id"));
            if (other != user && shortName.equalsIgnoreCase(String.valueOf(other.get("short_name")))) {
                throw new Fail("This short name is already in use");
            }
        }
        int sp = name.indexOf(' ');
        user.put("first_name", sp < 0 ? name : name.substring(0, sp));
        user.put("last_name", sp < 0 ? "" : name.substring(sp + 1).trim());
        user.put("short_name", shortName);
        return Json.obj("status", "OK", "msg", "Profile updated successfully");
    }

    /** MyProfile: auth_token, companyId, old_pass, pas_new, pas_retype. */
    Map<String, Object> changePassword(Request r) {
        Map<String, Object> user = r.user();
        if (!r.str("old_pass").equals(user.get("password"))) throw new Fail("Old password is incorrect");
        if (r.str("pas_new").length() < 6) throw new Fail("Password must be at least six characters");
        if (!r.str("pas_new").equals(r.str("pas_retype"))) throw new Fail("Password and confirm password did not match");
        user.put("password", r.str("pas_new"));
        return Json.obj("status", "OK", "msg", "Password changed successfully");
    }
}
