package com.altetor.gdh.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Google Sign-In helpers: start sign-in, read the ID token from the result, sign out.
 */
public class GoogleLoginManager {

    private static final String TAG = GoogleLoginManager.class.getSimpleName();

    /*
     * Google 登录初始化
     * */
    public static void initGoogle(Activity activity, String serverClientId, int requestCode) {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)   //这里的serverClientId 为GOOGLE 分配的 ClientID
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(activity,gso);

        // The result comes back to the activity's onActivityResult under requestCode; the caller
        // must pass it to onActivityResult below with that same code.
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent,requestCode);
    }


    /*
     * Google登录回调方法，
     * 这个方法需要在activity的 onActivityResult 方法中进行调用 ，只有这样才能获取到 google的token
     * */
    public static void onActivityResult(int requestCode, Intent data, int googleLoginCode, OnLoginSuccessListener onLoginSuccessListener) {
        // Results for other request codes are ignored, so this can be called for every activity
        // result.
        if (requestCode == googleLoginCode) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task,onLoginSuccessListener);
        }

    }

    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask, OnLoginSuccessListener onLoginSuccessListener) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled; the listener is
            // then never called.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            onLoginSuccessListener.onSuccessResult(account.getIdToken());
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            e.printStackTrace();
        }
    }

    /**
     * Builds a client with the same options as initGoogle. The context is cast to Activity for the
     * completion listener, so any other Context type throws ClassCastException.
     */
    public static void googleSignOut(Context context, String serverClientId, OnGoogleSignOutListener mListener) {
        // Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build();

// Build a GoogleSignInClient with the options specified by gso.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        mGoogleSignInClient.signOut()
                .addOnCompleteListener((Activity)context, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Runs whenever the task completes, whether or not sign-out succeeded; the
                        // task result is not checked.
                        mListener.onSignOutSuccess();
                    }
                });
    }
}
