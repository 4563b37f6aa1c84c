/*
 * Lets the user change or remove one delivery address, which arrives as a Parcelable under the
 * "address" intent extra. onCreate binds the form and fills it from that Address. onClick sends
 * cancel back to DeliveryAddress, runs updateAddress for save, and asks for confirmation before a
 * delete. updateAddress checks the trimmed fields in a fixed order; only when all checks pass does
 * it overwrite Address/<address_id> with a new Address that keeps the original ids. Each way out
 * (cancel, back, a successful save, a confirmed delete) starts a new DeliveryAddress and finishes
 * this activity rather than popping the back stack.
 */
package consulting.ansyst.wineShopUser;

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

public class EditAddress extends AppCompatActivity implements View.OnClickListener{

    private TextView save_button,delete_button;
    private EditText name,address_line1,address_line2,mobile_no,city,pin_code;
    private ImageView cancel_button;
    private FirebaseDatabase firebaseDatabase;
    private FirebaseAuth firebaseAuth;
    /**
     * The Address passed in by the caller. Its address_id picks the node to overwrite or remove,
     * and its user_id is copied into the updated record, so it must be set before any click is
     * handled.
     */
    private Address address;
    private DatabaseReference databaseReference;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        cancel_button = findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(this);

        save_button = findViewById(R.id.save_button);
        save_button.setOnClickListener(this);

        delete_button = findViewById(R.id.delete_button);
        delete_button.setOnClickListener(this);

        name = findViewById(R.id.name);
        mobile_no =findViewById(R.id.mobile_no);
        pin_code=findViewById(R.id.pin_code);
        address_line1=findViewById(R.id.address_line1);
        address_line2=findViewById(R.id.address_line2);
        city=findViewById(R.id.city);

        // The caller must put an Address Parcelable under "address". Every field below is read
        // from it directly, so the form opens already filled with the stored values.
        address=getIntent().getExtras().getParcelable("address");

        mobile_no.setText(address.getMobile_no());
        name.setText(address.getName());

        city.setText(address.getCity());
        pin_code.setText(address.getPin_code());

        address_line1.setText(address.getAddress_line1());
        address_line2.setText(address.getAddress_line2());

        firebaseAuth = FirebaseAuth.getInstance();

        progressDialog = new ProgressDialog(this);

    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity with the stored button references. The three
        // buttons are distinct views, so a click matches at most one branch.
        if(v==cancel_button)
        {
            startActivity(new Intent(EditAddress.this,DeliveryAddress.class));
            finish();
        }
        if(v==save_button)
        {
            updateAddress();
        }
        if(v==delete_button)
        {
            // The builder takes its context from the clicked view's root, which is this activity's
            // window.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getRootView().getContext());

            alertDialogBuilder.setTitle("Delete Address");
            // Because the dialog is not cancellable, back and outside taps do nothing and the user
            // must answer Yes or No.
            alertDialogBuilder
                    .setMessage("Click yes to Delete!")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            firebaseDatabase = FirebaseDatabase.getInstance();
                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Address");
                            // Removes the node Address/<address_id>. Navigation below starts
                            // straight away and does not wait for the removal to finish.
                            databaseReference.child(address.getAddress_id()).removeValue();

                            dialog.cancel();
                            startActivity(new Intent(EditAddress.this,DeliveryAddress.class));
                            finish();

                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    }
    public void updateAddress()
    {
        String Name=name.getText().toString().trim();
        String Mobile_no=mobile_no.getText().toString().trim();
        String PinCode=pin_code.getText().toString().trim();
        String Address1=address_line1.getText().toString().trim();
        String Address2=address_line2.getText().toString().trim();
        String City=city.getText().toString().trim();

        if(TextUtils.isEmpty(Name))
        {
            Toast.makeText(EditAddress.this, "Name is empty", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(Mobile_no))
        {
            Toast.makeText(EditAddress.this, "Mobile no is empty", Toast.LENGTH_SHORT).show();
        }
        else if(Mobile_no.length() <10)
        {
            Toast.makeText(EditAddress.this, "Moblie no. is short", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(PinCode))
        {
            Toast.makeText(EditAddress.this, "Pincode is empty", Toast.LENGTH_SHORT).show();
        }
        else if(PinCode.length() <6)
        {
            Toast.makeText(EditAddress.this, "Pincode is short in length", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(Address1))
        {
            Toast.makeText(EditAddress.this, "Address is empty", Toast.LENGTH_SHORT).show();
        }
        else if(TextUtils.isEmpty(City))
        {
            Toast.makeText(EditAddress.this, "City is empty", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The dialog blocks input while the write runs. It is dismissed when the write succeeds
            // or fails.
            progressDialog.setMessage("Loading.....");
            progressDialog.show();
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            firebaseDatabase = FirebaseDatabase.getInstance();
            // The trailing slash resolves to the same Address node that the delete branch uses, so
            // both act on Address/<address_id>.
            databaseReference = firebaseDatabase.getReference().child("Address/");

            // The record is built fresh from the edited text but reuses the original address_id
            // and user_id. setValue then replaces the whole node rather than merging fields, so
            // any field not in this constructor is lost.
            Address newAddress=new Address(Name,Mobile_no,PinCode,Address1,Address2,City,address.getAddress_id(),address.getUser_id());

            // On success the dialog closes, a toast confirms the update and the user returns to
            // the list. On failure only the dialog closes and the exception message is shown, so
            // the form stays open for another try.
            databaseReference.child(address.getAddress_id()).setValue(newAddress).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    progressDialog.dismiss();
                    Toast.makeText(EditAddress.this, "Updated Successfully", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(EditAddress.this,DeliveryAddress.class));
                    finish();
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    progressDialog.dismiss();
                    Toast.makeText(EditAddress.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    /**
     * Back does not return to whatever came before. It opens a new DeliveryAddress, the same as
     * cancel.
     */
    @Override
    public void onBackPressed() {

        startActivity(new Intent(EditAddress.this,DeliveryAddress.class));
        finish();

    }
}
