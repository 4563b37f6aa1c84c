/*
 * Shows one order's header and its product lines. The Order arrives as a Parcelable extra, and its
 * date, total, comment and status fill the header. Its id extends Database_Path to point at that
 * order's product node. A child listener on that node only closes the loading dialog or reports an
 * error, while OrderDetailsAdapter, given the same reference, supplies the rows between onStart
 * and onStop. onDestroy detaches the child listener.
 */
package consulting.ansyst.mixbox;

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
import consulting.ansyst.wineShopUser.Order;
import consulting.ansyst.wineShopUser.OrderDetailsAdapter;

public class OrderDetailsActivity extends AppCompatActivity {

    /**
     * Starts as the node prefix and gets the order id appended once in onCreate, so an id "A7"
     * gives "OrderProduct/A7". onDestroy rebuilds the reference from this value, so it must not
     * change after onCreate.
     */
    String Database_Path = "OrderProduct/";
    private RecyclerView recyclerView;
    private TextView total, date, status, comment, ordertime;
    private ImageView cancel_button;
    private ProgressDialog progressDialog;
    private ChildEventListener productsListener;
    private RecyclerView.AdapterDataObserver scrollToTop;
    private View line1, line2;
    private FirebaseAuth firebaseAuth;
    private Order order;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private OrderDetailsAdapter orderDetailsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
        total = findViewById(R.id.total);
        date = findViewById(R.id.orderdate);
        status = findViewById(R.id.status);
        comment = findViewById(R.id.comment);
        ordertime = findViewById(R.id.ordertime);
        cancel_button = findViewById(R.id.cancel_button);
        // Requires an "order" extra, which OrderViewAdapter attaches when a card is tapped.
        // Without it, getExtras or the Order is null and the lines below throw.
        order = getIntent().getExtras().getParcelable("order");
        comment.setText(order.getComment());
        // The date string is split by position: characters 0 to 10 are the date and 11 to 21 the
        // time. A date shorter than 22 characters makes substring throw.
        date.setText(order.getDate().substring(0, 11));
        total.setText("Rs. " + order.getTotal());
        ordertime.setText(order.getDate().substring(11, 22));
        // Statuses "1" to "4" map to labels, and only "4" turns the text red. Any other value
        // leaves the layout's default status text.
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
        // The cancel icon only closes this screen, returning to whatever started it.
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        firebaseAuth = FirebaseAuth.getInstance();
        Database_Path = Database_Path + order.getOrder_id();
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);
        // Kept in a field so onDestroy can detach it. The first child to arrive means product data
        // exists, which closes the loading dialog. A refused or failed read also closes it and
        // shows the database's message.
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDetailsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same product reference, so its rows come from the node the dialog
        // listener watches.
        orderDetailsAdapter = new OrderDetailsAdapter(OrderDetailsActivity.this, ref);
        recyclerView.setAdapter(orderDetailsAdapter);
        recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so the adapter follows the node only while the
        // screen is started.
        orderDetailsAdapter.startListening();
        // Any range change scrolls the list back to the top, until onStop unregisters it.
        orderDetailsAdapter.registerAdapterDataObserver(scrollToTop = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                recyclerView.smoothScrollToPosition(0);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        orderDetailsAdapter.stopListening();
        // Each onStart registers a new observer and this removes it, so observers do not pile up
        // across stop and start cycles.
        orderDetailsAdapter.unregisterAdapterDataObserver(scrollToTop);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fresh reference to the same path is enough to remove the listener, because
        // Database_Path still holds the full order path set in onCreate.
        FirebaseDatabase.getInstance().getReference().child(Database_Path).removeEventListener(productsListener);
    }
}
