/*
 * Runs the main VPN screen. A tap on connect fills the stored config template with a server
 * address and port, parses it into a VpnProfile, saves the profile through ProfileManager and
 * starts LaunchVPN with the profile's UUID. Progress comes back through updateState, which folds
 * the library's levels into three screen states. connectionStatus and connectPending are the state
 * shared between that callback and the click handlers. The service binding made in onResume
 * supplies vpnService, which disconnectVpn needs. The area choice is read from SharedPrefs under
 * "area", and the node icon and name are refreshed after the area picker is dismissed.
 */
package com.pelmevia.speedifyvpn.module.main.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.RemoteException
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout

import ads.max.AdManager
import app.util.SharedPrefs
import app.util.DateUtils

import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.lxj.xpopup.interfaces.XPopupCallback
import com.pelmevia.speedifyvpn.R
import com.pelmevia.speedifyvpn.module.main.dialog.AboutUsPopup
import com.pelmevia.speedifyvpn.module.main.dialog.AppsPopup
import com.pelmevia.speedifyvpn.module.main.dialog.AreaPopup
import com.pelmevia.speedifyvpn.module.main.dialog.ConnectInfoPopup
import com.pelmevia.speedifyvpn.module.main.dialog.RateUsPopup
import com.pelmevia.speedifyvpn.module.main.dialog.WebPopup
import com.pelmevia.speedifyvpn.module.main.model.AreaData
import com.safedk.android.utils.Logger

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

import net.sfdev.oplib.LaunchVPN
import net.sfdev.oplib.VpnProfile
import net.sfdev.oplib.core.ConfigParser
import net.sfdev.oplib.core.ConnectionStatus
import net.sfdev.oplib.core.ICSOpenVPNApplication
import net.sfdev.oplib.core.IOpenVPNServiceInternal
import net.sfdev.oplib.core.OpenVPNService
import net.sfdev.oplib.core.ProfileManager
import net.sfdev.oplib.core.VpnStatus

/**
 * The main screen. It implements VpnStatus.StateListener and passes itself to
 * VpnStatus.addStateListener in onResume and to VpnStatus.removeStateListener in onPause, so status
 * calls to updateState are tied to the resumed period.
 */
class MainActivity : AppCompatActivity(), VpnStatus.StateListener {
    /**
     * pickServerIp returns this address instead of its random pick whenever
     * AdManager.installedOrganic is true.
     */
    private val defaultServerIp = "203.0.113.10"

    /**
     * Binder interface to OpenVPNService. It is set in onServiceConnected and nulled in
     * onServiceDisconnected. disconnectVpn skips stopping the VPN and removing the profile while
     * it is null.
     */
    var vpnService: IOpenVPNServiceInternal? = null
    /**
     * Set to true right after bindService returns without throwing, whatever bindService returns,
     * so that onResume binds only once and onPause unbinds only what was bound.
     */
    private var serviceBound: Boolean = false
    private var configParser: ConfigParser? = null
    /**
     * Replaced on every connectWithConfig and disconnectVpn call. After saving, connectWithConfig
     * reloads it by the device-model name, so later calls see the profile that the manager
     * returns.
     */
    private var vpnProfile: VpnProfile? = null
    private var profileManager: ProfileManager? = null
    /**
     * This is the last status shown on screen and starts as null. Until the first updateState
     * callback, a tap on the connect button matches none of its three branches and does nothing.
     */
    private var connectionStatus: ConnectionStatus?=null
    /**
     * Set only by a tap on the connect button, and cleared when that attempt fails to launch. The
     * next change into LEVEL_CONNECTED clears it and shows the connect-info popup and interstitial
     * once, so a connection not started from the button shows neither.
     */
    private var connectPending: Boolean=false
    /**
     * Set on every change into LEVEL_CONNECTED. Because it is lateinit, reading it before the
     * first connection throws UninitializedPropertyAccessException.
     */
    lateinit var connectTime: String

