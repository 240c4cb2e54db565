/*
 * Holds one cloud phone record for display in a list. Its fields cover instance identity, times,
 * maintenance state, package details, access values and local flags for ordering and selection. It
 * implements MultiItemEntity so a multi-type adapter can choose a layout from itemType, and
 * Serializable so it can be written to a Bundle or Intent extra.
 */
package com.nordanix.cloudphone.app.mvvm.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * Only the first five parameters lack defaults, so callers must always supply them. The generated
 * equals and hashCode use every property, including the mutable isCheck and sortStatus. Changing
 * those while the object is a key in a hash-based set or map changes its hash. Serializing it
 * throws NotSerializableException if groupRenewActivityStartTime, typed Any?, holds a
 * non-Serializable value.
 */
data class CloudPhone(
    var id: Long,
    var userId: Long,
    var instanceCode: String,
    var startTime: String,
    var endTime: String,
    var screenshot: String? = "",
    var groupId: Int = -1,
    var customGroupId: Int = -1, //用户自定义分组id
    var instanceName: String = "",
    var expireTime: String = "",
    var expireSeconds: Long = 0,
    var instanceId: Long = 0L,
    var vipCode: String? = null, //套餐类型(VIP01:加密机型)
    var deviceVersionCode: String? = null, //返回机型标识
    var deviceVersionName: String? = null, //返回制造商
    var isShare: Boolean = false,
    var isNew: Boolean = false, //判断是否是新增设备
    var maintenanceStatus: Int = 0, // 是否在维护中，0：不在维护中，1：即将维护，2：定时维护，9：其他
    var maintenanceStartTime: String? = null, // 维护的开始时间
    var maintenanceEndTime: String? = null, // 维护的结束时间
    var maintenanceText: String? = null, // 维护的时间描述
    var vipName: String? = null, // 设备套餐名称
    var vipDescription: String? = null, // 设备描述
    var isAuthorized: Int = 0, // 是否加粗显示，如果为1，字体加粗显示
    var customize: String = "0", //旧版ROOT字段
    var overSoldDevice: Boolean? = true,  // true： 显示广告，false：不显示广告
    var channelCode: String? = "baidu", // baidu：百度，huawei：华为，yingyongbao：应用宝
    var isGroupRenew: Boolean? = false, //（是否参加分组续费活动）
    var packageDays: Long? = null, //（分组续费的活动天数）
    var groupRenewActivityTime: Long = 0, //ROOT时算，对应updateTime
    var groupRenewActivityStartTime: Any? = null,
    var isTransferable: Int? = null,//部分营销活动设备转赠后交易方需满足指定条件
    var uuid: String? = null,
    var ak: String? = null,
    var sk: String? = null,
    var token: String? = null,
    var alias: String? = null,//设备别名
    var isDisplay: Int? = 0, //总控接口来源
    var replaceFlag: Int? = 0,
    var replaceResult: Int? = 0,
    var iconUrl: String? = null,
    var sortStatus: Int = 1,//设备排序状态：1：默认，2：SUCCESS上，3：SUCCESS下，4，FAIL上，5：FAIL下
    var isCheck: Boolean = false,//是否勾选

    override var itemType: Int = 2,  //本地非网络获取数据-->DFL类型用于区分已满设备item（不可点击）

    ) : MultiItemEntity, Serializable
