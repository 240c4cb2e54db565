/*
 * Pairs a File with a mutable flag marking whether it is checked.
 */
package com.nordanix.cloudphone.app.mvvm.data

import java.io.File

data class LocalFile(var isCheck: Boolean = false, var file: File)
