/*
 * These tests cover phone sign-in on PhoneLoginActivity. The user types a name and a number and
 * asks for a code, which swaps the before_send panel for after_send. Entering the code that
 * sentCode returns signs the user in, writes their record under Users/<uid> and starts
 * MainActivity. Bad input is refused at each stage with a field error or a toast, and a user who
 * is already signed in is sent straight to MainActivity.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class PhoneLoginActivityTest extends ShopTestBase {

    @Test
    public void rightCodeSignsInRegistersTheUserAndOpensMain() throws Exception {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        type(login, R.id.name, "Asha");
        type(login, R.id.mobile, "9876543210");
        click(login, R.id.send_otp);
        assertEquals(View.VISIBLE, login.findViewById(R.id.after_send).getVisibility());
        // Sending a code swaps the panels: after_send is shown and before_send is hidden.
        assertEquals(View.GONE, login.findViewById(R.id.before_send).getVisibility());

        type(login, R.id.code, sentCode());
        click(login, R.id.verify_code);
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = new HashMap<>();
        user.put("name", "Asha");
        user.put("mobile_no", "+919876543210");
        user.put("user_id", uid);
        user.put("imageUrl", "");
        // The stored record has exactly these four fields. The number gains the +91 prefix and
        // imageUrl starts as an empty string.
        assertEquals(user, read("Users/" + uid));
        assertEquals("Registered Successfully", toast());
        assertEquals(MainActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyNameShortNumberAndWrongCodeAreRefused() throws Exception {
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        // With every field empty, sending sets the error on the name field first.
        click(login, R.id.send_otp);
        assertEquals("Empty Field", ((EditText) login.findViewById(R.id.name)).getError().toString());

        type(login, R.id.name, "Asha");
        // Nine digits get the field error, with the text exactly as the code spells it. No entry
        // under the PhoneAuthProvider log tag shows that no code was requested.
        type(login, R.id.mobile, "987654321");
        click(login, R.id.send_otp);
        assertEquals("Invaild number", ((EditText) login.findViewById(R.id.mobile)).getError().toString());
        assertTrue(ShadowLog.getLogsForTag("PhoneAuthProvider").isEmpty());

        // A number with a space passes the screen's own check, but the provider rejects it. The
        // progress dialog is closed, the toast names the exception, and the code panel stays
        // hidden.
        type(login, R.id.mobile, "98765 43210");
        click(login, R.id.send_otp);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(toast().contains("FirebaseAuthInvalidCredentialsException"));
        assertEquals(View.GONE, login.findViewById(R.id.after_send).getVisibility());

        type(login, R.id.mobile, "9876543210");
        click(login, R.id.send_otp);
        // This picks a code that is sure to differ from the one really sent.
        String wrong = sentCode().equals("000000") ? "111111" : "000000";
        type(login, R.id.code, wrong);
        click(login, R.id.verify_code);
        assertTrue(toast().contains("FirebaseAuthInvalidCredentialsException"));
        // A wrong code leaves no user signed in, starts nothing and keeps the screen open.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void signedInAlreadyGoesStraightToMain() throws Exception {
        // With a user already signed in, the screen moves on to MainActivity and finishes without
        // any input.
        signUp("Asha", "9876543210");
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        assertEquals(MainActivity.class, nextStarted(login));
        assertTrue(login.isFinishing());
    }
}
