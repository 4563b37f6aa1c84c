/*
 * These tests cover the product rows shown by ProductViewAdapter and the mixbox
 * ProductViewAdapter. Each row keeps its own quantity between 1 and 20, cuts the price when a
 * type-"2" offer names the product, and writes a cart entry with the cut price and the chosen
 * quantity. Guests are sent to sign in instead, and nothing is written. Two rows bound to
 * Category1 and a rebound view holder check that quantity and offer display stay with the right
 * product.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class ProductViewAdapterTest extends ShopTestBase {

    /** The first product row of Category 1, the home screen's second page. */
    private View firstProductRow() {
        ProductInfo product = new ProductInfo();
        product.product_id = "p1";
        product.product_name = "Red";
        product.product_type = "Wine";
        product.product_description = "Dry";
        product.product_price = "999";
        // Stores one product under Category1, so the Category 1 list has exactly one row.
        put("Category1/p1", product);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager_id);
        // Page 1 of the home pager is Category 1. Its list's first child is the row for p1.
        RecyclerView rows = ((ViewPagerAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.recyclerView);
        return rows.getChildAt(0);
    }

    @Test
    public void offerCutsThePriceAndAddToCartWritesTheCutPriceAndQuantity() {
        String uid = signUp("Asha", "9876543210");
        put("Offer/o1", new Offer("o1", "1", "Wine", "p1", "15", "2"));
        View row = firstProductRow();
        assertEquals("Red", text(row, R.id.product_name));
        assertEquals("Wine", text(row, R.id.product_type));
        assertEquals("Dry", text(row, R.id.product_description));
        assertEquals("Rs. 999", text(row, R.id.product_price));
        // The expected 850 for 15 % off 999 (exactly 849.15) fixes the rounding to whole rupees.
        // Any change in that rounding breaks this check.
        assertEquals("Rs. 850", text(row, R.id.offer_price));
        TextView listPrice = row.findViewById(R.id.product_price);
        // While an offer applies, the list price is struck through.
        assertTrue((listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // The quantity starts at 1, and two presses of plus make it 3.
        click(row.findViewById(R.id.plus_quantity));
        click(row.findViewById(R.id.plus_quantity));
        assertEquals("3", text(row, R.id.quantity));
        click(row.findViewById(R.id.add_to_cart));
        Map<String, Object> item = new HashMap<>();
        item.put("userId", uid);
        item.put("productName", "Red");
        // The cart stores the cut price 850, not the list price 999, together with the row's
        // quantity.
        item.put("productPrice", "850");
        item.put("quantity", "3");
        item.put("id", "p1");
        assertEquals(item, read("Cart/" + uid + "/p1"));
        assertEquals("Item is Added to cart Successfully", toast());
        // After adding to the cart, the row's quantity goes back to 1.
        assertEquals("1", text(row, R.id.quantity));
    }

    @Test
    public void quantityStaysWithinOneAndTwenty() {
        View row = firstProductRow();
        // At 1, minus is refused with a toast and the quantity stays at 1.
        click(row.findViewById(R.id.minus_quantity));
        assertEquals("Quantity cant be zero", toast());
        assertEquals("1", text(row, R.id.quantity));
        // Nineteen of these presses raise 1 to 20. The twentieth is refused, and its toast starts
        // with a capital Y, unlike the cart screen's toast.
        for (int i = 0; i < 20; i++) {
            click(row.findViewById(R.id.plus_quantity));
        }
        assertEquals("You reach max quantity", toast());
        assertEquals("20", text(row, R.id.quantity));
        click(row.findViewById(R.id.minus_quantity));
        assertEquals("19", text(row, R.id.quantity));
    }

    @Test
    public void guestAddToCartGoesToSignInAndWritesNothing() {
        View row = firstProductRow();
        // A guest is told to log in and sent to PhoneLoginActivity from the application context,
        // and no Cart node is created.
        click(row.findViewById(R.id.add_to_cart));
        assertEquals("Please Login First", toast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(read("Cart"));
    }

    /** Category 1 holds Red (999, 15 % off) and White (400); MainActivity is open. */
    private MainActivity redAndWhite() {
        // Two products with only their id, name and price set. Only p1 gets the offer below.
        for (String[] fields : new String[][] {{"p1", "Red", "999"}, {"p2", "White", "400"}}) {
            ProductInfo product = new ProductInfo();
            product.product_id = fields[0];
            product.product_name = fields[1];
            product.product_price = fields[2];
            put("Category1/" + fields[0], product);
        }
        put("Offer/o1", new Offer("o1", "1", "Wine", "p1", "15", "2"));
        return start(MainActivity.class);
    }

    /** The app's product adapter and mixbox's, on Category 1. */
    @SuppressWarnings("rawtypes")
    private FirebaseRecyclerAdapter[] adapters(MainActivity main) {
        // Both adapters read the same Category1 reference, so each test can run identical steps on
        // each of them.
        return new FirebaseRecyclerAdapter[] {new ProductViewAdapter(main, db.child("Category1")),
                new consulting.ansyst.mixbox.ProductViewAdapter(main, db.child("Category1"))};
    }

    @SuppressWarnings("rawtypes")
    private static RecyclerView rows(MainActivity main, FirebaseRecyclerAdapter adapter) {
        // Builds a standalone list for the adapter and starts listening. It idles so the data
        // arrives, lays the list out so holders exist, and idles again before returning.
        RecyclerView rows = new RecyclerView(main);
        rows.setLayoutManager(new LinearLayoutManager(main));
        rows.setAdapter(adapter);
        adapter.startListening();
        idle();
        laidOut(rows);
        idle();
        return rows;
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void eachRowAddsItsOwnQuantity() {
        String uid = signUp("Asha", "9876543210");
        MainActivity main = redAndWhite();
        for (FirebaseRecyclerAdapter adapter : adapters(main)) {
            RecyclerView rows = rows(main, adapter);
            // Quantity is kept per row: row 0 goes to 3, adding row 1 writes quantity 1 for p2,
            // and row 0 still shows 3.
            click(rows.getChildAt(0).findViewById(R.id.plus_quantity));
            click(rows.getChildAt(0).findViewById(R.id.plus_quantity));
            click(rows.getChildAt(1).findViewById(R.id.add_to_cart));
            assertEquals("1", read("Cart/" + uid + "/p2/quantity"));
            assertEquals("3", text(rows.getChildAt(0), R.id.quantity));
        }
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void aRowReboundToAProductWithoutOfferShowsJustItsListPriceAsOffersChange() {
        MainActivity main = redAndWhite();
        for (FirebaseRecyclerAdapter adapter : adapters(main)) {
            RecyclerView.ViewHolder row = rows(main, adapter).findViewHolderForAdapterPosition(0);
            TextView price = row.itemView.findViewById(R.id.product_price);
            assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
            // The holder that showed p1 with its offer is rebound to p2, and then an unrelated
            // offer is written. The price must be the plain Rs. 400, with no strike-through and
            // the offer price hidden, so binding clears what the last offer left behind.
            adapter.bindViewHolder(row, 1);
            put("Offer/o2", new Offer("o2", "2", "", "500", "10", "1"));
            assertEquals("Rs. 400", price.getText().toString());
            assertEquals(0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.offer_price).getVisibility());
            // Removing o2 lets the next adapter start from the same single offer.
            put("Offer/o2", null);
        }
    }
}
