/*
 * Shows the cart as an editable list bound live to a Firebase query through FirebaseUI. Each row
 * shows the name, the line total, the unit price and the quantity. It has plus and minus buttons
 * that keep the quantity between 1 and 20, and a delete button that asks for confirmation. Every
 * change is written back to Cart/<userId>/<itemId>. The query then delivers the new data and the
 * library rebinds the row, so the screen follows the database rather than local state.
 */
package consulting.ansyst.wineShopUser;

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

public class CartViewAdapter extends FirebaseRecyclerAdapter<CartItem, CartViewAdapter.CartItemViewHolder> {
    private Context mApplicationContext;
    private FirebaseStorage mFirebaseStorage;

    public CartViewAdapter(Context context, DatabaseReference ref) {
        // The query comes from the caller's reference; rows appear only while the adapter is
        // listening.
        super(new FirebaseRecyclerOptions.Builder<CartItem>()
                .setQuery(ref,CartItem.class).build());
        mApplicationContext = context.getApplicationContext();
        mFirebaseStorage = FirebaseStorage.getInstance();
    }


    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartbox, parent, false);
        return new CartItemViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(CartItemViewHolder holder, int position, final CartItem model) {

        holder.product_name.setText(model.getProductName());
        // The total is price times quantity parsed from strings; price "100" and quantity "4" give
        // "Total 400".
        holder.total_price.setText("Total " + Integer.parseInt(model.getProductPrice()) * Integer.parseInt(model.getQuantity()));
        holder.product_price.setText(" x " + model.getProductPrice());
        holder.quantity.setText(model.getQuantity());

        // Quantity is read from the bound model at click time, so each click steps from the last
        // value this row was bound with.
        holder.plus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int Quantity = Integer.parseInt(model.getQuantity());

                // Upper bound is 20; from 20 the next step would be 21, so only the toast is shown
                // and nothing is written.
                if (Quantity+1>20){
                    Toast.makeText(mApplicationContext, "you reach max quantity", Toast.LENGTH_SHORT).show();
                }else {

                    // Items live under Cart/<userId>, keyed by the item id, so the same path is
                    // rebuilt from the model's fields.
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart")
                            .child(model.getUserId());
                    // The whole item is rewritten with a new CartItem, copying every field but the
                    // quantity.
                    CartItem cartItem = new CartItem(model.getUserId(),model.getProductName(),model.getProductPrice(),String.valueOf(Quantity+1),model.getId());
                    databaseReference.child(model.getId()).setValue(cartItem);
                    holder.quantity.setText(model.getQuantity());
                }


            }
        });

        holder.minus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final int Quantity = Integer.parseInt(model.getQuantity());

                // Lower bound is 1; from 1 the next step would be 0, so the toast is shown and
                // nothing is written.
                if (Quantity-1<1){
                    Toast.makeText(mApplicationContext, "Quantity cant be zero", Toast.LENGTH_SHORT).show();
                }else {

                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart")
                            .child(model.getUserId());
                    CartItem cartItem = new CartItem(model.getUserId(),model.getProductName(),model.getProductPrice(),String.valueOf(Quantity-1),model.getId());
                    databaseReference.child(model.getId()).setValue(cartItem);
                    holder.quantity.setText(model.getQuantity());
                }
            }
        });

        // Deletion waits for a Yes in a non-cancelable confirmation dialog; No only closes it.
        holder.delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(view.getRootView().getContext());
                alertDialogBuilder.setTitle("Delete Item");
                alertDialogBuilder.setMessage("Click yes to Delete!").setCancelable(false).setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {


                                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart")
                                        .child(model.getUserId());

                                // Removing the node makes the query drop the item, and the adapter
                                // then removes the row.
                                databaseReference.child(model.getId()).removeValue();
                                dialog.cancel();

                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();

                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });
    }

    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        public final ImageView delete_button,plus_quantity,minus_quantity;
        public final TextView product_name,product_price,total_price,quantity;
        public final RelativeLayout product_card;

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
