/*
 * Splits an IPv4 address across four numeric boxes inflated from a data-binding layout and exposes
 * it as one dotted string. Each box takes up to three digits. On every text change, the box's
 * watcher clamps the text or moves focus on, rebuilds the cached _ipAddress and notifies the
 * change and completion listeners. The ipAddress property reads the boxes live and writes through
 * setNewIpAddress. The companion's binding adapters connect that property to two-way data binding
 * through onIpChangedListener.
 */
package com.nordanix.cloudphone.common.widget

import android.content.Context
import android.graphics.Canvas
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import com.nordanix.cloudphone.databinding.IpAddressInputBinding

class IPAddressEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: IpAddressInputBinding
    /**
     * Box order is octet order; every listener captures its index into this list.
     */
    private val editTexts = mutableListOf<EditText>()
    
    // IP地址文本更改监听器
    var onIpChangedListener: ((String) -> Unit)? = null
    
    // 错误监听器
    var onErrorListener: ((Boolean) -> Unit)? = null
    
    // 完成输入监听器
    var onIpCompleteListener: ((String) -> Unit)? = null
    
    /**
     * Cached copy refreshed by the watcher, setNewIpAddress and clear; the IME done action reports
     * this cache, while the ipAddress getter always rebuilds from the boxes.
     */
    private var _ipAddress: String = "0.0.0.0"
    
    /**
     * 获取当前IP地址
     * @return 格式化的IP地址字符串
     */
    var ipAddress: String
        get() = formatIpAddress()
        set(value) {
            // Each setText it performs fires the boxes' watchers, so listeners see every
            // intermediate address and focus may jump between boxes.
            setNewIpAddress(value)
        }

    init {
        // 设置父容器为水平方向
        orientation = HORIZONTAL
        
        // 初始化数据绑定
        val inflater = LayoutInflater.from(context)
        // Attached directly to this layout, so the four boxes sit in its horizontal row.
        binding = IpAddressInputBinding.inflate(inflater, this, true)
        
        // 收集所有EditText
        editTexts.add(binding.etPart1)
        editTexts.add(binding.etPart2)
        editTexts.add(binding.etPart3)
        editTexts.add(binding.etPart4)
        
        // 设置输入过滤器和监听器
        initEditTexts()
    }

    /**
     * 初始化输入框设置
     */
    private fun initEditTexts() {
        // One filter array is shared by all four boxes.
        val inputFilter: Array<InputFilter> = arrayOf(InputFilter.LengthFilter(3))
        
        for (i in editTexts.indices) {
            val editText = editTexts[i]
            
            // 设置输入类型和输入过滤器
            editText.inputType = InputType.TYPE_CLASS_NUMBER
            editText.filters = inputFilter
            
            // 添加文本变化监听器
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                
                // Typing "300" fails the range check, so validateAndMoveFocus replaces it with
                // "255"; that setText re-enters this watcher, which then moves focus on, and both
                // passes notify the listeners.
                override fun afterTextChanged(s: Editable) {
                    // 验证输入值
                    validateAndMoveFocus(i, s)
                    
                    // 更新IP地址
                    this@IPAddressEditText._ipAddress = formatIpAddress()
                    onIpChangedListener?.invoke(this@IPAddressEditText._ipAddress)
                    
                    // 检查是否已完成输入
                    if (isIpComplete()) {
                        onIpCompleteListener?.invoke(this@IPAddressEditText._ipAddress)
                    }
                }
            })
            
            // 设置退格键监听
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // A delete on an already empty box moves to the end of the previous one; in
                    // the first box, or when text remains, the key is left to the EditText.
                    if (editText.text.length == 0 && i > 0) {
                        editTexts[i - 1].requestFocus()
                        editTexts[i - 1].setSelection(editTexts[i - 1].text.length)
                        return@setOnKeyListener true
                    }
                }
                false
            }
            
            // 设置输入法动作监听
            editText.setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        // 移动到下一个输入框
                        moveToNextField(i)
                        true
                    }
                    // Done sends the cached address as it is, even if some boxes are empty.
                    EditorInfo.IME_ACTION_DONE -> {
                        // 完成所有输入
                        onIpCompleteListener?.invoke(_ipAddress)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * 验证输入并根据情况移动焦点
     */
    private fun validateAndMoveFocus(index: Int, s: CharSequence?) {
        if (s == null) return
        
        // 检查输入值是否在有效范围内
        if (s.length == 3) {
            // Three digits in 0..255 move focus on, and anything higher becomes "255"; leading
            // zeros pass, so "007" counts as 7 and advances.
            val value = s.toString().toIntOrNull()
            
            // 如果是有效IP段且不为空，跳转到下一个输入框
            if (value != null && value in 0..255) {
                moveToNextField(index)
            } else {
                // 如果超出范围，设置为最大有效值255
                editTexts[index].setText("255")
                editTexts[index].setSelection(3)
            }
        } else if (s.length == 2 && s.toString().toIntOrNull() != null) {
            // 检查当前输入是否可能继续输入
            val value = s.toString().toIntOrNull() ?: return
            // Two digits above 25 can only pass 255 with a third digit, so focus moves at once:
            // "26" advances, while "25" waits for 250 to 255.
            if (value > 25) {
                moveToNextField(index)
            }
        }
    }

    /**
     * 移动到下一个输入框
     */
    private fun moveToNextField(index: Int) {
        // The last box keeps focus.
        if (index < editTexts.size - 1) {
            editTexts[index + 1].requestFocus()
        }
    }
    
    /**
     * 验证IP地址
     * @return 如果IP地址有效返回true，否则返回false
     */
    fun validateIpAddress(): Boolean {
        // Unlike isIpComplete, this also rejects non-numeric or out-of-range text, returning false
        // at the first bad box.
        for (editText in editTexts) {
            val text = editText.text.toString()
            
            // 检查是否为空
            if (text.isEmpty()) {
                return false
            }
            
            // 检查值是否在有效范围内
            val value = text.toIntOrNull() ?: return false
            if (value !in 0..255) {
                return false
            }
        }
        return true
    }
    
    /**
     * 检查IP输入是否完成
     */
    private fun isIpComplete(): Boolean {
        // Only checks that no box is empty; the range is left to validateAndMoveFocus.
        return editTexts.all { it.text.isNotEmpty() }
    }
    
    /**
     * 格式化IP地址
     * @return 格式化的IP地址字符串
     */
    private fun formatIpAddress(): String {
        // Empty boxes leave adjacent dots, as in "192.168..", so the result is not always a
        // complete address.
        return editTexts.joinToString(".") { it.text.toString() }
    }
    
    /**
     * 设置IP地址
     * @param ip IP地址字符串 (格式: "x.x.x.x")
     */
    private fun setNewIpAddress(ip: String) {
        val parts = ip.split(".")
        if (parts.size == 4) {
            for (i in 0..3) {
                val part = parts[i]
                val value = part.toIntOrNull()
                if (value != null && value in 0..255) {
                    editTexts[i].setText(part)
                } else {
                    editTexts[i].setText("0")
                }
            }
            this._ipAddress = formatIpAddress()
        }
    }
    
    /**
     * 清空所有输入
     */
    fun clear() {
        // Each cleared box fires its watcher; the cache is reset afterwards, while the getter now
        // yields "...".
        for (editText in editTexts) {
            editText.setText("")
        }
        editTexts[0].requestFocus()
        _ipAddress = "0.0.0.0"
    }
    
    /**
     * 将焦点设置到第一个输入框
     */
    fun focusFirstField() {
        editTexts[0].requestFocus()
    }
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

    /**
     * 获取完整的IP地址字符串
     * @return 完整的IP地址字符串
     */
    fun getIpAddressString(): String {
        // Same live formatting as reading ipAddress.
        return this.ipAddress
    }
    
    companion object {
    /**
     * These adapter functions are static members taking an explicit view. The equality check
     * avoids rewriting the fields and looping back through the listener.
     */
    @JvmStatic
    @BindingAdapter("ipAddress")
    fun setNewIpAddress(view: IPAddressEditText, ip: String?) {
        if (ip != null && ip != view.ipAddress) {
            view.setNewIpAddress(ip)
        }
    }
    
    @JvmStatic
    @InverseBindingAdapter(attribute = "ipAddress", event = "ipAddressAttrChanged")
    fun getIpAddress(view: IPAddressEditText): String {
        // Reads live from the boxes, so it returns whatever has been typed, complete or not.
        return view.ipAddress
    }
    
    @JvmStatic
    @BindingAdapter("ipAddressAttrChanged")
    fun setIpAddressListener(view: IPAddressEditText, listener: InverseBindingListener?) {
        // Replaces any onIpChangedListener set directly and fires the binding's onChange on every
        // edit of any box; a null listener still installs a lambda that does nothing.
        view.onIpChangedListener = { _ ->
            listener?.onChange()
        }
    }
    }
}
