/*
 * Holds uuid, code and an appMarket flag, all nullable and null by default.
 */
package com.nordanix.cloudphone.app.mvvm.data

data class ReceiveBody(
  var uuid: String? = null,
  var code: String? = null,
  var appMarket: Boolean? = null
)
