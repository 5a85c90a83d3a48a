/*
 * A dialog that starts a fingerprint scan each time it becomes visible and stops the scan when the
 * dialog stops. onStart asks FingerprintManager to authenticate with a fresh CancellationSignal
 * kept in a field, and onStop cancels that signal. The system callbacks write their messages into
 * the status text. A match dismisses the dialog and then calls the success callback.
 */
package com.altetor.gdh.widget;

import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.TextView;

import com.altetor.gdh.R;

/**
 * Asks for a fingerprint with the system's FingerprintManager; on success it closes and calls back.
 */
public class FingerprintDialog extends Dialog {

    public interface SuccessCallBack {
        void onSuccess();
    }

    private SuccessCallBack successCallBack;
    private TextView tvStatus;
    /**
     * Set in onStart and cleared in onStop, so each showing has at most one live scan.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintDialog(Context context, SuccessCallBack successCallBack) {
        super(context);
        this.successCallBack = successCallBack;
        setContentView(R.layout.dialog_fingerprint);
        tvStatus = findViewById(R.id.tv_fingerprint_status);
        findViewById(R.id.btn_fingerprint_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        FingerprintManager fingerprintManager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        // With no fingerprint service the dialog stays open with only the unsupported message; no
        // scan starts and the callback never runs.
        if (fingerprintManager == null) {
            tvStatus.setText(R.string.fingerprint_un_support);
            return;
        }
        cancellationSignal = new CancellationSignal();
        // No CryptoObject, flags 0 and no handler are passed. The scan runs until it succeeds,
        // reports an error, or the signal is cancelled.
        fingerprintManager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Dismissing leads to onStop, which cancels and clears the signal; the success
                // callback then runs, if one was given.
                dismiss();
                if (successCallBack != null) {
                    successCallBack.onSuccess();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A finger that doesn't match only updates the text, and the scan keeps listening
                // for another try.
                tvStatus.setText("指紋驗證失敗，請重試");
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // An error ends the scan. The dialog stays open showing the system's message until
                // the user cancels it.
                tvStatus.setText(errString);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                tvStatus.setText(helpString);
            }
        }, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Null when no scan was started, as when the fingerprint service is missing.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
