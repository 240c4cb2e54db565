/*
 * Group picker in a partial-shadow popup. Groups are copied into the list the adapter was built
 * on. Tapping a group that is not checked reports its position and closes the popup. Every
 * dismissal then reports -1, so a selection is always followed by a -1.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.app.cloudphone.GroupAdapter;
import com.nordanix.cloudphone.app.mvvm.data.GroupData;
import com.nordanix.cloudphone.common.base.CloudPhoneOperateCallBack;

import java.util.ArrayList;

public class SwitchGroupPopupView extends PartShadowPopupView {

    /**
     * Shared with the adapter; refilled in place by the constructor and setData.
     */
    private ArrayList<GroupData> groupData = new ArrayList<>();
    private GroupAdapter adapter = new GroupAdapter(groupData);
    private CloudPhoneOperateCallBack callBack;

    public SwitchGroupPopupView(Context context, CloudPhoneOperateCallBack callBack, ArrayList<GroupData> groupData) {
        super(context);
        this.callBack = callBack;
        this.groupData.clear();
        this.groupData.addAll(groupData);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_switch_group;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rvGroup);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The checked group is ignored and the popup stays open.
            if (!groupData.get(position).isCheck()) {
                callBack.operate(position);
                dismiss();
            }
        });
    }

    public void setData(ArrayList<GroupData> groupData) {
        this.groupData.clear();
        this.groupData.addAll(groupData);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, after a selection too, so -1 only means the popup closed.
        callBack.operate(-1);
    }
}
