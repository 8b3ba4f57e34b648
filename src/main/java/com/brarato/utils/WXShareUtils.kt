/*
 * Shares a bitmap through the app whose package is WECHAT. isInstallWeChat checks whether that
 * package is installed. shareBmp saves the image to the media store and opens a chooser for a send
 * intent limited to that package.
 */
package com.brarato.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import com.brarato.base.context.AppProvider

/**
 * 分享图片到微信（交给已安装的微信）
 */
object WXShareUtils {
    private const val WECHAT = "com.tencent.mm"

    fun isInstallWeChat(): Boolean = try {
        // getPackageInfo throws when the package is missing, so reaching the next line means it is
        // installed.
        AppProvider.context.packageManager.getPackageInfo(WECHAT, 0)
        true
    } catch (e: Exception) {
        false
    }

    fun shareBmp(context: Context, bmp: Bitmap) {
        // insertImage returns the new image's content URI as a string, or null when saving fails,
        // in which case nothing is shared.
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bmp, "share", null) ?: return
        context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .setPackage(WECHAT)
            .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), "分享到微信"))
    }
}
