/*
 * Wallet screen on the plain layout whose own code only sets the toolbar title from the wallet
 * string resource.
 */
package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

class OldWalletActivity : BaseActivity() {

    override fun buildView() = R.layout.activity_plain

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.title_wallet))
    }
}
