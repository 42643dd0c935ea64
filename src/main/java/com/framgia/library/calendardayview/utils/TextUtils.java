/*
 * Measures how much space a TextView's text needs, using its measured text width, its
 * layout-parameter width and its margins. getTextHeight wraps the text at the width that
 * getTextWidth returns, so the height depends on that width.
 */
package com.framgia.library.calendardayview.utils;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextUtils {
    /**
     * Lays the text out with StaticLayout at the getTextWidth width, with line spacing multiplier
     * 1, no extra spacing and font padding included, and returns the total height of all wrapped
     * lines.
     */
    public static float getTextHeight(TextView textView) {
        StaticLayout textLayout = new StaticLayout(textView.getText(), textView.getPaint(),
                (int) (TextUtils.getTextWidth(textView)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        return textLayout.getHeight();
    }

    public static float getTextWidth(TextView textView) {
        // The cast requires the view to sit in a RelativeLayout; any other parent's params throw
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        // Takes the larger of the one-line text width and the params width; MATCH_PARENT and
        // WRAP_CONTENT are negative, so for them the measured text always wins. For example, text
        // 80 px, width 50 and margins 8 and 8 give 96.
        float measureText = textView.getPaint().measureText(textView.getText().toString());
        // Start and end margins exist only from API 17; older devices use left and right margins
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Math.max(measureText, layoutParams.width) + layoutParams.getMarginEnd() + layoutParams.getMarginStart();
        } else {
            return Math.max(measureText, layoutParams.width) + layoutParams.leftMargin + layoutParams.rightMargin;
        }
    }
}