    /**
     * Keeps the server list and the first-resume flag in companion state, so every MainActivity
     * instance in the process shares them and they outlive a recreated activity.
     */
    companion object{
        /** The companion, as the Java callers name it. */
        @JvmField val companion = this
        /**
         * Candidate addresses for pickServerIp. It starts with one entry, and setServerIps and
         * replaceServerIps swap in a whole new array.
         */
        private var serverIps = arrayOf(
            "203.0.113.10"
        )
        /**
         * True until the first onResume of any MainActivity in this process. That resume shows the
         * "main" banner once and clears the flag. setFirstResume, named setLaunchFlag for Java
         * callers, can set it back to true.
         */
        private var firstResume: Boolean = true
        /**
         * Stores the caller's array reference as it is. The array must not be empty, because
         * pickServerIp indexes into it directly.
         */
        fun setServerIps(serverIps: Array<String>) {
            Companion.serverIps = serverIps
        }

        @JvmName("setLaunchFlag")
        fun setFirstResume(firstResume: Boolean) {
            Companion.firstResume = firstResume
        }

        @JvmName("setHostList")
        fun replaceServerIps(strs:Array<String>){
            // An empty array is ignored and the current list is kept. Otherwise a clone is stored,
            // so later writes to the caller's array do not change the list. For example, passing
            // ["a","b"] stores a new two-element array.
            if (strs.size>0){
                setServerIps(arrayOf())
                setServerIps(strs.clone())
            }
        }

        // Logs the call, then starts the activity when an intent is given
        @JvmStatic
        fun startActivityLogged(activity: Activity, intent: Intent?) {
            // The SafeDK log line is written before the null check, so it is logged even when no
            // activity gets started.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Math.random() falls in [0,1). With three addresses the product falls in [0,3), and toInt()
     * gives index 0, 1 or 2 with equal chance. That pick is then thrown away in favor of
     * defaultServerIp when AdManager.installedOrganic is true.
     */
    fun pickServerIp() = serverIps[(Math.random() * serverIps.size).toInt()].let {
        if (AdManager.installedOrganic) {
            defaultServerIp
        } else {
            it
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service)
        }
        override fun onServiceDisconnected(arg0: ComponentName) {
            vpnService = null
        }
    }
    /**
     * Loads the animation resource again on each call and gives it a LinearInterpolator, so the
     * rotation runs at an even speed with no easing at the start or end of a cycle.
     */
    fun startRotateAnimation(view: View,animationId:Int) {
        val rotateAnimation =
            AnimationUtils.loadAnimation(this, animationId)
        val lin = LinearInterpolator()
        rotateAnimation.interpolator = lin
        view.startAnimation(rotateAnimation)
    }

    /**
     * updateState calls this when the status becomes connected, before it swaps in the connected
     * drawable and starts the rotation again, and also when the status becomes not connected.
     */
    fun stopRotateAnimation(v: View) {
        v.clearAnimation()
    }

    fun connectWithConfig(serverConfig: String) {
        val config = String.format(serverConfig, pickServerIp(), "36888")
        var inputStream: ByteArrayInputStream? = null
        try {
            // Wraps the UTF-8 bytes of the filled template in an in-memory stream, and then in a
            // reader, for ConfigParser.
            inputStream = ByteArrayInputStream(config.toByteArray(Charset.forName("UTF-8")))
        } catch (ignored: Exception) {
        }
        var bufferedReader: BufferedReader? = null
        try {
            bufferedReader = BufferedReader(InputStreamReader(inputStream))
        } catch (ignored: Exception) {
        }
        try {
            // A new parser is made for each attempt, so no options carry over from an earlier
            // config.
            configParser = ConfigParser()
            try {
                // A parse failure is swallowed, and execution still goes on to convertProfile().
                configParser!!.parseConfig(bufferedReader)
            } catch (ignored: Exception) {
            }
            // Builds the profile from whatever the parser collected. If that throws, the catch
            // below handles it as a failed attempt.
            vpnProfile = configParser!!.convertProfile()
            // Sets the flag that decides how mAllowedAppsVpn is read. The list is then filled with
            // fixed package names and, last, this app's own package.
            vpnProfile!!.mAllowedAppsVpnAreDisallowed = true
            vpnProfile!!.mAllowedAppsVpn.add("com.android.game")
            vpnProfile!!.mAllowedAppsVpn.add("com.utorrent.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.torrent.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.tor.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.insta.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.get.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.yahoo.mobile.client.android.mail")
            vpnProfile!!.mAllowedAppsVpn.add("com.yahoo.mobile.client.android.mail.lite")
            vpnProfile!!.mAllowedAppsVpn.add("com.samsung.android.email.provider")
            vpnProfile!!.mAllowedAppsVpn.add("com.my.mail")
            vpnProfile!!.mAllowedAppsVpn.add("com.tencent.androidqqmail")
            vpnProfile!!.mAllowedAppsVpn.add("com.netease.mail")
            vpnProfile!!.mAllowedAppsVpn.add("com.netease.mobimail")
            vpnProfile!!.mAllowedAppsVpn.add("com.corp21cn.mail189")
            vpnProfile!!.mAllowedAppsVpn.add("com.alibaba.cloudmail")
            vpnProfile!!.mAllowedAppsVpn.add("com.apkpure.aegon")
            vpnProfile!!.mAllowedAppsVpn.add("park.outlook.sign.in.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.mail.emails")
            vpnProfile!!.mAllowedAppsVpn.add("com.syntomo.email")
            vpnProfile!!.mAllowedAppsVpn.add("eu.faircode.email")
            vpnProfile!!.mAllowedAppsVpn.add("com.criptext.mail")
            vpnProfile!!.mAllowedAppsVpn.add("ch.protonmail.android")
            vpnProfile!!.mAllowedAppsVpn.add("com.pingapp.app")
            vpnProfile!!.mAllowedAppsVpn.add("me.bluemail.mail")
            vpnProfile!!.mAllowedAppsVpn.add("com.tohsoft.mail.email.emailclient")
            vpnProfile!!.mAllowedAppsVpn.add("com.cleanmail.hotmail")
            vpnProfile!!.mAllowedAppsVpn.add("com.tohsoft.mail.email.emailclient.pro")
            vpnProfile!!.mAllowedAppsVpn.add("io.cleanfox.android")
            vpnProfile!!.mAllowedAppsVpn.add("com.fsck.k9")
            vpnProfile!!.mAllowedAppsVpn.add("com.ap.transmission.btc")
            vpnProfile!!.mAllowedAppsVpn.add("com.halle.torrentdownloader")
            vpnProfile!!.mAllowedAppsVpn.add("com.samp.money.carinsurance")
            vpnProfile!!.mAllowedAppsVpn.add("com.bittorrent.client")
            vpnProfile!!.mAllowedAppsVpn.add("com.better.app.torrent")
            vpnProfile!!.mAllowedAppsVpn.add("cn.cj.pe")
            vpnProfile!!.mAllowedAppsVpn.add("com.asiainfo.android")
            vpnProfile!!.mAllowedAppsVpn.add("com.sina.mail.free")
            vpnProfile!!.mAllowedAppsVpn.add("com.sohu.mail.client.cordova")
            vpnProfile!!.mAllowedAppsVpn.add("com.mobile.wmail")
            vpnProfile!!.mAllowedAppsVpn.add("com.smartisan.email")
            vpnProfile!!.mAllowedAppsVpn.add("com.kingsoft.email")
            vpnProfile!!.mAllowedAppsVpn.add("com.xunlei.filemail")
            vpnProfile!!.mAllowedAppsVpn.add("cn.mailchat.campus")
            vpnProfile!!.mAllowedAppsVpn.add("com.ninefolders.hd3")
            vpnProfile!!.mAllowedAppsVpn.add("com.cloudmagic.mail")
            vpnProfile!!.mAllowedAppsVpn.add("com.readdle.spark")
            vpnProfile!!.mAllowedAppsVpn.add("com.trtf.blue")
            vpnProfile!!.mAllowedAppsVpn.add("idm.internet.download.manager.plus")
            vpnProfile!!.mAllowedAppsVpn.add("com.delphicoder.flud")
            vpnProfile!!.mAllowedAppsVpn.add("com.xiajbsou.magnet.torrentsearchdownloadplay")
            vpnProfile!!.mAllowedAppsVpn.add("com.akingi.torrent")
            vpnProfile!!.mAllowedAppsVpn.add("com.dv.adm")
            vpnProfile!!.mAllowedAppsVpn.add("de.tutao.tutanota")
            vpnProfile!!.mAllowedAppsVpn.add("com.yomail.app")
            vpnProfile!!.mAllowedAppsVpn.add("com.xunlei.downloadprovider")
            vpnProfile!!.mAllowedAppsVpn.add("com.easilydo.mail")
            vpnProfile!!.mAllowedAppsVpn.add("org.kman.AquaMail")
            vpnProfile!!.mAllowedAppsVpn.add("com.modianxiazai")
            vpnProfile!!.mAllowedAppsVpn.add("com.flash.download")
            vpnProfile!!.mAllowedAppsVpn.add("co.we.torrent")
            vpnProfile!!.mAllowedAppsVpn.add("com.vuze.torrent.downloader")
            vpnProfile!!.mAllowedAppsVpn.add("cn.sddman.downloadllsts")
            vpnProfile!!.mAllowedAppsVpn.add("cn.babayu.hotvideo")
            vpnProfile!!.mAllowedAppsVpn.add("com.bt.star")
            vpnProfile!!.mAllowedAppsVpn.add("com.android.email")
            vpnProfile!!.mAllowedAppsVpn.add("com.google.android.gm")
            vpnProfile!!.mAllowedAppsVpn.add("com.google.android.gm.lite")
            vpnProfile!!.mAllowedAppsVpn.add("com.microsoft.office.outlook")
            vpnProfile!!.mAllowedAppsVpn.add("com.checketry.downloadmanager")
            vpnProfile!!.mAllowedAppsVpn.add("com.frostwire.android")
            vpnProfile!!.mAllowedAppsVpn.add("org.proninyaroslav.libretorrent")
            vpnProfile!!.mAllowedAppsVpn.add("intelligems.torrdroid")
            vpnProfile!!.mAllowedAppsVpn.add("org.transdroid.lite")
            vpnProfile!!.mAllowedAppsVpn.add("thu.tagsoft.ttorrent.lite")
            // This app's own package is added to the same list as the fixed names above.
            vpnProfile!!.mAllowedAppsVpn.add(packageName)
            // The device model serves as the profile name. This method and disconnectVpn both look
            // the profile up by that same name, so the two must stay in step.
            val name = android.os.Build.MODEL
            vpnProfile!!.mName = name
            profileManager = ProfileManager.getInstance(this)
            // The profile is registered, the profile list is written and then the profile itself
            // is written, all before LaunchVPN starts, so it is stored by the time its UUID is
            // handed over.
            profileManager!!.addProfile(vpnProfile)
            profileManager!!.saveProfileList(this)
            profileManager!!.saveProfile(this, vpnProfile)
            vpnProfile = profileManager!!.getProfileByName(name)
            val intent = Intent(this, LaunchVPN::class.java)
            // The profile is passed to LaunchVPN as its UUID string under this extra key, not as
            // an object.
            intent.putExtra(
                "net.sfdev.oplib.shortcutProfileUUID",
                vpnProfile!!.getUUID().toString()
            )
            intent.setAction(Intent.ACTION_MAIN)
            // An exception from parsing through launch ends the attempt: connectPending is
            // cleared and the failure sheet is shown.
            startActivityLogged(this,intent)
        } catch (ignored: Exception) {
            connectPending = false
            XPopup.Builder(this).asCustom(ConnectInfoPopup(this, false, false)).show()
        }
    }

    fun disconnectVpn() {
        // First marks the connected profile as disconnected. The screen is not changed here; it
        // changes only when updateState later receives LEVEL_NOTCONNECTED.
        ProfileManager.setConntectedVpnProfileDisconnected(this)
        if (vpnService != null) {
            try {
                // A RemoteException from the bound service is ignored, so removing the profile
                // still runs.
                vpnService!!.stopVPN(false)
            } catch (e: RemoteException) {
            }
            try {
                profileManager = ProfileManager.getInstance(this)
                // Finds the profile by the same device-model name that connectWithConfig saved it
                // under, then removes it. Any failure ends the method quietly.
                vpnProfile = profileManager!!.getProfileByName(android.os.Build.MODEL)
                profileManager!!.removeProfile(this, vpnProfile)
            } catch (e: Exception) {
                return
            }
        }
    }

    /**
     * The view work is posted with runOnUiThread, so it runs on the main thread whichever thread
     * makes this call. Each branch redraws only when connectionStatus differs from the target
     * state, so repeated callbacks at the same level change nothing.
     */
    override fun updateState(
        state: String?,
        logMessage: String?,
        localizedResId: Int,
        level: ConnectionStatus,
        intent: Intent?
    ) {

        runOnUiThread {
            try {
                if (level == ConnectionStatus.LEVEL_CONNECTED) {
                    // Only the change into LEVEL_CONNECTED records connectTime, restarts the
                    // rotation with the connected drawables and may show the success popup. Later
                    // LEVEL_CONNECTED callbacks skip all of this.
                    if (connectionStatus !== ConnectionStatus.LEVEL_CONNECTED) {
                        connectionStatus =
                            ConnectionStatus.LEVEL_CONNECTED
                        connectTime=DateUtils.getCurrentDateTime()
                        stopRotateAnimation(findViewById(R.id.iv_progress))
                        findViewById<ImageView>(R.id.iv_connect_status).setImageDrawable(resources.getDrawable(R.drawable.speed_main_on_sd))
                        findViewById<TextView>(R.id.tv_connect_status).setText("Conneced")
                        findViewById<TextView>(R.id.tv_connect_status).setTextColor(resources.getColor(R.color.text_3782F5))
                        findViewById<ImageView>(R.id.iv_progress).setImageDrawable(resources.getDrawable(R.drawable.speed_main_on_kg1))
                        findViewById<ImageView>(R.id.iv_tips).setImageDrawable(resources.getDrawable(R.drawable.speed_main_on_kgsd))
                        findViewById<TextView>(R.id.tv_tips).setText("Conneced")
                        findViewById<TextView>(R.id.tv_tips).setTextColor(resources.getColor(R.color.text_3782F5))
                        startRotateAnimation(findViewById(R.id.iv_progress),R.anim.anim_progress)
                        if (connectPending){
                            connectPending=false
                            // The Handler is created inside runOnUiThread, so it posts to the main
                            // looper. The success popup and the "homesuc" interstitial appear 500
                            // ms after the screen turns connected.
                            Handler().postDelayed({
                                XPopup.Builder(this).asCustom(
                                    ConnectInfoPopup(
                                        this,
                                        true,
                                        false
                                    )
                                ).show()
                                AdManager.showInterstitialAd(this,"homesuc")
                            },500)
                        }
                    }
                } else if (level==ConnectionStatus.LEVEL_START||level==ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT||level==ConnectionStatus.LEVEL_CONNECTING_SERVER_REPLIED||level==ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET){
                    if (connectionStatus !== ConnectionStatus.LEVEL_START) {
                        connectionStatus =
                            ConnectionStatus.LEVEL_START
                        findViewById<ImageView>(R.id.iv_connect_status).setImageDrawable(resources.getDrawable(R.drawable.speed_main_wait_btnsd))
                        findViewById<TextView>(R.id.tv_connect_status).setText("Connecting")
                        findViewById<TextView>(R.id.tv_connect_status).setTextColor(resources.getColor(R.color.text_F98D03))
                        findViewById<ImageView>(R.id.iv_progress).setImageDrawable(resources.getDrawable(R.drawable.speed_main_wait_kgbg1))
                        findViewById<ImageView>(R.id.iv_tips).setImageDrawable(resources.getDrawable(R.drawable.speed_main_wait_kg1))
                        findViewById<TextView>(R.id.tv_tips).setText("Wait For Connect")
                        findViewById<TextView>(R.id.tv_tips).setTextColor(resources.getColor(R.color.text_F98D03))
                        startRotateAnimation(findViewById(R.id.iv_progress),R.anim.anim_progress)
                    }
                } else if (level==ConnectionStatus.LEVEL_NOTCONNECTED){
                    if (connectionStatus!==ConnectionStatus.LEVEL_NOTCONNECTED){
                        connectionStatus=ConnectionStatus.LEVEL_NOTCONNECTED
                        findViewById<ImageView>(R.id.iv_connect_status).setImageDrawable(resources.getDrawable(R.drawable.speed_main_btn_sd))
                        findViewById<TextView>(R.id.tv_connect_status).setText("Not Connected")
                        findViewById<TextView>(R.id.tv_connect_status).setTextColor(resources.getColor(R.color.text_91BCFA))
                        findViewById<ImageView>(R.id.iv_progress).setImageDrawable(resources.getDrawable(R.drawable.speed_main_off_kg1))
                        findViewById<ImageView>(R.id.iv_tips).setImageDrawable(resources.getDrawable(R.drawable.speed_main_off_kg2))
                        findViewById<TextView>(R.id.tv_tips).setText("Tap to Connect")
                        findViewById<TextView>(R.id.tv_tips).setTextColor(resources.getColor(R.color.text_B2C0D8))
                        stopRotateAnimation(findViewById(R.id.iv_progress))
                    }
                }
            } catch (ignored: Throwable) {
            }
        }

    }

    /**
     * Required by the listener interface. The connected-profile name passed here is not used.
     */
    override fun setConnectedVPN(state: String?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The stored area is read, or the America default if none is stored; the cast needs an
        // AreaData under "area". The value captured here is the one that rl_area's onDismiss
        // compares against.
        var area=SharedPrefs.get("area",
            AreaData(R.drawable.america,"America",true)
        ) as AreaData
        Glide.with(this).load(area.icon).into(findViewById<ImageView>(R.id.iv_node))
        findViewById<TextView>(R.id.tv_node_name).setText(area.name)
        // Html.fromHtml(String, int) exists from API 24, and older versions use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml(
                "<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>",
                Html.FROM_HTML_MODE_LEGACY
            ))
        } else {
            findViewById<TextView>(R.id.tv_content).setText(Html.fromHtml(
                "<font color='#666666'>Hotspot</font><font color='#0061FE'> Proxy </font><font color='#666666'> VPN </font>"
            ))
        }
        // The four protocol labels only change color. The tapped label gets the highlight color
        // and the other three turn gray. Nothing here stores the choice, and connectWithConfig
        // does not read it.
        findViewById<TextView>(R.id.tv_auto).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_auto).setTextColor(resources.getColor(R.color.text_3782F5))
                findViewById<TextView>(R.id.tv_udp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_tcp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_ikev2).setTextColor(resources.getColor(R.color.text_666666))
            }
        })
        findViewById<TextView>(R.id.tv_udp).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_auto).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_udp).setTextColor(resources.getColor(R.color.text_3782F5))
                findViewById<TextView>(R.id.tv_tcp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_ikev2).setTextColor(resources.getColor(R.color.text_666666))
            }
        })
        findViewById<TextView>(R.id.tv_tcp).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_auto).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_udp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_tcp).setTextColor(resources.getColor(R.color.text_3782F5))
                findViewById<TextView>(R.id.tv_ikev2).setTextColor(resources.getColor(R.color.text_666666))
            }
        })

        findViewById<TextView>(R.id.tv_ikev2).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<TextView>(R.id.tv_auto).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_udp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_tcp).setTextColor(resources.getColor(R.color.text_666666))
                findViewById<TextView>(R.id.tv_ikev2).setTextColor(resources.getColor(R.color.text_3782F5))
            }
        })
        // Follows the same flow as showAreaPopup, except that the banner placement is "areamain"
        // and the comparison uses the area read in onCreate.
        findViewById<RelativeLayout>(R.id.rl_area).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                XPopup.Builder(this@MainActivity).setPopupCallback(object :XPopupCallback{
                    override fun onCreated(popupView: BasePopupView) {
                    }

                    // Calls dismiss() on a non-null popup and shows the "areabtn" interstitial. It
                    // returns true even when popupView is null.
                    override fun onBackPressed(popupView: BasePopupView?): Boolean {
                        if (popupView != null) {
                            popupView.dismiss()
                            AdManager.showInterstitialAd(this@MainActivity,"areabtn")
                        }
                        return true
                    }

                    override fun beforeShow(popupView: BasePopupView) {
                    }

                    override fun onDismiss(popupView: BasePopupView) {
                        var newArea=SharedPrefs.get("area",
                            AreaData(R.drawable.america,"America",true)
                        ) as AreaData
                        // When the name differs, a "switching!" loading popup stays up for 1000
                        // ms, and only after that are the node icon and name updated.
                        if (newArea.name!=area.name){
                            val loadingPopupView = XPopup.Builder(this@MainActivity).asLoading("switching!").show()
                            Handler().postDelayed({
                                loadingPopupView.dismiss()
                                Glide.with(this@MainActivity).load(newArea.icon).into(findViewById<ImageView>(R.id.iv_node))
                                findViewById<TextView>(R.id.tv_node_name).setText(newArea.name)
                            },1000)
                        }
                        // The banner is shown on every dismiss, whether or not the area changed.
                        AdManager.showBannerAd("areamain",this@MainActivity,findViewById(R.id.main_adbg))
                    }

                    override fun onShow(popupView: BasePopupView) {
                    }

                    override fun beforeDismiss(popupView: BasePopupView) {
                    }
                }).asCustom(AreaPopup(this@MainActivity)).show()
            }
        })
        findViewById<LinearLayout>(R.id.ll_connect).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Uses the last status drawn by updateState. When connected, it asks for
                // confirmation and then disconnects. When connecting, it ignores the tap. When not
                // connected, it starts a new attempt.
                if (connectionStatus == ConnectionStatus.LEVEL_CONNECTED){
                    XPopup.Builder(this@MainActivity).asConfirm(null,"Are you sure you want to disconnect ?","cancel","ok",object:OnConfirmListener{
                        override fun onConfirm() {
                            disconnectVpn()
                        }

                    }, CancelCallback,false).show()
                }else if (connectionStatus==ConnectionStatus.LEVEL_START){

                } else if (connectionStatus==ConnectionStatus.LEVEL_NOTCONNECTED){
                    // connectPending must be set before the launch, so that the LEVEL_CONNECTED
                    // callback that follows can see it.
                    connectPending=true
                    // The config template comes from the application class. connectWithConfig
                    // fills it in and launches the VPN.
                    connectWithConfig(ICSOpenVPNApplication.m_configStr)
                }
            }

        })

        // Makes the drawer view clickable each time it finishes opening.
        findViewById<DrawerLayout>(R.id.drawer_layout_root).addDrawerListener(
            DrawerStateListener()
        )

        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    // DrawerLayout throws when no drawer has this gravity. The catch turns that
                    // into a tap that does nothing.
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).openDrawer(Gravity.LEFT)
                }catch (ignored:Throwable){
                }
            }
        })
        findViewById<ImageView>(R.id.iv_message).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Shows connection info in a form chosen by the current status. When connected, it
                // uses ConnectInfoPopup(true, true) with the "connectfbtn" interstitial and the
                // "connectmain" banner. When not connected, it uses (false, true) with
                // "connecttbtn" and "notmain". When connecting or still null, it shows nothing.
                if (connectionStatus==ConnectionStatus.LEVEL_CONNECTED){
                    XPopup.Builder(this@MainActivity).setPopupCallback(object :XPopupCallback{
                        override fun onCreated(popupView: BasePopupView) {
                        }

                        // Returning true tells XPopup the back press is handled. The interstitial
                        // is shown only after a non-null popup has been dismissed.
                        override fun onBackPressed(popupView: BasePopupView?): Boolean {
                            if (popupView != null) {
                                popupView.dismiss()
                                AdManager.showInterstitialAd(this@MainActivity,"connectfbtn")
                            }
                            return true
                        }

                        override fun beforeShow(popupView: BasePopupView) {
                        }

                        override fun onDismiss(popupView: BasePopupView) {
                            // The banner is refreshed after the popup is dismissed in any way, not
                            // only by the back key.
                            AdManager.showBannerAd("connectmain",this@MainActivity,findViewById(R.id.main_adbg))
                        }

                        override fun onShow(popupView: BasePopupView) {
                        }

                        override fun beforeDismiss(popupView: BasePopupView) {
                        }

                    }).asCustom(
                        ConnectInfoPopup(
                            this@MainActivity,
                            true,
                            true
                        )
                    ).show()
                }else if (connectionStatus==ConnectionStatus.LEVEL_START){

                } else if (connectionStatus==ConnectionStatus.LEVEL_NOTCONNECTED){
                    XPopup.Builder(this@MainActivity).setPopupCallback(object :XPopupCallback{
                        override fun onCreated(popupView: BasePopupView) {
                        }

                        override fun onBackPressed(popupView: BasePopupView?): Boolean {
                            if (popupView != null) {
                                popupView.dismiss()
                                AdManager.showInterstitialAd(this@MainActivity,"connecttbtn")
                            }
                            return true
                        }

                        override fun beforeShow(popupView: BasePopupView) {
                        }

                        override fun onDismiss(popupView: BasePopupView) {
                            AdManager.showBannerAd("notmain",this@MainActivity,findViewById(R.id.main_adbg))
                        }

                        override fun onShow(popupView: BasePopupView) {
                        }

                        override fun beforeDismiss(popupView: BasePopupView) {
                        }

                    }).asCustom(
                        ConnectInfoPopup(
                            this@MainActivity,
                            false,
                            true
                        )
                    ).show()
                }

            }

        })
        // Each drawer item first closes the left drawer, ignoring any failure, and then opens its
        // own popup over the main screen.
        findViewById<TextView>(R.id.tv_rate_us).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).closeDrawer(Gravity.LEFT)
                }catch (ignored: Throwable){

                }
                XPopup.Builder(this@MainActivity).asCustom(RateUsPopup(this@MainActivity)).show()
            }
        })
        findViewById<TextView>(R.id.tv_about_us).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).closeDrawer(Gravity.LEFT)
                }catch (ignored: Throwable){

                }
                XPopup.Builder(this@MainActivity).asCustom(AboutUsPopup(this@MainActivity)).show()
            }
        })
        findViewById<TextView>(R.id.tv_contact_us).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).closeDrawer(Gravity.LEFT)
                }catch (ignored: Throwable){

                }
                // Sends an ACTION_SEND plain-text intent that carries the store page link. No
                // chooser is wrapped around it; startActivityLogged starts the intent as it is.
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.pelmevia.speedifyvpn"
                )
                shareIntent.type = "text/plain"
                startActivityLogged(this@MainActivity,shareIntent)
            }
        })
        findViewById<TextView>(R.id.tv_privacy_policy).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).closeDrawer(Gravity.LEFT)
                }catch (ignored: Throwable){

                }
                XPopup.Builder(this@MainActivity).asCustom(WebPopup(this@MainActivity)).show()
            }
        })
        findViewById<TextView>(R.id.tv_select_porxy_apps).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                try {
                    findViewById<DrawerLayout>(R.id.drawer_layout_root).closeDrawer(Gravity.LEFT)
                }catch (ignored: Throwable){

                }
                XPopup.Builder(this@MainActivity).asCustom(AppsPopup(this@MainActivity)).show()
            }
        })

        // Called once per creation, after every view has been wired.
        AdManager.onActivityStart(this)
    }

    override fun onPause() {
        super.onPause()
        // Status callbacks stop here, so updateState runs only while the activity is resumed.
        // Changes made while paused are drawn when the activity resumes and listens again.
        VpnStatus.removeStateListener(this)
        AdManager.onActivityStop(this)
        try {
            // Unbinds only what onResume bound. Clearing the flag lets the next onResume bind
            // again. vpnService is not cleared here.
            if (serviceBound) {
                unbindService(serviceConnection)
                serviceBound = false
            }
        } catch (ignored: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Registers for status callbacks before binding. Any failure in either step is
            // swallowed, and serviceBound is set only after bindService returns without throwing.
            VpnStatus.addStateListener(this)
            if (!serviceBound) {
                val intent = Intent(this, OpenVPNService::class.java)
                intent.setAction("net.sfdev.oplib.START_SERVICE")
                // BIND_AUTO_CREATE creates the service if it is not already running.
                bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                serviceBound = true
            }
        } catch (ignored: Throwable) {
        }
        AdManager.onActivityResume(this)
        // firstResume lives in the companion, so across the whole process only the first resume of
        // any MainActivity shows the "main" banner.
        if (firstResume){
            firstResume=false
            AdManager.showBannerAd("main",this,findViewById(R.id.main_adbg))
        }
    }
    /**
     * Opens the area picker. On dismiss it reads the stored area again. Only if the name differs
     * from the one read at the start of this call does it show the loading popup and update the
     * node icon and name 1000 ms later. The "toareamain" banner is shown on every dismiss.
     */
    fun showAreaPopup(){
        var area=SharedPrefs.get("area",
            AreaData(R.drawable.america,"America",true)
        ) as AreaData
        XPopup.Builder(this).setPopupCallback(object :XPopupCallback{
            override fun onCreated(popupView: BasePopupView) {
            }

            override fun onBackPressed(popupView: BasePopupView?): Boolean {
                if (popupView != null) {
                    popupView.dismiss()
                    AdManager.showInterstitialAd(this@MainActivity,"areabtn")
                }
                return true
            }

            override fun beforeShow(popupView: BasePopupView) {
            }

            override fun onDismiss(popupView: BasePopupView) {
                var newArea=SharedPrefs.get("area",
                    AreaData(R.drawable.america,"America",true)
                ) as AreaData
                // The comparison is by name only, so a stored area with the same name but a
                // different icon is not treated as a change.
                if (newArea.name!=area.name){
                    val loadingPopupView = XPopup.Builder(this@MainActivity).asLoading("switching!").show()
                    Handler().postDelayed({
                        loadingPopupView.dismiss()
                        Glide.with(this@MainActivity).load(newArea.icon).into(findViewById<ImageView>(R.id.iv_node))
                        findViewById<TextView>(R.id.tv_node_name).setText(newArea.name)
                    },1000)
                }
                AdManager.showBannerAd("toareamain",this@MainActivity,findViewById(R.id.main_adbg))
            }

            override fun onShow(popupView: BasePopupView) {
            }

            override fun beforeDismiss(popupView: BasePopupView) {

            }
        }).asCustom(AreaPopup(this)).show()
    }

}
