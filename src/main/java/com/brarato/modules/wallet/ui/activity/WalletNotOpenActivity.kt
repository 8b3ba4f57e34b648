/*
 * Shows the wallet-not-open screen from activity_wallet_not_open. onCreate only sets up the title
 * bar, giving it the wallet title and a back icon whose click calls onBackPressed.
 */
package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import android.view.View
import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.ext.setNormalColor
import kotlinx.android.synthetic.main.activity_wallet_not_open.*

class WalletNotOpenActivity : BaseActivity(){


    override fun buildView() = R.layout.activity_wallet_not_open


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
    }

    private fun initTitleBar() {
        title_bar.setNormalColor(this)
                .setTitle(getString(R.string.title_wallet))
                .setLeftImageResource(R.drawable.back_icon)
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
    }

}
