// Stand-in for Firebase Authentication's PhoneAuthProvider: "sends" a random 6-digit code by writing the
// SMS to the log (tag "PhoneAuthProvider", "SMS to +91...: your code is 123456"), then reports it sent.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final FirebaseAuth auth;

    private PhoneAuthProvider(FirebaseAuth auth) {
        this.auth = auth;
    }

    public static PhoneAuthProvider getInstance() {
        return new PhoneAuthProvider(FirebaseAuth.getInstance());
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    // The callbacks run on the main thread after this call, unless the activity is gone by then. No code
    // is ever read back on its own, so the timeout is not used and onVerificationCompleted is never called.
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        if (!phoneNumber.matches("\\+[0-9]+")) {
            final FirebaseException error = new FirebaseAuthInvalidCredentialsException(
                    "The phone number is not in the format +<country code><number>: " + phoneNumber);
            post(activity, () -> callbacks.onVerificationFailed(error));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        auth.sentCodes.put(verificationId, new String[] {phoneNumber, code});
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": your code is " + code);
        post(activity, () -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    private static void post(final Activity activity, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                callback.run();
            }
        });
    }

    /**
     * Firebase's callbacks also have onCodeAutoRetrievalTimeOut, which this stub neither declares
     * nor calls.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential phoneAuthCredential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken forceResendingToken) {
        }
    }

    /**
     * Firebase's verifyPhoneNumber has an overload taking this token to resend a code; this stub
     * has none, so the token does nothing.
     */
    public static class ForceResendingToken {
    }
}
