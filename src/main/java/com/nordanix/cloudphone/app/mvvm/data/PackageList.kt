package com.nordanix.cloudphone.app.mvvm.data

import java.io.Serializable

/**
 * 会员套餐数据实体类
 */
//VIP ID	vipId
//套餐编号	skuId
//名称	title
//VIP对应编号 vipCode
//时长	buyTimeDescription
//售价	salePrice
//原价	originPrice
//描述	description
//零售描述	gameTypeDescription
data class PackageList (
        val buyTime: Long? = null,
        val description: String? = null,
        val deviceVersionCode: String? = null,
        val gameType: Long? = null,
        val id: Int? = null,
        val packageName: String? = null,
        val salePrice: Double? = null,
        val originPrice: Double? = null,
        val skuId: Long? = null,
        val title: String? = null,
        val vipCode: String? = null,
        val vipId: Long? = null,
        val gameTypeDescription : String? = null,//零售描述
        val buyTimeDescription : String? = null,//购买时长
        var backgroundUrl : String? = null,//背景图
        var iconUrl : String? = null,//图标
        var isCheck: Boolean = false,//是否选中
        var itemType : Int = 3,//样式

) : Serializable
