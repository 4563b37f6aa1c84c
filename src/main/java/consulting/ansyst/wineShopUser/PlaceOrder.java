/*
 * Shows the chosen delivery address and the user's cart, works out the payable total with the best
 * qualifying offer, and writes the order. A listener on Cart/<uid> parses the cart into parallel
 * product lists and the undiscounted CartTotal. A listener on Offer/ starts again from CartTotal,
 * picks the discount for the highest offer amount the total reaches, and stores the result in
 * TOTAL. placeOrder writes an Order with status "0" and one OrderProduct per cart line, and once
 * every line is saved it deletes the cart. Both database listeners are removed in onDestroy; the
 * adapter listens only between onStart and onStop.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PlaceOrder extends AppCompatActivity implements View.OnClickListener {
    /**
     * Becomes "Cart/<uid>" in onCreate; onDestroy rebuilds the same path to remove cartListener.
     */
    String Database_Path = "Cart/";
    DatabaseReference databaseReference;
    private TextView name, address_line1, address_line2, mobile_no, city, change_address, offer, comment;
    private RecyclerView recyclerView;
    private Address address;
    private CartVAdapter cartViewAdapter;
    private TextView sub_total, place_order;
    private FirebaseAuth firebaseAuth;
    private FirebaseStorage mFirebaseStorage;
    private FirebaseDatabase firebaseDatabase;
    private ProgressDialog progressDialog;
    private ImageView cancel_button;
    /**
     * The five lists are filled together by collectTotalcart, so index i in each describes the
     * same cart line, and placeOrder relies on that.
     */
    ArrayList<String> price;
    ArrayList<String> productName;
    ArrayList<String> productQuantity;
    ArrayList<String> productId;
    ArrayList<String> gst;
    private String Comment;
    ArrayList<Offer> offers;
    /**
     * The payable total after the best offer's percentage; it is sent with the order as a string.
     */
    float TOTAL;
    /**
     * The undiscounted cart total in whole units, which every offer recalculation starts from.
     */
    int CartTotal;
    int productsWritten;
    private ValueEventListener cartListener, offerListener;
    private RecyclerView.AdapterDataObserver scrollToTop;
    /**
     * Per-offer qualifying amount and discount, with index matching offers; both hold 0 where the
     * total falls short.
     */
    int [] Amount;
    int [] Discount;
    int MaxDiscount;
    /**
     * Maps a qualifying offer's amount string to its discount string, so getMaxDiscount can look a
     * discount up by amount. A later offer with the same amount replaces an earlier one.
     */
    HashMap<String,String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order);

        offers = new ArrayList<>();
        map = new HashMap<>();
        change_address = findViewById(R.id.change_address);
        cancel_button = findViewById(R.id.cancel_button);
        comment = findViewById(R.id.comment);
        name = findViewById(R.id.name);
        address_line1 = findViewById(R.id.address_line1);
        address_line2 = findViewById(R.id.address_line2);
        mobile_no = findViewById(R.id.mobile_no);
        city = findViewById(R.id.city);
        offer = findViewById(R.id.offer);
        place_order = findViewById(R.id.place_order);
        place_order.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        change_address.setOnClickListener(this);
        cancel_button.setOnClickListener(this);
        sub_total = findViewById(R.id.sub_total);

        // The caller must pass an "address" parcelable and a "comment" string; getExtras() returns
        // null when no extras were passed.
        address = getIntent().getExtras().getParcelable("address");
        Comment = getIntent().getExtras().getString("comment");

        name.setText(address.getName());
        mobile_no.setText("Mob no. " + address.getMobile_no());
        city.setText(address.getCity() + " - " + address.getPin_code());
        address_line1.setText(address.getAddress_line1());
        address_line2.setText(address.getAddress_line2());
        comment.setText(Comment);


        firebaseAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user, since getCurrentUser() returns null otherwise.
        Database_Path = Database_Path + firebaseAuth.getCurrentUser().getUid();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);
        recyclerView = findViewById(R.id.recyclerView);


        // reverseLayout is true, so position 0 is laid out at the bottom end of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        cartViewAdapter = new CartVAdapter(PlaceOrder.this, ref);
        recyclerView.setAdapter(cartViewAdapter);
        progressDialog = new ProgressDialog(this);
        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        // With no cart data, finish() closes the screen. This also happens when placeOrder deletes
        // the cart after a successful order.
        cartListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                if (dataSnapshot.exists()) {

                   // Sets both CartTotal and the undiscounted TOTAL. The offer listener applies a
                   // discount on its next call, starting again from CartTotal.
                   TOTAL = CartTotal = collectTotalcart((Map<String, Object>) dataSnapshot.getValue());
                   sub_total.setText("Rs. " + String.valueOf(TOTAL));

                } else {
                    finish();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        DatabaseReference offerRef = FirebaseDatabase.getInstance().getReference().child("Offer/");

        offerListener = offerRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each change of the offers starts again from the cart's total.
                offers.clear();
                MaxDiscount = 0;
                TOTAL = CartTotal;

                if(dataSnapshot.exists()) {

                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {
                        final Offer offer = postSnapshot.getValue(Offer.class);
                        // Only offers whose cat_type is "1" take part.
                        if(offer.getCat_type().equals("1")) {
                            offers.add(postSnapshot.getValue(Offer.class));
                        }
                    }
                    Discount = new int[offers.size()];
                    Amount = new int [offers.size()];
                    for(int i = 0; i< offers.size(); i++) {
                        // Example: a total of 1200 with offers of 500 at 5 and 1000 at 10 fills
                        // Amount [500,1000] and Discount [5,10]. getMaxDiscount, called after each
                        // qualifying offer while later slots are still 0, ends at amount 1000 and
                        // returns 10.
                        if(TOTAL >= Integer.parseInt(offers.get(i).getAmount_product())){
                            map.put(offers.get(i).getAmount_product(),offers.get(i).getDiscount());
                            Amount[i] = Integer.parseInt(offers.get(i).getAmount_product());
                            Discount[i] = Integer.parseInt(offers.get(i).getDiscount());
                            MaxDiscount = getMaxDiscount(Amount, Discount);
                            // The product is computed in double and rounded to two decimals, e.g.
                            // 1799.456 becomes 179946 / 100.00 = 1799.46.
                            sub_total.setText("Rs. " + String.valueOf(Math.round(TOTAL * 100.00) / 100.00));
                        } else {
                            Discount[i] = 0;
                            Amount[i] = 0;
                            sub_total.setText("Rs. " + String.valueOf(Math.round(TOTAL * 100.00) / 100.00));
                        }

                    }
                    // Example: TOTAL 1200 with MaxDiscount 10 gives 1200 - 10*1200/100 = 1080.
                    // With MaxDiscount 0 the total is unchanged.
                    TOTAL = newTotal(MaxDiscount, TOTAL);
                    sub_total.setText("Rs. " + String.valueOf(Math.round(TOTAL * 100.00) / 100.00));
                    // When no offer qualifies, the offer label is hidden.
                    if(MaxDiscount == 0) {
                        offer.setVisibility(View.GONE);
                        offer.setText(TOTAL +" - " + MaxDiscount + " % Off");
                    } else {
                        offer.setText(MaxDiscount + " % Off");
                    }
                } else {
                    sub_total.setText("Rs. " + String.valueOf(Math.round(TOTAL * 100.00) / 100.00));
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }

    /**
     * maxDiscount * total is evaluated in float, so the result can keep a fraction, e.g. 5 percent
     * off 999 gives 949.05.
     */
    private float newTotal(int maxDiscount, float total) {
        return total - (maxDiscount * total/ 100);

    }

    // Returns the discount of the offer with the highest qualifying amount
    private int getMaxDiscount(int[] amount, int[] discount) {

        // Slots not yet filled or not qualifying hold 0, so the largest entry comes from a
        // qualifying offer whenever its amount is above 0. Its string form is then a key that map
        // was given. amount must have at least one element.
        int max = amount[0] ;
        for(int i = 0; i < amount.length ; i++){
            if(max < amount[i]){
                max = amount[i];
            }
        }
        return Integer.parseInt(map.get(String.valueOf(max)));

    }

    @Override
    public void onClick(View view) {


        if(view == place_order) {
            placeOrder();

        }

        if (view == change_address) {
            startActivity(new Intent(PlaceOrder.this, DeliveryAddress.class));
            finish();
        }
        if(view == cancel_button) {
            startActivity(new Intent(PlaceOrder.this, DeliveryAddress.class));
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        cartViewAdapter.startListening();
        // A new observer is registered on every onStart and unregistered in onStop, so at most one
        // is attached while the screen is visible.
        cartViewAdapter.registerAdapterDataObserver(scrollToTop = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionend, int itemCount) {
                recyclerView.smoothScrollToPosition(0);
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
        cartViewAdapter.stopListening();
        cartViewAdapter.unregisterAdapterDataObserver(scrollToTop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The references are rebuilt from the same paths the listeners were added on, so each
        // listener is detached from its own location.
        FirebaseDatabase.getInstance().getReference().child(Database_Path).removeEventListener(cartListener);
        FirebaseDatabase.getInstance().getReference().child("Offer/").removeEventListener(offerListener);
    }

    /**
     * Each cart entry is a map of string fields, and price and quantity must parse as integers or
     * NumberFormatException is thrown. Example: lines of "100" × "2" and "50" × "1" give 250.
     */
    public int collectTotalcart(Map<String, Object> cartItems) {
        price = new ArrayList<>();
        productName = new ArrayList<>();
        productQuantity = new ArrayList<>();
        productId = new ArrayList<>();
        gst = new ArrayList<>();
        int total = 0;

        for (Map.Entry<String, Object> entry : cartItems.entrySet()) {

            //Get cart item map
            Map cartItem = (Map) entry.getValue();
            price.add((String) cartItem.get("productPrice"));
            productName.add((String) cartItem.get("productName"));
            productQuantity.add((String) cartItem.get("quantity"));
            productId.add((String) cartItem.get("id"));
            gst.add((String) cartItem.get("gst"));
            int parsed = Integer.parseInt((String) cartItem.get("productPrice"));
            total += Integer.parseInt((String) cartItem.get("quantity")) * parsed;
        }
        return total;

    }

    public void placeOrder() {
        progressDialog.setMessage("Placing  Order.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference().child("Order/");



        // push() generates a unique key on the client; it names the Order node and is also stored
        // inside the order as its id.
        final String orderid = databaseReference.push().getKey();
        // Status "0" marks a new order. TOTAL is written as the float's string form, not the
        // two-decimal text shown on screen.
        Order order = new Order(firebaseAuth.getCurrentUser().getUid(), orderid, getDateAndTime(), address.getAddress_id(), String.valueOf(TOTAL), "0", Comment,address.getName());

        databaseReference.child(orderid).setValue(order).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                // Reassigns the shared field, so each line below is written under
                // OrderProduct/<orderId>/<productId>.
                databaseReference = firebaseDatabase.getReference().child("OrderProduct/" + orderid);
                // Reset for each order; every successful product write increments it in the
                // callback below.
                productsWritten = 0;
                for(int i = 0; i < price.size(); i++) {
                    OrderProduct orderProduct = new OrderProduct(orderid, productName.get(i), productQuantity.get(i), price.get(i), gst.get(i));

                    databaseReference.child(productId.get(i)).setValue(orderProduct).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The cart is emptied and the main screen opened once, after the last product.
                            if (++productsWritten < price.size()) {
                                return;
                            }
                            // A local reference to Cart/<uid>. Removing it fires cartListener with
                            // no data, which finishes this screen.
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Cart").child(firebaseAuth.getCurrentUser().getUid());
                            databaseReference.removeValue();
                            Toast.makeText(PlaceOrder.this, "Order Placed Successfully", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);

                        }
                    });
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(PlaceOrder.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public String getDateAndTime() {

        Date today = new Date();
        // With a two-letter AM/PM marker, as in English locales, this pattern gives 22 characters.
        // OrderViewAdapter splits the string at index 11, so the width must stay the same.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a");
        String dateToStr = format.format(today);
        System.out.println(dateToStr);

        return dateToStr;
    }

    @Override
    public void onBackPressed() {
        // Back returns to DeliveryAddress and closes this screen, the same as the change and
        // cancel buttons.
        startActivity(new Intent(PlaceOrder.this, DeliveryAddress.class));
        finish();
    }

    /**
     * Pushes a {name, comment} record under a generated key in comments/, taking the name from the
     * current address.
     */
    public void sendNotificationToAdmin(String Comment) {


        FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
        DatabaseReference databaseReference = firebaseDatabase.getReference().child("comments");

        Map notification = new HashMap<>();
        notification.put("name",address.getName());
        notification.put("comment",Comment);

        databaseReference.push().setValue(notification);

    }

}
