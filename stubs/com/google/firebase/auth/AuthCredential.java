package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthCredential: names the provider whose token is handed
 * to FirebaseAuth.signInWithCredential (the token itself is never checked, as sign-in always fails).
 */
public class AuthCredential {

    private final String mProvider;

    AuthCredential(String provider) {
        mProvider = provider;
    }

    public String getProvider() {
        return mProvider;
    }
}
