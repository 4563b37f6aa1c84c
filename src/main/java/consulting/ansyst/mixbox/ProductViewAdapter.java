/*
 * Binds products from a database query into rows with a quantity picker and an add-to-cart button,
 * and marks rows whose product has a per-product offer. Each bound row follows the Offer node;
 * when an offer with cat_type "2" names the row's product id, the discounted price is shown and
 * stored in map, which add-to-cart reads. So the cart gets the offer price once a match is seen
 * and the listed price otherwise. The offers list, Price and map are shared by all rows.
 */
package consulting.ansyst.mixbox;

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
import consulting.ansyst.wineShopUser.CartItem;
import consulting.ansyst.wineShopUser.Offer;
import consulting.ansyst.wineShopUser.ProductInfo;

public class ProductViewAdapter extends FirebaseRecyclerAdapter<ProductInfo, ProductViewAdapter.ProductViewHolder> {

    private FirebaseStorage mFirebaseStorage;
    private Context mApplicationContext;
    /**
     * Refilled by every row's offer listener on each change, so it holds only the last filtered
     * snapshot.
     */
    ArrayList<Offer> offers;
    int Price;
    /**
     * Product id to the price text that add-to-cart writes: the listed price at bind, replaced by
     * the discounted price when an offer matches.
     */
    HashMap<String,String> map;

    //Constructor
    public ProductViewAdapter(Context applicationContext, DatabaseReference ref) {
        // As a FirebaseRecyclerAdapter it receives data only between startListening and
        // stopListening, which the owning activity calls.
        super(new FirebaseRecyclerOptions.Builder<ProductInfo>().setQuery(ref, ProductInfo.class).build());
        mApplicationContext = applicationContext.getApplicationContext();
        mFirebaseStorage = FirebaseStorage.getInstance();
        offers = new ArrayList<>();
        map = new HashMap<>();
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View entryView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.productviewadapter, viewGroup, false);

