/*
 * Signs a user in by phone number through Firebase phone authentication and stores their profile.
 * Tapping send_otp checks the name and number, builds the verification callbacks and asks Firebase
 * to send an SMS code. onCodeSent then swaps the entry layout for the code layout and points
 * verify_code at verifyCode, while automatic verification skips the typed code. Both paths end in
 * signInWithPhoneAuthCredential, which writes a User record under Users/<uid> and opens
 * MainActivity. Name and phoneNumber are kept in fields from the first tap until that final write.
 */
package consulting.ansyst.wineShopUser;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.TimeUnit;

public class PhoneLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PhoneLoginActivity";
    private EditText name, mobile_no, code;
    private Button send_otp, verify_code;
    private ProgressDialog progressDialog;
    /**
     * Set by onCodeSent and read by verifyCode to turn the typed code into a credential.
     */
    private String phoneVerificationId;
    private PhoneAuthProvider.ForceResendingToken token;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private RelativeLayout before_send, after_send;
    private FirebaseAuth firebaseAuth;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private String phoneNumber;
    private String Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_login);


        progressDialog = new ProgressDialog(this);
        name = findViewById(R.id.name);
        before_send = findViewById(R.id.before_send);
        after_send = findViewById(R.id.after_send);


        mobile_no = findViewById(R.id.mobile);
        code = findViewById(R.id.code);


        send_otp = findViewById(R.id.send_otp);
        verify_code = findViewById(R.id.verify_code);


        send_otp.setOnClickListener(this);
        // Until onCodeSent replaces it, verify_code routes to this activity's onClick, which only
        // reacts to send_otp. Tapping it before a code is sent therefore does nothing beyond the
        // topic subscription.
        verify_code.setOnClickListener(this);



        firebaseAuth = FirebaseAuth.getInstance();
        // A user who is already signed in skips this screen. finish() only marks the activity to
        // close, so the rest of onCreate still runs.
        if (firebaseAuth.getCurrentUser() != null) {
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference().child("Users/");
      }

    @Override
    public void onClick(View view) {
        // Runs on every tap of either button, before the view is checked.
        FirebaseMessaging.getInstance().subscribeToTopic("User");

        if (view == send_otp) {

            Name = name.getText().toString().trim();

            if (TextUtils.isEmpty(Name)) {
                name.setError("Empty Field");
            } else {
                phoneNumber = mobile_no.getText().toString().trim();

                // Only the length is checked, at least 10 characters, before the +91 country code
                // is prepended; the number is otherwise taken as typed.
                if(phoneNumber.length() < 10) {
                    mobile_no.setError("Invaild number");
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    mobile_no.setError("Empty Field");

                } else {
                    progressDialog.setMessage("Loading.....");
                    progressDialog.show();
                    // The user cannot dismiss the dialog; in this code only onVerificationFailed
                    // and onCodeSent close it.
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    phoneNumber = "+91" + phoneNumber;
                    // The callbacks field must exist before verifyPhoneNumber receives it. The
                    // request uses a 60-second timeout and ties its callbacks to this activity.
                    setUpVerificationCallbacks();
                    PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks);
                }
            }
        }
    }

    private void setUpVerificationCallbacks() {

        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Runs when Firebase verifies the number without the user typing the code, so
                // sign-in starts straight away with the supplied credential.
                signInWithPhoneAuthCredential(phoneAuthCredential);

            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                progressDialog.dismiss();
                // The toast shows the exception's string form; the branches below only add log
                // lines for a bad credential or an exhausted SMS quota.
                Toast.makeText(PhoneLoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Log.d(TAG, "Invaild credential: " + e.getLocalizedMessage());
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Log.d(TAG, "Sms Quota exceeded");
                }
            }

            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                progressDialog.dismiss();
                phoneVerificationId = verificationId;
                token = forceResendingToken;
                before_send.setVisibility(View.GONE);
                after_send.setVisibility(View.VISIBLE);
                // Replaces the activity-wide listener so this button now submits the typed code.
                verify_code.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        verifyCode(v);
                    }
                });
            }
        };
    }

    /**
     * Needs phoneVerificationId from onCodeSent. An empty code only marks the field with an error
     * and sends nothing.
     */
    public void verifyCode(View view) {
        String Code = code.getText().toString().trim();

        if (TextUtils.isEmpty(Code)) {
            code.setError("Empty Field");

        } else {
            PhoneAuthCredential phoneAuthCredential = PhoneAuthProvider.getCredential(phoneVerificationId, Code);
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential phoneAuthCredential) {
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    // The profile combines the Name typed here, the +91-prefixed number, the uid
                    // and an empty fourth field. setValue replaces whatever was stored under this
                    // uid, so a second sign-in overwrites the earlier record.
                    User user = new User(Name, phoneNumber, firebaseUser.getUid(), "");
                    databaseReference.child(firebaseUser.getUid()).setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Toast.makeText(PhoneLoginActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            // These flags clear activities above an existing MainActivity and keep
                            // the new MainActivity out of the history once it is left. finish()
                            // then closes this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                            finish();
                        }
                    });

                } else {
                    // Only an invalid-credential failure, such as a wrong code, produces a toast.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        Toast.makeText(PhoneLoginActivity.this, "" + task.getException(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
