/*
 * Changes only the inherited path; the layout, adapter and listening come from Fragment_Category1.
 */
package consulting.ansyst.wineShopUser;

/**
 * Home page 4: Fragment_Category1 on the products under Category4/.
 */
public class Fragment_Category4 extends Fragment_Category1 {

    public Fragment_Category4() {
        Database_Path = "Category4/";
    }
}
