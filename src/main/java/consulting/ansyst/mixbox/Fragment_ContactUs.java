/*
 * Shows the shop's contact details read from the AdminAddress/ node: name, two address lines,
 * mobile number, and city joined with the pin code. The flow matches the About screen. A blocking
 * progress dialog shows first, and a live value listener added in onCreateView rewrites the text
 * views on every change. That listener is removed in onDestroyView.
 */
package consulting.ansyst.mixbox;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.google.firebase.storage.StorageReference;
import consulting.ansyst.wineShopUser.Address;

public class Fragment_ContactUs extends Fragment {


    /**
     * Each text view is filled from the child of AdminAddress/ whose name matches.
     */
    private TextView Name;
    private TextView address_line1;
    private TextView address_line2;
    private TextView city;
    private TextView mobile_no;
    private FirebaseDatabase firebaseDatabase;
    private StorageReference storageReference;
    ProgressDialog progressDialog;
    private ValueEventListener contactListener;
    private FirebaseStorage mFirebaseStorage;
    private FirebaseUser firebaseUser;
    private DatabaseReference databaseReference;
    private RelativeLayout relativeLayout;
    Address address;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_contact_us, container, false);

        Name = view.findViewById(R.id.name);
        address_line1=view.findViewById(R.id.address_line1);
        address_line2=view.findViewById(R.id.address_line2);
        city=view.findViewById(R.id.city);
        mobile_no=view.findViewById(R.id.mobile_no);

        firebaseDatabase = FirebaseDatabase.getInstance();
        // A single node, not a list, so its children are read directly by key rather than looped
        // over.
        databaseReference = firebaseDatabase.getReference("AdminAddress/");
        storageReference = FirebaseStorage.getInstance().getReference();
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading.....");
        // The dialog cannot be cancelled by the user; only the listener callbacks close it.
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        mFirebaseStorage = FirebaseStorage.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        contactListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When the node is missing, the dialog still closes and the views keep their
                // layout text.
                if (dataSnapshot.exists()) {
                    address = new Address();
                    progressDialog.dismiss();

                    Name.setText(dataSnapshot.child("name").getValue(String.class));
                    address_line1.setText(dataSnapshot.child("address_line1").getValue(String.class));
                    address_line2.setText(dataSnapshot.child("address_line2").getValue(String.class));
                    mobile_no.setText(dataSnapshot.child("mobile_no").getValue(String.class));
                    // City and pin code share one line, separated by a space. With city
                    // "Springfield" and pin_code "123456" it reads "Springfield 123456".
                    city.setText(dataSnapshot.child("city").getValue(String.class)+" "+dataSnapshot.child("pin_code").getValue(String.class));
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A failed read closes the dialog and shows the database error message as a toast.
                progressDialog.dismiss();
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }

        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener added in onCreateView so it stops updating this fragment's
        // destroyed views.
        databaseReference.removeEventListener(contactListener);
    }



}
