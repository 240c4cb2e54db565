/*
 * Plays a shake animation and listens for device shakes only while that animation runs. When the
 * animation starts, the listener is bound to ShakeUtils. When it ends or is cancelled, the dialog
 * is dismissed and the listener is unbound. Both onShake overloads forward the event to the
 * callback and then cancel the animation. That cancel triggers the same dismiss and unbind path,
 * so a detected shake closes the dialog.
 */
package com.nordanix.cloudphone.common.widget.dialog

import android.animation.Animator
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.nordanix.cloudphone.R
import com.nordanix.cloudphone.common.util.ShakeUtils
import com.nordanix.cloudphone.common.util.Utils

class ShakeDialog(mContext: Context, private val callback: ShakeCallBack): BaseDialog(mContext) {
    override fun initView() {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_shake, null)
        val ivShake = itemView.findViewById<ImageView>(R.id.ivShake)
        val anim = Utils.getAnimator(ivShake)
        val shakeUtils = ShakeUtils(mContext)
        val shakeListener = object : ShakeUtils.OnShakeListener{
            override fun onShake(shakeData: FloatArray) {
                callback.shake(shakeData)
                anim.cancel()
            }

            override fun onShake(shakeTime: Long) {
                callback.shake(shakeTime)
                anim.cancel()
            }
        }
        // The listener is registered before anim.start(). Otherwise onAnimationStart would be
        // missed and the shake listener would never be bound.
        anim.addListener(object : Animator.AnimatorListener{
            override fun onAnimationStart(animation: Animator) {
                shakeUtils.bindShakeListener(shakeListener)
            }

            // If no shake happens, a natural end of the animation also closes the dialog, which
            // limits how long the user has to shake.
            override fun onAnimationEnd(animation: Animator) {
                dismissDialog()
                shakeUtils.unBindShakeListener(shakeListener)
            }

            override fun onAnimationCancel(animation: Animator) {
                dismissDialog()
                shakeUtils.unBindShakeListener(shakeListener)
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
        anim.start()
        setContentView(itemView,false,0.5f)
    }
}
