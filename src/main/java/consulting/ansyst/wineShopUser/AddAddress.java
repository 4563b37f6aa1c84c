/*
 * Collects a new delivery address from six text fields, checks them on the device and saves the
 * address as a new child under the "Address/" node, tagged with the signed-in user's id. Tapping
 * save runs addAddress(), which stops at the first failed check and shows a toast for it. When
 * every check passes it shows a progress dialog and writes the record. On success it opens
 * DeliveryAddress and closes this screen. Cancel, back and a successful save all lead to a fresh
 * DeliveryAddress, because that screen finishes itself when it opens this one.
 */
package consulting.ansyst.wineShopUser;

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

public class AddAddress extends AppCompatActivity implements View.OnClickListener {

    /**
     * Both buttons are TextViews, so onClick tells them apart by comparing view references rather
     * than by id.
     */
    private TextView cancel_button,save_button;
    private EditText name,mobile_no,pin_code,address_line1,address_line2,city;

    /**
     * The database and reference are fetched only when a save passes validation, so they stay null
     * until then.
     */
    private FirebaseDatabase firebaseDatabase;
    private FirebaseAuth firebaseAuth;
    private DatabaseReference databaseReference;
    private ProgressDialog progressDialog;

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
        save_button.setOnClickListener(this);
        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);

        // Later code calls getCurrentUser() without a null check, so a user must already be signed
        // in when this screen is used.
        firebaseAuth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void onClick(View view) {

        // These checks are not else-linked, but a click matches only one of the two views, so only
        // one branch runs.
        if (view==cancel_button){
            Intent intent = new Intent(AddAddress.this,DeliveryAddress.class);
            startActivity(intent);
            finish();
        }
        if (view==save_button){
            addAddress();
        }

    }

    /**
     * Inputs are trimmed first, so a field holding only spaces counts as empty.
     */
    public void addAddress(){

        final String Name = name.getText().toString().trim();
        final String Mobile_no = mobile_no.getText().toString().trim();
        final String PinCode = pin_code.getText().toString().trim();
        final String Address1 = address_line1.getText().toString().trim();
        final String Address2 = address_line2.getText().toString().trim();
        final String City = city.getText().toString().trim();

        // Checks run top to bottom and only the first failure is reported; a later field is not
        // checked until the earlier ones pass.
        if (TextUtils.isEmpty(Name)){
            Toast.makeText(AddAddress.this, "Name is empty", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(Mobile_no)){
            Toast.makeText(AddAddress.this, "Mobile no is empty", Toast.LENGTH_SHORT).show();
        }else if (Mobile_no.length()<10){
            Toast.makeText(AddAddress.this, "Moblie no. is short", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(PinCode)){
            Toast.makeText(AddAddress.this, "Pincode is empty", Toast.LENGTH_SHORT).show();
        }else if (PinCode.length()<6){
            Toast.makeText(AddAddress.this, "Pincode is short in length", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(Address1)){
            Toast.makeText(AddAddress.this, "Address is empty", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(Address2)){
            Toast.makeText(AddAddress.this, "Address is empty", Toast.LENGTH_SHORT).show();
        }else if (TextUtils.isEmpty(City)){
            Toast.makeText(AddAddress.this, "City is empty", Toast.LENGTH_SHORT).show();
        }else {

            progressDialog.setMessage("Adding Address.....");
            progressDialog.show();

            firebaseDatabase = FirebaseDatabase.getInstance();
            databaseReference = firebaseDatabase.getReference().child("Address/");

            // push() creates a new unique child key on the device, so the id is known before the
            // write and is saved in the record for later lookups.
            String id = databaseReference.push().getKey();
            // The owner's uid goes into the record; DeliveryAddress later filters addresses on
            // that value.
            Address address = new Address(Name,Mobile_no,PinCode,Address1,Address2,City,id,firebaseAuth.getCurrentUser().getUid());

            // The record is written at Address/<id>; the listeners decide whether the form closes
            // or stays open with the error.
            databaseReference.child(id).setValue(address).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    progressDialog.dismiss();
                    Intent intent = new Intent(AddAddress.this,DeliveryAddress.class);
                    startActivity(intent);
                    finish();

                }
            }).addOnFailureListener(new OnFailureListener() {
                // On failure the dialog closes and the entered text stays in the fields, so the
                // user can retry.
                @Override
                public void onFailure(Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddAddress.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    /**
     * Back opens a new DeliveryAddress instead of returning to a previous screen, since that
     * screen was already finished.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(AddAddress.this,DeliveryAddress.class);
        startActivity(intent);
        finish();

    }
}
