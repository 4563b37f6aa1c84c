/*
 * Builds the offers list page. onCreateView inflates the shared list layout, sets a vertical
 * LinearLayoutManager and binds an OfferViewAdapter to the Offer/ node. onStart and onStop turn
 * that adapter's listening on and off, so the adapter must exist before onStart. The fragment
 * lifecycle ensures this, because onCreateView runs first.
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
 * Home page 0: one row per Offer/ child through OfferViewAdapter.
 */
public class Fragment_Offers extends Fragment {
    private View view;
    private RecyclerView recyclerView;
    private OfferViewAdapter offerViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Unlike the category pages, the path is fixed here and not held in a field.
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("Offer/");
        offerViewAdapter = new OfferViewAdapter(getContext(), ref);
        recyclerView.setAdapter(offerViewAdapter);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter receives database updates only between onStart and onStop.
        offerViewAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        offerViewAdapter.stopListening();
    }
}
