// The plugin's messages with Dart.
package unnamed

import io.flutter.plugin.common.*

private fun wrapError(exception: Throwable): List<Any?> =
    if (exception is FlutterError) listOf(exception.code, exception.message, exception.details)
    else listOf(exception.javaClass.simpleName, exception.message, null)

/**
 * Goes back to Dart as a three-element list of code, message and details through wrapError; any
 * other Throwable is sent with its class simple name as code and null details.
 */
class FlutterError(val code: String, override val message: String? = null, val details: Any? = null) : Throwable()

/**
 * Dart sends the ordinal as an Int and setUp maps it back through entries, so QQ is 0 and WEXIN is
 * 1; reordering these constants changes what every caller selects.
 */
enum class UmengSharePlatform { QQ, WEXIN }

data class UmengShareUserInfo(
    val uid: String, val openid: String, val name: String, val iconurl: String, val gender: String
) {
    /**
     * The element order is the order the Dart side reads the fields in, so it must stay in step
     * with it.
     */
    fun toList(): List<Any?> = listOf(uid, openid, name, iconurl, gender)
}

class UmengShareObj

interface UmengShareApi {
    fun setIsPermissionGranted(granted: Boolean)
    fun initSDK(appKey: String, channel: String)
    fun initPlatform(platform: UmengSharePlatform, appKey: String, appSecret: String, universalLink: String)
    fun getPlatformUserInfo(platform: UmengSharePlatform, callback: (Result<UmengShareUserInfo>) -> Unit)
    fun share(platform: UmengSharePlatform, obj: UmengShareObj, callback: (Result<Unit>) -> Unit)

    companion object {
        fun setUp(binaryMessenger: BinaryMessenger, api: UmengShareApi?) {
            // Every channel name is the fixed prefix plus the method name; a null api registers a
            // null handler, which removes the handler for each method.
            fun channel(method: String, handler: (List<Any?>, (List<Any?>) -> Unit) -> Unit) = BasicMessageChannel<Any?>(
                binaryMessenger, "dev.flutter.pigeon.flutter_umeng_share.UmengShareApi.$method", StandardMessageCodec()
            ).setMessageHandler(if (api == null) null else { message, reply -> handler(message as List<Any?>, reply::reply) })

            // A success replies with the one-element list [null]; any throw, including a bad cast
            // or an out-of-range platform index, replies with wrapError's three elements instead.
            fun sync(method: String, call: (List<Any?>) -> Unit) = channel(method) { args, reply ->
                reply(try { call(args); listOf(null) } catch (exception: Throwable) { wrapError(exception) })
            }

            sync("setIsPermissionGranted") { api!!.setIsPermissionGranted(it[0] as Boolean) }
            sync("initSDK") { api!!.initSDK(it[0] as String, it[1] as String) }
            sync("initPlatform") {
                api!!.initPlatform(UmengSharePlatform.entries[it[0] as Int], it[1] as String, it[2] as String, it[3] as String)
            }
            // The reply is sent only once the callback runs, which may be after this handler
            // returns; a success is wrapped as [[uid, openid, name, iconurl, gender]].
            channel("getPlatformUserInfo") { args, reply ->
                api!!.getPlatformUserInfo(UmengSharePlatform.entries[args[0] as Int]) { result ->
                    reply(result.fold({ listOf(it.toList()) }, ::wrapError))
                }
            }
        }
    }
}
