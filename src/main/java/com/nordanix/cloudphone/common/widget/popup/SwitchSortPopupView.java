/*
 * Shows a drop-down popup with a shadowed area that lists six sort options in a RecyclerView and
 * reports the user's choice to a CloudPhoneSortCallBack. The constructor builds the option list
 * with only the first entry checked, and onCreate binds that same list to a CloudPhoneSortAdapter.
 * Tapping an unchecked row sends its position and name to sortCheck and closes the popup. Every
 * dismissal then calls onPopupDismiss. setCheckSort moves the check mark and works whether or not
 * the popup has been created yet.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.app.cloudphone.CloudPhoneSortAdapter;
import com.nordanix.cloudphone.app.mvvm.data.SortData;
import com.nordanix.cloudphone.common.base.CloudPhoneSortCallBack;

import java.util.ArrayList;

public class SwitchSortPopupView extends PartShadowPopupView {

    private CloudPhoneSortCallBack callBack;
    /**
     * The adapter is given this same list instance, so check flags changed here show up once the
     * adapter is notified.
     */
    private ArrayList<SortData> sortData = new ArrayList<>();
    private CloudPhoneSortAdapter adapter;

    public SwitchSortPopupView(@NonNull Context context, CloudPhoneSortCallBack callBack) {
        super(context);
        this.callBack = callBack;
        sortData.add(new SortData("默认排序", true));
        sortData.add(new SortData("设备名称", false));
        sortData.add(new SortData("数字序号", false));
        sortData.add(new SortData("首段数字", false));
        sortData.add(new SortData("剩余时长", false));
        sortData.add(new SortData("设备状态", false));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_switch_sort;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rvSort = findViewById(R.id.rvSort);
        rvSort.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSort.setAdapter(adapter = new CloudPhoneSortAdapter(sortData));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the row that is already checked does nothing: no callback runs and the popup
            // stays open.
            if (!sortData.get(position).isCheck()) {
                // This handler does not change any check flag; the mark only moves when
                // setCheckSort is called. sortCheck runs before dismiss, so it always comes before
                // onPopupDismiss.
                callBack.sortCheck(position, sortData.get(position).getSortName());
                dismiss();
            }
        });
    }

    /**
     * Marks exactly the row at position and clears the rest. For example, setCheckSort(2) leaves
     * only row 2 checked. A position outside 0..5, such as -1, matches no index and leaves every
     * row unchecked.
     */
    public void setCheckSort(int position) {
        for (int i = 0; i < sortData.size(); i++) {
            sortData.get(i).setCheck(i == position);
        }
        // The adapter stays null until onCreate runs. The flags are still updated here and appear
        // when onCreate builds the adapter from this list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, whether it follows a selection or the popup is closed some
        // other way.
        callBack.onPopupDismiss();
    }
}
