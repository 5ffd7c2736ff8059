package utilities;

/**
 * Values shared between screens.
 */
public class Constants {

    /** Tab of the user list the user came from: "active", "disable" or another tab. */
    public static String USER_TYPE;
}
