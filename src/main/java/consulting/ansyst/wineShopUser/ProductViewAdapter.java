/*
 * Binds product records from a Firebase Realtime Database query into RecyclerView rows that show
 * the product and let the user pick a quantity and add it to a cart. On each bind, a row listens
 * to everything under "Offer/". When an offer with cat_type "2" names the row's product id, the
 * row shows a discounted price beside the struck-out list price. The discounted price is stored in
 * a map keyed by product id and shared by all rows. The add-to-cart button reads its price from
 * that map, so the cart gets the discounted price once the offer data has arrived and the list
 * price before then.
 */
package consulting.ansyst.wineShopUser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductViewAdapter extends FirebaseRecyclerAdapter<ProductInfo, ProductViewAdapter.ProductViewHolder> {

    /**
     * The application context is used for toasts and for starting the login screen, which is why
     * that intent needs FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mApplicationContext;
    private FirebaseStorage mFirebaseStorage;
    /**
     * Holds the last discounted price computed by any row's listener; it is only a temporary
     * before the value goes into map.
     */
    int Price;
    /**
     * Shared by every row's offer listener; it is cleared and refilled with the cat_type "2"
     * offers each time a snapshot arrives.
     */
    ArrayList<Offer> offers;
    /**
     * Maps product id to the price string the row shows and the cart receives. It is set to the
     * list price on bind and overwritten when an offer matches.
     */
    HashMap<String,String> map;



    public ProductViewAdapter(Context context, DatabaseReference ref) {
        // Each child of ref is read as a ProductInfo, and the adapter keeps its rows in step with
        // that query.
        super(new FirebaseRecyclerOptions.Builder<ProductInfo>().setQuery(ref, ProductInfo.class).build());
        mApplicationContext = context.getApplicationContext();
        mFirebaseStorage = FirebaseStorage.getInstance();
        offers= new ArrayList<Offer>();
        map = new HashMap<String,String>();

    }

    @Override
    public ProductViewAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View entryView = LayoutInflater.from(parent.getContext()).inflate(R.layout.productviewadapter,
                parent, false);
        return new ProductViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(final ProductViewHolder holder, final int position, final ProductInfo model) {

        holder.product_name.setText(model.getProduct_name());
        holder.product_type.setText(model.getProduct_type());
        holder.product_description.setText(model.getProduct_description());
        holder.product_price.setText("Rs. "+model.getProduct_price());
        // A recycled row may still show the offer of the product it showed before.
        holder.offer_price.setVisibility(View.GONE);
        // The AND with the inverted flag clears only the strike-through bit and keeps the other
        // paint flags.
        holder.product_price.setPaintFlags(holder.product_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        // Copies colour and pixel size from the type line, which undoes the red, smaller offer
        // styling.
        holder.product_price.setTextColor(holder.product_type.getTextColors());
        holder.product_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.product_type.getTextSize());
        holder.product_price.setTypeface(null, Typeface.BOLD);
        // Recording the list price first means add-to-cart has a price even when no offer matches
        // or the offer data has not yet arrived.
        map.put(model.getProduct_id(),model.getProduct_price());

        DatabaseReference offerRef = FirebaseDatabase.getInstance().getReference().child("Offer/");
        // A row follows the offers for the product it shows now, not for the one it showed before.
        if (holder.offerListener != null) {
            offerRef.removeEventListener(holder.offerListener);
        }
        // The listener fires once with the current offers and again on every change under
        // "Offer/". It is kept in the holder so the next bind can detach it.
        holder.offerListener = offerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                offers.clear();
                if (dataSnapshot.exists()) {
                    for (DataSnapshot ds: dataSnapshot.getChildren()){
                        // Only offers whose cat_type is "2" are considered for per-product
                        // discounts.
                        if(ds.getValue(Offer.class).getCat_type().equals("2")){
                            offers.add(ds.getValue(Offer.class));
                        }
                    }
                    for (int i = 0; i < offers.size(); i++) {
                        // If several offers name this product, each one recomputes from the list
                        // price, so the last match in the list wins.
                        if (offers.get(i).getAmount_product().equals(model.getProduct_id())) {

                            // Integer arithmetic, e.g. price 500 with discount 10 gives 500 -
                            // 5000/100 = 450. Price 99 with discount 15 gives 99 - 1485/100 = 99 -
                            // 14 = 85.
                            Price = Integer.parseInt(model.getProduct_price()) - (Integer.parseInt(offers.get(i).getDiscount()) * Integer.parseInt(model.getProduct_price())) / 100;
                            map.put(model.getProduct_id(),String.valueOf(Price));
                            // setTextSize(float) takes scaled-pixel units, unlike the pixel size
                            // restored during bind.
                            holder.product_price.setTextSize(13);

                            holder.product_price.setTextColor(Color.RED);
                            holder.product_price.setTypeface(null, Typeface.NORMAL);
                            holder.offer_price.setVisibility(View.VISIBLE);
                            // Shows the discounted value just written to map.
                            holder.offer_price.setText("Rs. "+map.get(model.getProduct_id()));
                            holder.product_price.setPaintFlags(holder.product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        }
                    }

                }
            }

            // On a read error nothing changes, so the row keeps the list price.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The click listeners are set again on every bind so they capture the current model and
        // holder.
        holder.plus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's quantity is kept within 1..20. At a limit the value is clamped back, the
                // displayed number is left alone and a toast is shown.
                holder.Quantity++;
                if(holder.Quantity > 20){
                    holder.Quantity =20;
                    Toast.makeText(mApplicationContext, "You reach max quantity", Toast.LENGTH_SHORT).show();
                }
                else{
                    holder.quantity.setText(String.valueOf(holder.Quantity));
                }
            }
        });

        holder.minus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 the decrement drops to 0, is clamped back to 1, and the displayed number
                // stays as it was.
                holder.Quantity--;
                if(holder.Quantity <1){
                    holder.Quantity =1;
                    Toast.makeText(mApplicationContext, "Quantity cant be zero", Toast.LENGTH_SHORT).show();
                }
                else{
                    holder.quantity.setText(String.valueOf(holder.Quantity));
                }
            }
        });

        holder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                if (firebaseUser != null) {

                    // Each signed-in user's cart lives under their uid.
                    DatabaseReference databaseReference =   firebaseDatabase.getReference().child("Cart/"+ firebaseUser.getUid());
                    CartItem cartItem = new CartItem(firebaseUser.getUid(), model.getProduct_name(), map.get(model.getProduct_id())   , String.valueOf(holder.Quantity),model.getProduct_id());

                    // Keying the item by product id means adding the same product again replaces
                    // the earlier entry and its quantity instead of adding a second one.
                    databaseReference.child(model.getProduct_id()).setValue(cartItem).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The quantity resets to 1 only after the write succeeds. Without a
                            // failure listener, a failed write leaves the quantity as chosen and
                            // shows no message.
                            holder.Quantity =1;
                            holder.quantity.setText(String.valueOf(holder.Quantity));
                            Toast.makeText(mApplicationContext, "Item is Added to cart Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(mApplicationContext, "Please Login First", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mApplicationContext, PhoneLoginActivity.class);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mApplicationContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Looks up each child view once per row so binding does not search the layout again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;
        public final TextView product_name;
        public final TextView product_type;
        public final TextView product_price;
        public final TextView product_description;
        public final RelativeLayout r_layout;
        public final Button add_to_cart;
        public final ImageView plus_quantity;
        public final ImageView minus_quantity;
        public final TextView quantity;
        public final TextView offer_price;
        /**
         * The quantity chosen in this row starts at 1 and is kept within 1..20 by the plus and
         * minus buttons.
         */
        public int Quantity = 1;
        /**
         * The "Offer/" listener currently attached for this row; it is null until the first bind.
         */
        ValueEventListener offerListener;

        public ProductViewHolder(View v) {
            super(v);
            this.image = v.findViewById(R.id.product_image);
            this.product_name = v.findViewById(R.id.product_name);
            this.product_price = v.findViewById(R.id.product_price);
            this.offer_price = v.findViewById(R.id.offer_price);
            this.product_type = v.findViewById(R.id.product_type);
            this.product_description = v.findViewById(R.id.product_description);
            this.r_layout = v.findViewById(R.id.r_layout);
            this.add_to_cart = v.findViewById(R.id.add_to_cart);
            this.minus_quantity = v.findViewById(R.id.minus_quantity);
            this.plus_quantity = v.findViewById(R.id.plus_quantity);
            this.quantity = v.findViewById(R.id.quantity);
        }
    }
}
