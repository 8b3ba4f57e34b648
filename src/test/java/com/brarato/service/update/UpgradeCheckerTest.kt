/*
 * Tests UpgradeChecker in four ways: how often `checkUpdate` offers the version dialog; that a
 * forced upgrade shows the dialog at every start with no cancel button; the install path through
 * the unknown-sources settings screen; and that FileCallback removes a partly downloaded apk. The
 * fields are built once per test instance, so each test has its own TestServer store and host
 * activity. The "count" entry in the UpgradeInfo preferences tells `start()` that a check has
 * finished even when it showed no dialog.
 */
package com.brarato.service.update

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.os.Environment
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.brarato.R
import com.brarato.TestServer
import com.brarato.base.net.Net
import com.brarato.base.net.callback.FileCallback
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import okio.Okio
import okio.Source
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import retrofit2.Response
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UpgradeCheckerTest {

    private val store = TestServer.start()
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UpgradeInfo", 0)

    private val activity = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()

    /** One app start: the check through the server stand-in; the upgrade dialog it shows, closed again. */
    private fun start(): Dialog? {
        // A new dialog is recognised by identity against the one shown before, since an earlier
        // dialog would still be returned here.
        val before = ShadowDialog.getLatestDialog()
        // A start that shows no dialog still ends early, once the stored count changes, instead of
        // waiting the full 5 seconds.
        val count = prefs.getInt("count", 0)
        UpgradeChecker().checkUpdate()
        val end = System.currentTimeMillis() + 5000
        while (ShadowDialog.getLatestDialog() === before && prefs.getInt("count", 0) == count && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Gives null when no new dialog appeared. A shown dialog is dismissed and the looper
        // idled, so it becomes the `before` of the next start.
        return ShadowDialog.getLatestDialog().takeIf { it !== before }?.also {
            it.dismiss()
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun newVersionIsOfferedEveryFifthStart() {
        // Expected pattern: offered at start 1, skipped at starts 2 to 5, offered again at start
        // 6, so once every five starts counting from the first.
        val shown = (1..6).map { start() != null }
        assertEquals(listOf(true, false, false, false, false, true), shown)
    }

    @Test
    fun forcedUpgradeIsOfferedEveryStart() {
        // Marks the last row of the versions table as forced before any start reads it.
        store.table("versions").last().addProperty("forceUpgrade", true)
        repeat(3) {
            // The `!!` fails the test if any of the three starts shows no dialog.
            val dialog = start()!!
            assertEquals("版本更新 3.3.0", dialog.findViewById<TextView>(R.id.titleTxt).text.toString())
            // With the cancel button gone, a forced upgrade cannot be dismissed from the dialog.
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.cancelBtn).visibility)
        }
    }

    @Test
    fun downloadedApkInstallsOnceUnknownSourcesAreAllowedInSettings() {
        // With the apk already at the path named after the version, `downloadApk` goes straight to
        // installing rather than downloading.
        File(Environment.getExternalStorageDirectory(), "Download/Demo_3.3.0.apk").apply { parentFile!!.mkdirs() }.writeText("apk")
        val packages = shadowOf(activity.packageManager)
        packages.setCanRequestPackageInstalls(false)
        // The version string 3.3.0 matches the file name Demo_3.3.0.apk written above.
        UpgradeChecker().downloadApk(activity, UpgradeInfo(true, false, "", "3.3.0", "")) {}
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Clicking the positive button opened the unknown-sources settings screen for a result.
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.action)

        // The settings screen answers "canceled" even when the user has switched the permission on.
        packages.setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        // The install intent with the apk MIME type is still started, so the checker goes by
        // `canRequestPackageInstalls`, not by the result code.
        assertEquals("application/vnd.android.package-archive", shadowOf(activity).nextStartedActivity?.type)
    }

    @Test
    fun aDownloadCutOffPartwayLeavesNoApkToInstall() {
        val apk = File(Environment.getExternalStorageDirectory(), "Download/Demo_3.3.0.apk").apply { parentFile!!.mkdirs() }
        // The connection drops after the first 4 KB of a 10 KB apk.
        val cutOff = object : Source {
            // The first read hands over 4096 zero bytes; any later read throws. Meanwhile the body
            // below declares a length of 10240.
            var sent = false
            override fun read(sink: Buffer, byteCount: Long): Long {
                if (sent) throw IOException("connection reset")
                sent = true
                sink.write(ByteArray(4096))
                return 4096
            }
            override fun timeout() = Timeout.NONE
            override fun close() {}
        }
        var saved: Boolean? = null
        val call = Net.getLoader().create(UpgradeChecker.UpgradeApi::class.java).download("commons/apk/3.3.0")
        // `onResponse` is called directly with a successful response, so writing the file fails
        // partway through.
        FileCallback(apk) { saved = it }.onResponse(call,
            Response.success(ResponseBody.create(MediaType.get("application/vnd.android.package-archive"), 10240, Okio.buffer(cutOff))))
        val end = System.currentTimeMillis() + 5000
        while (saved == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Exactly false: the callback must report failure, not merely fail to report.
        assertEquals(false, saved)
        // Else the next tap on upgrade finds the file and installs the broken part instead of downloading.
        assertFalse(apk.exists())
    }
}
