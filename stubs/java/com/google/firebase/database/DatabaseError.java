// Stand-in for the Firebase Realtime Database client class DatabaseError (never raised by the in-memory database).
package com.google.firebase.database;

public class DatabaseError {
    private final int code;
    private final String message;

    public DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
