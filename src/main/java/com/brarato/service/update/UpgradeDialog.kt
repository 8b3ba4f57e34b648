/*
 * Shows an available update's version and change log and drives the download from its confirm
 * button, which asks for storage write permission first and then shows the progress reported by
 * UpgradeChecker.downloadApk.
 */
package com.brarato.service.update

import android.Manifest
import android.os.Bundle

import com.brarato.R
import com.brarato.base.context.LifeCycle
import com.brarato.base.utils.ext.showError
import com.brarato.base.widget.dialog.BaseDialog
import com.brarato.ext.requestPermission
import com.brarato.ext.setVisible

import kotlinx.android.synthetic.main.dialog_upgrade.*

/**
 * ================================================
* 升级弹窗
 */

class UpgradeDialog(val info: UpgradeInfo) : BaseDialog(LifeCycle.stackTop()) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCanceledOnTouchOutside(false)

        // Forced upgrades block the cancel button and back key; outside touches never cancel.
        if (info.forceUpgrade) {
            cancelBtn.setVisible(false)
            setCancelable(false)
        }

        titleTxt.text = String.format("版本更新 %s", info.version)

        // e.g. "Fix crash-Faster start" becomes two lines.
        infoTxt.text = info.changeLog.replace("-", "\n")

        cancelBtn.setOnClickListener { dismiss() }
        confirmBtn.setOnClickListener { startDownload() }
    }

    override val layout: Int get() = R.layout.dialog_upgrade


    private fun startDownload() {

        requestPermission(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            when {
                it -> downloadApk()
                else -> showError("请授予示例应用文件读写权限")
            }
        }
    }


    private fun downloadApk() {

        // A new UpgradeChecker suffices because its counter lives in preferences.
        UpgradeChecker().downloadApk(context, info) { percent ->

            confirmBtn.text = when (percent) {
                // After 100, another tap finds the file and installs directly.
                100L -> context.getString(R.string.tx_upgrade_now)
                else -> "$percent%"
            }
        }
    }
}
