/*
 * Forwards Dart calls from UmengShareApi to the UMENG social SDK to set up the SDK, configure
 * platform keys and fetch a user's QQ or WeChat profile. Attaching to the engine registers this
 * plugin as the API handler and stores the application context that initSDK and
 * getPlatformUserInfo need. Attaching to an activity stores the activity that the login flow
 * starts from. getPlatformUserInfo gives the SDK a UMAuthListener whose onComplete, onError or
 * onCancel each pass one result to the Dart callback. onActivityResult passes results from the
 * platform's login screen on to UMShareAPI, which lets that listener fire.
 */
package com.selmelia.flutter_umeng_share

import android.content.Intent

import com.tencent.tauth.Tencent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry

import unnamed.FlutterError
import unnamed.UmengShareApi
import unnamed.UmengShareObj
import unnamed.UmengSharePlatform
import unnamed.UmengShareUserInfo

class FlutterUmengSharePlugin : FlutterPlugin, ActivityAware, PluginRegistry.ActivityResultListener,
    UmengShareApi {
    var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null
    var activityBinding: ActivityPluginBinding? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        this.flutterPluginBinding = flutterPluginBinding
        // Registers this instance as the handler for incoming Dart calls.
        UmengShareApi.setUp(flutterPluginBinding.binaryMessenger, this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        flutterPluginBinding = null
        // Passing null unregisters the handler, so Dart calls are no longer answered by this
        // instance.
        UmengShareApi.setUp(binding.binaryMessenger, null)
    }

    // 当plugin绑定到Activity
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activityBinding = binding
        // Registering here is needed for onActivityResult to receive results, and reattaching
        // registers again with the new binding.
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // While this is null, getPlatformUserInfo fails at once with "no_activity".
        activityBinding = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        this.activityBinding = binding
        binding.addActivityResultListener(this)
    }

    override fun onDetachedFromActivity() {
        activityBinding = null
    }

    override fun setIsPermissionGranted(granted: Boolean) {
        Tencent.setIsPermissionGranted(granted)
    }

    override fun initSDK(appKey: String, channel: String) {
        // 预初始化UMENG SDK
        if (flutterPluginBinding == null) return
        // If the engine is not attached, this returns silently and neither preInit nor init runs.
        UMConfigure.preInit(flutterPluginBinding!!.applicationContext, appKey, channel)
        // 初始化UMENG SDK
        UMConfigure.init(
            flutterPluginBinding!!.applicationContext,
            appKey,
            channel,
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
    }

    override fun initPlatform(
        platform: UmengSharePlatform,
        appKey: String,
        appSecret: String,
        universalLink: String
    ) {
        // The when is exhaustive, so a new UmengSharePlatform value needs a branch here and in
        // getPlatformUserInfo.
        when (platform) {
            UmengSharePlatform.QQ -> PlatformConfig.setQQZone(appKey, appSecret)
            UmengSharePlatform.WEXIN -> PlatformConfig.setWeixin(appKey, appSecret)
        }
    }

    override fun getPlatformUserInfo(
        platform: UmengSharePlatform,
        callback: (Result<UmengShareUserInfo>) -> Unit
    ) {
        // Returning the callback's Unit result ends the call after reporting failure.
        if (flutterPluginBinding == null || activityBinding == null) return callback(Result.failure(FlutterError("no_activity")))
        val shareApi = UMShareAPI.get(flutterPluginBinding!!.applicationContext)
        // 授权回调事件
        val umListener: UMAuthListener = object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // Any missing key becomes an empty string, so no field is ever null.
                val info = UmengShareUserInfo(
                    data["uid"] ?: "",
                    data["openid"] ?: "",
                    data["name"] ?: "",
                    data["iconurl"] ?: "",
                    data["gender"] ?: ""
                )
                callback(Result.success(info))
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                callback(Result.failure(t))
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                // A cancelled login is reported as a failure with code "-1", not as a success.
                callback(Result.failure(FlutterError("-1", "取消登录")))
            }
        }
        val media = when (platform) {
            UmengSharePlatform.QQ -> SHARE_MEDIA.QQ
            UmengSharePlatform.WEXIN -> SHARE_MEDIA.WEIXIN
        }
        val config = UMShareConfig()
        // The config is set on the shared UMShareAPI before getPlatformInfo, so this request asks
        // for authorization before returning the profile.
        config.isNeedAuthOnGetUserInfo(true)
        shareApi.setShareConfig(config)
        shareApi.getPlatformInfo(activityBinding!!.activity, media, umListener)
    }

    override fun share(
        platform: UmengSharePlatform,
        obj: UmengShareObj,
        callback: (Result<Unit>) -> Unit
    ) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (activityBinding != null)
            // Every result is forwarded and false is returned, so other listeners still receive
            // the same result.
            UMShareAPI.get(activityBinding!!.activity).onActivityResult(requestCode, resultCode, data)
        return false
    }
}
