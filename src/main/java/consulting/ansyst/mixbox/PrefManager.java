/*
 * Remembers in a private SharedPreferences file whether the app is being launched for the first
 * time; the constructor opens the file and one editor that setFirstTimeLaunch reuses.
 */
package consulting.ansyst.mixbox;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context _context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "MyPreference";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    /**
     * Returns true until setFirstTimeLaunch stores a value, so a fresh install counts as a first
     * launch.
     */
    public boolean isFirstTimeLaunch() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

}
