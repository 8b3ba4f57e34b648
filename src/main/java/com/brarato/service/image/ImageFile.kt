/*
 * Saves bitmaps as PNG files under the external Pictures folder, renders a view onto a transparent
 * bitmap, and deletes the hidden .temp folder there. saveScreen chains getBitmap into saveBitmap,
 * which then has the media scanner index the path with LifeCycle.stackTop() as context.
 */
package com.brarato.service.image

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View

import com.brarato.base.context.LifeCycle

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageFile {
    fun saveBitmap(bitmap: Bitmap): Boolean {
        val sdcard = Environment.getExternalStorageDirectory()
        val timeStamp = System.currentTimeMillis()
        // Named by the current millis, giving Pictures/<millis>.png, so two saves in the same
        // millisecond target one file.
        val fileName = Environment.DIRECTORY_PICTURES + "/" + timeStamp + ".png"
        val file = File(sdcard, fileName)
        var result = false
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            result = true
            // Recycled only after a successful write, so after a true result the caller must not
            // use the bitmap again.
            bitmap.recycle()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fos?.close()
        }

        // The scan runs even when the write failed.
        MediaScannerConnection.scanFile(LifeCycle.stackTop(), arrayOf(file.path), null,
            null)
        return result
    }

    //将 View 绘制到透明背景的位图上
    fun getBitmap(view: View): Bitmap {
        // Needs a laid-out view, since a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height,
            Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.TRANSPARENT)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun saveScreen(view: View): Boolean {
        return saveBitmap(getBitmap(view))
    }

    /**
     * 删除本地文件
     */
    fun clearTempFile() {
        val sdcard = Environment.getExternalStorageDirectory()
        val path = sdcard.path + "/.temp/"

        val dir = File(path)
        // Removes the folder with everything in it, and does nothing if it is absent.
        if (dir.exists()) dir.deleteRecursively()
    }
}
