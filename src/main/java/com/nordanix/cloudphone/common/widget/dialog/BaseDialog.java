/*
 * Base for dialogs built around one content view. A subclass implements initView, which is
 * expected to call one of the setContentView overloads; those store the options and build the
 * Dialog through initDialog. showDialog calls initView only when no dialog exists yet, then shows
 * it unless the owning Activity is finishing. The Gravity value picks the window's gravity, height
 * and style, and widthPercent scales the width from the shorter screen side.
 */
package com.nordanix.cloudphone.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.nordanix.cloudphone.R;

public abstract class BaseDialog {
    protected Context mContext;
    protected View contentView;
    protected Dialog mDialog;
    protected Gravity gravity;
    //点击外部是否dismiss
    private boolean canTouchOutside;
    //点击回退键是否取消
    private boolean cancelable;
    /**
     * Fraction of the shorter screen side used as the dialog width; 1.0 uses the full shorter
     * side.
     */
    private float widthPercent = 1.0f;
    private DialogInterface.OnDismissListener onDismissListener;

    public BaseDialog(Context context) {
        mContext = context;
    }

    protected abstract void initView();

    protected void setContentView(final View view, final boolean canTouchOutside) {
        setContentView(view, canTouchOutside, 1f, Gravity.CENTER);
    }

    protected void setContentView(final View view, final boolean canTouchOutside, Gravity gravity) {
        setContentView(view, canTouchOutside, 1f, gravity);
    }

    protected void setContentView(final View view, final boolean canTouchOutside, float widthPercent) {
        setContentView(view, canTouchOutside, widthPercent, Gravity.CENTER);
    }

    /**
     * In this overload canTouchOutside drives both back-key cancel and outside-touch dismiss; the
     * next overload sets them separately.
     */
    protected void setContentView(final View view, final boolean canTouchOutside, float widthPercent, Gravity gravity) {
        this.contentView = view;
        this.cancelable = canTouchOutside;
        this.canTouchOutside = canTouchOutside;
        this.gravity = gravity;
        this.widthPercent = widthPercent;
        initDialog();
    }

    protected void setContentView(final View view, final boolean cancelable, final boolean canTouchOutside, float widthPercent, Gravity gravity) {
        this.contentView = view;
        this.canTouchOutside = canTouchOutside;
        this.cancelable = cancelable;
        this.gravity = gravity;
        this.widthPercent = widthPercent;
        initDialog();
    }

    private void initDialog() {
        //设置Dialog显示位置 (上 下 左 右)
        int gravity = android.view.Gravity.BOTTOM;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int theme = R.style.ActionSheetDialogStyle;
        switch (this.gravity) {
            case FULL:
                gravity = android.view.Gravity.CENTER;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                theme = R.style.ActionCenterDialogStyle;
                break;
            case TOP_CUSTOM:
                gravity = android.view.Gravity.TOP;
                theme = R.style.ActionCenterDialogStyle;
                break;
            case TOP:
                gravity = android.view.Gravity.TOP;
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                theme = R.style.ActionCenterDialogStyle;
                break;
            case BOTTOM:
                break;
            case RIGHT:
                theme = R.style.ActionRightDialogStyle;
                gravity = android.view.Gravity.END;
                // falls through: RIGHT also fills the height
            case BOTTOM_CUSTOM:
                height = ViewGroup.LayoutParams.MATCH_PARENT;
                break;
            case CENTER_CUSTOM:
                theme = R.style.ActionCenterCustomDialogStyle;
                gravity = android.view.Gravity.CENTER;
                break;
            // CENTER is the only Gravity value not listed above, so it lands here; a null gravity
            // throws at the switch.
            default:
                gravity = android.view.Gravity.CENTER;
                theme = R.style.ActionCenterDialogStyle;
                break;
        }

        mDialog = new Dialog(mContext, theme);
        mDialog.setContentView(contentView);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams lp = window.getAttributes();
            Display d = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
            // Uses the shorter display side for the width: on a 2400x1080 screen with widthPercent
            // 0.8, lp.width = 1080 * 0.8 = 864.
            if (d.getHeight() < d.getWidth()) {
                lp.width = (int) (d.getHeight() * widthPercent); // 宽度设置为屏幕
            } else {
                lp.width = (int) (d.getWidth() * widthPercent); // 宽度设置为屏幕
            }
            if (this.gravity == Gravity.BOTTOM_CUSTOM) {
                // BOTTOM_CUSTOM's MATCH_PARENT from the switch is replaced here; a 2400-pixel-tall
                // display gives 2160.
                lp.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的90%
            } else {
                lp.height = height;
            }
            lp.gravity = gravity;
            if (this.gravity == Gravity.TOP_CUSTOM) {
                // The margin is a fraction of the screen, so the top-anchored dialog sits 5% down
                // from the top.
                lp.verticalMargin = 0.05f;
            }
            // Applies the edited attributes to the window.
            mDialog.onWindowAttributesChanged(lp);
        }

        //设置点击外部是否dismiss
        mDialog.setCancelable(this.cancelable);
        mDialog.setCanceledOnTouchOutside(this.canTouchOutside);
        // The listener is read only while the dialog is being built, so setOnDismissListener must
        // be called before setContentView to take effect.
        if (onDismissListener != null) {
            mDialog.setOnDismissListener(this.onDismissListener);
        }
        // Back-key or outside-touch cancels go to the onDialogCancel hook.
        mDialog.setOnCancelListener(dialog -> onDialogCancel());
    }

    public View getContentView() {
        return contentView;
    }

    public void showDialog() {
        // initView must reach a setContentView overload; if it does not, mDialog stays null and
        // the next line throws.
        if (mDialog == null) {
            initView();
        }
        if (!mDialog.isShowing()) {
            // mContext must be an Activity, since it is cast here; a finishing Activity skips the
            // show.
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                mDialog.show();
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener l) {
        onDismissListener = l;
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            if (mContext != null && !((Activity) mContext).isFinishing()) {
                mDialog.dismiss();
            }
        }
    }

    public boolean isSetDismissListener() {
        return onDismissListener != null;
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    /**
     * Hook run when the dialog is cancelled; it does nothing unless a subclass overrides it.
     */
    protected void onDialogCancel() {

    }

    public Dialog getDialog() {
        return mDialog;
    }

    public enum Gravity {
        BOTTOM, CENTER, CENTER_CUSTOM, RIGHT, TOP, TOP_CUSTOM, FULL, BOTTOM_CUSTOM
    }
}
