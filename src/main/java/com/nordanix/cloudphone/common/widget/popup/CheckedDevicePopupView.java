/*
 * Shows a list of name strings in a partial-shadow popup that closes from a collapse button. The
 * adapter is built over the names field, so the constructor and setData copy new names into that
 * same list rather than replacing it, which keeps the adapter bound to it.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.app.mine.CheckedDeviceAdapter;

import java.util.ArrayList;

public class CheckedDevicePopupView extends PartShadowPopupView {
    /**
     * The adapter reads this exact list object, so it must be refilled in place, never reassigned.
     */
    private ArrayList<String> names = new ArrayList<>();
    private CheckedDeviceAdapter adapter = new CheckedDeviceAdapter(names);

    public CheckedDevicePopupView(Context context, ArrayList<String> names) {
        super(context);
        this.names.clear();
        this.names.addAll(names);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_checked_device;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rvName);

        //android10以上设置滚动条颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // getVerticalScrollbarThumbDrawable exists only from API 29 (Android 10), hence the
            // version check; the thumb is tinted with SRC_IN.
            recyclerView.getVerticalScrollbarThumbDrawable().setColorFilter(Color.parseColor("#330066ff"), PorterDuff.Mode.SRC_IN);
        }

        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // The collapse control just closes the popup.
        findViewById(R.id.flRetract).setOnClickListener(view -> dismiss());
    }

    public void setData(ArrayList<String> names) {
        this.names.clear();
        this.names.addAll(names);
        // Refreshes the whole list, since any number of rows may have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }
}
