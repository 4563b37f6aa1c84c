/*
 * Shows the signed-in user's cart from Cart/<uid> in a RecyclerView through CartViewAdapter, which
 * listens to the database only between onStart and onStop. A second listener, on all of Cart/,
 * switches between the address button and the empty-cart image. It also closes the loading dialog.
 * The close icon and Back both finish the activity, and the address button moves on to
 * DeliveryAddress. The current user must be signed in, since getCurrentUser() is dereferenced
 * directly in onCreate.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

public class MyCart extends AppCompatActivity implements View.OnClickListener {

    private ImageView closeicon, empty_cart;
    private RecyclerView recyclerView;
    private TextView select_addrres_button;
    private FirebaseAuth firebaseAuth;
    private ProgressDialog progressDialog;
    private CartViewAdapter cartViewAdapter;
    DatabaseReference databaseReference;
    /**
     * Starts as "Cart/", and onCreate appends the uid once, so uid "abc" gives "Cart/abc"; a
     * recreated activity gets a fresh field, so the uid is never appended twice.
     */
    String Database_Path = "Cart/";

    int size = 0;
    private FirebaseStorage mFirebaseStorage;
    private ValueEventListener cartsListener;
    private RecyclerView.AdapterDataObserver scrollToEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        // Shown before any data arrives and closed only by cartsListener, either on its first
        // answer or on an error.
        progressDialog = new ProgressDialog(MyCart.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        closeicon = findViewById(R.id.closeicon);
        recyclerView = findViewById(R.id.recyclerView);
        select_addrres_button = findViewById(R.id.select_addrres_button);
        empty_cart = findViewById(R.id.empty_cart);
        select_addrres_button.setOnClickListener(this);
        closeicon.setOnClickListener(this);
        firebaseAuth = FirebaseAuth.getInstance();

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        Database_Path = Database_Path + user.getUid();
        DatabaseReference cartRef = FirebaseDatabase.getInstance().getReference().child(Database_Path);
        recyclerView = findViewById(R.id.recyclerView);
        // The third argument turns on reverse layout, so adapter position 0 is drawn at the bottom
        // and later items stack above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter only receives the reference here; it starts reading when onStart calls
        // startListening.
        cartViewAdapter = new CartViewAdapter(this, cartRef);
        recyclerView.setAdapter(cartViewAdapter);
        recyclerView.computeVerticalScrollOffset();


        databaseReference = FirebaseDatabase.getInstance().getReference(Database_Path);

        DatabaseReference cartsRef = FirebaseDatabase.getInstance().getReference().child("Cart/");
        // Listens on all of Cart/ and only checks whether this uid has a child. The dialog is
        // dismissed in both branches, so it closes on the first answer. It is removed in onDestroy.
        cartsListener = cartsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The uid is read again from FirebaseAuth each time the callback runs, rather than
                // from the local user captured above.
                if (dataSnapshot.hasChild(firebaseAuth.getCurrentUser().getUid())) {
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {
                        Log.e(snap.getKey(), snap.getChildrenCount() + "");
                    }
                    // A cart node for this user exists, so the address step is offered and the
                    // empty image is hidden.
                    select_addrres_button.setVisibility(View.VISIBLE);
                    empty_cart.setVisibility(View.GONE);
                    progressDialog.dismiss();
                } else {
                    select_addrres_button.setVisibility(View.GONE);
                    empty_cart.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a read error the dialog still closes, and the database error message is shown
                // as a toast.
                progressDialog.dismiss();
                Toast.makeText(MyCart.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Clicks are told apart by comparing the view with the stored fields, so these two checks
        // cover the only views given this listener.
        if (view == closeicon) {
            finish();
        }

        if (view == select_addrres_button) {
            // FLAG_ACTIVITY_CLEAR_TOP reuses a DeliveryAddress already in the task and clears the
            // activities above it, instead of stacking another copy.
            startActivity(new Intent(getApplicationContext(), DeliveryAddress.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopListening in onStop, so the adapter only receives database updates while
        // the activity is visible.
        cartViewAdapter.startListening();


        // Registered on each onStart and unregistered on onStop. Any item change scrolls toward the end of the list.
        cartViewAdapter.registerAdapterDataObserver(scrollToEnd = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionend, int itemCount) {
                recyclerView.smoothScrollToPosition(cartViewAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        cartViewAdapter.stopListening();
        // Unregisters the same observer instance stored in scrollToEnd during onStart, so each
        // start and stop cycle leaves no observer behind.
        cartViewAdapter.unregisterAdapterDataObserver(scrollToEnd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches from Cart/, the same location cartsListener was added to in onCreate.
        FirebaseDatabase.getInstance().getReference().child("Cart/").removeEventListener(cartsListener);
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the close icon.
        finish();
    }
}
