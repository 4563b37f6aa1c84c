/*
 * Lists the signed-in user's orders live from the Order node. A query keeps only children whose
 * user_id equals the current uid. On each snapshot orderList is cleared and rebuilt, with each
 * order inserted at the front, and the empty-state layout rel is shown only when nothing matches.
 * The query and listener are kept in fields so that onDestroyView can detach exactly what
 * onCreateView attached.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_MyOrder extends Fragment {
    private FirebaseAuth firebaseAuth;
    private RecyclerView recyclerView;
    private OrderViewAdapter orderViewAdapter;
    private RelativeLayout rel;
    private ProgressDialog progressDialog;
    private FirebaseUser user;
    View view;
    String Database_Path = "Order/";
    /**
     * Backs the adapter and is rebuilt on every snapshot. The adapter receives this same list
     * instance.
     */
    List<Order> orderList = new ArrayList<Order>();
    List<Order> List = new ArrayList<Order>();
    private Query userOrders;
    private ValueEventListener ordersListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_my_order, container, false);
        progressDialog = new ProgressDialog(getContext());
        rel = view.findViewById(R.id.rel);
        firebaseAuth = FirebaseAuth.getInstance();
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);


        user=FirebaseAuth.getInstance().getCurrentUser();
        // The uid is read only when a user is signed in, and that value filters the query on
        // user_id.
        userOrders = ref.orderByChild("user_id").equalTo(user != null ? user.getUid() : null);
        ordersListener = userOrders.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing before refilling stops repeated events from stacking duplicates.
                // Notifying the old adapter keeps it from showing rows the cleared list no longer
                // holds.
                orderList.clear();
                if (orderViewAdapter != null) {
                    orderViewAdapter.notifyDataSetChanged();
                }
                // Any matching child hides the empty-state layout. A snapshot with no children
                // shows it again.
                if (dataSnapshot.exists()) {
                    rel.setVisibility(View.GONE);
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        Order order = ds.getValue(Order.class);
                        // Repeats the query's user_id filter on the client, against the uid the
                        // signed-in user has at the time the event arrives.
                        if (firebaseAuth.getCurrentUser().getUid().equals(order.getUser_id())) {
                            // Inserting at index 0 reverses the snapshot order: children A, B, C
                            // appear as C, B, A.
                            orderList.add(0, order);
                            // A new adapter is created and attached for each matching order. The
                            // last one holds the complete list.
                            orderViewAdapter = new OrderViewAdapter(orderList, getContext());
                            recyclerView.setAdapter(orderViewAdapter);
                        }

                        else
                        {
                            rel.setVisibility(View.GONE);
                        }
                    }

                }
                else
                {
                    rel.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches from the same Query instance the listener was added to, which is why userOrders
        // is kept as a field.
        userOrders.removeEventListener(ordersListener);
    }
}
