/*
 * Adds no behaviour of its own. The constructor passes the context and the order's product
 * reference straight to CartVAdapter, which does all the loading and binding.
 */
package consulting.ansyst.wineShopUser;

import android.content.Context;

import com.google.firebase.database.DatabaseReference;

/**
 * Lists the products of one order from OrderProduct/<order_id>. Those rows keep productName,
 * productPrice and quantity under a cart item's keys, so CartVAdapter binds them to its
 * orderdetailsadapter rows as they are.
 */
public class OrderDetailsAdapter extends CartVAdapter {

    public OrderDetailsAdapter(Context context, DatabaseReference ref) {
        super(context, ref);
    }
}
