// Stand-in for Firebase Authentication's FirebaseUser (firebase-auth is not available here):
// a uid and an email; updatePassword sets the password that signing in as this user needs from then on.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updatePassword(String password) {
        FirebaseAuth.getInstance().setPassword(uid, password);
        return Tasks.forResult(null);
    }
}
