// Stand-in for the Umeng share SDK, a sign-in service (not served): keys are logged; a sign-in
// starts the platform's app and ends with its answer.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.umeng.socialize.bean.SHARE_MEDIA

object PlatformConfig {
    fun setQQZone(appId: String, appKey: String) = Log.i("PlatformConfig", "setQQZone($appId, $appKey)")

    fun setWeixin(appId: String, appSecret: String) = Log.i("PlatformConfig", "setWeixin($appId, $appSecret)")
}

interface UMAuthListener {
    fun onStart(platform: SHARE_MEDIA)
    fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>)
    fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable)
    fun onCancel(platform: SHARE_MEDIA, action: Int)
}

/**
 * The option is ignored in this stub, while the Umeng SDK records whether user info needs
 * authorization.
 */
class UMShareConfig { fun isNeedAuthOnGetUserInfo(isNeed: Boolean) {} }

object UMShareAPI {
    private var platform = SHARE_MEDIA.QQ
    private var listener: UMAuthListener? = null

    fun get(context: Context) = this

    /**
     * Does nothing here, whereas the Umeng SDK applies the given config.
     */
    fun setShareConfig(config: UMShareConfig) {}

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        this.platform = platform
        this.listener = listener
        activity.startActivityForResult(Intent(platform.name), 1)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val listener = listener ?: return
        this.listener = null
        val extras = data?.extras
        when {
            resultCode == Activity.RESULT_OK && extras != null ->
                listener.onComplete(platform, 0, extras.keySet().associateWith { extras.getString(it).orEmpty() })
            resultCode == Activity.RESULT_CANCELED -> listener.onCancel(platform, 0)
            else -> listener.onError(platform, 0, IllegalStateException("$platform gave no user info"))
        }
    }
}
