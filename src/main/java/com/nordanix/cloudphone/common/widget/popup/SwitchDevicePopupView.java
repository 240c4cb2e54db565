/*
 * Device picker that works on the caller's own list, not a copy, and writes the check flags
 * straight onto those CloudPhone objects, so the caller sees them. The adapter is created in
 * onCreate. Until then setCurrentCheck only stores the name, which onCreate applies. Tapping a row
 * checks only that row, refreshes the list and reports its position. The popup stays open and
 * reports nothing on dismissal.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.app.cloudphone.PopupDeviceAdapter;
import com.nordanix.cloudphone.app.mvvm.data.CloudPhone;
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack;

import java.util.ArrayList;

public class SwitchDevicePopupView extends PartShadowPopupView {
    private CloudPhoneOperateCallBack callBack;
    /**
     * The caller's list; it is never copied, so changes on either side are shared.
     */
    private ArrayList<CloudPhone> cloudPhones;
    private PopupDeviceAdapter adapter;
    private String currentDevice;

    public SwitchDevicePopupView(Context context, CloudPhoneOperateCallBack callBack, ArrayList<CloudPhone> cloudPhones, String currentDevice) {
        super(context);
        this.callBack = callBack;
        this.cloudPhones = cloudPhones;
        this.currentDevice = currentDevice;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_switch_device;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rvDevice);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Marks exactly the phones whose instance name equals currentDevice; a null currentDevice
        // checks none, and a null instance name would throw.
        for (CloudPhone phone : cloudPhones) {
            phone.setCheck(phone.getInstanceName().equals(currentDevice));
        }
        recyclerView.setAdapter(adapter = new PopupDeviceAdapter(cloudPhones));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Exclusive selection. Tapping the row that is already checked still reports its
            // position again.
            for (int i = 0; i < cloudPhones.size(); i++) {
                cloudPhones.get(i).setCheck(i == position);
            }
            adapter.notifyDataSetChanged();
            callBack.operate(position);
        });
    }

    public void setCurrentCheck(String checkedDeviceName) {
        this.currentDevice = checkedDeviceName;
        // The adapter is null before onCreate; the stored name is applied there instead.
        if (adapter != null && cloudPhones != null) {
            for (CloudPhone phone : cloudPhones) {
                phone.setCheck(phone.getInstanceName().equals(checkedDeviceName));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
