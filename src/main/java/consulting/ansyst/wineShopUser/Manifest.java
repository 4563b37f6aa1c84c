/*
 * Declares one permission name string, scoped by the app package.
 */
package consulting.ansyst.wineShopUser;

public final class Manifest {
    public final static class permission {
        public final static String C2D_MESSAGE = "consulting.ansyst.wineShopUser.permission.C2D_MESSAGE";
    }
}
