/*
 * Overwrites only the inherited path; list setup and listening are all inherited.
 */
package consulting.ansyst.wineShopUser;

/**
 * Home page 3: Fragment_Category1 on the products under Category3/.
 */
public class Fragment_Category3 extends Fragment_Category1 {

    public Fragment_Category3() {
        Database_Path = "Category3/";
    }
}
