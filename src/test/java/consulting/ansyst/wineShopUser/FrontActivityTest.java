/*
 * Checks the start screen's two buttons online and offline. Online, sign-up opens
 * PhoneLoginActivity and finishes the screen, and guest login opens MainActivity and logs a topic
 * subscription. Offline, each button shows a connection toast and starts nothing. The screen then
 * closes only after the main looper has advanced three seconds.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class FrontActivityTest extends ShopTestBase {

    @Test
    public void onlineSignUpOpensPhoneLoginAndGuestLoginOpensMain() throws Exception {
        FrontActivity front = start(FrontActivity.class);
        click(front, R.id.sign_up_button);
        assertEquals(PhoneLoginActivity.class, nextStarted(front));
        assertTrue(front.isFinishing());

        front = start(FrontActivity.class);
        click(front, R.id.guest_login);
        assertEquals(MainActivity.class, nextStarted(front));
        // The second FirebaseMessaging log entry, at index 1, reports the subscription to topic
        // User.
        assertEquals("Subscribed to topic User", ShadowLog.getLogsForTag("FirebaseMessaging").get(1).msg);
    }

    @Test
    public void offlineBothButtonsToastAndCloseTheScreenAfterThreeSeconds() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int button : new int[] {R.id.sign_up_button, R.id.guest_login}) {
            FrontActivity front = start(FrontActivity.class);
            click(front, button);
            assertEquals("Please Check Your Internet Connection", toast());
            assertNull(nextStarted(front));
            // Still open right after the toast, so closing is delayed and not immediate.
            assertFalse(front.isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(front.isFinishing());
        }
    }
}
