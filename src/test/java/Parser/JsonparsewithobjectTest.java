/*
 * Robolectric tests that send a login body through Jsonparsewithobject.postData to a StandInServer
 * seeded from a JSON file, then read the parsed answer. A fresh server is started before each test
 * and stopped after it, and every request goes to the port it reports.
 */
package Parser;

import static org.junit.Assert.assertEquals;

import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JsonparsewithobjectTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Created with port 0 and the seed file; login() reads the port to use from port()
        // afterwards.
        server = new StandInServer(0, Paths.get("stubs/server/seed.json"));
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Posts the email and password as a JSON body to the server's login.json and parses the reply
     * as a JSON object.
     */
    private JSONObject login(String password) throws Exception {
        JSONObject body = new JSONObject();
        body.put("email", "demo@example.com");
        body.put("password", password);
        String answer = new Jsonparsewithobject().postData("http://127.0.0.1:" + server.port() + "/login.json", body);
        return new JSONObject(answer);
    }

    @Test
    public void loginWithTheRightPasswordGivesATokenAndTheCompanies() throws Exception {
        JSONObject results = login("demo1234").getJSONObject("results");
        // Only checks that the token is not empty, not what it holds.
        assertEquals(false, results.getString("auth_token").isEmpty());
        assertEquals("Demo Company", results.getJSONObject("companies").getJSONArray("company").getJSONObject(0).getString("name"));
    }

    @Test
    public void loginWithAWrongPasswordIsRefused() throws Exception {
        // A refused login is shown by the top-level status "Fail".
        assertEquals("Fail", login("wrong").getString("status"));
    }
}
