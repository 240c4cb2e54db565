/*
 * Holds group fields, a CloudPhone list or single CloudPhone, check and expand flags, and a
 * read-only itemType defaulting to 0.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

data class RenewDeviceData(
  var id: Int? = null,
  var groupName: String? = null,
  var instanceList: ArrayList<CloudPhone>? = null,

  var cloudPhone: CloudPhone? = null,
  var isCheck: Boolean = false,
  var isExpand: Boolean = false,
  val itemType: Int = 0
)
