/*
 * Names the SharedPreferences file and the keys under which login data, such as the user id, is
 * stored.
 */
package fennelix.allsolutioninfotech.com.asitmanager;

public class Session {
    public static final String PREFS_NAME = "LoginPrefs";
    public static String KEY_ID = "id";
    public static String PUSH_TOKEN = "push_token";
    public static String KEY_NAME = "name";
    public static String KEY_PHOTO = "photo";
}
