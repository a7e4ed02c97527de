/*
 * A cancel listener object whose onCancel does nothing at all.
 */
package com.pelmevia.speedifyvpn.module.main.activity

import com.lxj.xpopup.interfaces.OnCancelListener

object CancelCallback:OnCancelListener {
    override fun onCancel() {
    }

}
