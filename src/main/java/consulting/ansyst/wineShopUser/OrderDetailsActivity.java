/*
 * Shows one order passed in the starting Intent under the key "order". The header fields come from
 * that Order, and its product lines come from OrderProduct/<order_id> through OrderDetailsAdapter.
 * A child listener on the same reference only closes the loading dialog on the first product or
 * shows a toast on error. The adapter listens between onStart and onStop, and onDestroy removes
 * the child listener.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class OrderDetailsActivity extends AppCompatActivity {

    private TextView total, date, status, comment, ordertime;
    private ImageView cancel_button;
    private Order order;
    private View line1, line2;
    private RecyclerView recyclerView;
    private OrderDetailsAdapter orderDetailsAdapter;
    private DatabaseReference databaseReference;
    String Database_Path = "OrderProduct/";
    private FirebaseDatabase firebaseDatabase;
    private FirebaseAuth firebaseAuth;
    private ProgressDialog progressDialog;
    private ChildEventListener productsListener;
    private RecyclerView.AdapterDataObserver scrollToTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        progressDialog = new ProgressDialog(OrderDetailsActivity.this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        total = findViewById(R.id.total);
        date = findViewById(R.id.orderdate);
        status = findViewById(R.id.status);
        comment = findViewById(R.id.comment);
        ordertime = findViewById(R.id.ordertime);
        cancel_button = findViewById(R.id.cancel_button);

        // The caller must put a Parcelable Order under the key "order"; without extras this line
        // throws.
        order = getIntent().getExtras().getParcelable("order");
        comment.setText(order.getComment());
        // The first 11 characters of the date string go to the date view and characters 11 to 21
        // to the time view, so the string must be at least 22 characters long or substring throws.
        date.setText(order.getDate().substring(0, 11));
        total.setText("Rs. " + String.valueOf(order.getTotal()));
        ordertime.setText(order.getDate().substring(11, 22));

        // Status codes "1" to "4" map to the texts below, and only "4" turns red. Any other code
        // keeps the text from the layout.
        if (order.getStatus().equals("3")) {
            status.setText("Order Delivered");
        } else if (order.getStatus().equals("2")) {
            status.setText("Out For Delivery");
        } else if (order.getStatus().equals("1")) {
            status.setText("Order Accepted");
        } else if (order.getStatus().equals("4")) {

            status.setTextColor(Color.RED);
            status.setText("Order Cancelled");
        }

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        // Becomes "OrderProduct/<order_id>"; onDestroy rebuilds the same path from this field to
        // remove the listener.
        Database_Path = Database_Path + order.getOrder_id();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);
        // Only the first-child and error callbacks do anything; the listener exists to close the
        // dialog once product data arrives.
        productsListener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

                progressDialog.dismiss();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(OrderDetailsActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        // Normal top-down layout, so position 0 is the first row, which scrollToTop scrolls to.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads the same OrderProduct/<order_id> reference as the child listener
        // above.
        orderDetailsAdapter = new OrderDetailsAdapter(this, ref);
        recyclerView.setAdapter(orderDetailsAdapter);
        recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with stopListening in onStop, so updates reach the list only while it is visible.
        orderDetailsAdapter.startListening();

        // Registered on each onStart and unregistered on onStop. Item changes scroll back to the first row.
        orderDetailsAdapter.registerAdapterDataObserver(scrollToTop = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionend, int itemCount) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        orderDetailsAdapter.stopListening();
        // Unregisters the observer instance stored during onStart.
        orderDetailsAdapter.unregisterAdapterDataObserver(scrollToTop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the child listener from the path built in onCreate.
        FirebaseDatabase.getInstance().getReference().child(Database_Path).removeEventListener(productsListener);
    }
}
