/*
 * Holds a model string, an integer sort value and a check flag that is unchecked by default.
 */
package com.nordanix.cloudphone.app.mvvm.data

class DeviceModel(var model: String, var sort: Int, var isCheck: Boolean = false)
