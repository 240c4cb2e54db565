/*
 * Shows a list of ClipBoardData entries as swipeable rows, each with an editable text field, a
 * copy icon, a lock toggle, and delete and clear actions. The full convert binds each row's state
 * and listeners. The payload convert handles partial refreshes tagged "clear" or "changeLock".
 * Copy and delete taps pass the row's list position to a ClipBoardCallBack. A lock tap flips the
 * item's isLock and requests a "changeLock" refresh, which also updates the locked texts stored in
 * SPUtils.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.mvvm.data.ClipBoardData
import com.nordanix.cloudphone.common.base.ClipBoardCallBack
import com.nordanix.cloudphone.common.base.OnMoveEndCallBack
import com.nordanix.cloudphone.common.util.Utils
import com.nordanix.cloudphone.common.widget.SwipeMenuLayout

class ClipBoardAdapter(listData: ArrayList<ClipBoardData>) :
    BaseQuickAdapter<ClipBoardData, BaseViewHolder>(R.layout.layout_clip_board_item_new, listData) {
    /**
     * Stays null until setCallback is called; until then, copy and delete taps do nothing.
     */
    private var callback: ClipBoardCallBack? = null

    fun setCallback(callback: ClipBoardCallBack) {
        this.callback = callback
    }

    override fun convert(holder: BaseViewHolder, item: ClipBoardData) {
        holder.getView<FrameLayout>(R.id.flCopy).alpha = 1f
        holder.getView<SwipeMenuLayout>(R.id.sml)
            .setOnMoveEndCallBack(object : OnMoveEndCallBack {
                override fun onMoveEndCallback(isExpand: Boolean) {
                    // The flHolder view is visible only while the swipe menu is expanded.
                    holder.setGone(
                        R.id.flHolder,
                        !isExpand
                    )
                }
            })
        val v = holder.getView<EditText>(R.id.etContent)
        // Only the first row gets the swipe hint; every other row gets the paste hint.
        if (holder.layoutPosition == 0) {
            v.hint = "按钮处进行左滑调出删除和清空按钮…"
        } else {
            v.hint = "内容粘贴到此处后，点亮复制图标…"
        }
        // Data ending in "_ac" is shown as an empty field, so the copy icon below starts disabled.
        if (item.clipData.endsWith("_ac")) {
            v.setText("")
        } else {
            v.setText(item.clipData)
        }
        val view = holder.getView<ImageView>(R.id.ivCopy)
        if (v.text.isNullOrEmpty()) {
            view.isEnabled = false
            view.setImageResource(R.mipmap.icon_can_not_copy)
        } else {
            view.isEnabled = true
            view.setImageResource(R.mipmap.icon_can_copy)
        }

        val view1 = holder.getView<ImageView>(R.id.ivLock)
        // A locked row can neither be swiped to its delete and clear menu nor edited.
        holder.getView<SwipeMenuLayout>(R.id.sml).setSwipeEnable(!item.isLock)
        v.isEnabled = !item.isLock
        view1.setImageResource(if (item.isLock) R.mipmap.icon_lock_data else R.mipmap.icon_unlock_data)
        view1.setOnClickListener {
            if (v.text.isNullOrEmpty()) {
                Utils.showToast("请输入内容!")
            } else {
                // Flips the flag in the adapter's own list at the row's current position, then
                // sends a partial refresh. The payload convert handles that refresh and does not
                // rebind these listeners.
                data[holder.layoutPosition].isLock = !item.isLock
                notifyItemChanged(holder.layoutPosition, "changeLock")
            }
        }
        // Keeps the copy icon's enabled state in step with the field while the user types or a
        // clear empties it.
        v.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    view.setImageResource(R.mipmap.icon_can_not_copy)
                    view.isEnabled = false
                } else {
                    view.setImageResource(R.mipmap.icon_can_copy)
                    view.isEnabled = true
                }
            }
        })
        // Sends the field's current text, not the stored item data, so unsaved edits are copied.
        view.setOnClickListener {
            //点击的是第几项(列表索引)
            callback?.copyToRemote(holder.layoutPosition, v.text.toString())
        }
        holder.getView<FrameLayout>(R.id.flDel).setOnClickListener {
            // The check reads the isLock value of the item bound to this row.
            if (item.isLock) {
                Utils.showToast("已锁定内容，不可删除")
            } else {
                //点击的是第几项(列表索引)
                callback?.removeClipBoard(holder.layoutPosition)
            }
        }
        holder.getView<QMUIRoundLinearLayout>(R.id.flClear).setOnClickListener {
            if (item.isLock) {
                Utils.showToast("已锁定内容，不可清除")
            } else {
                // Setting empty text fires the watcher above, which disables the copy icon.
                v.clearFocus()
                v.setText("")
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ClipBoardData, payloads: List<Any>) {
        // Only the first payload is read, and only if it is a String; any other payload changes
        // nothing.
        if (payloads[0] is String) {
            if (payloads[0] == "clear") {
                val v = holder.getView<EditText>(R.id.etContent)
                val str = v.text
                // The text is reset and focus dropped only when the field has content.
                if (str.isNotEmpty()) {
                    v.setText("")
                    v.clearFocus()
                }
            } else if (payloads[0] == "changeLock") {
                val v = holder.getView<EditText>(R.id.etContent)
                val view1 = holder.getView<ImageView>(R.id.ivLock)
                v.isEnabled = !item.isLock
                holder.getView<SwipeMenuLayout>(R.id.sml)
                    .setSwipeEnable(!item.isLock)
                if (item.isLock) {
                    Utils.showToast("已锁定")
                    view1.setImageResource(R.mipmap.icon_lock_data)
                } else {
                    Utils.showToast("已解除锁定")
                    view1.setImageResource(R.mipmap.icon_unlock_data)
                }
                // Locked texts are stored as one string joined by "&&". For example, "a&&b"
                // becomes [a, b]. Locking with text "c" gives "a&&b&&c", and unlocking "a" gives
                // "b".
                val lockDataStr =
                    SPUtils.getInstance()
                        .getString("SP_CLIP_BOARD_LOCK_CONTENT")
                val lockDataList: ArrayList<String> =
                    lockDataStr!!.split("&&").toCollection(ArrayList())
                if (item.isLock) {
                    // The contains check keeps one copy of each text, so locking the same text
                    // twice adds nothing.
                    if (!lockDataList.contains(v.text.toString())) {
                        lockDataList.add(v.text.toString())
                    }
                } else {
                    if (lockDataList.contains(v.text.toString())) {
                        lockDataList.remove(v.text.toString())
                    }
                }
                SPUtils.getInstance().put(
                    "SP_CLIP_BOARD_LOCK_CONTENT",
                    lockDataList.joinToString("&&")
                )
            }
        }
    }
}
