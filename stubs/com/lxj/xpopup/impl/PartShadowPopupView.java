// Stand-in for XPopup 2.10.0 (com.github.li-xiaojun:XPopup, not served on Maven Central): only the members this
// project calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup that drops down from its anchor view: it covers the part of the window below the anchor, shaded or
 * not, and shows the subclass's layout at the top of that part. A tap on the shade or the back key dismisses it.
 * The layout is inflated and {@link #onCreate()} runs once, at the first {@link #show()}; the popup can be shown
 * again after it is dismissed.
 */
public abstract class PartShadowPopupView extends FrameLayout {
    private static final int SHADOW_COLOR = Color.argb(0x7F, 0, 0, 0);

    private View atView;
    private boolean hasShadowBg = true;
    private int offsetX;
    private boolean centerHorizontal;
    private View implView;
    private boolean showing;

    public PartShadowPopupView(Context context) {
        super(context);
        setOnClickListener(v -> dismiss());
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        });
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    /** Takes the options of one showing from {@code XPopup.Builder}. */
    public void setOptions(View atView, boolean hasShadowBg, int offsetX, boolean centerHorizontal) {
        this.atView = atView;
        this.hasShadowBg = hasShadowBg;
        this.offsetX = offsetX;
        this.centerHorizontal = centerHorizontal;
    }

    public PartShadowPopupView show() {
        // Without an anchor this stub quietly shows nothing, unlike XPopup, which throws an
        // IllegalArgumentException for a part-shadow popup that has no atView.
        if (showing || atView == null) return this;
        if (implView == null) {
            implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps inside the content must not reach the shade behind it.
            implView.setClickable(true);
            addView(implView);
            onCreate();
        }
        LayoutParams contentParams = (LayoutParams) implView.getLayoutParams();
        contentParams.gravity = Gravity.TOP | (centerHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        contentParams.leftMargin = centerHorizontal ? 0 : offsetX;
        implView.setLayoutParams(contentParams);
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);

        // The anchor's root view is the decor view of its window; the popup starts at the anchor's bottom edge.
        ViewGroup root = (ViewGroup) atView.getRootView();
        int[] anchor = new int[2];
        int[] rootPos = new int[2];
        atView.getLocationInWindow(anchor);
        root.getLocationInWindow(rootPos);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = anchor[1] - rootPos[1] + atView.getHeight();
        root.addView(this, params);
        showing = true;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        onDismiss();
    }
}
