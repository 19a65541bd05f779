/*
 * Top-level getters that report session, device and platform values; each takes an l_2 and is
 * marked @RetainMethodSignature. Two read from t_2.a.g, several copy android.os.Build fields, and
 * the rest return fixed literals or null. JvmName makes Java callers see them as static methods of
 * a DeviceInfo class. None keep state, so they can be called in any order.
 */
@file:JvmName("DeviceInfo")

package app.device

import android.os.Build
import com.draratix.android.sdk.analytics.l_2
import com.draratix.android.sdk.annotation.RetainMethodSignature
import com.draratix.android.sdk.core.t_2

@RetainMethodSignature
fun getSessionId(dialogHelper: l_2): String {
    // A null at g or its a gives an empty string, so callers always get a String.
    return t_2.a.g?.a?.s() ?: ""
}

@RetainMethodSignature
fun getUserId(dialogHelper: l_2): String {
    return t_2.a.g?.a?.y() ?: ""
}

@RetainMethodSignature
fun getUnsupportedA(dialogHelper: l_2): Nothing? {
    // The Nothing? return type allows only null, as in every getUnsupported function here.
    return null
}

@RetainMethodSignature
fun getDeviceName(dialogHelper: l_2): String {
    return Build.DEVICE
}

@RetainMethodSignature
fun getBrand(dialogHelper: l_2): String {
    return Build.BRAND
}

@RetainMethodSignature
fun getFingerprint(dialogHelper: l_2): String {
    return Build.FINGERPRINT
}

@RetainMethodSignature
fun getManufacturer(dialogHelper: l_2): String {
    return Build.MANUFACTURER
}

@RetainMethodSignature
fun getModel(dialogHelper: l_2): String {
    return Build.MODEL
}

@RetainMethodSignature
fun getProduct(dialogHelper: l_2): String {
    return Build.PRODUCT
}

@RetainMethodSignature
fun getPlatform(dialogHelper: l_2): String {
    // Fixed literal, the same as getOsName; it does not read Build.
    return "android"
}

@RetainMethodSignature
fun getUnsupportedB(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getUnsupportedC(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getVersionCode(dialogHelper: l_2): Int {
    // Hard-coded literal; it is not read from the installed package.
    return 406
}

@RetainMethodSignature
fun getUnsupportedD(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getOsVersion(dialogHelper: l_2): String {
    return Build.VERSION.RELEASE
}

@RetainMethodSignature
fun getOsName(dialogHelper: l_2): String {
    return "android"
}

@RetainMethodSignature
fun getUnsupportedE(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getSdkVersionName(dialogHelper: l_2): String {
    // Fixed literal, unrelated to Build.VERSION.
    return "6.2.3"
}

@RetainMethodSignature
fun getUnsupportedF(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getUnsupportedG(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getUnsupportedH(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun getUnsupportedI(dialogHelper: l_2): Nothing? {
    return null
}

@RetainMethodSignature
fun isEmulator(dialogHelper: l_2): Boolean {
    // Always false; no device properties are checked.
    return false
}

@RetainMethodSignature
fun getUnsupportedJ(dialogHelper: l_2): Nothing? {
    return null
}
