/*
 * Saves a Retrofit response body to a file and reports the outcome. onResponse passes a successful
 * body to saveFile, which copies it on a new thread in 4 KB chunks and reports progress after each
 * chunk. The final Boolean and every progress update are posted through mainThread. A progress
 * listener set after data starts arriving misses the earlier chunks, because saveFile reads the
 * field on each chunk.
 */
package com.brarato.base.net.callback

import com.brarato.base.net.mainThread
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.concurrent.thread
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * targetFile is overwritten, not appended to. The listener is optional; when none is given, the
 * outcome is dropped.
 */
class FileCallback(private var targetFile: File, private val listener: ((Boolean) -> Unit)? = null) : Callback<ResponseBody> {

    private var onProgress: ((loadSize: Long, totalSize: Long) -> Unit)? = null

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        t.printStackTrace()
        callback(false)
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        if (response.isSuccessful)
            saveFile(response.body())
        else
            callback(false)
    }

    fun onProgress(onProgress: (loadSize: Long, totalSize: Long) -> Unit): FileCallback {
        this.onProgress = onProgress
        return this
    }

    /**
     * A null body counts as a failure and no thread is started.
     */
    private fun saveFile(body: ResponseBody?) {
        if (body == null) {
            callback(false)
            return
        }

        thread {
            val inputStream = body.byteStream()
            var outputStream: FileOutputStream? = null
            try {
                outputStream = FileOutputStream(targetFile)

                val readBuffer = ByteArray(4 * 1024)
                var loadSize: Long = 0
                // contentLength is -1 when the server sends no length, so totalSize can be -1 in
                // every progress call.
                val totalSize = body.contentLength()

                while (true) {
                    val readSize = inputStream.read(readBuffer)
                    if (readSize == -1) {
                        break
                    } else {
                        outputStream.write(readBuffer, 0, readSize)
                        loadSize += readSize
                        // Example: after three full reads of 4096 bytes, loadSize is 12288.
                        onProgress(loadSize, totalSize)
                    }
                }

                outputStream.flush()
                inputStream.close()
                outputStream.close()
                // Success is reported only after the output has been flushed and closed.
                callback(true)
            } catch (e: IOException) {
                e.printStackTrace()
                // A part-written file would later pass for the whole download.
                targetFile.delete()
                callback(false)
            } finally {
                inputStream.close()
                outputStream?.close()
            }
        }
    }

    private fun callback(isSuccess: Boolean) {
        mainThread {
            listener?.invoke(isSuccess)
        }
    }

    /**
     * This shares its name with the public setter but takes two Longs. The field is read inside
     * the posted block, so if no listener is set the update is skipped.
     */
    private fun onProgress(loadSize: Long, totalSize: Long) {
        mainThread {
            onProgress?.invoke(loadSize, totalSize)
        }
    }

}
