package com.pelmevia.speedifyvpn.module.main.activity

import c.f.b.d.a_2

/**
 * A stateless singleton used as the cancel action of the disconnect confirmation. Cancelling has
 * no effect.
 */
object CancelCallback:a_2 {
    override fun onCancel() {
    }

}
