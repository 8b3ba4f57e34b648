/*
 * Screen for entering a new customer, built on the shared form from BaseFormActivity. onCreate
 * labels the submit button, sets up a title bar whose cancel action asks for confirmation before
 * closing, and adds the fields through CreateCustomForm. When the submit button is pressed,
 * clickOnSure validates the form, collects its values and sends them to CustomerApi.create. On
 * success it opens a dialog that can send the user back to MainActivity.
 */
package com.brarato.modules.customer.ui.activity

import android.os.Bundle
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.widget.TitleBar
import com.brarato.ext.execute
import com.brarato.ext.extCommonBackDialog
import com.brarato.ext.extDialog
import com.brarato.form.ext.extIsNotValid
import com.brarato.modules.customer.service.api.CustomerApi
import com.brarato.modules.customer.ui.form.create.CreateCustomForm
import com.brarato.ui.activity.MainActivity
import com.brarato.ui.base.BaseFormActivity
import io.reactivex.functions.Consumer
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor

class CreateCustomerActivity : BaseFormActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        nextButton.text = "创建客源"
        initTitleBar()
        // The fields must exist before clickOnSure reads or validates them.
        CreateCustomForm.create(form)
    }

    private fun initTitleBar() {
        titleBar.hideStatusBar(!isImmersive())
        titleBar.defaultWhiteStyle(this, "", "录入客源", "取消", null, object : TitleBar.TitleBarAction {
            override fun execute() {
                extCommonBackDialog {
                    finish()
                }
            }
        })
    }

    override fun clickOnSure() {

        // Invalid input stops here, so no values are collected and no request is sent.
        if (form.extIsNotValid())
            return
        form.getValue(false).subscribe { valueMap ->
            val api = BaseHttpMethod.getInstance().create(CustomerApi::class.java)
            val observable = api.create(valueMap)
            // The success consumer runs only after the create request succeeds through
            // CommonSubscribe.
            observable.execute(this@CreateCustomerActivity, CommonSubscribe.newInstance(Consumer {
                createCustomerSucceed()
            }))
        }
    }

    private fun createCustomerSucceed() {
        context.extDialog("录入客源成功", "录入客源成功，您可以返回列表或继续录入", "继续创建", "返回", null, {
            // clearTop removes any activities above an existing MainActivity in the back stack,
            // and finish closes this screen as well.
            this.startActivity(intentFor<MainActivity>().clearTop())
            finish()
        }, false)
    }
}
