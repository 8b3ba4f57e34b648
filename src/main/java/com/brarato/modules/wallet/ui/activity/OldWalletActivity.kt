package com.brarato.modules.wallet.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.brarato.R

class OldWalletActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.title_wallet)
    }
}
