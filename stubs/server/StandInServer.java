package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the app's project-management server: answers the app's POSTs to
 * <base>/<name>.json from in-memory state seeded from a data file. Any path prefix before the
 * last segment is ignored, so http://127.0.0.1:PORT/api/v2.0 serves as a base URL.
 */
public class StandInServer {

    /** One endpoint: request fields in, response object out. */
    interface Endpoint {
        Object handle(Request r);
    }

    /** Thrown by an endpoint to answer {"status":"Fail","msg":...}. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** The fields of a request, and the user its auth_token was issued to (null if none). */
    static class Request {
        final Map<String, Object> fields;
        final Map<String, Object> user;

        Request(Map<String, Object> fields, Map<String, Object> user) {
            this.fields = fields;
            this.user = user;
        }

        boolean has(String name) {
            return fields.get(name) != null;
        }

        /** The field as text, "" when absent. */
        String str(String name) {
            Object v = fields.get(name);
            return v == null ? "" : v.toString().trim();
        }

        /** The logged-in user; fails when the auth_token is missing or unknown. */
        Map<String, Object> user() {
            if (user == null) throw new Fail("Invalid auth token");
            return user;
        }
    }

    private final int requestedPort;
    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer http;
    /** Also serves the files' content at <base>/files/<uniq_id>/<name>. */
    private final Files files;

    public StandInServer(int port, Path dataFile) throws IOException {
        requestedPort = port;
        store = new Store(dataFile);
        Accounts accounts = new Accounts(store);
        on("compareApiVersion", accounts::compareApiVersion);
        on("login", accounts::login);
        on("forgotPassword", accounts::forgotPassword);
        on("signup", accounts::signup);
        on("invitationSignup", accounts::invitationSignup);
        Help help = new Help(store);
        on("posts", help::posts);
        change("writeToUs", help::writeToUs);
        change("profile", help::profile);
        change("changePassword", help::changePassword);
        Projects projects = new Projects(store);
        change("getProjectList", projects::getProjectList, r -> r.has("action"));
        change("createProject", projects::createProject);
        on("edit_project", projects::edit_project);
        change("updateProject", projects::updateProject);
        change("assignRemovMeToProject", projects::assignRemovMeToProject);
        on("addProjectToUser", projects::addProjectToUser);
        change("assignProjectToUser", projects::assignProjectToUser);
        change("removeProject", projects::removeProject);
        change("updateEmailNotification", projects::updateEmailNotification);
        Users users = new Users(store);
        change("usersListing", users::usersListing, r -> !r.has("type"));
        change("rsendUserInvitation", users::rsendUserInvitation);
        on("usersOfProject", users::usersOfProject);
        change("addUserToProject", users::addUserToProject);
        change("removeUserFromProject", users::removeUserFromProject);
        change("inviteNewUser", users::inviteNewUser);
        on("getCompanyUsr", users::getCompanyUsr);
        on("getProjectOwnAdmin", users::getProjectOwnAdmin);
        Tasks tasks = new Tasks(store, () -> "http://" + http.getAddress().getHostString() + ":" + port());
        on("getCompanyAndProjects", tasks::getCompanyAndProjects);
        on("getProjectTasks", tasks::getProjectTasks);
        change("delete_task", tasks::delete_task);
        change("taskPost", tasks::taskPost);
        on("checkAvailableUser", tasks::checkAvailableUser);
        change("changeTaskResource", tasks::changeTaskResource);
        change("overloadUsers", tasks::overloadUsers);
        on("getCompanyMilestones", tasks::getCompanyMilestones);
        on("getTaskDetails", tasks::getTaskDetails);
        on("getDependentOverview", tasks::getDependentOverview);
        on("assignTask", tasks::assignTask);
        change("assignCase", tasks::assignCase);
        TimeLogs timeLogs = new TimeLogs(store);
        on("createLog", timeLogs::createLog);
        on("getLastLog", timeLogs::getLastLog);
        change("setTaskLog", timeLogs::setTaskLog);
        on("editTimeLog", timeLogs::editTimeLog);
        change("deleteTimeLog", timeLogs::deleteTimeLog);
        Groups groups = new Groups(store);
        on("getTaskGroups", groups::getTaskGroups);
        change("createMilestone", groups::createMilestone);
        on("newMilestone", groups::newMilestone);
        change("deleteMilestone", groups::deleteMilestone);
        change("compeleteMilestone", groups::compeleteMilestone);
        change("restoreMilestone", groups::restoreMilestone);
        change("convertToTask", groups::convertToTask);
        change("createSprint", groups::createSprint);
        on("startSprint", groups::startSprint);
        change("completeSprint", groups::completeSprint, r -> r.str("oprn_type").equals("complete"));
        change("moveupdownSprint", groups::moveupdownSprint);
        change("deleteSprint", groups::deleteSprint);
        change("copyTaskToProject", groups::copyTaskToProject);
        change("moveTaskToProject", groups::moveTaskToProject);
        change("switchTaskToMilestone", groups::switchTaskToMilestone);
        files = new Files(store, () -> "http://" + http.getAddress().getHostString() + ":" + port());
        on("getFileList", files::getFileList);
        change("archiveRemoveFile", files::archiveRemoveFile);
    }

    private void on(String name, Endpoint e) {
        endpoints.put(name, e);
    }

    /** An endpoint that creates or changes something: the caller's latest_activity becomes now. */
    private void change(String name, Endpoint e) {
        change(name, e, r -> true);
    }

    /** As above, for the requests that pass the test; the others only read. */
    private void change(String name, Endpoint e, Predicate<Request> changes) {
        on(name, r -> {
            Object reply = e.handle(r);
            if (r.user != null && changes.test(r) && "OK".equals(((Map<?, ?>) reply).get("status"))) {
                r.user.put("latest_activity", Store.now());
            }
            return reply;
        });
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", files::content);
        // No executor is set, so requests are served one at a time and the state needs no locks.
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    private void serve(HttpExchange x) throws IOException {
        int code = 200;
        Object reply;
        try {
            String path = x.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (name.endsWith(".json")) name = name.substring(0, name.length() - 5);
            Endpoint e = endpoints.get(name);
            if (e == null) {
                code = 404;
                reply = Json.obj("status", "Fail", "msg", "Unknown endpoint " + path);
            } else {
                Map<String, Object> fields = fields(read(x.getRequestBody()));
                // Some requests (OkHttp ones) carry their fields in the query string.
                String query = x.getRequestURI().getRawQuery();
                if (query != null) fields.putAll(fields(query));
                Object token = fields.get("auth_token");
                Request r = new Request(fields, token == null ? null : store.userByToken(token.toString()));
                reply = e.handle(r);
            }
        } catch (Fail f) {
            reply = Json.obj("status", "Fail", "msg", f.getMessage());
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            code = 500;
            reply = Json.obj("status", "Fail", "msg", "Server error: " + ex);
        }
        byte[] out = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(code, out.length);
        OutputStream os = x.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A JSON object body or a form-urlencoded one. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(String body) throws IOException {
        String b = body.trim();
        if (b.startsWith("{")) return (Map<String, Object>) Json.parse(b);
        Map<String, Object> m = new LinkedHashMap<>();
        for (String pair : b.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) buf.write(b, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Args: port (default 8089), data file (default stubs/server/seed.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json");
        StandInServer s = new StandInServer(port, data);
        s.start();
        System.out.println("Stand-in server at http://127.0.0.1:" + s.port() + "/api/v2.0 (any path prefix works)");
    }
}
