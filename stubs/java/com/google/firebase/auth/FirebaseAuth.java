// Stand-in for Firebase Authentication's FirebaseAuth (firebase-auth is not available here): an in-memory sign-in
// that accepts any well-formed email with a non-empty password, or with the password that FirebaseUser.updatePassword
// set for that user; the uid is derived from the email (see uidFor).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;
    private final Map<String, String> passwords = new HashMap<>(); // uid -> the password set with updatePassword

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Succeeds for local@domain (both parts non-empty, one '@') with a non-empty password, which must be the one
     * set with updatePassword once there is one, signing in as the user whose uid is uidFor(email); otherwise
     * fails with a FirebaseAuthException and changes nothing.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String mail = email == null ? "" : email.trim();
        int at = mail.indexOf('@');
        if (at <= 0 || at == mail.length() - 1 || mail.indexOf('@', at + 1) >= 0) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted."));
        }
        String uid = uidFor(mail);
        if (uid.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address has no letters or digits before '@'."));
        }
        if (password == null || password.isEmpty()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is empty."));
        }
        if (passwords.containsKey(uid) && !passwords.get(uid).equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        final FirebaseUser user = new FirebaseUser(uid, mail);
        currentUser = user;
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    void setPassword(String uid, String password) {
        passwords.put(uid, password);
    }

    /** "Conductor.One@bravatix.lk" -> "conductorone": the part before '@', lower-cased, keeping only a-z and 0-9. */
    private static String uidFor(String email) {
        String local = email.substring(0, email.indexOf('@')).toLowerCase(Locale.ROOT);
        return local.replaceAll("[^a-z0-9]", "");
    }
}
