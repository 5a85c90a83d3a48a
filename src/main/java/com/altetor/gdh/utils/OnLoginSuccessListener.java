/*
 * Callback that GoogleLoginManager's sign-in handling calls with the account's ID token.
 */
package com.altetor.gdh.utils;

interface OnLoginSuccessListener {
    void onSuccessResult(String result);
}
