/*
 * Lists backup servers in a partial-shadow popup. Tapping one that is not already checked sends
 * its line and position to the callback and closes the popup. Every dismissal also sends ("", -1),
 * so a selection reaches the callback twice: first the chosen server, then the empty pair. Data is
 * copied into the list the adapter was built on, never swapped out.
 */
package com.nordanix.cloudphone.common.widget.popup;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.nordanix.cloudphone.R;
import com.nordanix.cloudphone.app.cloudphone.BackupServerAdapter;
import com.nordanix.cloudphone.app.mvvm.data.BackupServer;
import com.nordanix.cloudphone.common.base.BackupServerCallback;

import java.util.ArrayList;

public class SwitchBackupServerPopupView extends PartShadowPopupView {

    /**
     * Shared with the adapter; refill in place only.
     */
    private ArrayList<BackupServer> servers = new ArrayList<>();
    private BackupServerAdapter adapter = new BackupServerAdapter(servers);
    private BackupServerCallback callBack;

    public SwitchBackupServerPopupView(Context context, BackupServerCallback callBack, ArrayList<BackupServer> servers) {
        super(context);
        this.callBack = callBack;
        this.servers.clear();
        this.servers.addAll(servers);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_backup_server;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rvBackupServer);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the already checked server does nothing, and the popup stays open.
            if (!servers.get(position).isCheck()) {
                callBack.onServerCheck(servers.get(position).getServerInfo().getLine(), position);
                dismiss();
            }
        });
    }

    public void setData(ArrayList<BackupServer> servers) {
        this.servers.clear();
        this.servers.addAll(servers);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Runs on every dismissal, including the one after a selection, so callers must treat
        // position -1 as "closed" and not as a choice.
        callBack.onServerCheck("", -1);
    }
}
