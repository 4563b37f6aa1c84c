/*
 * Takes the signed-in user's id from FirebaseAuth and subscribes to that user's record. Each time
 * the record arrives or changes, it fills the name, mobile number and picture views. The views
 * must be looked up before the listener is added, because the first callback writes into them.
 * Glide loads the picture from the stored URL, or from a bundled drawable when the URL is empty.
 */
package consulting.ansyst.wineShopUser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Shows the signed-in user's name, mobile number and picture from Users/<uid>. MainActivity opens
 * it only when a user is signed in.
 */
public class MyProfile extends AppCompatActivity {

    private ImageView profile_image;
    private TextView name, mobile_no;
    private FirebaseUser firebaseUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        profile_image = findViewById(R.id.profile_image);
        name = findViewById(R.id.name);
        mobile_no = findViewById(R.id.mobile_no);

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("Users/");
        // Persistent listener, so a change to Users/<uid> refreshes the screen.
        databaseReference.child(firebaseUser.getUid()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A missing record leaves the views as the layout set them; nothing is cleared.
                if (dataSnapshot.exists()) {
                    // Maps the record's children onto User's public fields by name.
                    User user = dataSnapshot.getValue(User.class);

                    name.setText(user.getName());
                    mobile_no.setText(user.getMobile_no());
                    // An empty image URL means there is no profile picture, so the bundled
                    // placeholder is shown.
                    if (user.getImageUrl().equals("")) {
                        // Uses the application context, so Glide ties the load to the
                        // application's lifecycle and not to this activity's.
                        Glide.with(getApplicationContext()).load(R.drawable.null_profile).into(profile_image);
                    } else {
                        Glide.with(getApplicationContext()).load(user.getImageUrl()).into(profile_image);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
