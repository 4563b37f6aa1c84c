/*
 * Keeps one flag in the app's private "MyPreference" shared preferences that records whether this
 * is the first launch. setFirstTimeLaunch writes the flag and isFirstTimeLaunch reads it.
 */
package consulting.ansyst.wineShopUser;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    //shared preferences parameters
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final String PREF_NAME = "MyPreference";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context _context;
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    //IS FIRST TIME LAUNCH
    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        // commit() writes synchronously, so a read right after this call sees the new value.
        editor.commit();
    }
    public boolean isFirstTimeLaunch() {
        // Until setFirstTimeLaunch has stored a value, the flag reads as true.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