        return new ProductViewHolder(entryView);
    }

    @Override
    protected void onBindViewHolder(final ProductViewHolder holder, int i, final ProductInfo model) {

        holder.product_name.setText(model.getProduct_name());
        holder.product_type.setText(model.getProduct_type());
        holder.product_description.setText(model.getProduct_description());
        holder.product_price.setText("Rs. "+model.getProduct_price());
        // A recycled row may still show the offer of the product it showed before.
        holder.offer_price.setVisibility(View.GONE);
        // Restores the undiscounted look: no strikethrough, and the color, size and typeface of
        // product_type.
        holder.product_price.setPaintFlags(holder.product_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.product_price.setTextColor(holder.product_type.getTextColors());
        holder.product_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.product_type.getTextSize());
        holder.product_price.setTypeface(null, Typeface.BOLD);

        // The listed price goes in first, so a product without an offer is added to the cart at
        // that price.
        map.put(model.getProduct_id(),model.getProduct_price());

        DatabaseReference offerRef = FirebaseDatabase.getInstance().getReference().child("Offer/");
        // A row follows the offers for the product it shows now, not for the one it showed before.
        if (holder.offerListener != null) {
            offerRef.removeEventListener(holder.offerListener);
        }
        // Added on each bind and kept on the holder, so the next bind of this row can remove it
        // before attaching a new one.
        holder.offerListener = offerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                offers.clear();

                if(dataSnapshot.exists()){

                    for (DataSnapshot snapshot : dataSnapshot.getChildren()){

                        // For cat_type "2" offers amount_product holds a product id, not a
                        // threshold, and is compared with the row's id below.
                        if(snapshot.getValue(Offer.class).getCat_type().equals("2")) {
                            offers.add(snapshot.getValue(Offer.class));
                        }
                    }

                    for ( int i=0; i<offers.size();i++) {

                        if(offers.get(i).getAmount_product().equals(model.getProduct_id())){

                            // Integer arithmetic truncates the discount: price 250 at 15 gives
                            // 3750 / 100 = 37 off, so 213.
                            Price = Integer.parseInt(model.getProduct_price())-((Integer.parseInt(offers.get(i).getDiscount())*Integer.parseInt(model.getProduct_price()))/100);
                            map.put(model.getProduct_id(),String.valueOf(Price));

                            // The old price is shrunk to 13 sp, turned red and struck through,
                            // with the new price shown beside it in offer_price.
                            holder.product_price.setTextSize(13F);
                            holder.product_price.setTextColor(Color.RED);
                            holder.product_price.setTypeface(null,Typeface.NORMAL);

                            holder.offer_price.setVisibility(View.VISIBLE);
                            holder.offer_price.setText("Rs. "+map.get(model.getProduct_id()));
                            holder.product_price.setPaintFlags(holder.product_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                        }
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        holder.plus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity stays at most 20; going over sets it back to 20 and leaves the shown
                // number unchanged.
                holder.Quantity = holder.Quantity +1;
                if (holder.Quantity > 20){
                    holder.Quantity = 20;
                    Toast.makeText(mApplicationContext, "You reach max quantity", Toast.LENGTH_SHORT).show();
                }else {
                    holder.quantity.setText(String.valueOf(holder.Quantity));
                }

            }
        });

        holder.minus_quantity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity stays at least 1; going under sets it back to 1 and leaves the shown
                // number unchanged.
                holder.Quantity = holder.Quantity -1;
                if (holder.Quantity < 1){
                    holder.Quantity = 1;
                    Toast.makeText(mApplicationContext, "Quantity cant be zero", Toast.LENGTH_SHORT).show();
                }else {
                    holder.quantity.setText(String.valueOf(holder.Quantity));
                }
            }
        });

        holder.add_to_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
                final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                final FirebaseUser user = firebaseAuth.getCurrentUser();
                // A signed-out user is sent to the phone login screen and nothing is written.
                if (user!= null){

                    DatabaseReference databaseReference = firebaseDatabase.getReference().child("Cart/"+user.getUid());
                    // The price comes from map, so the discounted price is used once this row's
                    // offer listener has matched.
                    CartItem cartItem = new CartItem(user.getUid(),model.getProduct_name(),map.get(model.getProduct_id()),String.valueOf(holder.Quantity),model.getProduct_id());
                    // Keyed by product id, so adding the same product again replaces the earlier
                    // line, quantity included, instead of adding to it.
                    databaseReference.child(model.getProduct_id()).setValue(cartItem).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // After a successful write the picker goes back to 1.
                            holder.Quantity = 1;
                            holder.quantity.setText(String.valueOf(holder.Quantity));
                            Toast.makeText(mApplicationContext, "Item is Added to cart Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {

                    Toast.makeText(mApplicationContext, "Please Login First", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(mApplicationContext, PhoneLoginActivity.class);
                    // Starting an activity from the application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mApplicationContext.startActivity(intent);
                }
            }
        });
    }


    /**
     * Holds one row's views plus its state: the chosen quantity and the offer listener attached by
     * the last bind.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image,minus_quantity,plus_quantity;
        public final Button add_to_cart;
        public final TextView product_name;
        public final TextView product_price,offer_price;
        public final TextView product_type;
        public final TextView product_description,quantity;
        public final RelativeLayout r_layout;
        /**
         * Starts at 1 and stays with the holder across rebinds, since onBindViewHolder does not
         * reset it.
         */
        public int Quantity = 1;
        ValueEventListener offerListener;

        public ProductViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.product_image);
            product_name = itemView.findViewById(R.id.product_name);
            product_price = itemView.findViewById(R.id.product_price);
            offer_price = itemView.findViewById(R.id.offer_price);
            product_type = itemView.findViewById(R.id.product_type);
            product_description = itemView.findViewById(R.id.product_description);
            r_layout = itemView.findViewById(R.id.r_layout);
            add_to_cart = itemView.findViewById(R.id.add_to_cart);
            minus_quantity = itemView.findViewById(R.id.minus_quantity);
            plus_quantity = itemView.findViewById(R.id.plus_quantity);
            quantity = itemView.findViewById(R.id.quantity);


        }
    }
}
