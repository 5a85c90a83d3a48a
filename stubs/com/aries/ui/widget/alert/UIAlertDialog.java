/*
 * A private constructor means dialogs come only from DividerIOSBuilder.create. Its buttons are
 * plain TextViews whose text is exactly their label, which lets a view search by text find and
 * click them.
 */
package com.aries.ui.widget.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UIWidget library's UIAlertDialog: an iOS-style alert (title, message, and
 * negative/positive buttons side by side with dividers) in a plain android Dialog.
 */
public class UIAlertDialog extends Dialog {

    private UIAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public UIAlertDialog setDimAmount(float amount) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setDimAmount(amount);
        return this;
    }

    public static class DividerIOSBuilder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private boolean mCanceledOnTouchOutside = true;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private int mTitleTextColor = Color.BLACK;
        private float mTitleTextSize = 17;
        private int mMessageTextColor = Color.BLACK;
        private float mMessageTextSize = 14;
        private int mPositiveTextColor = Color.parseColor("#007AFF");
        private int mNegativeTextColor = Color.parseColor("#007AFF");

        public DividerIOSBuilder(Context context) {
            mContext = context;
        }

        public DividerIOSBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public DividerIOSBuilder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public DividerIOSBuilder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public DividerIOSBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public DividerIOSBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public DividerIOSBuilder setTitleTextColor(int color) {
            mTitleTextColor = color;
            return this;
        }

        public DividerIOSBuilder setTitleTextSize(float sp) {
            mTitleTextSize = sp;
            return this;
        }

        public DividerIOSBuilder setMessageTextColor(int color) {
            mMessageTextColor = color;
            return this;
        }

        public DividerIOSBuilder setMessageTextSize(float sp) {
            mMessageTextSize = sp;
            return this;
        }

        public DividerIOSBuilder setNegativeButtonTextColor(int color) {
            mNegativeTextColor = color;
            return this;
        }

        public DividerIOSBuilder setPositiveButtonTextColorResource(int resId) {
            mPositiveTextColor = mContext.getColor(resId);
            return this;
        }

        public UIAlertDialog create() {
            UIAlertDialog dialog = new UIAlertDialog(mContext);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(12));
            root.setBackground(bg);

            int pad = dp(16);
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = text(mTitle, mTitleTextColor, mTitleTextSize);
                title.getPaint().setFakeBoldText(true);
                title.setPadding(pad, pad, pad, 0);
                root.addView(title);
            }
            if (!TextUtils.isEmpty(mMessage)) {
                TextView message = text(mMessage, mMessageTextColor, mMessageTextSize);
                message.setPadding(pad, pad, pad, pad);
                root.addView(message);
            }
            root.addView(divider(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(mContext);
            // Buttons are tested against null, while title and message are tested against
            // emptiness. An empty button label still adds a blank button, but an empty title adds
            // no title view, and the middle divider appears only when both buttons exist.
            if (mNegativeText != null) {
                buttons.addView(button(dialog, mNegativeText, mNegativeTextColor, mNegativeListener,
                        DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            if (mNegativeText != null && mPositiveText != null) {
                buttons.addView(divider(), new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (mPositiveText != null) {
                buttons.addView(button(dialog, mPositiveText, mPositiveTextColor, mPositiveListener,
                        DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, dp(44), 1));
            }
            root.addView(buttons);

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The width is a fixed 280 dp whatever the content. The transparent window background
            // leaves only the rounded white shape visible.
            dialog.getWindow().setLayout(dp(280), ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private TextView text(CharSequence value, int color, float sp) {
            TextView tv = new TextView(mContext);
            tv.setText(value);
            tv.setTextColor(color);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

        private View divider() {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#DDDDDD"));
            return line;
        }

        /**
         * A click calls the listener, if one was given, with this dialog and BUTTON_NEGATIVE or
         * BUTTON_POSITIVE, and then always dismisses. A button therefore cannot keep the dialog
         * open.
         */
        private TextView button(final UIAlertDialog dialog, CharSequence label, int color,
                                final DialogInterface.OnClickListener listener, final int which) {
            TextView tv = text(label, color, 17);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
            return tv;
        }

        private int dp(int value) {
            return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
