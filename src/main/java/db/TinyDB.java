package db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stores simple values in the app's default SharedPreferences. A list of strings is kept as one
 * string, its items joined with a separator that is not expected inside the values.
 */
public class TinyDB {

    /**
     * Items are joined with this separator, so a value that contains it would be split into
     * several items when read back.
     */
    private static final String LIST_SEPARATOR = "‚‗‚";

    private SharedPreferences preferences;

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** Returns the stored string, or "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** Returns the stored list, or an empty list when the key is absent. */
    public ArrayList<String> getListString(String key) {
        return new ArrayList<String>(Arrays.asList(
                TextUtils.split(preferences.getString(key, ""), LIST_SEPARATOR)));
    }

    /**
     * An empty list and a list holding only "" both store "", which reads back as an empty list.
     */
    public void putListString(String key, ArrayList<String> stringList) {
        String[] items = stringList.toArray(new String[stringList.size()]);
        preferences.edit().putString(key, TextUtils.join(LIST_SEPARATOR, items)).apply();
    }
}
