/*
 * Signs a user in by one of several routes: email and password typed into the form, a fingerprint
 * check that replays the credentials saved by the last successful password login, a Google account
 * handed on to Firebase, or a Facebook login whose Graph reply yields a user id. initView looks up
 * the views, builds the Google and Facebook clients and wires every button. Results from the
 * Google and register screens come back through onActivityResult, which also forwards every result
 * to the Facebook callback manager. doLogin is the shared path for password and fingerprint
 * logins: it shows a loading state, stores the credentials on success, posts a ChangeEvent and
 * closes the screen.
 */
package com.altetor.gdh.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aries.ui.view.title.TitleBarView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.altetor.gdh.R;
import com.altetor.gdh.event.ChangeEvent;
import com.altetor.gdh.user.LoginBack;
import com.altetor.gdh.user.UserServerImp;
import com.altetor.gdh.utils.FingerprintUtils;
import com.altetor.gdh.utils.PreferencesUtil;
import com.altetor.gdh.utils.UIDialogUtils;
import com.altetor.gdh.widget.FingerprintDialog;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.vise.xsnow.event.BusManager;

import org.json.JSONObject;

import tech.com.commoncore.base.BaseTitleActivity;
import tech.com.commoncore.utils.OnNoDoubleClickListener;
import tech.com.commoncore.utils.ToastUtil;
import tech.com.commoncore.widget.ClearEditText;

public class LoginActivity extends BaseTitleActivity {
    /**
     * Request code for the Google sign-in intent. onActivityResult compares against it to tell
     * that result apart from the register screen, which uses 128.
     */
    int RC_SIGN_IN = 9001;
    TextView tvForgetPw;
    ClearEditText mEtUser;
    ClearEditText mEtPassword;
    ImageView mIvEye;
    TextView tv_regist;
    TextView mTvLogin;
    ImageView img_fingerprint;
    /**
     * account and password hold the trimmed form values read on the last login tap. They start
     * empty and only that tap refreshes them.
     */
    String account = "";
    String password = "";
    ImageView imgClose;
    TextView tvGoogleLogin;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    private BeginSignInRequest signInRequest;
    private CallbackManager callbackManager;
    private LoginButton mBtnFacebook;
    private ImageView imgWechatLogin;
    private ImageView imgFacebookLogin;
    private ImageView imgGoogleLogin;
    private TextView tvPhoneLogin;
    /**
     * Tracks whether the password is shown as plain text. It starts hidden and
     * changePasswordStatus flips it.
     */
    private boolean mIsShowPassword = false;

