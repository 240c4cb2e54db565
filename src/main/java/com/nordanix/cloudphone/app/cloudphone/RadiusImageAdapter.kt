/*
 * Fills banner pages with rounded images: onCreateHolder builds one image view per page, and
 * onBindView loads a BannerData item's picture into that view through Glide.
 */
package com.nordanix.cloudphone.app.cloudphone

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.nordanix.cloudphone.app.mvvm.data.BannerData
import com.youth.banner.adapter.BannerAdapter

class RadiusImageAdapter(mDatas: ArrayList<BannerData>? = null) : BannerAdapter<BannerData, RadiusImageAdapter.BannerViewHolder>(mDatas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val imageView = QMUIRadiusImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The 10dp radius is converted to pixels for the current screen density, so the corners
        // keep the same visual size across displays.
        imageView.cornerRadius = ConvertUtils.dp2px(10F)
        return BannerViewHolder(imageView)
    }

    override fun onBindView(holder: BannerViewHolder?, data: BannerData, position: Int, size: Int) {
        // Glide loads homeImage and falls back to appImage only when homeImage is null, and the
        // request is tied to the image view's context.
        Glide.with(holder?.imageView!!.context)
            .load(data.homeImage ?: data.appImage)
            .into(holder.imageView)
    }

    inner class BannerViewHolder(
        view: ImageView
    ) : RecyclerView.ViewHolder(view) {
        /**
         * Kept as a field so onBindView can reach the image view directly without a view lookup.
         */
        var imageView: ImageView = view
    }
}
