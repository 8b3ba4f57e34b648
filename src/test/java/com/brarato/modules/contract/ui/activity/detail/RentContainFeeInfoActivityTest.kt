/*
 * Checks that RentContainFeeInfoActivity lists the fees passed in rentContainFee. Two fee names
 * give three adapter items, and the last one is titled 物业费.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RentContainFeeInfoActivityTest {
    @Test
    fun showsEachIncludedFee() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RentContainFeeInfoActivity::class.java)
            .putExtra("rentContainFee", arrayOf("水费", "物业费"))
        val activity = Robolectric.buildActivity(RentContainFeeInfoActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Idling the main looper lets pending setup run. The explicit measure and layout at
        // 480×1600 make the list bind rows, because findViewHolderForAdapterPosition returns null
        // for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0)
        list.layout(0, 0, 480, 1600)

        // There is one item besides the fees, so fee i sits at position i + 1, which puts the
        // second fee, 物业费, at position 2.
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("物业费", list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.elementTitle).text.toString())
    }
}
