/*
 * Shows a live, read-only list of cart items from the given database reference, each row with its
 * name, quantity, unit price and line total. FirebaseRecyclerAdapter keeps the rows in step with
 * the query and turns each child into a CartItem before onBindViewHolder runs.
 */
package consulting.ansyst.mixbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import consulting.ansyst.wineShopUser.CartItem;

public class CartVAdapter extends FirebaseRecyclerAdapter<CartItem, CartVAdapter.CartItemViewHolder> {
    private FirebaseStorage mFirebaseStorage;

    private Context mApplicationContext;
    public CartVAdapter(Context context, DatabaseReference ref) {
        super(new FirebaseRecyclerOptions.Builder<CartItem>().setQuery(ref, CartItem.class).build());
        // Keeping the application context means the adapter does not hold on to the creating
        // activity.
        mApplicationContext = context.getApplicationContext();

        mFirebaseStorage = FirebaseStorage.getInstance();

    }
    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View entryView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.orderdetailsadapter, parent, false);
        return new CartVAdapter.CartItemViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(CartItemViewHolder holder, int position, CartItem model) {
        holder.product_name.setText(model.getProductName());
        // Price and quantity are stored as strings and must parse as integers, or binding throws
        // NumberFormatException. For example, price "250" and quantity "3" show "Rs. 750".
        holder.product_price.setText("Rs. "+String.valueOf(Integer.parseInt(model.getProductPrice()) * Integer.parseInt(model.getQuantity())));
        // With the same values this reads "3 x 250".
        holder.quantity.setText(model.getQuantity() + " x " + model.getProductPrice());
    }


    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView product_name,product_price,quantity;

        public CartItemViewHolder(View itemView) {
            super(itemView);

            product_name = itemView.findViewById(R.id.name);
            product_price = itemView.findViewById(R.id.price);
            quantity = itemView.findViewById(R.id.quantity);
        }
    }
}
