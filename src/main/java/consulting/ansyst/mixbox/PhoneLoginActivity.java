/*
 * Registers or signs in a user with an SMS code. A name and a mobile number of at least 10
 * characters are checked, the number is prefixed with +91, and Firebase phone verification starts
 * with a 60-second timeout. The callbacks then either sign in directly or switch to the code-entry
 * panel, where the typed code and the stored verification id form the credential. A successful
 * sign-in writes a User record under Users/<uid> and, once that write succeeds, opens
 * MainActivity. Users who are already signed in go straight to MainActivity.
 */
package consulting.ansyst.mixbox;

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
import consulting.ansyst.wineShopUser.MainActivity;
import consulting.ansyst.wineShopUser.User;

public class PhoneLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PhoneLoginActivity";
    private EditText name, mobile_no, code;
    private Button send_otp, verify_code;
    private ProgressDialog progressDialog;
    /**
     * Set in onCodeSent and read by verifyCode, so a typed code can only be checked after this is
     * filled.
     */
    private String phoneVerificationId;
    private PhoneAuthProvider.ForceResendingToken token;
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;
    private FirebaseAuth firebaseAuth;
    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;
    private RelativeLayout before_send, after_send;
    /**
     * Captured when the code is requested and reused when the User record is written after
     * sign-in. By then phoneNumber holds the +91 form.
     */
    private String Name, phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_phone_login);
        progressDialog = new ProgressDialog(this);
        name = findViewById(R.id.name);
        before_send = findViewById(R.id.before_send);
        after_send = findViewById(R.id.after_send);
        mobile_no = findViewById(R.id.mobile);
        code = findViewById(R.id.code);
        send_otp = findViewById(R.id.send_otp);
        verify_code = findViewById(R.id.verify_code);
        // Both buttons start on this activity's onClick, which acts only on send_otp. verify_code
        // gets its working listener once onCodeSent runs.
        send_otp.setOnClickListener(this);
        verify_code.setOnClickListener(this);
        firebaseAuth = FirebaseAuth.getInstance();
        // finish does not stop onCreate, so the remaining setup still runs before the activity
        // closes.
        if (firebaseAuth.getCurrentUser() != null) {
            finish();
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
        }

        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference().child("Users/");
    }


    @Override
    public void onClick(View view) {
            // Runs on every click handled here, before any input check.
            FirebaseMessaging.getInstance().subscribeToTopic("User");
            if (view == send_otp) {
                Name = name.getText().toString().trim();
                if (TextUtils.isEmpty(Name)) {
                    name.setError("Empty Field");
                } else {
                    phoneNumber = mobile_no.getText().toString().trim();
                    // Any entry shorter than 10 characters, including an empty one, gets the
                    // invalid-number error.
                    if (phoneNumber.length() < 10) {
                        mobile_no.setError("Invaild number");
                    } else if (TextUtils.isEmpty(phoneNumber)) {
                        mobile_no.setError("Empty Field");
                    } else {
                        progressDialog.setMessage("Loading.....");
                        progressDialog.show();
                        // The user cannot dismiss the dialog. Only onVerificationFailed or
                        // onCodeSent closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        // A 10-digit entry becomes "+91" followed by those digits, 13 characters
                        // in all. Longer entries are prefixed the same way.
                        phoneNumber = "+91" + phoneNumber;
                        // The callbacks are built before each request because verifyPhoneNumber
                        // receives the callbacks field, which is null until this runs.
                        setUpVerificationCallbacks();
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber, 60L, TimeUnit.SECONDS,
                                this, callbacks);
                    }
                }
            }
        }


    private void setUpVerificationCallbacks() {
        callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            @Override
            public void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential) {
                // Reached when the SDK verifies the number without the code being typed, so
                // sign-in goes ahead with that credential.
                signInWithPhoneAuthCredential(phoneAuthCredential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                progressDialog.dismiss();
                // Shows the exception's text to the user. The log lines only tell an invalid
                // credential apart from an exhausted SMS quota.
                Toast.makeText(PhoneLoginActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    Log.d(TAG, "Invaild credential: " + e.getLocalizedMessage());
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    Log.d(TAG, "Sms Quota exceeded");
                }
            }

            // Swaps the number panel for the code panel and replaces verify_code's listener, since
            // the activity-level onClick ignores that button.
            @Override
            public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                progressDialog.dismiss();
                phoneVerificationId = verificationId;
                token = forceResendingToken;
                before_send.setVisibility(View.GONE);
                after_send.setVisibility(View.VISIBLE);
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
     * Builds the credential from the stored verification id and the typed code. An empty code only
     * sets a field error.
     */
    public void verifyCode(View view) {
        String Code = code.getText().toString().trim();
        if (TextUtils.isEmpty(Code)) {
            code.setError("Empty Field");
        } else {
            PhoneAuthCredential phoneAuthCredential =
                    PhoneAuthProvider.getCredential(phoneVerificationId, Code);
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }
    }


    private void signInWithPhoneAuthCredential(PhoneAuthCredential phoneAuthCredential) {
        firebaseAuth.signInWithCredential(phoneAuthCredential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    // The User is built from the name and +91 number captured when the code was
                    // requested, plus the Firebase uid.
                    User user = new User(Name, phoneNumber, firebaseUser.getUid(), "");
                    // setValue replaces whatever is stored at Users/<uid>, so signing in again
                    // rewrites the record with the name typed this time. Navigation waits for this
                    // write to succeed.
                    databaseReference.child(firebaseUser.getUid()).setValue(user).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            Toast.makeText(PhoneLoginActivity.this, "Registered Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            startActivity(intent);
                            // Closes the login screen after MainActivity has been launched.
                            finish();
                        }
                    });
                } else if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    // Only an invalid-credential failure, such as a wrong code, shows a message
                    // here. Other failures end without one.
                    Toast.makeText(PhoneLoginActivity.this, "" + task.getException(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this activity directly.
        finish();
    }

}
