// Stand-in for Firebase's base exception: the type that the stand-ins' failures share.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
