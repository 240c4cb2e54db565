/*
 * Binds each backup server row: its text is the server's serverInfo value, shown in the theme
 * color when checked and white otherwise.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.BackupServer

/**
 * <p>Title: 备用服务适配器</p>
 **/
class BackupServerAdapter(
    listData: java.util.ArrayList<BackupServer>
) : BaseQuickAdapter<BackupServer, BaseViewHolder>(R.layout.item_backup_server, listData) {

    override fun convert(holder: BaseViewHolder, item: BackupServer) {
        holder.setText(R.id.tvServer, item.serverInfo.value)
        // Color is set on every bind, so a reused row never keeps a previous item's highlight.
        holder.setTextColor(
            R.id.tvServer, if (item.isCheck) ContextCompat.getColor(context, R.color.color_app_theme) else Color
                .parseColor("#ffffff")
        )
    }
}
