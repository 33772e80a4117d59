// Stand-in for Firebase Realtime Database (not served): an in-memory tree with its listeners, shared process-wide.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
