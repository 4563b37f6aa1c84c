/*
 * Lists the signed-in user's orders, last child first, from the Order/ node of the Realtime
 * Database. A live listener reads every order, keeps those whose user_id equals the current uid,
 * and rebuilds the RecyclerView adapter. The rel view is the empty state, shown when no order
 * matches. The listener is attached in onCreateView and detached in onDestroyView.
 */
package consulting.ansyst.mixbox;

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
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;
import consulting.ansyst.wineShopUser.Order;

public class Fragment_MyOrder extends Fragment
{


    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    private OrderViewAdapter orderViewAdapter;
    private RelativeLayout rel;
    View view;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser user;

    String Database_Path = "Order/";
    /**
     * Rebuilt from scratch on every snapshot and handed to OrderViewAdapter.
     */
    List<Order> orderList = new ArrayList<>();
    List<Order> List = new ArrayList<>();
    private DatabaseReference ref;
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

        ref = FirebaseDatabase.getInstance().getReference().child(Database_Path ) ;

        user = FirebaseAuth.getInstance().getCurrentUser();


        // No query is used here: the whole Order/ node is read and filtered on the client.
        ordersListener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {    //Data change method run when data change on database or on run time
                // Each callback carries the full node, so the list is cleared before it is
                // refilled.
                orderList.clear();
                if (orderViewAdapter != null) {
                    orderViewAdapter.notifyDataSetChanged();
                }
                if(dataSnapshot.exists()) {
                    rel.setVisibility(View.GONE);
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        Order order = dataSnapshot1.getValue(Order.class);    //Fetch one model object from database
                        // The comparison is uid.equals(user_id), so an order with a null user_id
                        // is skipped.
                        if (firebaseAuth.getCurrentUser().getUid().equals(order.getUser_id())) {
                            // Inserting at index 0 reverses the snapshot's order: children A, B, C
                            // become C, B, A, so the last child shows at the top.
                            orderList.add(0,order);
                            // A new adapter is set after each match, so the one set last shows the
                            // complete list.
                            orderViewAdapter = new OrderViewAdapter( orderList, getContext());
                            recyclerView.setAdapter(orderViewAdapter);
                        }else {
                            rel.setVisibility(View.GONE);
                        }

                    }
                    // This line decides the final empty state, whatever the loop set: the empty
                    // view is visible only when no order matched.
                    rel.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
                }else {
                    // Order/ has no children at all, so only the empty state shows.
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
        // Removes the listener added in onCreateView so it stops touching this fragment's
        // destroyed views.
        ref.removeEventListener(ordersListener);
    }


}
