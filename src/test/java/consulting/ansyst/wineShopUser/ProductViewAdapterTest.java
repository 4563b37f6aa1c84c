package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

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
        put("Category1/p1", product);
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager_id);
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
        assertEquals("Rs. 850", text(row, R.id.offer_price));
        TextView listPrice = row.findViewById(R.id.product_price);
        assertTrue((listPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        click(row.findViewById(R.id.plus_quantity));
        click(row.findViewById(R.id.plus_quantity));
        assertEquals("3", text(row, R.id.quantity));
        click(row.findViewById(R.id.add_to_cart));
        Map<String, Object> item = new HashMap<>();
        item.put("userId", uid);
        item.put("productName", "Red");
        item.put("productPrice", "850");
        item.put("quantity", "3");
        item.put("id", "p1");
        assertEquals(item, read("Cart/" + uid + "/p1"));
        assertEquals("Item is Added to cart Successfully", toast());
        assertEquals("1", text(row, R.id.quantity));
    }

    @Test
    public void quantityStaysWithinOneAndTwenty() {
        View row = firstProductRow();
        click(row.findViewById(R.id.minus_quantity));
        assertEquals("Quantity cant be zero", toast());
        assertEquals("1", text(row, R.id.quantity));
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
        click(row.findViewById(R.id.add_to_cart));
        assertEquals("Please Login First", toast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(read("Cart"));
    }
}
