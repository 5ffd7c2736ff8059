package utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import Model.CompanyList;

/**
 * Shared state of the app: the server address and the company, project, task and task group the
 * user is working in, plus lookup tables filled from the server's replies. Everything is static
 * and lives as long as the process.
 */
public class Config {

    /**
     * Base of the cloud API, without a trailing "/"; paths such as "/login.json" are appended to
     * it. Not final, so the app can be pointed at another server.
     */
    public static String CLOUD_DOMAIN_URL = "http://app.service.example/api/v2.0";

    /**
     * Base that replaces the help desk site QuesionsActivity names, when set; "" keeps the site the
     * code names. Not final, so the app can be pointed at another server.
     */
    public static String HELP_DESK_URL = "";

    /** Timeout in ms for the Volley requests. */
    public static final int MY_SOCKET_TIMEOUT_MS = 20000;

    /** Current company. */
    public static String COMAPNY_ID = "";
    public static String COMAPNY_NAME = "";

    /** Current project: its uniq id (also used as a regex by callers) and its name. */
    public static String PROJECT_ID = "";
    public static String PROJECT_NAME = "";

    /** Current task. */
    public static String TASK_ID = "";
    public static String TSK_ID = "";
    public static String TASK_UNIQ_ID = "";
    public static String TASK_UNIQ_NAME = "";

    /** Task group chosen for a new task; null when none is forced. */
    public static String TASK_NAME_ID;

    /** Current task group; null when none is chosen (callers test for null). */
    public static String TASKGROUP_NAME;
    public static String TASKGROUP_UNIQ_ID;

    /** Where a created task returns to: "tasklist", "taskgroup" or "SubTask". */
    public static String FROM_CREATE_TASK = "";
    public static String FROM_SIGN_UP = "";

    /** HTML descriptions being edited. */
    public static String CREATE_TASK_DESCRIPTION;
    public static String CREATE_PROJECT_DESCRIPTION;

    public static String check_page_name = "";
    public static boolean isFromProjectTaskGroup;

    /** "show" or "donot_show" for the trial banner. */
    public static String trial_version = "";

    public static ArrayList<CompanyList> company_list = new ArrayList<>();

    /** User names that can be assigned, and the maps name to id and id to name. */
    public static ArrayList<String> associated_user_list = new ArrayList<>();
    public static HashMap<String, String> associated_user_list_map = new HashMap<>();
    public static HashMap<String, String> associated_id_user_list_map = new HashMap<>();

    /** Task types. */
    public static ArrayList<String> task_type_names = new ArrayList<>();
    public static HashMap<String, String> type_name_id_map = new HashMap<>();
    public static HashMap<String, String> type_id_name_map = new HashMap<>();

    /** Task statuses. */
    public static HashMap<String, String> status_name_id_map = new HashMap<>();
    public static HashMap<String, String> status_id_name_map = new HashMap<>();
    public static HashMap<String, String> status_id_color_map = new HashMap<>();
    public static ArrayList<String> community_status_list = new ArrayList<>();

    /**
     * Copies the content behind the uri into the app's cache directory and returns
     * "path@@@fileName@@@base64content", the content encoded with Base64.DEFAULT. The file name is
     * the one the content provider reports, or the last segment of the uri, given the extension
     * ext when it has none.
     */
    public static String getFilePathFromURI(Context context, Uri contentUri, String ext) {
        // The name the content provider reports wins; the uri's last segment is used only when the
        // provider gives none.
        String fileName = null;
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            // getColumnIndex gives -1 when the provider has no display-name column, and
            // moveToFirst fails on an empty cursor; either way fileName stays null.
            if (index >= 0 && cursor.moveToFirst()) {
                fileName = cursor.getString(index);
            }
            cursor.close();
        }
        if (fileName == null) {
            fileName = contentUri.getLastPathSegment();
        }
        // Keeps only what follows the last '/', so "docs/a.pdf" becomes "a.pdf"; a name without
        // '/' gives index -1 and is kept whole.
        fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
        // Any dot counts as an extension, so "v1.2 notes" is left as it is; "scan" with ext "jpg"
        // becomes "scan.jpg".
        if (!fileName.contains(".")) {
            fileName = fileName + "." + ext;
        }
        // Copies with the same name share one cache file, and the later copy overwrites the
        // earlier one.
        File copy = new File(context.getCacheDir(), fileName);
        String content = "";
        try {
            InputStream in = context.getContentResolver().openInputStream(contentUri);
            // The whole content is kept in memory, both for the copy and for the Base64 text.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            in.close();
            FileOutputStream out = new FileOutputStream(copy);
            out.write(bytes.toByteArray());
            out.close();
            content = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            // On a read or write failure the content stays "" but the path is still returned,
            // whether or not the file was written.
            e.printStackTrace();
        }
        // Base64.DEFAULT breaks the encoded text into lines of 76 characters, each ending in "\n".
        return copy.getAbsolutePath() + "@@@" + fileName + "@@@" + content;
    }
}
