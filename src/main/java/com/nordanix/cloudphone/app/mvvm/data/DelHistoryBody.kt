/*
 * Holds a mutable list of integer ids in a single-field data class.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.util.ArrayList

data class DelHistoryBody(var ids: ArrayList<Int>)
