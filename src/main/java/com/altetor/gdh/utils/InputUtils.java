/*
 * Adds a clear button to an EditText by wiring two listeners to the same view. A text watcher
 * shows an end-side clear icon while there is text and removes it when the field is empty. A touch
 * listener checks whether a touch lands on that icon and, if so, empties the field.
 */
package com.altetor.gdh.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.altetor.gdh.R;

public class InputUtils {


    public static void addClearFunction(Context context, EditText et) {
            // A null field is ignored, so callers need not check first.
            if (et == null) {
                return;
            }
            et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(s.toString())) {
                        et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        // The icon is set as the relative end drawable and padded 10dp from the
                        // text.
                        et.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.ic_clear), null);
                        et.setCompoundDrawablePadding(DensityUtils.dip2px(context, 10));
                    }
                }
            });

            et.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Index 2 is the right-hand drawable, which holds the end icon in
                    // left-to-right layouts. It is null while the field is empty, so touches pass
                    // through.
                    Drawable drawable = et.getCompoundDrawables()[2];
                    if (drawable == null) {
                        return false;
                    }
                    // The hit area lies between the icon's left edge and the right padding. With
                    // width 500, icon 40 and padding 20, x must be between 440 and 480.
                    if (event.getX() > et.getWidth() - drawable.getIntrinsicWidth()
                            - et.getPaddingRight()
                            && event.getX() < et.getWidth() - et.getPaddingRight()) {
                        // Clearing the text fires afterTextChanged, which removes the icon again.
                        et.setText("");

                    }
                    // Returning false lets the EditText still handle the touch for focus and the
                    // cursor.
                    return false;
                }
            });
        }

}
