/*
 * Displays the shop's contact address, read live from the AdminAddress node. onCreateView binds
 * five text views, shows a progress dialog the user cannot dismiss, and attaches a value listener.
 * Each snapshot copies the name, both address lines and the mobile number into their views, and
 * joins city and pin code into one. The listener reference is kept so that onDestroyView detaches
 * it from the same database reference. Without that, later changes would write into views that no
 * longer exist.
 */
package consulting.ansyst.wineShopUser;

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

public class Fragment_ContactUs extends Fragment {

    private View view;
    private TextView address_line2,address_line1,city,mobile_no,Name;

    private RelativeLayout relativeLayout;

    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private FirebaseStorage mFirebaseStorage;
    private FirebaseUser firebaseUser;
    private StorageReference storageReference;
    ProgressDialog progressDialog;
    /**
     * Kept so onDestroyView can remove exactly this listener from databaseReference.
     */
    private ValueEventListener contactListener;
    Address address;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_contact_us, container, false);

        Name=view.findViewById(R.id.name);
        address_line1=view.findViewById(R.id.address_line1);
        address_line2=view.findViewById(R.id.address_line2);
        city=view.findViewById(R.id.city);
        mobile_no=view.findViewById(R.id.mobile_no);

        firebaseDatabase=FirebaseDatabase.getInstance();
        databaseReference=firebaseDatabase.getReference("AdminAddress/");

        storageReference=FirebaseStorage.getInstance().getReference();

        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        mFirebaseStorage=FirebaseStorage.getInstance();
        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // This listener lasts as long as the view, so any change to AdminAddress rewrites all the fields.
        contactListener = databaseReference.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               if(dataSnapshot.exists())
               {
                   address=new Address();
                   progressDialog.dismiss();

                   // The child keys match the field names that the Address getters in EditAddress
                   // expose: name, address_line1, address_line2, mobile_no, city, pin_code.
                   Name.setText(dataSnapshot.child("name").getValue(String.class));
                   address_line1.setText(dataSnapshot.child("address_line1").getValue(String.class));
                   address_line2.setText(dataSnapshot.child("address_line2").getValue(String.class));
                   mobile_no.setText(dataSnapshot.child("mobile_no").getValue(String.class));
                   // City and pin code share one view, separated by a space; for example "Pune"
                   // and "411001" show as "Pune 411001". A missing child reads as null, and string
                   // concatenation turns it into the text "null".
                   city.setText(dataSnapshot.child("city").getValue(String.class)+" "+
                           dataSnapshot.child("pin_code").getValue(String.class));

               }
               else
               {
                   // With no AdminAddress node, the views keep their layout defaults.
                   progressDialog.dismiss();
               }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the listener registered in onCreateView, so updates stop once the view is
        // destroyed.
        databaseReference.removeEventListener(contactListener);
    }

}
