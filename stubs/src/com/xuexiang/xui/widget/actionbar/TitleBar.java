// Stand-in for XUI's TitleBar (com.xuexiang.xui.widget.actionbar), which no registry here serves: only what this app calls.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

// A back button on the left and the title (Java, so that both `title = x` and setTitle(x) work from Kotlin)
public class TitleBar extends LinearLayout {
    private final TextView left;
    private final TextView title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        left.setText("<");
        left.setTextSize(18);
        left.setPadding(32, 24, 32, 24);
        title = new TextView(context);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        addView(left);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setLeftClickListener(OnClickListener listener) {
        left.setOnClickListener(listener);
    }
}
