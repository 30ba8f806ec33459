/*
 * Title bar built in code: a back button, a title that fills the remaining width and a right-hand
 * area that callers can add views to. Its background comes from SkinUtil. applySkin can be called
 * again after a skin change to reload it.
 */
package com.eltevio.dgc.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltevio.dgc.util.SkinUtil;

/**
 * 标题栏: 返回按钮, 标题, 右侧区域
 */
public class OCTitleLayout extends LinearLayout {
    private final Button leftBtn;
    private final TextView titleText;
    private final LinearLayout rightExpandLL;

    public OCTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = new Button(context);
        leftBtn.setText("返回");
        titleText = new TextView(context);
        titleText.setTextColor(Color.WHITE);
        rightExpandLL = new LinearLayout(context);
        addView(leftBtn);
        // Width 0 with weight 1 gives the title all space the button and right area leave.
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightExpandLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        applySkin();
    }

    public Button getLeftBtn() {
        return leftBtn;
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public LinearLayout getRightExpandLL() {
        return rightExpandLL;
    }

    public void applySkin() {
        setBackground(SkinUtil.getDrawable("oc_title_bg"));
    }
}
