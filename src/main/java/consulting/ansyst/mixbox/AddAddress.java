/*
 * Collects a delivery address from six form fields and saves it as a new record under the
 * database's "Address" node, tagged with the signed-in user's id. Tapping save runs the checks in
 * addAddress; the first failing check shows a toast and nothing is written. Once every check
 * passes, a progress dialog stays up until the write finishes. Cancel, the back key and a
 * successful save all open DeliveryAddress and close this screen, so this screen is not left on
 * the back stack.
 */
package consulting.ansyst.mixbox;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import consulting.ansyst.wineShopUser.Address;

public class AddAddress extends AppCompatActivity implements View.OnClickListener {


    /**
     * Form inputs; addAddress reads each one and trims it, so text that is only spaces counts as
     * empty.
     */
    private EditText name, mobile_no, pin_code, address_line1, address_line2, city;
    private TextView save_button, cancel_button;
    private FirebaseAuth firebaseAuth;
    private ProgressDialog progressDialog;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);


        name = findViewById(R.id.name);
        mobile_no = findViewById(R.id.mobile_no);
        pin_code = findViewById(R.id.pin_code);
        address_line1 = findViewById(R.id.address_line1);
        address_line2 = findViewById(R.id.address_line2);
        city = findViewById(R.id.city);

        save_button = findViewById(R.id.save_button);
        // Both buttons share this activity as their listener, and onClick tells them apart by
        // comparing view references.
        save_button.setOnClickListener(this);
        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);

        firebaseAuth = FirebaseAuth.getInstance();
        // Created once and reused for every save attempt; it is shown only after validation
        // passes.
        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void onClick(View v) {
         if(v == cancel_button){
             startActivity(new Intent(AddAddress.this,DeliveryAddress.class));
             finish();
         }
        if(v == save_button){
            addAddress();
        }
    }

    public void addAddress(){
        String Name = name.getText().toString().trim();
        String Mobile_no = mobile_no.getText().toString().trim();
        String PinCode = pin_code.getText().toString().trim();
        String Address1 = address_line1.getText().toString().trim();
        String Address2 = address_line2.getText().toString().trim();
        String City = city.getText().toString().trim();
        if (TextUtils.isEmpty(Name)) {
            Toast.makeText(this, "Name is empty", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(Mobile_no)) {
            Toast.makeText(this, "Mobile no is empty", Toast.LENGTH_SHORT).show();
        }else if (Mobile_no.length()< 10){
            Toast.makeText(AddAddress.this, "Moblie no. is short", Toast.LENGTH_SHORT).show(); }
         else if (TextUtils.isEmpty(PinCode)) {
            Toast.makeText(this, "Pincode is empty", Toast.LENGTH_SHORT).show();
        }else if (PinCode.length()< 6){
            Toast.makeText(AddAddress.this, "Pincode is short in length", Toast.LENGTH_SHORT).show(); }
         else if (TextUtils.isEmpty(Address1)) {
            Toast.makeText(this, "Address is empty", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(Address2)) {
            Toast.makeText(this, "Address is empty", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(City)) {
            Toast.makeText(this, "City is empty", Toast.LENGTH_SHORT).show();
        }else {
            
            progressDialog.setMessage("Adding Address.....");
            progressDialog.show();

            // Reference and instance are looked up again on each save; they are not set in
            // onCreate.
            firebaseDatabase = FirebaseDatabase.getInstance();
            databaseReference = firebaseDatabase.getReference().child("Address/");
            // push() makes a unique child key on the device without a round trip. The same key is
            // stored inside the Address and used as its node name, so each record carries its own
            // id.
            String id = databaseReference.push().getKey();
            // Requires a signed-in user; getCurrentUser() returning null here would throw before
            // anything is written.
            Address address = new Address(Name,Mobile_no,PinCode,Address1,Address2,City,id,firebaseAuth.getCurrentUser().getUid());
            // The dialog is dismissed once the write completes; the screen is left only on success.
            databaseReference.child(id).setValue(address).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();

                    startActivity(new Intent(AddAddress.this,DeliveryAddress.class));
                    finish();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressDialog.dismiss();
                    // The form keeps its contents after a failure, so the user can tap save again.
                    Toast.makeText(AddAddress.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(AddAddress.this,DeliveryAddress.class));
        finish();
    }
}
