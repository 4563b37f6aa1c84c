/*
 * These tests cover PlaceOrder and the mixbox PlaceOrder, opened with an address and a comment as
 * extras over a cart worth 1200. They check the address and cart display and the subtotal after
 * the best qualifying offer. They also check what placing an order writes: an Order entry, one
 * OrderProduct entry per cart item, the cart cleared, and a return to MainActivity. Other tests
 * cover two orders placed in the same second, the buttons that lead back to DeliveryAddress, and
 * the admin comment written under comments.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PlaceOrderTest extends ShopTestBase {
    /**
     * Kept across calls so that a second openWithCart reuses the same signed-in user.
     */
    private String uid;

    private PlaceOrder openWithCart(String comment) {
        return openWithCart(PlaceOrder.class, comment);
    }

    /** Signs in and fills the cart with 2 x 500 and 2 x 100 (1200), then opens the screen as AddressAdapter does. */
    private <T extends Activity> T openWithCart(Class<T> screen, String comment) {
        // Only the first call signs up. Later calls reuse the account, which lets two screens in
        // one test share a cart.
        if (uid == null) {
            uid = signUp("Asha", "9876543210");
        }
        // The puts use fixed keys, so calling this again rewrites the same two items rather than
        // adding more.
        put("Cart/" + uid + "/p1", new CartItem(uid, "Red Wine", "500", "2", "p1"));
        put("Cart/" + uid + "/p2", new CartItem(uid, "Beer", "100", "2", "p2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("address", new Address("Asha", "9876543210", "411001", "12 Hill Road", "Near Park", "Pune", "a1", uid))
                .putExtra("comment", comment);
        return start(screen, intent);
    }

    @Test
    public void showsAddressCartAndHighestQualifyingDiscountOnceThenPlacesTheOrder() throws Exception {
        // Both offers are type "1", with fourth and fifth values 500/5 and 1000/10, and the 1200
        // cart meets both. The expected 1080.0 is 1200 less 10 %. Both discounts together would
        // give 1200 − 60 − 120 = 1020, so only the larger one applies, and only once.
        put("Offer/o1", new Offer("o1", "1", "", "500", "5", "1"));
        put("Offer/o2", new Offer("o2", "2", "", "1000", "10", "1"));
        PlaceOrder placeOrder = openWithCart("Ring twice");
        View screen = placeOrder.getWindow().getDecorView();
        assertEquals("Asha", text(screen, R.id.name));
        // The mobile number is shown with a "Mob no. " label, and the city is joined to the pin
        // code with " - ".
        assertEquals("Mob no. 9876543210", text(screen, R.id.mobile_no));
        assertEquals("12 Hill Road", text(screen, R.id.address_line1));
        assertEquals("Near Park", text(screen, R.id.address_line2));
        assertEquals("Pune - 411001", text(screen, R.id.city));
        assertEquals("Ring twice", text(screen, R.id.comment));
        RecyclerView rows = laidOut((RecyclerView) placeOrder.findViewById(R.id.recyclerView));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Red Wine", text(row, R.id.name));
        assertEquals("2 x 500", text(row, R.id.quantity));
        // The row price is quantity × unit price: 2 × 500 = 1000.
        assertEquals("Rs. 1000", text(row, R.id.price));
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Rs. 1080.0", text(screen, R.id.sub_total));
        assertEquals("10 % Off", text(screen, R.id.offer));

        click(placeOrder, R.id.place_order);
        Map<String, Object> orders = (Map<String, Object>) read("Order");
        assertEquals(1, orders.size());
        // There is exactly one order, and its key must equal the order_id stored inside it.
        String orderId = orders.keySet().iterator().next();
        Map<String, Object> order = (Map<String, Object>) orders.get(orderId);
        Map<String, Object> expected = new HashMap<>();
        expected.put("user_id", uid);
        expected.put("order_id", orderId);
        expected.put("date", order.get("date"));
        expected.put("address_id", "a1");
        expected.put("total", "1080.0");
        expected.put("status", "0");
        expected.put("comment", "Ring twice");
        expected.put("name", "Asha");
        assertEquals(expected, order);
        // The date is stored as dd-MM-yyyy hh:mm:ss with an AM or PM suffix.
        assertTrue(((String) order.get("date")).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        Map<String, Object> product = new HashMap<>();
        product.put("order_id", orderId);
        product.put("productName", "Red Wine");
        product.put("quantity", "2");
        product.put("productPrice", "500");
        assertEquals(product, read("OrderProduct/" + orderId + "/p1"));
        assertEquals("Beer", ((Map<String, Object>) read("OrderProduct/" + orderId + "/p2")).get("productName"));
        // Placing the order removes the user's whole cart node.
        assertNull(read("Cart/" + uid));
        assertEquals("Order Placed Successfully", toast());
        assertEquals(MainActivity.class, nextStarted(placeOrder));
    }

    @Test
    public void mixboxKeepsTheBestDiscountOnceWhenOffersChangeAndReturnsToMainOnce() throws Exception {
        put("Offer/o1", new Offer("o1", "1", "", "500", "5", "1"));
        put("Offer/o2", new Offer("o2", "2", "", "1000", "10", "1"));
        Activity placeOrder = openWithCart(consulting.ansyst.mixbox.PlaceOrder.class, "Ring twice");
        assertEquals("Rs. 1080.0", text(placeOrder, R.id.sub_total));
        // An offer added after the screen opened must not change the subtotal or the offer text.
        // The discount is worked out once.
        put("Offer/o3", new Offer("o3", "3", "", "1500", "20", "1"));
        assertEquals("Rs. 1080.0", text(placeOrder, R.id.sub_total));
        assertEquals("10 % Off", text(placeOrder, R.id.offer));

        // Starts left over from signing up are cleared first, so the checks below see only what
        // placing the order starts: MainActivity once and nothing after.
        while (nextStarted(placeOrder) != null) {
            // drops the screens that signing up opened
        }
        click(placeOrder, R.id.place_order);
        assertEquals("1080.0", ((Map<String, Object>) ((Map<String, Object>) read("Order")).values().iterator().next()).get("total"));
        assertEquals(MainActivity.class, nextStarted(placeOrder));
        assertNull(nextStarted(placeOrder));
    }

    @Test
    public void twoOrdersPlacedInTheSameSecondAreBothKept() {
        // For each screen class, two screens are opened over the same cart and both place an order
        // in the same second. Both orders must be kept, each under a key equal to its own
        // order_id. The Order node is then cleared for the next class.
        for (Class<? extends Activity> screen : Arrays.asList(PlaceOrder.class, consulting.ansyst.mixbox.PlaceOrder.class)) {
            Activity first = openWithCart(screen, "No Comment....");
            Activity second = openWithCart(screen, "No Comment....");
            first.findViewById(R.id.place_order).performClick();
            second.findViewById(R.id.place_order).performClick();
            idle();
            Map<String, Object> orders = (Map<String, Object>) read("Order");
            assertEquals(2, orders.size());
            for (Map.Entry<String, Object> order : orders.entrySet()) {
                assertEquals(order.getKey(), ((Map<String, Object>) order.getValue()).get("order_id"));
            }
            put("Order", null);
        }
    }

    @Test
    public void withoutAQualifyingTypeOneOfferTheSubtotalStaysAndTheOfferTextGoes() {
        // A 1200 cart does not reach the 2000 value of the only type-"1" offer, and the type-"2"
        // offer does not count here. The subtotal stays 1200.0 and the offer text is hidden.
        put("Offer/o1", new Offer("o1", "1", "", "2000", "50", "1"));
        put("Offer/o2", new Offer("o2", "2", "Wine", "500", "20", "2"));
        PlaceOrder placeOrder = openWithCart("No Comment....");
        assertEquals("Rs. 1200.0", ((TextView) placeOrder.findViewById(R.id.sub_total)).getText().toString());
        assertEquals(View.GONE, placeOrder.findViewById(R.id.offer).getVisibility());
    }

    @Test
    public void changeAddressCancelAndBackReturnToDeliveryAddress() throws Exception {
        PlaceOrder placeOrder = openWithCart("No Comment....");
        // Each button goes back to DeliveryAddress and finishes. A new screen is opened after each
        // one because the old one is finishing.
        for (int id : new int[] {R.id.change_address, R.id.cancel_button}) {
            click(placeOrder, id);
            assertEquals(DeliveryAddress.class, nextStarted(placeOrder));
            assertTrue(placeOrder.isFinishing());
            placeOrder = openWithCart("No Comment....");
        }
        placeOrder.onBackPressed();
        assertEquals(DeliveryAddress.class, nextStarted(placeOrder));
        assertTrue(placeOrder.isFinishing());
    }

    @Test
    public void commentForTheAdminIsPushedWithTheAddressName() {
        PlaceOrder placeOrder = openWithCart("Ring twice");
        // Called directly, this writes one entry under comments that holds the name from the
        // address and the comment text.
        placeOrder.sendNotificationToAdmin("Ring twice");
        idle();
        Map<String, Object> comments = (Map<String, Object>) read("comments");
        Map<String, Object> comment = new HashMap<>();
        comment.put("name", "Asha");
        comment.put("comment", "Ring twice");
        assertEquals(1, comments.size());
        assertEquals(comment, comments.values().iterator().next());
    }
}
