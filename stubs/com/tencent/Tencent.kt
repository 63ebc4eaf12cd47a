// Stand-in for the QQ SDK (not served): logs what it is given.
package com.tencent.tauth

import android.util.Log

object Tencent {
    fun setIsPermissionGranted(granted: Boolean) = Log.i("Tencent", "setIsPermissionGranted($granted)")
}
