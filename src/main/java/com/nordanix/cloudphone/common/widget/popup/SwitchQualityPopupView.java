/*
 * Picture-quality picker with four options coded 1 to 4. Tapping option 1, 2 or 3, other than the
 * current one, reports its code at once without closing. Option 4 closes the popup, and 200 ms
 * later a confirmation dialog appears; 4 is reported only if the user confirms. Dismissal always
 * reports -1, so with option 4 the -1 comes before any confirmed 4. setNowQuality highlights the
 * current option in the theme color and the rest in white.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.TextView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack;
import com.nordanix.cloudphone.common.base.CommonCallBack;
import com.nordanix.cloudphone.common.util.Utils;
import com.nordanix.cloudphone.common.widget.dialog.CommonTipDialog;

public class SwitchQualityPopupView extends PartShadowPopupView {
    private CloudPhoneOperateCallBack callBack;
    /**
     * Compared by the click handlers, but changed only through setNowQuality; tapping options 1 to
     * 3 neither updates it nor moves the highlight, so the caller has to call setNowQuality.
     */
    private int nowQuality;
    private TextView tvSmoothly;
    private TextView tvStandard;
    private TextView tvHigh;
    private TextView tvSuperHigh;


    public SwitchQualityPopupView(Context context, CloudPhoneOperateCallBack callBack, int nowQuality) {
        super(context);
        this.callBack = callBack;
        this.nowQuality = nowQuality;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_cloud_phone_quality;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvSmoothly = findViewById(R.id.tvSmoothly);
        tvStandard = findViewById(R.id.tvStandard);
        tvHigh = findViewById(R.id.tvHigh);
        tvSuperHigh = findViewById(R.id.tvSuperHigh);


        // 画质: 1 流畅, 2 标清, 3 高清, 4 超清
        tvSmoothly.setOnClickListener(view -> {
            if (nowQuality == 1) {
                return;
            }
            callBack.operate(1);
        });

        tvStandard.setOnClickListener(view -> {
            if (nowQuality == 2) {
                return;
            }
            callBack.operate(2);
        });

        tvHigh.setOnClickListener(view -> {
            if (nowQuality == 3) {
                return;
            }
            callBack.operate(3);
        });

        tvSuperHigh.setOnClickListener(view -> {
            if (nowQuality == 4) {
                return;
            }
            // Closes the popup first, then posts the dialog 200 ms later on a Handler tied to the
            // calling thread's Looper.
            dismiss();
            new Handler().postDelayed(() -> {
                // The dialog warns that this mode uses a lot of data and advises Wi-Fi. Only
                // callback(boolean) acts, sending 4 when confirm is true; the other overrides are
                // empty.
                CommonTipDialog.Companion.newInstance(getContext(), "提示", "超清模式下需要消耗大量流量，建议在wifi环境下使用", "不切换", "切换", true, new CommonCallBack() {
                    @Override
                    public void callback(boolean confirm) {
                        if (confirm) {
                            callBack.operate(4);
                        }
                    }

                    @Override
                    public void callback() {

                    }

                    @Override
                    public void callback(int hour) {

                    }

                    @Override
                    public void callback(String data) {

                    }

                    @Override
                    public void checkCallback(int check) {

                    }

                    @Override
                    public void checkCallback(long skuId) {

                    }
                }).showDialog();
            }, 200);
        });
        // Applies the first highlight now that the views have been found.
        setNowQuality(nowQuality);
    }

    public void setNowQuality(int nowQuality) {
        // Before onCreate the views are null, so the call is ignored entirely and nowQuality is
        // left unchanged as well.
        if (tvSmoothly != null && tvStandard != null && tvHigh != null) {
            this.nowQuality = nowQuality;
            if (nowQuality == 4) {
                tvSuperHigh.setTextColor(Utils.INSTANCE.getThemeColor(getContext()));
                tvStandard.setTextColor(Color.parseColor("#FFFFFF"));
                tvSmoothly.setTextColor(Color.parseColor("#FFFFFF"));
                tvHigh.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (nowQuality == 2) {
                tvStandard.setTextColor(Utils.INSTANCE.getThemeColor(getContext()));
                tvSmoothly.setTextColor(Color.parseColor("#FFFFFF"));
                tvHigh.setTextColor(Color.parseColor("#FFFFFF"));
                tvSuperHigh.setTextColor(Color.parseColor("#FFFFFF"));
            } else if (nowQuality == 3) {
                tvHigh.setTextColor(Utils.INSTANCE.getThemeColor(getContext()));
                tvStandard.setTextColor(Color.parseColor("#FFFFFF"));
                tvSmoothly.setTextColor(Color.parseColor("#FFFFFF"));
                tvSuperHigh.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tvSmoothly.setTextColor(Utils.INSTANCE.getThemeColor(getContext()));
                tvStandard.setTextColor(Color.parseColor("#FFFFFF"));
                tvHigh.setTextColor(Color.parseColor("#FFFFFF"));
                tvSuperHigh.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }


    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Reported on every dismissal, including the one before the option 4 confirmation dialog
        // opens.
        callBack.operate(-1);
    }
}
