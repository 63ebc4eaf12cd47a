// Stand-in for the Flutter engine (a host, not rebuilt): messages pass unencoded, in-process.
package io.flutter.plugin.common

import android.content.Intent

interface PluginRegistry {
    fun interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
    }
}

class BinaryMessenger { internal val handlers = mutableMapOf<String, Any?>() }

class StandardMessageCodec

class BasicMessageChannel<T>(val messenger: BinaryMessenger, val name: String, codec: StandardMessageCodec) {
    fun interface MessageHandler<T> { fun onMessage(message: T?, reply: Reply<T>) }

    fun interface Reply<T> { fun reply(reply: T?) }

    fun setMessageHandler(handler: MessageHandler<T>?) = messenger.handlers.set(name, handler)

    /**
     * Unlike Flutter, which sends to Dart, this calls the handler this channel set, unencoded.
     */
    @Suppress("UNCHECKED_CAST")
    fun send(message: T?, callback: Reply<T>) = (messenger.handlers[name] as MessageHandler<T>).onMessage(message, callback)
}
