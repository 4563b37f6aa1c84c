/*
 * These tests cover the My Orders tab and OrderDetailsActivity. Orders sit under Order keyed by
 * their date string. The tab shows only the signed-in user's orders, newest first, with a status
 * line and colour for each status code, and a notice when the user has none. Tapping a row passes
 * the Order as a parcelable extra to the details screen, which lists only the OrderProduct entries
 * under that order's id. Both the app's OrderViewAdapter and the mixbox one are checked when a
 * view holder is reused.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** My Orders in MainActivity's bottom bar, and the details of one order. */
public class MyOrdersTest extends ShopTestBase {

    /**
     * Opens MainActivity, selects the My Orders tab, idles so the fragment can load, and returns
     * that fragment's view.
     */
    private static View myOrders() {
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.my_order);
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    @Test
    public void myOrdersListsTheUsersOrdersNewestFirstAndARowOpensItsDetails() throws Exception {
        String uid = signUp("Asha", "9876543210");
        // Builds four of the user's orders: status s gets the date (10 + s) December and the total
        // "108s.0". Status 4 is dated the 14th with a total of 1084.0.
        for (int status = 1; status <= 4; status++) {
            String date = (10 + status) + "-12-2026 09:30:00 AM";
            put("Order/" + date, new Order(uid, "o" + status, date, "a1", "108" + status + ".0", "" + status, "c", "Asha"));
        }
        // This order belongs to another user and has the latest date, so a list that kept it would
        // put it first.
        put("Order/15-12-2026 10:00:00 AM", new Order("someone", "o9", "15-12-2026 10:00:00 AM", "a2", "50.0", "1", "c", "Ravi"));
        View screen = myOrders();
        assertEquals(View.GONE, screen.findViewById(R.id.rel).getVisibility());
        RecyclerView rows = laidOut((RecyclerView) screen.findViewById(R.id.recyclerView));
        assertEquals(4, rows.getAdapter().getItemCount());
        // Newest first means position 0 is the 14th with status 4. The expected texts map status 4
        // to 1 as Cancelled, Delivered, Out For Delivery and Accepted.
        String[] texts = {"Order Cancelled", "Order Delivered", "Out For Delivery", "Order Accepted"};
        for (int i = 0; i < 4; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // The date view keeps the trailing space left when the date is split at its first
            // space. The time is the rest of the string.
            assertEquals((14 - i) + "-12-2026 ", text(row, R.id.orderdate));
            assertEquals("09:30:00 AM", text(row, R.id.ordertime));
            assertEquals("Rs. 108" + (4 - i) + ".0", text(row, R.id.total));
            assertEquals(View.VISIBLE, row.findViewById(R.id.lin_status).getVisibility());
            TextView status = row.findViewById(R.id.orderstatus);
            assertEquals(texts[i], status.getText().toString());
            // Only Cancelled, at position 0, is red. Every other status uses the green #228B22.
            assertEquals(i == 0 ? Color.RED : Color.parseColor("#228B22"), status.getCurrentTextColor());
        }

        // Position 1 is the 13th, status 3, so the extra must carry order "o3". The start is
        // recorded on the application, not on the activity.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("o3", ((Order) details.getParcelableExtra("order")).getOrder_id());
    }

    @Test
    public void myOrdersLeftForAnotherTabNoLongerUpdatesItsOldView() {
        String uid = signUp("Asha", "9876543210");
        put("Order/o1", new Order(uid, "o1", "15-12-2026 09:30:00 AM", "a1", "50.0", "1", "c", "Asha"));
        View old = myOrders();
        // After the user leaves for Home and a new order is written, the old view must still hold
        // this same adapter object.
        RecyclerView.Adapter<?> shown = ((RecyclerView) old.findViewById(R.id.recyclerView)).getAdapter();
        click(old.getRootView().findViewById(R.id.home));
        put("Order/o2", new Order(uid, "o2", "16-12-2026 09:30:00 AM", "a1", "70.0", "0", "c", "Asha"));
        assertSame(shown, ((RecyclerView) old.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowReboundToAPendingOrderShowsNoStatus() {
        List<Order> orders = Arrays.asList(new Order("u1", "o1", "15-12-2026 09:30:00 AM", "a1", "50.0", "4", "c", "Asha"),
                new Order("u1", "o2", "16-12-2026 09:30:00 AM", "a1", "70.0", "0", "c", "Asha"));
        Context context = RuntimeEnvironment.getApplication();
        // Both adapters bind one holder to a status-4 order and then to a status-"0" order. The
        // status block must go from visible to gone, so binding has to reset it rather than only
        // ever show it.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {new OrderViewAdapter(orders, context),
                new consulting.ansyst.mixbox.OrderViewAdapter(orders, context)}) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
            adapter.bindViewHolder(row, 0);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.lin_status).getVisibility());
            adapter.bindViewHolder(row, 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.lin_status).getVisibility());
        }
    }

    @Test
    public void withNoOrdersOfItsOwnTheUserSeesTheNotice() {
        // The only stored order is another user's, so the user has none of their own and the rel
        // notice is shown.
        put("Order/15-12-2026 10:00:00 AM", new Order("someone", "o9", "15-12-2026 10:00:00 AM", "a2", "50.0", "1", "c", "Ravi"));
        signUp("Asha", "9876543210");
        View screen = myOrders();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel).getVisibility());
    }

    @Test
    public void orderDetailsShowTheOrderAndItsProducts() {
        Order order = new Order("u1", "o1", "15-12-2026 09:30:00 AM", "a1", "1080.0", "2", "Ring twice", "Asha");
        // Only the two o1 products should be listed. The o2 product checks that the list is
        // filtered by order id.
        put("OrderProduct/o1/p1", new OrderProduct("o1", "Red Wine", "2", "500", null));
        put("OrderProduct/o1/p2", new OrderProduct("o1", "Beer", "2", "100", null));
        put("OrderProduct/o2/p3", new OrderProduct("o2", "Gin", "1", "900", null));
        OrderDetailsActivity details = start(OrderDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("order", order));
        View screen = details.getWindow().getDecorView();
        assertEquals("15-12-2026 ", text(screen, R.id.orderdate));
        assertEquals("09:30:00 AM", text(screen, R.id.ordertime));
        assertEquals("Rs. 1080.0", text(screen, R.id.total));
        // Status "2" is shown as "Out For Delivery". The total is the stored string with "Rs. " in
        // front.
        assertEquals("Out For Delivery", text(screen, R.id.status));
        assertEquals("Ring twice", text(screen, R.id.comment));
        RecyclerView rows = laidOut((RecyclerView) details.findViewById(R.id.recyclerView));
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Beer", text(row, R.id.name));
        assertEquals("2 x 100", text(row, R.id.quantity));
        // Line price is 2 × 100 = 200.
        assertEquals("Rs. 200", text(row, R.id.price));
    }
}
