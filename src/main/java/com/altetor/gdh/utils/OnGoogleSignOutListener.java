package com.altetor.gdh.utils;

/**
 * Called by GoogleSingOut once the sign-out task completes; visible only within this package.
 */
interface OnGoogleSignOutListener {
    void onSignOutSuccess();
}
