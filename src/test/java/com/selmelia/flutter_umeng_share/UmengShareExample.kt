/*
 * Drives the plugin through its Dart-facing channels without Dart, under Robolectric. send posts
 * an argument list on a channel name and returns a list that collects any replies; answer then
 * finishes a pending sign-in by passing a result through the current activity binding. The stub
 * channel runs handlers synchronously, so sync calls have replied by the time send returns.
 * Sign-in replies land in their list only after answer. The tests check both the replies and the
 * log lines the SDK stubs write.
 */
package com.selmelia.flutter_umeng_share

import android.app.Activity
import android.content.Intent
import com.selmelia.flutter_gysdk.PreLoginInfo
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UmengShareExample {
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val messenger = BinaryMessenger()
    /**
     * This is a var because the reattach test swaps in a new binding, and answer always reports to
     * whichever binding is current.
     */
    var host = ActivityPluginBinding(activity)
    val plugin = FlutterUmengSharePlugin().apply {
        onAttachedToEngine(FlutterPluginBinding(activity.applicationContext, messenger))
        onAttachedToActivity(host)
    }

    /**
     * The list is returned at once and filled by the reply callback, so a reply that comes later
     * still shows up in it.
     */
    fun send(method: String, vararg args: Any?) = mutableListOf<Any?>().also { replies ->
        BasicMessageChannel<Any?>(messenger, "dev.flutter.pigeon.flutter_umeng_share.UmengShareApi.$method",
            StandardMessageCodec()).send(args.toList()) { replies += it }
    }

    fun answer(resultCode: Int, vararg fields: Pair<String, String>) {
        val data = Intent().apply { fields.forEach { putExtra(it.first, it.second) } }
        // Shadows.shadowOf(activity).nextStartedActivityForResult takes the most recent start
        // recorded for the activity, so each answer needs a sign-in still waiting.
        host.onActivityResult(Shadows.shadowOf(activity).nextStartedActivityForResult.requestCode, resultCode, data)
    }

    @Test
    fun main() {
        println("initSDK: " + send("initSDK", "appKey", "channel"))
        val reply = send("getPlatformUserInfo", 0)
        answer(Activity.RESULT_OK, "uid" to "1", "openid" to "o", "name" to "Li", "iconurl" to "i", "gender" to "男")
        println("getPlatformUserInfo(QQ): $reply")
        println(PreLoginInfo.fromList(listOf("138****0000", "p", "https://p", "CM", 60L)))
    }
}

@RunWith(RobolectricTestRunner::class)
class UmengSharePluginTest {
    val app = UmengShareExample()

    @Test
    fun initCalls() {
        val replies = listOf(app.send("setIsPermissionGranted", true), app.send("initSDK", "key", "ch"),
            app.send("initPlatform", 0, "qq", "k", ""), app.send("initPlatform", 1, "wx", "k", ""))
        // Each of the four sends gets one reply, and each reply is [null], the success shape.
        assertEquals(List(4) { listOf(listOf(null)) }, replies)
        // The init line shows device type 1 and an empty push secret, logged after preInit with
        // the same key and channel.
        assertEquals(listOf("setIsPermissionGranted(true)", "preInit(key, ch)", "init(key, ch, 1, )",
            "setQQZone(qq, k)", "setWeixin(wx, k)"), ShadowLog.getLogs().takeLast(5).map { it.msg })
    }

    @Test
    fun signInCompletesAfterReattachOrCancelsOrFails() {
        val completed = app.send("getPlatformUserInfo", 1)
        app.answer(Activity.RESULT_OK, "uid" to "u", "name" to "n")
        // The reattach comes after the answer but before the assertions, and the first sign-in's
        // reply is expected to be unaffected.
        app.plugin.onReattachedToActivityForConfigChanges(ActivityPluginBinding(app.activity).also { app.host = it })
        val cancelled = app.send("getPlatformUserInfo", 0)
        app.answer(Activity.RESULT_CANCELED)
        val failed = app.send("getPlatformUserInfo", 0)
        app.answer(Activity.RESULT_FIRST_USER)
        // Only uid and name were answered, and the expected reply holds empty strings for openid,
        // iconurl and gender.
        assertEquals(listOf(listOf(listOf("u", "", "n", "", ""))), completed)
        assertEquals(listOf(listOf("-1", "取消登录", null)), cancelled)
        // RESULT_FIRST_USER falls to the stub's error branch, and wrapError reports the
        // exception's simple class name as the code.
        assertEquals(listOf(listOf("IllegalStateException", "QQ gave no user info", null)), failed)
    }

    @Test
    fun preLoginInfo() {
        val info = PreLoginInfo("1", "p", "u", "CM", 60L)
        assertEquals(info, PreLoginInfo.fromList(info.toList()))
        // A String where a number is expected in the last position makes fromList throw
        // ClassCastException.
        assertThrows(ClassCastException::class.java) { PreLoginInfo.fromList(listOf("1", "p", "u", "CM", "6")) }
    }
}
