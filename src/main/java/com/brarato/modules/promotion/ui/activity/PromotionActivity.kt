/*
 * Promotion screen that inflates just the toolbar layout, then titles it from a string resource
 * after base setup.
 */
package com.brarato.modules.promotion.ui.activity

import android.os.Bundle
import com.brarato.R
import com.brarato.base.ui.BaseActivity

// 推广活动页
class PromotionActivity : BaseActivity() {

    override fun buildView() = R.layout.include_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.title_promotion))
    }
}
