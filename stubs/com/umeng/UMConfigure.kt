// Stand-in for the Umeng SDK (not served): logs what it is given.
package com.umeng.commonsdk

import android.content.Context
import android.util.Log

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    fun preInit(context: Context, appKey: String, channel: String) = Log.i("UMConfigure", "preInit($appKey, $channel)")

    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) =
        Log.i("UMConfigure", "init($appKey, $channel, $deviceType, $pushSecret)")
}
