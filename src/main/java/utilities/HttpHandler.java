/*
 * Fetches a URL with a plain GET through HttpURLConnection and returns the whole response body as
 * UTF-8 text. Any exception on the way, including an error status, is logged and turns into a null
 * result, so callers must check for null.
 */
package utilities;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a GET request.
 */
public class HttpHandler {

    /**
     * Log tag, the simple class name "HttpHandler".
     */
    private static final String TAG = HttpHandler.class.getSimpleName();

    /** Returns the body of the response, or null when the request fails. */
    public String makeServiceCall(String reqUrl) {
        String response = null;
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // HttpURLConnection throws here for a status of 400 or above, so an error response
            // ends in the catch and gives null rather than the error body.
            InputStream in = conn.getInputStream();
            response = convertStreamToString(in);
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return response;
    }

    /**
     * Reads line by line and appends '\n' after each line, so line ends become '\n' and the result
     * always ends with one; "a\r\nb" becomes "a\nb\n", and an empty body gives "".
     */
    private String convertStreamToString(InputStream is) throws java.io.IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
