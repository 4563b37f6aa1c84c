// Stand-in for Firebase Storage's StorageReference: the app only holds one, so it is empty.
package com.google.firebase.storage;

/**
 * Has no methods, unlike Firebase's StorageReference.
 */
public class StorageReference {
}
