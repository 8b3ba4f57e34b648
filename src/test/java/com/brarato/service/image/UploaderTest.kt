/*
 * Checks `Uploader.defaultLoader().upload` under Robolectric. A picked local image is sent to the
 * server and comes back as a ServerImage, next to an image that was already there. A picked file
 * that does not exist makes the whole call fail. Each test starts TestServer, uses a built
 * OldWalletActivity as the context and grants write-storage permission. It then pumps the main
 * looper until the Observable delivers, or until 10 seconds pass, because the result arrives
 * asynchronously.
 */
package com.brarato.service.image

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import com.brarato.TestServer
import com.brarato.modules.wallet.ui.activity.OldWalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UploaderTest {

    @Test
    fun pickedImageIsUploadedToTheServerAndKeptAsServerImage() {
        val store = TestServer.start()
        val activity = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val file = File(activity.cacheDir, "room.png")
        // Writes a real 40x30 PNG, so the Uri below points at readable image content.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // An image that is already on the server, under the same certifs_photo folder the new
        // upload is expected to get.
        val onServer = URLImage("certifs_photo/old.png", "old.png", ".png")

        var result: List<ServerImage>? = null
        // The picked image goes first and the server image second, and the result keeps that
        // order: index 0 is the fresh upload and index 1 is `onServer.server()`.
        Uploader.defaultLoader().upload(activity, Uploader.Prefix.certifs, UriImage(Uri.fromFile(file)), onServer)
            .subscribe({ result = it }, { throw it })
        val end = System.currentTimeMillis() + 10000
        // If the deadline passes with no result, `result` stays null and the `!!` below fails the
        // test.
        while (result == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }

        val uploaded = result!![0]
        // The new name is generated, so only its shape is checked: the folder for `Prefix.certifs`
        // plus the .png extension.
        assertTrue(uploaded.name!!.matches(Regex("certifs_photo/.+\\.png")))
        assertEquals(onServer.server(), result!![1])
        // Exactly one row was stored, and it is the new image: the image already on the server is
        // not uploaded again.
        assertEquals(listOf(uploaded.name), store.table("uploads").map { it["name"].asString })
    }

    @Test
    fun aPickedImageThatIsGoneFailsTheBatch() {
        TestServer.start()
        val activity = Robolectric.buildActivity(OldWalletActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file is never written, so the Uri points at nothing.
        val file = File(activity.cacheDir, "deleted.png")

        var error: Throwable? = null
        Uploader.defaultLoader().upload(activity, Uploader.Prefix.certifs, UriImage(Uri.fromFile(file)))
            .subscribe({}, { error = it })
        val end = System.currentTimeMillis() + 10000
        while (error == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Only checks that some error arrived within 10 seconds, not what kind it was.
        assertNotNull(error)
    }
}
