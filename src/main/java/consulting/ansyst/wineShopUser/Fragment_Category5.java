/*
 * Overwrites only the inherited path; everything else is Fragment_Category1's list page.
 */
package consulting.ansyst.wineShopUser;

/**
 * Home page 5: Fragment_Category1 on the products under Category5/.
 */
public class Fragment_Category5 extends Fragment_Category1 {

    public Fragment_Category5() {
        Database_Path = "Category5/";
    }
}
