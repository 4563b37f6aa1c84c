/*
 * Lists the signed-in user's saved addresses and lets them pick one, edit one or add a new one. It
 * queries "Address/" for children whose user_id equals the current uid and keeps a value listener
 * open until the screen is destroyed. Each update rebuilds addresslist and hands it to an
 * AddressAdapter. A progress dialog that cannot be cancelled shows until the first result or error
 * arrives. Add opens AddAddress and finishes this screen; AddAddress later starts a new copy of
 * it.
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

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAddress extends AppCompatActivity implements View.OnClickListener {

    private FirebaseStorage mFirebaseStorage;
    private FirebaseAuth firebaseAuth;
    DatabaseReference databaseReference;
    private ProgressDialog progressDialog;

    private ImageView cancel_button;
    private TextView add_address;
    private RecyclerView recyclerView;

    /**
     * Must match the node AddAddress writes to, or new addresses will not show up here.
     */
    String Database_Path = "Address/";
    /**
     * Shared with the adapter by reference, so clearing or filling it changes what the adapter
     * shows.
     */
    List<Address> addresslist = new ArrayList<Address>();
    private AddressAdapter addressViewAdapter;
    private Query userAddresses;
    private ValueEventListener addressListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_address);

        progressDialog = new ProgressDialog(this);

        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);

        add_address = findViewById(R.id.add_address);
        add_address.setOnClickListener(this);

        firebaseAuth = FirebaseAuth.getInstance();
        recyclerView = findViewById(R.id.recyclerView);

        // The dialog is shown before the query starts and cannot be dismissed by the user, so it
        // blocks the screen until a callback dismisses it.
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);

        // The server side filters on user_id equal to the current uid, so only this user's
        // addresses arrive; a signed-in user is assumed.
        userAddresses = ref.orderByChild("user_id").equalTo(firebaseAuth.getCurrentUser().getUid());
        // The registered listener is stored so that onDestroy can remove that same instance.
        addressListener = userAddresses.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the full result set, so the list is emptied and rebuilt
                // instead of merged.
                addresslist.clear();
                if (addressViewAdapter != null) {
                    addressViewAdapter.notifyDataSetChanged();
                }
                // An empty result still has to dismiss the dialog, which the else branch handles.
                if (dataSnapshot.exists()) {
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        // The dialog is dismissed on the first child; later dismiss calls find it
                        // already hidden.
                        progressDialog.dismiss();
                        Address address = dataSnapshot1.getValue(Address.class);

                        // This repeats the query's user_id filter on each record, so only the
                        // current user's addresses enter the list.
                        if (address.getUser_id().equals(firebaseAuth.getCurrentUser().getUid())){
                            addresslist.add(address);
                            // A new adapter is set after each accepted address; the last one holds
                            // the full list, since all of them share addresslist.
                            addressViewAdapter = new AddressAdapter(addresslist, DeliveryAddress.this);
                            recyclerView.setAdapter(addressViewAdapter);
                        }
                    }

                } else {
                    // No matching addresses: the dialog closes and the list stays empty, as it was
                    // cleared above.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(DeliveryAddress.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener here stops callbacks from reaching views of a destroyed activity.
        userAddresses.removeEventListener(addressListener);
    }

    @Override
    public void onClick(View view) {

        // Cancel just finishes this screen and returns to whatever started it.
        if (view==cancel_button){
            finish();
        }

        // This screen finishes after starting AddAddress, so AddAddress starts a new one when the
        // user returns.
        if (view==add_address){
            Intent intent = new Intent(DeliveryAddress.this,AddAddress.class);
            startActivity(intent);
            finish();
        }

    }
}
