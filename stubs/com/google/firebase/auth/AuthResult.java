package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult, the result of a sign-in task; the app reads
 * none of its members.
 */
public interface AuthResult {
}
