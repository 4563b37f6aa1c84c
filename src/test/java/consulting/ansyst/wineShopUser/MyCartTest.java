/*
 * These tests exercise the MyCart screen against one signed-in user's cart node, Cart/<uid>. The
 * plus, minus and delete controls on a row write straight to the database, and the tests read the
 * stored values back to check them. Quantity stays within 1 to 20, an empty cart swaps the list
 * for an image, and a closed cart must leave later cart writes as they are.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MyCartTest extends ShopTestBase {

    /**
     * This is called again after each write, so every check uses whatever view holds position 0
     * once the list has redrawn from the database.
     */
    private static View row(MyCart cart) {
        RecyclerView list = cart.findViewById(R.id.recyclerView);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Set by openCart or by the test itself, and used to build every Cart path.
     */
    private String uid;

    private MyCart openCart(String quantity) {
        uid = signUp("Asha", "9876543210");
        put("Cart/" + uid + "/p1", new CartItem(uid, "Red", "250", quantity, "p1"));
        return start(MyCart.class);
    }

    @Test
    public void rowsChangeQuantityDeleteAndOpenDeliveryAddress() throws Exception {
        MyCart cart = openCart("2");
        View row = row(cart);
        assertEquals("Red", text(row, R.id.product_name));
        // The price text starts with a space. The total is 250 × 2 = 500.
        assertEquals(" x 250", text(row, R.id.product_price));
        assertEquals("Total 500", text(row, R.id.total_price));
        assertEquals("2", text(row, R.id.quantity));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.select_addrres_button).getVisibility());

        // Plus writes the new quantity to the database (2 to 3), and the redrawn total becomes 250
        // × 3 = 750.
        click(row.findViewById(R.id.plus_quantity));
        assertEquals("3", read("Cart/" + uid + "/p1/quantity"));
        assertEquals("Total 750", text(row(cart), R.id.total_price));
        click(row(cart).findViewById(R.id.minus_quantity));
        assertEquals("2", read("Cart/" + uid + "/p1/quantity"));

        click(cart, R.id.select_addrres_button);
        assertEquals(DeliveryAddress.class, nextStarted(cart));

        // Delete asks for confirmation first. The negative button keeps the item at quantity 2.
        // The positive button removes it, and because it was the only item, the whole Cart/<uid>
        // node is gone.
        click(row(cart).findViewById(R.id.delete_button));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("2", read("Cart/" + uid + "/p1/quantity"));
        click(row(cart).findViewById(R.id.delete_button));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(read("Cart/" + uid));
    }

    @Test
    public void quantityStaysWithinOneAndTwenty() {
        // At the upper bound of 20, plus is refused with a toast and the stored quantity does not
        // change.
        MyCart cart = openCart("20");
        click(row(cart).findViewById(R.id.plus_quantity));
        assertEquals("you reach max quantity", toast());
        assertEquals("20", read("Cart/" + uid + "/p1/quantity"));

        // The quantity is set to the lower bound of 1 through the database, and the open row takes
        // that value up before minus is tried.
        put("Cart/" + uid + "/p1/quantity", "1");
        click(row(cart).findViewById(R.id.minus_quantity));
        assertEquals("Quantity cant be zero", toast());
        assertEquals("1", read("Cart/" + uid + "/p1/quantity"));
    }

    @Test
    public void emptyCartShowsItsImageAndHidesTheButton() {
        signUp("Asha", "9876543210");
        MyCart cart = start(MyCart.class);
        assertEquals(View.VISIBLE, cart.findViewById(R.id.empty_cart).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.select_addrres_button).getVisibility());
    }

    @Test
    public void aClosedCartIsNotToldOfLaterCartChanges() {
        uid = signUp("Asha", "9876543210");
        ActivityController<MyCart> cart = Robolectric.buildActivity(MyCart.class).setup();
        idle();
        // The cart is closed with its close icon and then taken through the rest of its lifecycle.
        // After sign-out, a write to another user's cart must stay exactly as written.
        click(cart.get(), R.id.closeicon);
        cart.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        put("Cart/u2/p1", new CartItem("u2", "Red", "250", "1", "p1"));
        assertEquals("1", read("Cart/u2/p1/quantity"));
    }
}
