package process

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Tells whether the code runs in the app's main process (the one named after the package), not in
 * a separate process of a service or content provider.
 */
object ProcessCheck {

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return true
        val pid = Process.myPid()
        val name = manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
            ?: return true
        return name == context.packageName
    }
}
