/*
 * Collects RealTimeLog records in a singleton buffer and uploads them through ApiClient. start
 * must run first, and enabled only turns true once its background coroutine finishes, so any
 * addLog calls made before then are dropped. Each accepted call gets the next index, is buffered,
 * and triggers a flush of a copied batch when its type is in 300..350 or the buffer grows past 20.
 */
package kr.co.fenvalix.sdk

import android.content.Context
import android.content.pm.PackageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.fenvalix.doorlock.L
import kr.co.fenvalix.doorlock.entity.ControlResult

object RealTimeLogger {
    /**
     * This is never reset by start, so indexes keep rising across restarts.
     */
    private var lastIndex = 0

    @JvmStatic
    fun start(context: Context) {
        // Launched on Dispatchers.IO, so start returns before enabled is decided.
        CoroutineScope(Dispatchers.IO).launch {
            logService = ApiClient(context)

            if (logService?.isEnabled() == true) {
                appId = context.packageName
                appVersion = try {
                    context.packageManager.getPackageInfo(appId, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    "Unknown"
                }
                // Re-enabling throws away any records still pending from earlier.
                logs.clear()
                enabled = true
            } else {
                // Clearing these leaves addLog doing nothing until start succeeds.
                appId = null
                appVersion = null
                logService = null
                enabled = false
            }
        }
    }

    @JvmStatic
    fun addLog(result: ControlResult?, transactionId: String?) {
        if (enabled) {
            // The first record gets index 1.
            lastIndex++

            val log = RealTimeLog(lastIndex, appId, appVersion, result, transactionId)
            L.v(L.V.U, "%1\$06d : ${log.logType}, ${log.doorLockName}, ${log.logData1}".format(log.logIndex))
            logs.add(log)

            // Log types in the range are uploaded at once; others are batched until more than 20 are pending.
            if (logRange.contains(log.logType) || logs.size > 20) {
                // The copy lets the upload coroutine own its batch while logs is cleared for new
                // records. For example, a 21st pending record of type 100 flushes all 21.
                ArrayList(logs).also {
                    logs.clear()

                    CoroutineScope(Dispatchers.IO).launch {
                        // If no client exists, one is created with a null context.
                        if (logService == null) logService = ApiClient(null)

                        val response = logService?.upload(it)

                        L.v(L.V.U, "RealTime : ${it.size} = ${response?.isSuccess}")
                    }
                }
            }
        }
    }

    private val logs = ArrayList<RealTimeLog>()
    /**
     * Both ends are included, so types 300 and 350 upload at once.
     */
    private val logRange = IntRange(300, 350)

    private var enabled = false

    private var appId: String? = null
    private var appVersion: String? = null

    private var logService: ApiClient? = null
}
