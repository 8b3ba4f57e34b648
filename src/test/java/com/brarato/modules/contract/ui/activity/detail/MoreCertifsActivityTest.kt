/*
 * Exercises MoreCertifsActivity for flatmate 201. The first test picks an image into a certificate
 * slot and answers the picker with a real PNG file. It then checks that save uploads the file,
 * stores its name as the first certifsImages url and keeps the birthday passed in value. The
 * second test removes the flatmate so loading fails with 数据不存在, and it checks that save then
 * leaves the screen open.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.modules.contract.ContractScreens.start
import com.brarato.modules.purchase.Screens.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MoreCertifsActivityTest {

    // as TenantInfoForm's 更多证件信息 row starts it
    @Test
    fun pickedCertificateIsUploadedAndSaved() {
        val store = start()
        // value carries the form's fields into the screen. Its birthday must still be on the saved
        // flatmate afterwards.
        val value = hashMapOf<String, Any?>("birthday" to "1991-05-01")
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreCertifsActivity::class.java)
            .putExtra("isAbleEdit", true).putExtra("value", value).putExtra("flatmateId", 201)
        val activity = Robolectric.buildActivity(MoreCertifsActivity::class.java, intent).setup().get()
        // Granted before the slot is clicked. The test then expects the click to have started an
        // activity for result.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The second row of the outer list holds a nested list, and the fiv view of that list's
        // first item is the slot being filled.
        list.getChildAt(1).findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById<View>(R.id.fiv).performClick()
        val file = File(activity.cacheDir, "card.png")
        // Writes a real 40×30 PNG into the cache so the upload has an actual image file to read.
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Answers the request the click started with RESULT_OK and the file's Uri, as if the user
        // had chosen it.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        activity.findViewById<View>(R.id.saveBtn).performClick()
        waitUntil { activity.isFinishing }

        val saved = store.byId("flatmates", 201)
        // The name recorded in the single uploads row must equal the url of the first
        // certifsImages entry.
        assertEquals(store.table("uploads").single()["name"], saved.getAsJsonArray("certifsImages")[0].asJsonObject["url"])
        assertEquals("1991-05-01", saved["birthday"].asString)
    }

    @Test
    fun saveAfterTheTenantFailedToLoadStays() {
        // With row 201 gone, loading the tenant fails.
        start().table("flatmates").removeIf { it["id"].asInt == 201 }
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreCertifsActivity::class.java)
            .putExtra("isAbleEdit", true).putExtra("flatmateId", 201)
        val activity = Robolectric.buildActivity(MoreCertifsActivity::class.java, intent).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "数据不存在" }
        activity.findViewById<View>(R.id.saveBtn).performClick()
        // Checked right after the click with no wait, so save must refuse at once.
        assertFalse(activity.isFinishing)
    }
}
