/*
 * These tests cover the shop's information screens: About Us and Contact Us inside MainActivity,
 * the My Profile activity, and the first-launch flag of both PrefManager classes. Each test seeds
 * database paths with put, opens a screen with start, and runs pending main-thread work with idle
 * before checking view text. The About Us test swaps fragments by hand so it can check that a
 * fragment that has been replaced takes later database writes without error.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** About Us and Contact Us, opened from MainActivity's bottom bar; My Profile; the first-launch flag. */
public class InfoPagesTest extends ShopTestBase {

    @Test
    public void aboutUsShowsTheStoredDetails() {
        put("About/details", "Fine wines since 1990");
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.about_us);
        // Runs the queued fragment change and its database read, so the details text exists before
        // it is checked.
        idle();
        assertEquals("Fine wines since 1990", text(main, R.id.details));
    }

    @Test
    public void aboutUsLeftForAnotherPageIsNotToldOfLaterChanges() {
        MainActivity main = start(MainActivity.class);
        // The same steps run for the app's fragment and for the mixbox one, since both show their
        // text under R.id.details.
        for (Fragment aboutUs : new Fragment[] {new Fragment_AboutUs(), new consulting.ansyst.mixbox.Fragment_AboutUs()}) {
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, aboutUs).commitNow();
            put("About/details", "Fine wines since 1990");
            assertEquals("Fine wines since 1990", text(main, R.id.details));
            // Home replaces About Us, so the About Us view is gone before the next two writes. The
            // loop passes only if these writes raise no error in the fragment that was replaced.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, new Fragment_Home()).commitNow();
            put("About/details", "Fine wines since 1991");
            // Removing the whole About node means the next pass starts with no stored details.
            put("About", null);
        }
    }

    @Test
    public void contactUsShowsTheAdminAddress() {
        Map<String, Object> admin = new HashMap<>();
        admin.put("name", "The Shop");
        admin.put("address_line1", "1 Main Road");
        admin.put("address_line2", "Near the park");
        admin.put("mobile_no", "9876543210");
        admin.put("city", "Pune");
        admin.put("pin_code", "411001");
        put("AdminAddress", admin);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.contact_us);
        idle();
        assertEquals("The Shop", text(main, R.id.name));
        assertEquals("1 Main Road", text(main, R.id.address_line1));
        assertEquals("Near the park", text(main, R.id.address_line2));
        assertEquals("9876543210", text(main, R.id.mobile_no));
        // City and pin code share one view, joined by a single space: "Pune" + " " + "411001".
        assertEquals("Pune 411001", text(main, R.id.city));
    }

    @Test
    public void myProfileShowsTheSignedInUser() throws Exception {
        signUp("Asha", "9876543210");
        MyProfile profile = start(MyProfile.class);
        assertEquals("Asha", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        // The profile shows the number with +91 in front, although signUp was given the bare ten
        // digits.
        assertEquals("+919876543210", ((TextView) profile.findViewById(R.id.mobile_no)).getText().toString());
        ImageView picture = profile.findViewById(R.id.profile_image);
        // The picture arrives later than the text. This loop polls up to 100 times at 50 ms each,
        // about five seconds, and runs the looper after each wait. If no drawable shows up, the
        // assertion below fails.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void firstLaunchHoldsUntilItIsStoredFalse() {
        PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isFirstTimeLaunch());
        prefs.setFirstTimeLaunch(false);
        // A new PrefManager reads the flag again, which proves setFirstTimeLaunch stored it rather
        // than only changing this one instance.
        assertFalse(new PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }

    @Test
    public void mixboxFirstLaunchHoldsUntilItIsStoredFalse() {
        // The mixbox PrefManager must meet the same rule: true on first use, false once it has
        // been set false.
        consulting.ansyst.mixbox.PrefManager prefs =
                new consulting.ansyst.mixbox.PrefManager(RuntimeEnvironment.getApplication());
        assertTrue(prefs.isFirstTimeLaunch());
        prefs.setFirstTimeLaunch(false);
        assertFalse(new consulting.ansyst.mixbox.PrefManager(RuntimeEnvironment.getApplication()).isFirstTimeLaunch());
    }
}
