/*
 * Four backup line choices, each pairing a display label (value) with a key (line) that matches a
 * field name in BackupServerInfo.
 */
package com.nordanix.cloudphone.app.mvvm.data

enum class BackupServerEnum(val value: String,val line: String) {
    DEFAULT("默认", "default"),
    CU_LINE("联通", "cuLine"),
    CT_LINE("电信", "ctLine"),
    CMCC_LINE("移动", "cmccLine")
}
