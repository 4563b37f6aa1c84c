/*
 * Changes only the inherited path; all list setup and listening come from Fragment_Category1.
 */
package consulting.ansyst.wineShopUser;

/**
 * Home page 2: Fragment_Category1 on the products under Category2/.
 */
public class Fragment_Category2 extends Fragment_Category1 {

    public Fragment_Category2() {
        Database_Path = "Category2/";
    }
}
