/*
 * Lists the current user's cart items from the given database reference and lets each row be
 * edited in place. The plus and minus buttons overwrite the item's node under
 * Cart/<userId>/<itemId> with a new quantity, kept between 1 and 20. Delete removes that node
 * after a confirmation dialog. Rows are not changed locally; FirebaseRecyclerAdapter rebinds them
 * when the database reports the change, which is how the totals refresh.
 */
package consulting.ansyst.mixbox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import consulting.ansyst.wineShopUser.CartItem;

public class CartViewAdapter extends FirebaseRecyclerAdapter<CartItem, CartViewAdapter.CartItemViewHolder> {

    private Context mApplicationContext;
    private FirebaseStorage mFirebaseStorage;

    public CartViewAdapter(Context context, DatabaseReference ref) {
        super(new FirebaseRecyclerOptions.Builder<CartItem>().setQuery(ref, CartItem.class).build());

        // The application context is used for toasts, so the adapter does not keep the activity
        // alive.
        mApplicationContext = context.getApplicationContext();

        mFirebaseStorage = FirebaseStorage.getInstance();
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View entryView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.cartbox, parent, false);
        return new CartItemViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(CartItemViewHolder holder, int position, final CartItem model) {
        holder.product_name.setText(model.getProductName());
        // Quantity and price strings must parse as integers; price "250" with quantity "4" shows
        // "Total 1000".
        holder.total_price.setText("Total " + Integer.parseInt(model.getProductPrice()) * Integer.parseInt(model.getQuantity()));
        holder.product_price.setText(" x " + model.getProductPrice());
        holder.quantity.setText(model.getQuantity());


        holder.plus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click reads the quantity from the model bound to this row, so a second
                // click before the database update rebinds the row starts from the same stored
                // value.
                int Quantity = Integer.parseInt(model.getQuantity());
                ++Quantity;
                // 20 is the upper limit: a stored "20" becomes 21 here, shows the toast, and
                // nothing is written.
                if (Quantity > 20) {
                    Toast.makeText(mApplicationContext, "you reach max quantity", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart").child(model.getUserId());
                    // A whole new CartItem overwrites the node, keeping user id, name, price and
                    // id and replacing only the quantity.
                    CartItem cartItem = new CartItem(model.getUserId(), model.getProductName(), model.getProductPrice(), String.valueOf(Quantity), model.getId());
                    databaseReference.child(model.getId()).setValue(cartItem);
                    holder.quantity.setText(model.getQuantity());
                }
            }
        });

        holder.minus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Quantity = Integer.parseInt(model.getQuantity());
                --Quantity;
                // 1 is the lower limit: a stored "1" becomes 0, so a cart line can't reach zero
                // this way; removing it goes through the delete button.
                if (Quantity < 1) {
                    Toast.makeText(mApplicationContext, "Quantity cant be zero", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart").child(model.getUserId());
                    CartItem cartItem = new CartItem(model.getUserId(), model.getProductName(), model.getProductPrice(), String.valueOf(Quantity), model.getId());
                    databaseReference.child(model.getId()).setValue(cartItem);
                    holder.quantity.setText(model.getQuantity());
                }
            }
        });

        holder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built from the row's root view context, an activity context that
                // AlertDialog needs.
                AlertDialog.Builder  alertDialogBuilder = new AlertDialog.Builder(v.getRootView().getContext());

                alertDialogBuilder.setTitle("Delete Item");
                alertDialogBuilder.setMessage("Click yes to Delete!")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart").child(model.getUserId());
                                // Removing the node makes the adapter drop the row once the
                                // database reports the removal.
                                databaseReference.child(model.getId()).removeValue();
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });

                AlertDialog  alertDialog = alertDialogBuilder.create();

                alertDialog.show();
            }
        });

    }

    /**
     * Holds the row's text fields and its three action icons, looked up once per inflated row.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView product_name, product_price,quantity,total_price;
        public final RelativeLayout product_card;
        public final ImageView delete_button,plus_quantity,minus_quantity;

        public CartItemViewHolder(View itemView) {
            super(itemView);

            delete_button = itemView.findViewById(R.id.delete_button);
            plus_quantity = itemView.findViewById(R.id.plus_quantity);
            minus_quantity = itemView.findViewById(R.id.minus_quantity);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            total_price = itemView.findViewById(R.id.total_price);
            quantity = itemView.findViewById(R.id.quantity);
            product_card = itemView.findViewById(R.id.product_card);
        }
    }
}
