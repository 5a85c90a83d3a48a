package com.altetor.gdh.utils;

/**
 * Called by googleSignOut once the sign-out task completes; visible only within this package.
 */
interface OnGoogleSignOutListener {
    void onSignOutSuccess();
}
