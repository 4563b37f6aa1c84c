/*
 * Checks the home screen's pager and its offers page. The first test matches six tabs, in order
 * and offers first, to their labels, to the font asset and to the fragment classes. The others
 * seed two offers and read the offers page's rows. Each offer type gets its own sentence, and
 * rebinding a row from one type to another resets its text color.
 */
package consulting.ansyst.wineShopUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

public class HomeAndOffersTest extends ShopTestBase {

    @Test
    public void homeShowsOffersThenCategoriesOneToFiveInTheCustomFont() {
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tablayout_id);
        ViewPager pager = main.findViewById(R.id.viewpager_id);
        int[] labels = {R.string.offers, R.string.category1, R.string.category2, R.string.category3,
                R.string.category4, R.string.category5};
        Class<?>[] pages = {Fragment_Offers.class, Fragment_Category1.class, Fragment_Category2.class,
                Fragment_Category3.class, Fragment_Category4.class, Fragment_Category5.class};
        assertEquals(6, tabs.getTabCount());
        for (int i = 0; i < 6; i++) {
            // Each tab carries a TextView as its custom view, and the test reads the label and
            // typeface from it.
            TextView tab = (TextView) tabs.getTabAt(i).getCustomView();
            assertEquals(main.getString(labels[i]), tab.getText().toString());
            assertEquals("fonts/spring_is_coming.otf",
                    shadowOf(tab.getTypeface()).getFontDescription().getFamilyName());
            // Page i of the adapter must be the i-th class, so adding the pages in another order
            // breaks this check.
            assertEquals(pages[i], ((ViewPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
    }

    /** The home screen's Offers page, holding a type "1" offer and then a type "2" offer. */
    private RecyclerView offersPage() {
        put("Offer/o1", new Offer("o1", "1", "", "500", "10", "1"));
        put("Offer/o2", new Offer("o2", "2", "Whisky", "", "15", "2"));
        MainActivity main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager_id);
        // Page 0 is Fragment_Offers, whose view holds the list.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void offersPageWritesEachOfferByItsType() {
        RecyclerView rows = offersPage();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("10 % off on 500 above purchase", row(rows, 0));
        assertEquals("15 % Off on Whisky", row(rows, 1));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReboundFromACategoryOfferToAPurchaseOfferIsNotLeftWhite() {
        RecyclerView rows = offersPage();
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(1);
        TextView text = row.itemView.findViewById(R.id.ImageNameTextView);
        // The category offer at position 1 is drawn in white.
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // Rebinding the same holder to position 0 mimics RecyclerView reusing a view. The purchase
        // offer must then set its own color instead of keeping white.
        rows.getAdapter().bindViewHolder(row, 0);
        assertEquals("10 % off on 500 above purchase", text.getText().toString());
        assertNotEquals(Color.WHITE, text.getCurrentTextColor());
    }

    private static String row(RecyclerView rows, int i) {
        // Reads rows by child index, so both rows must already be laid out.
        return ((TextView) rows.getChildAt(i).findViewById(R.id.ImageNameTextView)).getText().toString();
    }
}
