/*
 * Checks the server for a newer version, decides whether to show the upgrade dialog, downloads the
 * APK and hands it to the system installer. checkUpdate routes the response to showManual or
 * showAuto, which both end in showDialog; the dialog calls downloadApk, which reuses an existing
 * file or streams a new one, and checkInstallPermission gates installApk on the unknown-sources
 * permission. A counter kept in SharedPreferences throttles non-forced automatic prompts:
 * dismissing sets it to 1, each skipped check raises it, and starting a download resets it to 0.
 */
package com.brarato.service.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings

import androidx.core.content.FileProvider

import com.brarato.base.context.AppProvider
import com.brarato.base.net.Net
import com.brarato.base.net.callback.FileCallback
import com.brarato.base.net.callback.NetCallback
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.startForResult

import java.io.File

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * ================================================
 * 检查更新
 */

class UpgradeChecker {

    fun checkUpdate(isManual: Boolean = false) {
        Net.jsonRetrofit.create(UpgradeApi::class.java).checkUpdate()
            .enqueue(
                NetCallback(false) {
                    when (it) {
                        // A null response ends the check silently, even for a manual check.
                        null -> Unit
                        else -> if (isManual) showManual(it) else showAuto(it)
                    }
                }
            )
    }

    private fun showAuto(info: UpgradeInfo) {

        when {
            info.forceUpgrade && info.hasNewVersion -> showDialog(info)
            // Trace: after a dismissal count is 1, the next four automatic checks raise it to 5
            // without a dialog, and the fifth shows it; at the default 0 the first check shows it
            // at once.
            info.hasNewVersion -> if (count % 5 == 0) showDialog(info) else count++
        }
    }

    private fun showManual(info: UpgradeInfo) {

        when {
            info.hasNewVersion -> showDialog(info)
            else -> "当前已经是最新版本!".showMsg()
        }
    }

    private fun showDialog(info: UpgradeInfo) {

        UpgradeDialog(info).apply {
            // Runs for every dismissal, forced or manual included, restarting the five-check
            // throttle.
            setOnDismissListener { count = 1 }
            show()
        }
    }

    fun downloadApk(context: Context, info: UpgradeInfo, progress: (Long) -> Unit) {
        // With 0 the next automatic check shows the dialog again, since 0 % 5 == 0.
        count = 0

        val apkName = "Demo_${info.version}.apk"

        val filePath = Environment.DIRECTORY_DOWNLOADS + "/" + apkName

        val file = File(Environment.getExternalStorageDirectory().path, filePath)

        // Any existing file with this name is treated as complete and installed without
        // downloading; a second tap on the dialog button after completion relies on this.
        if (file.exists()) {
            checkInstallPermission(context, file)
            return
        }

        Net.getLoader().create(UpgradeApi::class.java)
            .download(info.downloadURL)
            .enqueue(
                FileCallback(file)
                    .onProgress { loadedByte, totalByte ->

                        val percent = (loadedByte * 100) / totalByte

                        // Integer division floors the value, e.g. 512 of 2048 bytes gives 25, so
                        // 100 is reported only once every byte has been counted, which is when
                        // installation starts.
                        progress(percent)

                        if (percent == 100L) {
                            checkInstallPermission(context, file)
                        }
                    }
            )
    }

    private fun checkInstallPermission(context: Context, apk: File) {

        val pm = context.packageManager

        // canRequestPackageInstalls exists only from API 26; older versions install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (!pm.canRequestPackageInstalls()) {

                TipDialog()
                    .show(
                        "权限申请", "在设置中开启安装未知应用权限，以正常使用该功能",
                        "取消", "去设置"
                    ) {

                        // The package: URI opens the unknown-sources toggle for this app rather
                        // than the general list.
                        val packageURI = Uri.parse("package:${context.packageName}")

                        startForResult(
                            Intent(
                                Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                packageURI
                            )
                        ) { _, _ ->

                            // The settings screen answers canceled even when the permission was
                            // switched on, so the permission itself decides.
                            when {
                                pm.canRequestPackageInstalls() ->
                                    installApk(context, apk)
                            }
                        }
                    }

            } else installApk(context, apk)

        } else installApk(context, apk)
    }


    internal fun installApk(context: Context, apk: File) {
        try {

            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a file: URI passed to another app throws FileUriExposedException for
                // apps targeting that level, so a content URI from this FileProvider authority is
                // used, readable through the grant flag below.
                FileProvider.getUriForFile(context, "com.brarato.hazuk.fileProvider", apk)
            } else {
                Uri.fromFile(apk)
            }

            val intent = Intent(Intent.ACTION_VIEW)

            intent.addCategory(Intent.CATEGORY_DEFAULT)

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            // Lets the installer start when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.setDataAndType(data, "application/vnd.android.package-archive")

            context.startActivity(intent)

        } catch (e: Exception) {
            // Any failure to build the URI or start the installer falls back to a tip pointing to
            // the app market.
            e.printStackTrace()
            TipDialog(context).showTip("提示", "如安装失败，请前往应用市场下载最新版本，感谢您的支持！")
        }
    }


    /**
     * Has no backing field: every read and write goes to the UpgradeInfo preferences, so the value
     * survives restarts and is shared by all instances; count++ is a read followed by an apply()
     * write.
     */
    private var count: Int
        set(value) {
            AppProvider.context.getSharedPreferences("UpgradeInfo", Context.MODE_PRIVATE)
                .edit().putInt("count", value).apply()
        }
        get() = AppProvider.context.getSharedPreferences("UpgradeInfo", Context.MODE_PRIVATE)
            .getInt("count", 0)

    /**
     * download takes a full URL and is streamed, so the APK body is not buffered in memory.
     */
    interface UpgradeApi {
        /**
         * 检查更新
         */
        @GET("commons/version")
        fun checkUpdate(): Call<UpgradeInfo?>

        /**
         * 下载
         */
        @Streaming
        @GET
        fun download(@Url fileUrl: String): Call<ResponseBody>
    }
}
