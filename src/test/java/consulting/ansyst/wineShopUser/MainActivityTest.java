/*
 * These tests drive MainActivity through its navigation drawer, its bottom bar and the back
 * button, once for a signed-in user and once for a guest. They check the drawer header, the live
 * cart badge, the fragment and title each bottom item shows, and which activity each drawer item
 * starts. Database writes made while the screen is open must show up at once, so the header and
 * the badge follow live data rather than a single read. The last test recreates the activity and
 * checks that the new instance follows a later name change.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class MainActivityTest extends ShopTestBase {

    /**
     * Fires the drawer menu item directly without opening the drawer, then idles so any activity
     * start or toast it causes has been recorded before the caller checks.
     */
    private static void drawer(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void signedInUserSeesNameLiveCartBadgeEveryDestinationAndExitsOnQuickDoubleBack() throws Exception {
        String uid = signUp("Asha", "9876543210");
        // With the user record deleted, the header first shows the guest view even though a user
        // is signed in.
        db.child("Users/" + uid).removeValue();
        MainActivity main = start(MainActivity.class);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.guest_user).getVisibility());
        put("Users/" + uid, new User("Asha", "+919876543210", uid, ""));
        // Once the record is written, the header changes to the signed-in view with no restart, so
        // it listens to Users/uid.
        assertEquals(View.VISIBLE, header.findViewById(R.id.login_user).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.guest_user).getVisibility());
        assertEquals("Asha", ((TextView) header.findViewById(R.id.name)).getText().toString());

        put("Cart/" + uid + "/p1", new CartItem(uid, "Red", "500", "1", "p1"));
        put("Cart/" + uid + "/p2", new CartItem(uid, "White", "700", "2", "p2"));
        // The badge counts cart entries, not units: the quantities 1 and 2 would add to 3, but two
        // entries show "2".
        assertEquals("2", text(main, R.id.cart_no));
        put("Cart/" + uid, null);
        // Deleting the whole cart node must bring the badge back to 0 rather than leave the last
        // count.
        assertEquals("0", text(main, R.id.cart_no));

        click(main, R.id.my_order);
        assertEquals("My Orders", text(main, R.id.activity_name));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Fragment_MyOrder);
        click(main, R.id.contact_us);
        assertEquals("Contact Us", text(main, R.id.activity_name));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Fragment_ContactUs);
        click(main, R.id.about_us);
        assertEquals("About Us", text(main, R.id.activity_name));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Fragment_AboutUs);
        click(main, R.id.home);
        // The Home item sets the title to "Mix Box", not "Home".
        assertEquals("Mix Box", text(main, R.id.activity_name));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof Fragment_Home);

        drawer(main, R.id.my_cart);
        assertEquals(MyCart.class, nextStarted(main));
        drawer(main, R.id.my_profile);
        assertEquals(MyProfile.class, nextStarted(main));
        drawer(main, R.id.share);
        // Share starts a plain-text send intent with no target class, so the test checks the
        // action and type instead of a component.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        // The two-second wait lets the first press expire, so the press after it only warns. This
        // shows the double-press window is no longer than two seconds. The third press comes
        // straight after and closes the screen.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.onBackPressed();
        assertEquals("Please click BACK again to exit", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestsGetTheGuestHeaderAndGoToSignIn() throws Exception {
        MainActivity main = start(MainActivity.class);
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.login_user).getVisibility());
        // A guest tapping the header is told to log in and is sent to PhoneLoginActivity.
        click(header.findViewById(R.id.guest_user));
        assertEquals("Please Login First", toast());
        assertEquals(PhoneLoginActivity.class, nextStarted(main));
        click(main, R.id.cart);
        assertEquals(PhoneLoginActivity.class, nextStarted(main));
        click(main, R.id.my_order);
        assertEquals(PhoneLoginActivity.class, nextStarted(main));
        // For a guest, My Orders leaves the title at "Mix Box", so the fragment is not switched
        // before the sign-in screen opens.
        assertEquals("Mix Box", text(main, R.id.activity_name));
        drawer(main, R.id.my_cart);
        assertEquals(PhoneLoginActivity.class, nextStarted(main));
        drawer(main, R.id.my_profile);
        assertEquals(PhoneLoginActivity.class, nextStarted(main));
    }

    @Test
    public void aRecreatedMainScreenShowsTheChangedNameAndTheOldOneIsLeftAlone() {
        String uid = signUp("Asha", "9876543210");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Recreating destroys the first instance. The name written afterwards must reach the new
        // instance's header, and the destroyed one must take the change without error.
        main.recreate();
        idle();
        put("Users/" + uid, new User("Asha Rao", "+919876543210", uid, ""));
        View header = ((NavigationView) main.get().findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Asha Rao", ((TextView) header.findViewById(R.id.name)).getText().toString());
    }
}
