/*
 * Builds a list page whose rows come from the database node named by Database_Path. onCreateView
 * inflates the shared list layout, gives the RecyclerView a vertical LinearLayoutManager and
 * attaches a ProductViewAdapter on that node. onStart and onStop then switch the adapter's
 * listening on and off. Subclasses change only Database_Path.
 */
package consulting.ansyst.wineShopUser;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Home page 1: the products under Category1/ through ProductViewAdapter. Fragment_Category2 to
 * Fragment_Category5 are this page on another path.
 */
public class Fragment_Category1 extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private ProductViewAdapter productViewAdapter;
    /**
     * Not private and not final, so a subclass constructor can overwrite it. This initializer runs
     * before the subclass constructor body, and both finish before onCreateView reads the path.
     */
    String Database_Path = "Category1/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child(Database_Path);
        productViewAdapter = new ProductViewAdapter(getContext(), ref);
        recyclerView.setAdapter(productViewAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter receives database updates only between onStart and onStop.
        productViewAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        productViewAdapter.stopListening();
    }
}
