/*
 * Sends HTTP POST requests with Apache HttpClient, running each one through
 * FirebasePerfHttpClient.execute so Firebase Performance can record it. postData sends a JSON body
 * and returns the reply body as text. getJSONFromUrl sends a POST with no body and parses the
 * reply into a JSONObject. Each call builds its own client. getJSONFromUrl overwrites the two
 * instance fields on every call, so concurrent calls on one instance share that state.
 */
package Parser;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.Config;

public class Jsonparsewithobject {

	String webResponseResult;
	JSONObject response_json;

	/**
	 * Returns null when connecting, sending or reading fails, because the IOException is
	 * swallowed. Any reply that arrives is returned whatever its HTTP status. jsonObj must be
	 * non-null, since toString is called on it first.
	 */
	public String postData(String serverUrl, JSONObject jsonObj) {
		
		String httpresult = null;
		String json_objData = null;
		json_objData = jsonObj.toString();

		BasicHttpParams httpParams = new BasicHttpParams();
		// Both the connect timeout and the read timeout come from Config.MY_SOCKET_TIMEOUT_MS.
		// getJSONFromUrl sets neither, so its client keeps the library defaults.
		HttpConnectionParams.setConnectionTimeout(httpParams, Config.MY_SOCKET_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(httpParams, Config.MY_SOCKET_TIMEOUT_MS);
		HttpClient httpclient = new DefaultHttpClient(httpParams);

		try {

			HttpPost postMethod = new HttpPost(serverUrl);
			postMethod.setHeader("Content-type", "application/json");
			StringEntity se;
			se = new StringEntity(json_objData);

			se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
			postMethod.setEntity(se);
			HttpResponse response = FirebasePerfHttpClient.execute(httpclient, postMethod);
			// Reads and consumes the whole entity; an error page is returned the same way a
			// success body is.
			httpresult = EntityUtils.toString(response.getEntity());
			 Log.i("tag", httpresult);

		} catch (IOException e) {

		}
		return httpresult;
	}

	/**
	 * Sends an empty POST to the URL and parses the reply as a JSON object.
	 */
	public JSONObject getJSONFromUrl(String url) {


		// Built without timeout parameters, unlike the client in postData.
		DefaultHttpClient httpClient = new DefaultHttpClient();

		HttpPost httpPost = new HttpPost(url);
		webResponseResult = null;
		response_json = null;

		try {
			HttpResponse httpResponse=FirebasePerfHttpClient.execute(httpClient,httpPost);
			HttpEntity httpentity = httpResponse.getEntity();
			webResponseResult = EntityUtils.toString(httpentity);

		} catch (ClientProtocolException e) {
			// A failed request only prints the stack trace; webResponseResult stays null and the
			// method later returns null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// webResponseResult is reset above, so a failed request leaves it null and nothing is parsed.
			if (webResponseResult != null)
				response_json = new JSONObject(webResponseResult);

		} catch (JSONException e) {

			// A reply that is not a JSON object, such as an array or an HTML page, ends here and
			// leaves response_json null.
			Log.e("JSON Parser", "Error parsing data " + e.toString());
		}

		// Null if the request or this parse fails.
		return response_json;
	}
}
