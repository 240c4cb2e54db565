/*
 * Binds LocalFile entries for a file browser list, showing each file's name, check mark, size and
 * icon. The name "goBack" marks a parent-folder row, labelled 返回上级 and given a folder icon. That
 * row, "recent" and directories hide their size. Plain files ending in "txt" get a fixed icon, and
 * any other file is handed to Glide, with icon_file shown on failure. Row clicks go to the
 * callback set through setCallBack rather than the base adapter's item-click listener.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.LocalFile
import com.nordanix.cloudphone.common.base.OnItemClickListener

class LocalFileAdapter(listData: ArrayList<LocalFile>) :
    BaseQuickAdapter<LocalFile, BaseViewHolder>(R.layout.item_local_file, listData) {
    private var callBack: OnItemClickListener? = null

    fun setCallBack(callBack: OnItemClickListener) {
        this.callBack = callBack
    }
    override fun convert(holder: BaseViewHolder, item: LocalFile) {
        holder.setText(R.id.textView, if (item.file.name == "goBack") "返回上级" else item.file.name)
        // INVISIBLE keeps the check mark's space, so row layout does not shift when it is toggled.
        holder.getView<ImageView>(R.id.ivChoose).visibility =
            if (item.isCheck)
                View.VISIBLE
            else
                View.INVISIBLE

        holder.setGone(
            R.id.tvSize,
            item.file.isDirectory
                    || item.file.name == "goBack"
                    || item.file.name == "recent"
        )
        // The size text is set even when the view is hidden. length() is 0 for a path that does
        // not exist.
        holder.setText(R.id.tvSize, Formatter.formatShortFileSize(context, item.file.length()).trim())
        val imageView = holder.getView<ImageView>(R.id.imageView)
        if (item.file.isDirectory || item.file.name == "goBack") {
            imageView.setImageResource(R.mipmap.icon_folder)
        } else {
            if (item.file.name.endsWith("txt")) {
                    imageView.setImageResource(R.mipmap.icon_file)
                } else {
                    // Glide loads a preview from the file itself, and the error drawable covers
                    // files it cannot decode.
                    Glide.with(context)
                        .load(item.file.absoluteFile)
                        .error(R.mipmap.icon_file)
                        .into(imageView)
                }
        }
        // The listener is set again on every bind and reads layoutPosition at click time, so it
        // reports the row's current position. It does nothing until setCallBack is called.
        holder.itemView.setOnClickListener {
            callBack?.onItemClick(holder.layoutPosition)
        }
    }
}
