// Stand-in for Firebase Storage's FirebaseStorage (firebase-storage is not available here):
// "uploads" are copies under the app's files dir, in storage/<reference path>.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
