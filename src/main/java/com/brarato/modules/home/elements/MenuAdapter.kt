/*
 * Binds each HomeMenu to one item_home_menu row with its title, icon and an optional badge, and
 * routes taps by scheme. The item whose scheme matches HomeMenu.MALL opens WebYuFactoryActivity,
 * and every other item is handed to startScheme. setMark picks the badge style from the mark
 * string alone.
 */
package com.brarato.modules.home.elements

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.ext.onClick
import com.brarato.ext.setVisible
import com.brarato.ext.startScheme
import com.brarato.modules.home.bean.HomeMenu
import com.brarato.ui.activity.WebYuFactoryActivity
import com.brarato.utils.ViewHelper
import org.jetbrains.anko.startActivity

class MenuAdapter(private val menus: List<HomeMenu>) : RecyclerView.Adapter<ViewHelper>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHelper {
        return ViewHelper(LayoutInflater.from(parent.context).inflate(R.layout.item_home_menu, parent, false))
    }

    override fun getItemCount(): Int = menus.size

    override fun onBindViewHolder(holder: ViewHelper, position: Int) {
        val context = holder.itemView.context
        val item = menus[position]
        holder.containerView.findViewById<TextView>(R.id.nameTxt).text = item.title
        holder.containerView.findViewById<ImageView>(R.id.img).setImageResource(item.drawableRes)

        val tickMarkTxt = holder.containerView.findViewById<TextView>(R.id.markTxt)
        setMark(tickMarkTxt, item.mark)

        holder.itemView.onClick {
            if (item.scheme == HomeMenu.MALL.scheme) {
                // 该链接在应用内网页中打开
                context.startActivity<WebYuFactoryActivity>()
            } else {
                context.startScheme(item.scheme)
            }
        }
    }

    /**
     * A null, empty or "0" mark hides the badge. A digits-only mark shows on the red dot badge,
     * capped at "99+", so "7" stays "7" and "120" becomes "99+". Any other text is shown as it is,
     * at 9sp on the badge_mark background.
     */
    private fun setMark(markTxt: TextView, mark: String?) {
        if (mark.isNullOrEmpty() || mark == "0") {
            markTxt.setVisible(false)
        } else {
            // The isNullOrEmpty contract makes mark non-null in this branch, so it can be checked
            // and converted with toInt without a null check.
            if (TextUtils.isDigitsOnly(mark)) {
                markTxt.setVisible(true)
                markTxt.text = if (mark.toInt() > 99) "99+" else mark
                markTxt.setBackgroundResource(R.drawable.badge_dot_red)
            } else {
                markTxt.setVisible(true)
                markTxt.text = mark
                markTxt.textSize = 9f
                markTxt.setBackgroundResource(R.drawable.badge_mark)
            }
        }
    }
}
