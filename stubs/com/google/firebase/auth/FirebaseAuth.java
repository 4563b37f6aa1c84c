// Stand-in for Firebase Authentication (phone sign-in only): signs in with the code that
// PhoneAuthProvider "sent" for a verification id; each phone number has one fixed uid.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Object application;
    // The codes sent, by verification id: {phone number, code}.
    final Map<String, String[]> sentCodes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Object application) {
        this.application = application;
    }

    // One sign-in state per running Application (Robolectric makes one per test): each test starts signed out.
    public static synchronized FirebaseAuth getInstance() {
        Object application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseAuth(application);
        }
        return instance;
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The task comes back already complete; Firebase's completes later, once its server has
     * checked the code.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = sentCodes.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The verification code is invalid for this phone number."));
        }
        // Firebase's server assigns the uid; here it is derived from the number alone.
        String uid = UUID.nameUUIDFromBytes(sent[0].getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public void signOut() {
        currentUser = null;
    }
}
