/*
 * A drawer listener that reacts only when a drawer finishes opening, by making the drawer view
 * clickable; slide, close and state-change events are ignored.
 */
package com.pelmevia.speedifyvpn.module.main.activity

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout

class DrawerStateListener:DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    override fun onDrawerOpened(drawerView: View) {
        drawerView.setClickable(true)
    }

    override fun onDrawerClosed(drawerView: View) {

    }

    override fun onDrawerStateChanged(newState: Int) {

    }

}
