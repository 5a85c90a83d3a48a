package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser, the signed-in user; the app reads none of
 * its members and the stand-in service never signs anyone in.
 */
public abstract class FirebaseUser {
}
