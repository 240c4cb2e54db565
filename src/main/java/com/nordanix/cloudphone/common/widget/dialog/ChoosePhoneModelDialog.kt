/*
 * Lets the user pick a phone brand and then one of that brand's models from a map of brand name to
 * model list, and reports the pair through a callback. Two panels share one area: a brand list
 * with its search field, and a model list with its search field, and only one pair is visible at a
 * time. Brands and models each keep a full list plus a filtered copy that feeds the adapter, and
 * selection lives in the items' check flags. Picking a brand loads its models and switches panels;
 * confirm maps the shown label back to a model value before calling back.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.app.cloudphone.PhoneBrandAdapter
import com.nordanix.cloudphone.app.cloudphone.PhoneModelAdapter
import com.nordanix.cloudphone.app.mvvm.data.PhoneBrand
import com.nordanix.cloudphone.app.mvvm.data.PhoneModel
import com.nordanix.cloudphone.common.base.ChoosePhoneModelCallback
import com.nordanix.cloudphone.common.util.Utils

import java.util.HashMap
import java.util.Locale

class ChoosePhoneModelDialog constructor(mContext: Context) : BaseDialog(mContext) {

    /**
     * Brand name to its models. It is set only through newInstance and dereferenced with !! in
     * initView, so it must be present before the view is built.
     */
    private var phoneModelData: HashMap<String, ArrayList<PhoneModel>>? = null
    private var callback: ChoosePhoneModelCallback? = null
    /**
     * Full lists: brandList holds every brand, and modelList holds every model of the chosen
     * brand. The search watchers filter from these into the adapter lists below.
     */
    private val brandList = ArrayList<PhoneBrand>()
    private val modelList = ArrayList<PhoneModel>()
    /**
     * Backing lists handed to the adapters by reference, so they are cleared and refilled in place
     * and followed by notifyDataSetChanged rather than replaced.
     */
    private val brandAdapterData = ArrayList<PhoneBrand>()
    private val modelAdapterData = ArrayList<PhoneModel>()

    companion object {
        fun newInstance(
            mContext: Context,
            phoneModelData: HashMap<String, ArrayList<PhoneModel>>,
            callback: ChoosePhoneModelCallback
        ): ChoosePhoneModelDialog {
            return ChoosePhoneModelDialog(mContext).apply {
                this.phoneModelData = phoneModelData
                this.callback = callback
            }
        }
    }

    override fun initView() {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_phone_model, null)
        contentView.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismissDialog() }
        val tvBrand = contentView.findViewById<TextView>(R.id.tvBrand)
        // Each map key becomes one brand entry, and the displayed list starts out sorted by name.
        phoneModelData!!.entries.forEach {
            brandList.add(PhoneBrand(it.key))
        }
        brandAdapterData.addAll(brandList.sortedBy { it.brand })
        val tvModel = contentView.findViewById<TextView>(R.id.tvModel)
        val etSearchBrand = contentView.findViewById<EditText>(R.id.etSearchBrand)
        val etSearchModel = contentView.findViewById<EditText>(R.id.etSearchModel)
        val rvBrand = contentView.findViewById<RecyclerView>(R.id.rvBrand)
        val rvModel = contentView.findViewById<RecyclerView>(R.id.rvModel)
        rvBrand.layoutManager = LinearLayoutManager(mContext)
        rvModel.layoutManager = LinearLayoutManager(mContext)
        val brandAdapter = PhoneBrandAdapter(brandAdapterData)
        val modelAdapter = PhoneModelAdapter(modelAdapterData)
        rvBrand.adapter = brandAdapter
        rvModel.adapter = modelAdapter
        brandAdapter.setOnItemClickListener { _, _, position ->
            val data = brandAdapterData[position]
            // Tapping the brand already shown does nothing, so the model list and the current
            // model choice are kept.
            if (data.brand == tvBrand.text.toString()) return@setOnItemClickListener
            tvBrand.text = data.brand
            // Only items in the current, possibly filtered, brand list get their check flag
            // updated.
            brandAdapterData.forEach {
                it.check = it.brand == data.brand
            }
            modelList.clear()
            // The brand came from the map's keys, so this lookup finds its list.
            val arrayList = phoneModelData!![data.brand]!!
            modelList.addAll(arrayList.sortedBy { it.label })
            // These PhoneModel objects are the ones stored in phoneModelData, so flags left from
            // an earlier visit to this brand are cleared before they are shown.
            modelList.forEach { it.check = false }
            modelAdapterData.clear()
            modelAdapterData.addAll(modelList)
            // Changing brand drops the previous model choice, and confirm requires this text to be
            // non-empty.
            tvModel.text = ""
            brandAdapter.notifyDataSetChanged()
            modelAdapter.notifyDataSetChanged()
            rvModel.scrollToPosition(0)
            // Clears any model search left over from another brand.
            etSearchModel.setText("")
            // Once a brand is chosen, the panel switches to that brand's models.
            rvBrand.visibility = View.GONE
            etSearchBrand.visibility = View.GONE
            rvModel.visibility = View.VISIBLE
            etSearchModel.visibility = View.VISIBLE
        }
        modelAdapter.setOnItemClickListener { _, _, position ->
            val data = modelAdapterData[position]
            tvModel.text = data.label
            // Single selection: every shown model whose label equals the tapped one is checked,
            // and all others are cleared.
            modelAdapterData.forEach {
                it.check = it.label == data.label
            }
            modelAdapter.notifyDataSetChanged()
        }
        etSearchBrand.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Refilters on every keystroke. The checked brand's name is read first, the list is
            // rebuilt from brandList, and the check is reapplied by name so the highlight survives
            // the rebuild.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var mCheckBrand = ""
                brandAdapterData.forEach {
                    if (it.check) {
                        mCheckBrand = it.brand
                    }
                }
                brandAdapterData.clear()
                if (!etSearchBrand.text.isNullOrEmpty()) {
                    brandList.forEach {
                        // Case-insensitive substring match using the root locale. For example,
                        // typing "lp" upper-cases to "LP", which is contained in "ALPHA" for a
                        // brand named "Alpha".
                        if (it.brand.toUpperCase(Locale.ROOT)
                                .contains(etSearchBrand.text.toString().toUpperCase(Locale.ROOT))
                        ) {
                            brandAdapterData.add(it)
                        }
                    }
                } else {
                    // An empty field restores every brand.
                    brandAdapterData.addAll(brandList)
                }
                brandAdapterData.forEach {
                    it.check = it.brand == mCheckBrand
                }
                brandAdapter.notifyDataSetChanged()
            }

        })
        etSearchModel.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Same rebuild as the brand watcher, but over modelList and matching on label.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var mCheckModel = ""
                modelAdapterData.forEach {
                    if (it.check) {
                        mCheckModel = it.label
                    }
                }
                modelAdapterData.clear()
                if (!etSearchModel.text.isNullOrEmpty()) {
                    modelList.forEach {
                        if (it.label.toUpperCase(Locale.ROOT)
                                .contains(etSearchModel.text.toString().toUpperCase(Locale.ROOT))
                        ) {
                            modelAdapterData.add(it)
                        }
                    }
                } else {
                    modelAdapterData.addAll(modelList)
                }
                modelAdapterData.forEach {
                    it.check = it.label == mCheckModel
                }
                modelAdapter.notifyDataSetChanged()
            }

        })
        // Clears the search field of whichever panel is showing, and that field's watcher then
        // restores the full list.
        contentView.findViewById<ImageView>(R.id.ivClear).setOnClickListener {
            if (etSearchBrand.visibility == View.VISIBLE) {
                etSearchBrand.setText("")
            } else if (etSearchModel.visibility == View.VISIBLE) {
                etSearchModel.setText("")
            }
        }
        // Returns to the brand panel without touching the current brand or model choice.
        tvBrand.setOnClickListener {
            rvBrand.visibility = View.VISIBLE
            etSearchBrand.visibility = View.VISIBLE
            rvModel.visibility = View.GONE
            etSearchModel.visibility = View.GONE
        }
        tvModel.setOnClickListener {
            // The model panel opens only after a brand has been picked, since modelList is empty
            // until then.
            if (tvBrand.text.isNullOrEmpty()) return@setOnClickListener
            rvBrand.visibility = View.GONE
            etSearchBrand.visibility = View.GONE
            rvModel.visibility = View.VISIBLE
            etSearchModel.visibility = View.VISIBLE
        }
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // Both a brand and a model must be chosen; otherwise a toast is shown and the dialog
            // stays open.
            if (tvBrand.text.isNullOrEmpty() || tvModel.text.isNullOrEmpty()) {
                Utils.showToast("请选择品牌或型号")
                return@setOnClickListener
            }
            // Falls back to the shown label if no model in the list carries that label.
            var mCheckModel = tvModel.text.toString()
            // This scans the brand's full model list, not the filtered one, for the model whose
            // label is shown, so a choice hidden by the search still counts. The last match wins.
            modelList.forEach {
                if (it.label == tvModel.text.toString()) {
                    mCheckModel = it.model
                }
            }
            // Reports the brand name and the model value rather than its label, then closes.
            callback?.callback(tvBrand.text.toString(), mCheckModel)
            dismissDialog()
        }
        setContentView(contentView,false,Gravity.BOTTOM)
    }
}
