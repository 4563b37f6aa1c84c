/*
 * Gives the job tests shared steps under Robolectric: each case starts signed out with an empty
 * database, and helpers start activities, type, click and read views, toasts and database values.
 * Every helper that can set off posted work ends with idle(), so database events, task callbacks
 * and click effects have run before the next check; type alone does not idle. signUp chains the
 * helpers as a person would, typing the code that the send step logged.
 */
package consulting.ansyst.wineShopUser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Shared steps of the job tests: each case starts from an empty database, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {
    protected DatabaseReference db;

    @Before
    public void emptyDatabaseSignedOut() {
        FirebaseAuth.getInstance().signOut();
        db = FirebaseDatabase.getInstance().getReference();
        // Deleting the root empties the whole tree, and idle() runs any events that write posts
        // before the case begins.
        db.removeValue();
        idle();
    }

    /**
     * Runs the tasks queued on the main looper, which is where the database stubs post listener
     * events, so callers see their effects at once.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void put(String path, Object value) {
        db.child(path).setValue(value);
        idle();
    }

    /** The raw value at path now: a String, a Map for a node with children, or null. */
    protected Object read(String path) {
        final Object[] value = new Object[1];
        db.child(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The first onDataChange is posted to the main looper, so without idle() this method would
        // return null for every path.
        idle();
        return value[0];
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() runs create, start and resume; idle() then runs what those steps posted.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return start(activity, null);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** For each step {field id, text, toast}: types the text into the field, saves, and expects the toast. */
    protected static void typeAndSave(Activity form, Object[][] steps) {
        // toast() gives the latest toast of the whole case, so a step whose save shows no toast is
        // compared with an earlier step's text.
        for (Object[] step : steps) {
            type(form, (Integer) step[0], (String) step[1]);
            click(form, R.id.save_button);
            org.junit.Assert.assertEquals(step[2], toast());
        }
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The list measured and laid out on a 1000 x 2000 screen, so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView rows) {
        // EXACTLY specs fix the size whatever the layout params say; RecyclerView makes and binds
        // rows only in layout, so rows below 2000 pixels are not made.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Class<?> nextStarted(Activity activity) throws ClassNotFoundException {
        // Robolectric hands out each started intent once: a second call gives the one after it,
        // and null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    /** The code of the last "SMS" the phone sign-in stand-in wrote to the log. */
    protected static String sentCode() {
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String text = sms.get(sms.size() - 1).msg;
        // The message ends with the zero-padded six-digit code, so "...: your code is 004217"
        // gives "004217"; with no line under the tag, get(-1) throws IndexOutOfBoundsException.
        return text.substring(text.length() - 6);
    }

    /** Signs up through PhoneLoginActivity, as a person does, and returns the new user's uid. */
    protected static String signUp(String name, String number) {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        type(login, R.id.name, name);
        type(login, R.id.mobile, number);
        click(login, R.id.send_otp);
        type(login, R.id.code, sentCode());
        click(login, R.id.verify_code);
        // getCurrentUser() is null when no sign-in succeeded, and this line then throws
        // NullPointerException; under the FirebaseAuth stub one number always yields the same uid.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }
}
