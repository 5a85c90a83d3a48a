/*
 * Counts down on a verification-code TextView, which Android's CountDownTimer drives through
 * onTick and then onFinish. Each tick shows the whole seconds left and colours the first two
 * characters. The view cannot be clicked until the count ends. Then it shows a retry label and can
 * be clicked again.
 */
package com.altetor.gdh.utils;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.altetor.gdh.R;

/*
 * 验证码倒计时
 * */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    Context context;

    public CountDownTimerUtils(Activity activity, TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.context = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false); //设置不可点击
        // Integer division drops the remainder, so 59999 ms becomes "59s". The text is always at
        // least two characters long, for example "0s".
        mTextView.setText(millisUntilFinished / 1000 + "s");  //设置倒计时时间
        //倒计时文字前两位着色
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimaryDark));
        // Colours characters 0 and 1: for "59s" that is "59", and for "5s" it is "5s".
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(spannableString);

    }

    @Override
    public void onFinish() {
        mTextView.setText("重新獲取驗證碼");
        mTextView.setClickable(true);//重新获得点击
    }
}
