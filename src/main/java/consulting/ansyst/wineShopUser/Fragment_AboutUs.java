/*
 * Shows the shop's about text and image from the About node of the realtime database. onCreateView
 * inflates the layout and shows a progress dialog the user cannot dismiss. It then registers a
 * value listener on About, and each snapshot fills the details text and loads imageUrl into the
 * ImageView through Glide. The listener is kept in aboutListener so that onDestroyView can detach
 * it from the same reference. Without that, callbacks would keep arriving after the views are
 * gone.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class Fragment_AboutUs extends Fragment {
    private View view;
    private ImageView image;

    private RelativeLayout relativeLayout;
    private TextView details;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private FirebaseStorage mFirebaseStorage;
    private FirebaseUser firebaseUser;
    private StorageReference storageReference;
    ProgressDialog progressDialog;
    /**
     * Holds the listener returned by addValueEventListener. removeEventListener needs this exact
     * instance.
     */
    private ValueEventListener aboutListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view= inflater.inflate(R.layout.fragment_about_us, container, false);
        image=view.findViewById(R.id.image);
        details=view.findViewById(R.id.details);
        mFirebaseStorage=FirebaseStorage.getInstance();
        firebaseUser= FirebaseAuth.getInstance().getCurrentUser();
        firebaseDatabase=FirebaseDatabase.getInstance();
        databaseReference=firebaseDatabase.getReference("About/");

        storageReference=FirebaseStorage.getInstance().getReference();

        // The dialog cannot be dismissed by the user, so it stays until the first data event or
        // error arrives.
        progressDialog=new ProgressDialog(getContext());
        progressDialog.setMessage("Loading.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);


        // This listener lasts as long as the view, so every later change to About re-runs this callback and
        // refreshes the screen.
        aboutListener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // When About does not exist, the dialog is only dismissed, and the text and image
                // keep their layout defaults.
                if(dataSnapshot.exists())
                {

                    progressDialog.dismiss();
                    details.setText(dataSnapshot.child("details").getValue(String.class));


                    // Glide fetches the image from the URL stored under imageUrl and replaces
                    // whatever the ImageView showed. A later change to that URL reloads the image
                    // through the same listener.
                    Glide.with(getContext())
                            .load(dataSnapshot.child("imageUrl").getValue(String.class))
                            .into(image);
                }
                else
                {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled listener gets no further events, so the dialog must be closed here
                // or it would stay up.
                progressDialog.dismiss();
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each creation of the view holds exactly
        // one listener.
        databaseReference.removeEventListener(aboutListener);
    }

}
