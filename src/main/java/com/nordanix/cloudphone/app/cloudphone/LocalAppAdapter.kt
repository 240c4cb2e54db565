/*
 * Binds each LocalAppInfo to an item_local_app cell, showing its icon, name, version, size and a
 * checked or unchecked mark taken from isCheck. The icon comes from resolveInfo first, then from
 * appInfo, and falls back to the launcher mipmap only when both are null.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.text.format.Formatter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.LocalAppInfo
import java.util.concurrent.CopyOnWriteArrayList

class LocalAppAdapter(listData: CopyOnWriteArrayList<LocalAppInfo>) :
    BaseQuickAdapter<LocalAppInfo, BaseViewHolder>(R.layout.item_local_app, listData) {
    override fun convert(holder: BaseViewHolder, item: LocalAppInfo) {
        // Both icon sources are loaded through the package manager of the adapter's context. The
        // scan in LocalAppFragment always sets resolveInfo, so its items take the else branch.
        if (item.resolveInfo == null) {
            if (item.appInfo == null) {
                holder.setImageResource(R.id.ivLogo, R.mipmap.ic_launcher)
            } else {
                holder.setImageDrawable(R.id.ivLogo, item.appInfo!!.loadIcon(context.packageManager))
            }
        } else {
            holder.setImageDrawable(
                R.id.ivLogo,
                item.resolveInfo!!.loadIcon(context.packageManager)
            )
        }
        holder.setText(R.id.tvName, item.appName)
        holder.setText(R.id.tvVersion, "v${item.versionName}")
        // appSize is a byte count turned into a short human-readable size, trimmed so the cell
        // gets no stray spaces.
        holder.setText(R.id.tvSize, Formatter.formatShortFileSize(context, item.appSize).trim())
        holder.setImageResource(
            R.id.ivChoose,
            if (item.isCheck)
                R.mipmap.icon_renew_device_check
            else
                R.mipmap.icon_renew_device_uncheck
        )
    }
}
