/*
 * A FrameLayout that stacks four children, drawn in the order they are added: the WebRTC video
 * view, the TCP GL view, a bottom bar and a hidden EditText. setUsingSoftDecode decides which
 * video view is visible, and getYsDisplay returns the one that matches the mode.
 * setBottomBarVisibility moves both video views up by the bar's height. When a listener is set,
 * text and the Delete and Enter keys typed into the EditText go to it instead of staying in the
 * field.
 */
package com.smart.play.api;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.smart.videorender.TcpVideoRender;
import com.smart.videorender.webrtc.widget.WebRtcViewRender;

/**
 * The view a cloud phone is shown in (the "sdkView" init parameter). It holds the video view of
 * either transport (WebRTC, or TCP with a GL view), a hidden input field for typing with the
 * local keyboard, and a bottom bar area that can be shown below the video.
 */
public class SdkView extends FrameLayout {

    /**
     * Gets what is typed in the input field: keys (down/up) and committed text.
     */
    public interface EditTextChangeListener {
        /**
         * keyCode is only KEYCODE_DEL or KEYCODE_ENTER, and keyAction is the KeyEvent action.
         * There is one call per key event, so a press that sends both a down and an up gives two
         * calls.
         */
        void onKeyChange(int keyCode, int keyAction);

        /**
         * The field is emptied after every call, so each call carries only the text added since
         * the previous one.
         */
        void onTextChange(String text);
    }

    private final TcpVideoRender tcpView;
    private final WebRtcViewRender webRtcView;
    private final EditText inputView;
    private final LinearLayout bottomBar;
    /**
     * The bar's height in pixels is 48 dp times the display density, truncated; at density 2.75
     * that is 132.
     */
    private final int bottomBarHeight;
    private EditTextChangeListener editTextChangeListener;
    /**
     * 2 means WebRTC; 1 and any other value mean the TCP view, both in setUsingSoftDecode and in
     * getYsDisplay.
     */
    private int decodeMode = 1;

    public SdkView(Context context) {
        this(context, null);
    }

    public SdkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bottomBarHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        webRtcView = new WebRtcViewRender(context);
        // The WebRTC view starts hidden while the TCP view stays visible, which matches the
        // default decodeMode of 1.
        webRtcView.setVisibility(GONE);
        addView(webRtcView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tcpView = new TcpVideoRender(context);
        addView(tcpView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setVisibility(GONE);
        // The bar is anchored to the bottom at a fixed height. The video views make room for it
        // through their bottom margin, not through layout order.
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, bottomBarHeight, Gravity.BOTTOM));
        inputView = new EditText(context);
        inputView.setVisibility(GONE);
        // The EditText is added last, so when it is made visible it lies over the bar and the
        // video.
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, the text stays in the field. The text is copied before
                // clear(); clear() calls this method again with an empty text, which the length
                // check stops, so there is no loop.
                if (s.length() > 0 && editTextChangeListener != null) {
                    String text = s.toString();
                    s.clear();
                    editTextChangeListener.onTextChange(text);
                }
            }
        });
        inputView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Delete and Enter are forwarded and consumed. Other keys, or any key when no
                // listener is set, return false so the EditText handles them itself.
                if (editTextChangeListener == null || (keyCode != KeyEvent.KEYCODE_DEL && keyCode != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                editTextChangeListener.onKeyChange(keyCode, event.getAction());
                return true;
            }
        });
    }

    /**
     * 1 shows the TCP (GL) video view, 2 the WebRTC one.
     */
    public void setUsingSoftDecode(int mode) {
        // decodeMode changes at once, so getYsDisplay already answers for the new mode before the
        // posted visibility change has run.
        decodeMode = mode;
        final boolean webRtc = mode == 2;
        // The visibility change runs later on the UI thread, after this method returns.
        post(new Runnable() {
            @Override
            public void run() {
                webRtcView.setVisibility(webRtc ? VISIBLE : GONE);
                tcpView.setVisibility(webRtc ? GONE : VISIBLE);
            }
        });
    }

    /**
     * The video view of the transport in use.
     */
    public View getYsDisplay() {
        return decodeMode == 2 ? webRtcView : tcpView;
    }

    public View getTcpView() {
        return tcpView;
    }

    public View getInputView() {
        return inputView;
    }

    public int getBottomBarVisibility() {
        return bottomBar.getVisibility();
    }

    /**
     * Shows or hides the bottom bar; returns the size left for the video, {width, height}.
     */
    public int[] setBottomBarVisibility(int visibility) {
        bottomBar.setVisibility(visibility);
        // Any value other than VISIBLE, whether GONE or INVISIBLE, gives the video the full
        // height. For example, a 1600 px view with a visible 132 px bar leaves 1468. getHeight is
        // read now, before the new margin is laid out.
        int videoHeight = getHeight() - (visibility == VISIBLE ? bottomBarHeight : 0);
        LayoutParams params = (LayoutParams) tcpView.getLayoutParams();
        // Both video views get the same margin, so either transport is sized the same. The
        // returned size is computed here, not measured after layout.
        params.bottomMargin = visibility == VISIBLE ? bottomBarHeight : 0;
        tcpView.setLayoutParams(params);
        LayoutParams rtcParams = (LayoutParams) webRtcView.getLayoutParams();
        rtcParams.bottomMargin = params.bottomMargin;
        webRtcView.setLayoutParams(rtcParams);
        return new int[]{getWidth(), videoHeight};
    }

    public EditTextChangeListener getEditTextChangeListener() {
        return editTextChangeListener;
    }

    public void setEditTextChangeListener(EditTextChangeListener listener) {
        editTextChangeListener = listener;
    }

    public void releaseRender() {
        // Both renders are released, whichever one is visible.
        tcpView.release();
        webRtcView.release();
    }
}
