/*
 * A singleton Umeng listener that passes each OAID to the currently set lambda.
 */
package com.nordanix.cloudphone.app.login

import com.umeng.commonsdk.listener.OnGetOaidListener

object OaidCallback : OnGetOaidListener {

    var listener: ((String) -> Unit)? = null

    override fun onGetOaid(oaid: String) {
        listener?.invoke(oaid)
    }

}
