// Stand-in for the Firebase Realtime Database SDK's DatabaseError; the local tree never fails a read.
package com.google.firebase.database;

public class DatabaseError {
}
