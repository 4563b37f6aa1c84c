/*
 * Lets the user change or delete one saved address. onCreate reads the Address parcelable passed
 * under the "address" extra and fills the form fields with it. The save button runs updateAddress,
 * which validates the fields and overwrites Address/<address_id> in the Realtime Database. The
 * delete button asks for confirmation and then removes that node. Every way out (cancel, back,
 * save success, delete) starts a new DeliveryAddress screen and finishes this one, so the list is
 * rebuilt rather than resumed.
 */
package consulting.ansyst.mixbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import consulting.ansyst.wineShopUser.Address;

public class EditAddress extends AppCompatActivity implements View.OnClickListener {
    private DatabaseReference databaseReference;
    private FirebaseAuth firebaseAuth;
    private ProgressDialog progressDialog;
    private ImageView cancel_button;
    private TextView save_button,delete_button;
    private EditText  mobile_no,pin_code,address_line1,address_line2,city,name;
    /**
     * The record being edited. Its address_id and user_id are reused on save and delete and never
     * come from the form.
     */
    private Address address;
    private FirebaseDatabase firebaseDatabase;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);


        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);
        save_button = findViewById(R.id.save_button);
        save_button.setOnClickListener(this);
        delete_button=findViewById(R.id.delete_button);
        delete_button.setOnClickListener(this);
        name = findViewById(R.id.name);
        mobile_no = findViewById(R.id.mobile_no);
        pin_code = findViewById(R.id.pin_code);
        address_line1 = findViewById(R.id.address_line1);
        address_line2 = findViewById(R.id.address_line2);
        city = findViewById(R.id.city);

        // The launching intent must carry an Address parcelable under the key "address"; every
        // field below is read from it.
        address = getIntent().getExtras().getParcelable("address");
        mobile_no.setText(address.getMobile_no());
        name.setText(address.getName());
        city.setText(address.getCity());
        pin_code.setText(address.getPin_code());
        address_line1.setText(address.getAddress_line1());
        address_line2.setText(address.getAddress_line2());

        firebaseAuth= FirebaseAuth.getInstance();
        progressDialog = new ProgressDialog(this);

    }
    @Override
    public void onClick(View v) {
        if (v == cancel_button) {
            // Cancel opens a new list screen rather than simply closing, matching the back button
            // below.
            startActivity(new Intent(this, DeliveryAddress.class));
            finish();
        }
        if (v == save_button) {
            updateAddress();
        }
        if (v == delete_button){

            // The builder uses the context of the clicked view's root. setCancelable(false) means
            // only Yes or No closes the dialog.
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getRootView().getContext());
            alertDialogBuilder.setTitle("Delete Address");
            alertDialogBuilder.setMessage("Click yes to Delete!").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    firebaseDatabase = FirebaseDatabase.getInstance();
                    DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Address");


                    // Removes the whole record at Address/<address_id>. The call's completion is
                    // not awaited: the list screen opens straight away, and its live listener
                    // reflects the removal once the database reports it.
                    databaseReference.child(address.getAddress_id()).removeValue();
                    dialog.cancel();
                    startActivity(new Intent(EditAddress.this, DeliveryAddress.class));
                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        }

    public void updateAddress() {
        String Name = name.getText().toString().trim();
        String Mobile_no = mobile_no.getText().toString().trim();
        String PinCode = pin_code.getText().toString().trim();
        String Address1 = address_line1.getText().toString().trim();
        String Address2 = address_line2.getText().toString().trim();
        String City = city.getText().toString().trim();

        if (TextUtils.isEmpty(Name)) {
            Toast.makeText(this, "Name is empty", Toast.LENGTH_SHORT).show();
        }
        else if (TextUtils.isEmpty(Mobile_no)) {
            Toast.makeText(this, "Mobile no is empty", Toast.LENGTH_SHORT).show();
        }
        else if (Mobile_no.length() < 10) {
            Toast.makeText(this, "Moblie no. is short", Toast.LENGTH_SHORT).show();

        }else if (TextUtils.isEmpty(PinCode)) {
            Toast.makeText(this, "Pincode is empty", Toast.LENGTH_SHORT).show();

        } else if (PinCode.length() < 6) {
            Toast.makeText(this, "Pincode is short in length", Toast.LENGTH_SHORT).show();

        }else if (TextUtils.isEmpty(Address1)) {
            Toast.makeText(this, "Address is empty", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(City)) {
            Toast.makeText(this, "City is empty", Toast.LENGTH_SHORT).show();

        } else {
            // The dialog blocks the form until the write reports success or failure.
            progressDialog.setMessage("Loading.....");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            firebaseDatabase = FirebaseDatabase.getInstance();
            databaseReference = firebaseDatabase.getReference().child("Address/");

            // The new object keeps the original address_id and user_id. That way setValue replaces
            // the record under the same key, and the user_id query on the list screen still finds
            // it.
            Address newAddress = new Address(Name, Mobile_no, PinCode, Address1, Address2, City, address.getAddress_id(), address.getUser_id());
            // setValue replaces the entire node with newAddress, so any child not written from
            // newAddress is dropped.
            databaseReference.child(address.getAddress_id()).setValue(newAddress)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            progressDialog.dismiss();

                            Toast.makeText(EditAddress.this, "Updated Successfully", Toast.LENGTH_SHORT).show();

                            // Only a confirmed write leads back to the list screen.
                            startActivity(new Intent(EditAddress.this, DeliveryAddress.class));
                            finish();

                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // On failure the dialog closes and the user stays on the form with
                            // their edits, free to retry.
                            progressDialog.dismiss();
                            Toast.makeText(EditAddress.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    @Override
    public void onBackPressed()
    {
        // Back also opens a new list screen instead of returning to whatever started this one.
        startActivity(new Intent(this, DeliveryAddress.class));
        finish();
    }

    }
