/*
 * Checks the address list screen. It lists only the signed-in user's addresses; select asks for a
 * comment in a dialog before opening PlaceOrder; edit opens EditAddress; add opens AddAddress.
 * open() seeds one address for the user and one for another uid. It then starts the screen with
 * the started-activity queue empty, so each later getNextStartedActivity call sees only what the
 * test's own click started.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DeliveryAddressTest extends ShopTestBase {

    private DeliveryAddress open() {
        String uid = signUp("Asha", "9876543210");
        put("Address/a1", new Address("Asha", "9876543210", "400001", "1 Hill Road", "Bandra", "Mumbai", "a1", uid));
        put("Address/a2", new Address("Ravi", "9123456780", "110001", "2 Ring Road", "Karol", "Delhi", "a2", "other"));
        DeliveryAddress screen = start(DeliveryAddress.class);
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // drops the screens that signing up opened
        }
        return screen;
    }

    /**
     * Returns the first row; with one matching address, this is the user's own.
     */
    private static RecyclerView.ViewHolder row(DeliveryAddress screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0);
    }

    /**
     * Clicks a button inside the first row and returns the intent it started, or null if it
     * started none.
     */
    private static Intent started(DeliveryAddress screen, int id) {
        click(row(screen).itemView.findViewById(id));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void listsTheUsersAddressesAndSelectEditAndAddOpenTheirScreens() throws Exception {
        DeliveryAddress screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // One row, because the address seeded for another uid is filtered out.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) row(screen).itemView.findViewById(R.id.name)).getText().toString());
        // The city view joins the city and the pin code with a spaced dash.
        assertEquals("Mumbai - 400001", ((TextView) row(screen).itemView.findViewById(R.id.city)).getText().toString());

        // Select opens no screen by itself; it shows the comment dialog instead.
        assertNull(started(screen, R.id.select_button));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.comment)).setText("Ring twice");
        click(ask.findViewById(R.id.next));
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceOrder.class.getName(), order.getComponent().getClassName());
        // The chosen Address travels as a Parcelable extra, so its id survives the trip.
        assertEquals("a1", ((Address) order.getParcelableExtra("address")).getAddress_id());
        assertEquals("Ring twice", order.getStringExtra("comment"));

        // A fresh screen for each action keeps each next-started check tied to one click.
        screen = start(DeliveryAddress.class);
        Intent edit = started(screen, R.id.edit);
        assertEquals(EditAddress.class.getName(), edit.getComponent().getClassName());
        assertEquals("a1", ((Address) edit.getParcelableExtra("address")).getAddress_id());

        screen = start(DeliveryAddress.class);
        click(screen, R.id.add_address);
        assertEquals(AddAddress.class, nextStarted(screen));
    }

    @Test
    public void anAddressSavedWhileTheListIsOpenIsAddedOnce() {
        DeliveryAddress screen = open();
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // Written after the screen is already listening, so a count of two shows the new child is
        // appended once and not duplicated.
        put("Address/a3", new Address("Asha", "9876543210", "400050", "3 Sea Road", "Juhu", "Mumbai", "a3", uid));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void nextNeedsACommentAndSkipSendsNoComment() {
        DeliveryAddress screen = open();
        started(screen, R.id.select_button);
        Dialog ask = ShadowDialog.getLatestDialog();
        click(ask.findViewById(R.id.next));
        // An empty comment sets an error on the field and starts nothing.
        assertEquals("Empty Field", ((EditText) ask.findViewById(R.id.comment)).getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        click(ask.findViewById(R.id.skip));
        // Skip bypasses the comment check and sends fixed placeholder text.
        assertEquals("No Comment....", shadowOf(screen).getNextStartedActivity().getStringExtra("comment"));
    }
}
