// Stand-in for Firebase Realtime Database's DatabaseError: the in-memory database never cancels a listener,
// so none is ever made; getMessage() is what a listener's onCancelled shows.
package com.google.firebase.database;

public class DatabaseError {
    private String message;

    public String getMessage() {
        return message;
    }
}
