// Stand-in for Firebase's "too many requests" failure (SMS quota); the stand-ins never raise it.
package com.google.firebase;

public class FirebaseTooManyRequestsException extends FirebaseException {
    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
