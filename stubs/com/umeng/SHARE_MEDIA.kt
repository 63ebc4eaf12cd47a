// Stand-in for the Umeng SDK's platforms (not served).
package com.umeng.socialize.bean

enum class SHARE_MEDIA { QQ, WEIXIN }
