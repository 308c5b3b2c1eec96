// Stand-in for com.github.jivimberg.library.AutoResizeTextView (not served): a TextView whose text shrinks to fit its box.
package com.github.jivimberg.library;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** The text size starts from the one set in the layout (the largest) and shrinks until the text fits,
 * no word broken. */
public class AutoResizeTextView extends AppCompatTextView {
    private final float maxSize;

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth(), getHeight());
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        fit(getWidth(), getHeight());
    }

    private void fit(int w, int h) {
        w -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        h -= getCompoundPaddingTop() + getCompoundPaddingBottom();
        if (maxSize == 0 || w <= 0 || h <= 0) return;
        TextPaint paint = new TextPaint(getPaint());
        float size = maxSize;
        for (; size > 4; size *= 0.95f) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, w, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            boolean fits = layout.getHeight() <= h;
            for (String word : getText().toString().split("\\s+")) fits &= paint.measureText(word) <= w;
            if (fits) break;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