    @Override
    public void setTitleBar(TitleBarView titleBarView) {
        // Tapping the left title text posts ChangeEvent(10) before closing, the same event
        // dispatchKeyEvent posts for the back key, so both ways out send the same event to bus
        // subscribers. The close icon calls finish() without posting anything.
        titleBarView.setTitleMainText("登入").setTextColor(Color.WHITE).setOnLeftTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusManager.getBus().post(new ChangeEvent(10));
                finish();
            }
        }).setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvForgetPw = findViewById(R.id.tv_forget_password);
        mEtUser = findViewById(R.id.et_user);
        mEtPassword = findViewById(R.id.et_password);
        mIvEye = findViewById(R.id.iv_eye);
        tv_regist = findViewById(R.id.tv_register);
        mTvLogin = findViewById(R.id.tv_login);
        img_fingerprint = findViewById(R.id.img_fingerprint);
        imgClose = findViewById(R.id.img_close);
        tvGoogleLogin = findViewById(R.id.tv_google_login);
        mBtnFacebook = findViewById(R.id.btn_facebook);
        imgWechatLogin = findViewById(R.id.img_wechat_login);
        imgFacebookLogin = findViewById(R.id.img_facebook_login);
        imgGoogleLogin = findViewById(R.id.img_google_login);
        tvPhoneLogin = findViewById(R.id.tv_phone_login);

        // Both clients must exist before any result arrives. onActivityResult uses callbackManager
        // unconditionally, the Google icon needs mGoogleSignInClient, and onStart uses mAuth,
        // which initGoogle assigns.
        initGoogle();
        facebook();
        imgWechatLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The visible Facebook icon just triggers the library's LoginButton, so the login flow and
        // the callback registered in facebook() are reused.
        imgFacebookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBtnFacebook.callOnClick();
            }
        });
        tvPhoneLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, PhoneLoginActivity.class));
            }
        });

        imgGoogleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //谷歌登录
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();

                // The chosen account comes back to onActivityResult under RC_SIGN_IN.
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvForgetPw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgotPWActivity.class);
                startActivity(intent);
            }
        });
        tv_regist.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RegistActivity.class);
                // Started for a result with request code 128, so the email registered there can be
                // filled into the user field on return.
                startActivityForResult(intent, 128);
            }
        });
        mIvEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changePasswordStatus();
            }
        });
        // Both fields are trimmed before the empty checks, so input made only of spaces counts as
        // empty. It shows the matching dialog instead of reaching doLogin, and the user check runs
        // first.
        mTvLogin.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                account = mEtUser.getText().toString().trim();
                password = mEtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    UIDialogUtils.showUIDialog(mContext, "請輸入郵箱賬號");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    UIDialogUtils.showUIDialog(mContext, "請輸入密碼");
                    return;
                }
                doLogin(account, password);
            }
        });

        img_fingerprint.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Fingerprint login is offered only when the fingerprint preference is on and both
                // a user name and a password are stored. In this class those two values are
                // written by a successful doLogin, so a password login has to succeed once before
                // this path can work.
                boolean hasFingerprint = PreferencesUtil.getBoolean(mContext, "pref_fingerprint_state")
                        && !TextUtils.isEmpty(PreferencesUtil.getString(mContext, "pref_user_name"))
                        && !TextUtils.isEmpty(PreferencesUtil.getString(mContext, "pref_password"));

                if (hasFingerprint) {
                    FingerprintUtils.showFingerprintDialog(mContext, new FingerprintDialog.SuccessCallBack() {

                        @Override
                        public void onSuccess() {
                            // Reads the stored credentials again at success time rather than
                            // reusing the values checked above. It sends them through the same
                            // doLogin path as a typed login.
                            String userName = PreferencesUtil.getString(mContext, "pref_user_name");
                            String password = PreferencesUtil.getString(mContext, "pref_password");
                            doLogin(userName, password);
                        }

                    });
                } else {
                    Toast.makeText(mContext, R.string.fingerprint_no, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void facebook() {
        // The callback registered below is tied to this manager, which gets activity results
        // through onActivityResult. Without that forwarding call the callback would never be
        // invoked.
        callbackManager = CallbackManager.Factory.create();
        mBtnFacebook.setReadPermissions("user_friends");
        mBtnFacebook.setReadPermissions("public_profile");
        mBtnFacebook.setReadPermissions("email");
        mBtnFacebook.setReadPermissions("user_birthday");
        mBtnFacebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After a successful Facebook login, a Graph "me" request is sent with the
                // returned access token. Only the id field of the reply is used, and it is passed
                // to login. Any error while reading it, such as a missing id or a null object, is
                // caught and printed, so the user sees nothing.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    String uid = object.getString("id");
                                    login(uid);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Limits the fields the Graph request returns. The callback above reads only id.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {

            }
        });
    }

    private void initGoogleTest() {

    }

    private void initGoogle() {
        // Configure sign-in to request the user's ID token, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.server_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mAuth = FirebaseAuth.getInstance();

    }

    /**
     * Shows/hides password in the password field.
     */
    private void changePasswordStatus() {
        // Flips the flag first, then picks the icon and the transformation from its new value, so
        // the eye icon always matches what the field shows.
        mIsShowPassword = !mIsShowPassword;
        if (mIsShowPassword) {
            mIvEye.setImageResource(R.mipmap.open);
            mEtPassword
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mIvEye.setImageResource(R.mipmap.close);
            mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // put the cursor at the end
        CharSequence text = mEtPassword.getText().toString();
        // setSelection(length) puts the cursor after the last character, for example index 6 for a
        // six-character password. An empty field skips this step.
        if (!text.equals("")) {
            mEtPassword.setSelection(text.length());
        }
    }

    /**
     * Shared by the typed and fingerprint logins. The server reply is judged only by msg: the
     * string "100" means success, and any other value is shown in a dialog. On success the
     * credentials are saved for the fingerprint button, ChangeEvent(1) is posted and the activity
     * closes. hideLoading runs after either branch.
     */
    private void doLogin(String user, String password) {
        showLoading("正在登入");
        UserServerImp userServerImp = UserServerImp.getInstance();
        userServerImp.login(user, password, new LoginBack() {
            @Override
            public void onBack(Object obj, String msg) {
                if (!TextUtils.isEmpty(msg) && msg.equals("100")) {
                    // kept for the fingerprint login
                    PreferencesUtil.putString(mContext, "pref_user_name", user);
                    PreferencesUtil.putString(mContext, "pref_password", password);
                    ToastUtil.show("登入成功");
                    BusManager.getBus().post(new ChangeEvent(1));
                    finish();
                } else {
                    UIDialogUtils.showUIDialog(mContext, msg);
                }
                hideLoading();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.getCurrentUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, whatever its request code. The
        // branches below then each handle their own code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        //判断requestCode与resultCode
        if (requestCode == 128 && resultCode == RESULT_OK) {
            if (data != null) {
                //用户直接返回时data为空
                String account = (String) data.getSerializableExtra("email");
                mEtUser.setText(account);
            }
        }
        if (requestCode == RC_SIGN_IN) {

            // getResult throws ApiException when sign-in failed, and that case lands in the catch
            // with a failure toast. On success the account's ID token goes on to Firebase.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Signed in successfully.
                Log.e("lin---", "firebaseAuthWithGoogle:" + account.getId());
                ToastUtil.showSuccess("登录成功" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.e("lin---", "Google sign in failed", e);
                ToastUtil.showFailed("登录失败" );
            }
        }
    }

    /**
     * Takes a GoogleSignInResult and, on success, only logs the account's id, display name, photo
     * URL and whether an ID token is present.
     */
    private void handleSignInResult1(GoogleSignInResult result) {
        //登录结果回调
        Log.e("lin---", "handleSignInResult方法调用" + "----" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();

            Log.e("lin---", "id--------" + account.getId() + "----name----" + account.getDisplayName() + "---" + "photo--" + account.getPhotoUrl());

            Log.e("lin---", "Token" + "-----" + (account.getIdToken() != null) + "-----");
        }
    }

    /**
     * Takes the completed sign-in task and shows a success toast with the account id, or logs the
     * status code and shows a failure toast. Unlike onActivityResult, it passes nothing on to
     * Firebase.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully.
            ToastUtil.showSuccess("登录成功" + account.getId());
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            ToastUtil.showFailed("登录失敗");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the back key posts ChangeEvent(10), so one press posts once rather
        // than for both down and up. The event still goes on to super, so normal back handling
        // continues.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            BusManager.getBus().post(new ChangeEvent(10));
        }
        return super.dispatchKeyEvent(event);
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // The Google ID token is the only credential passed, with null for the access token. The
        // outcome is only logged. The listener is scoped to this activity, so it is dropped if the
        // activity stops first.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.e("lin---", "signInWithCredential:success");
                        } else {
                            Log.e("lin---", "signInWithCredential:failure", task.getException());
                        }
                    }
                });
    }

    private void login(String uid) {

    }
}
