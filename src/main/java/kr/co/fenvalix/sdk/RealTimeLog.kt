/*
 * Builds one log record whose Expose and SerializedName fields are written by Gson under
 * snake_case keys. The SDK version, device release, model and creation time are captured when each
 * object is built, and the secondary constructor fills the index, type, data and serial from a
 * ControlResult.
 */
package kr.co.fenvalix.sdk

import android.os.Build
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import kr.co.fenvalix.doorlock.entity.ControlResult

class RealTimeLog(appId: String? = "kr.co.fenvalix.sdk", appVersion: String? = "3.0.0") {
    @Expose
    @SerializedName("sdk_version")
    internal val sdkVersion: String =
        String.format("%s (%s_%s)", "3.0.0", "1341242_f7f26d0a", "1341240_f7f26d0a")

    @Expose
    @SerializedName("log")
    internal val log: String = "sktpoc"

    @Expose
    @SerializedName("app_date")
    internal val eventDate: String = DateSerializer.toIsoDate(Date())

    @Expose
    @SerializedName("phone_platform_version")
    internal val devicePlatformVersion: String = Build.VERSION.RELEASE

    @Expose
    @SerializedName("phone_model")
    internal val deviceModel: String = Build.MODEL

    @Expose
    @SerializedName("log_type")
    internal var logType: Int = 0

    @Expose
    @SerializedName("log_index")
    internal var logIndex: Int = 0

    @Expose
    @SerializedName("log_data1")
    internal var logData1: String? = null

    @Expose
    @SerializedName("dl_name")
    internal var doorLockName: String? = null

    @Expose
    @SerializedName("app_id")
    internal val appId: String? = appId

    @Expose
    @SerializedName("app_version")
    internal val appVersion: String? = appVersion

    constructor(
        index: Int,
        appId: String?,
        appVersion: String?,
        result: ControlResult?,
        referenceId: String?
    ) : this(appId, appVersion) {
        this.logIndex = index

        // A missing result is treated like a non-real-time result with type 315.
        if ((result?.realTime ?: 0) == 0) {
            // For example, realTime 0 with result 5 gives logType 5, and logData1 carries the
            // caller's referenceId.
            logType = result?.result ?: 315
            logData1 = referenceId
        } else {
            // For example, realTime 320 gives logType 320, and logData1 comes from the result
            // itself.
            logType = result?.realTime ?: 315
            logData1 = result?.logData1
        }

        // This stays null when no result was given.
        doorLockName = result?.serial
    }
}
