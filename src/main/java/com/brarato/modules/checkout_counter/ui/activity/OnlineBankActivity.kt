/*
 * Shows the bank account the buyer must transfer to and records the buyer's own transfer details
 * for an order. The screen fetches the receiving account, builds a form from it (read-only account
 * rows, editable payer fields, the amount and a transfer date), and makes the bottom button
 * visible at that point. Submitting validates the form and collects its values. It then posts them
 * with the order id, chains a pay-type request, opens the order detail and finishes. The lazily
 * read intent extras orderId and amount feed both the form and the two submit requests.
 */
package com.brarato.modules.checkout_counter.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.DateConvertUtils
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.execute
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.helper.Form
import com.brarato.form.model.DatePickerElement
import com.brarato.form.model.Element
import com.brarato.form.model.EditElement
import com.brarato.form.model.helpers.Convert
import com.brarato.form.rule.Rule
import com.brarato.modules.checkout_counter.service.api.CheckoutCounterApi
import com.brarato.modules.checkout_counter.service.entity.BankAccount
import com.brarato.modules.checkout_counter.service.entity.PurchasePayType
import com.brarato.modules.purchase.activity.OrderDetailActivity
import com.brarato.modules.purchase.dialog.CustomerService
import com.brarato.ui.form.BankTextElement
import com.brarato.ui.form.CustomTextElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.InputElement
import com.brarato.ui.widget.BottomButton
import org.jetbrains.anko.startActivity
import java.util.Date

/**记录汇款信息*/
class OnlineBankActivity : BaseActivity() {
    /**
     * Created on first use, in createForm or submit, over the layout's recyclerView;
     * replaceElements swaps the whole element list each time.
     */
    private val form: Form by lazy {
        Form(this, findViewById<RecyclerView>(R.id.recyclerView))
    }

    /**
     * Falls back to 0.0 when the extra is missing; the same value is shown as "¥…" in the form and
     * sent in PurchasePayType.
     */
    private val payAmount: Double by lazy {
        intent.getDoubleExtra("amount", 0.0)
    }

    private val orderId: Int by lazy {
        intent.getIntExtra("orderId", 0)
    }

    /**
     * The order's creation time, expected as "yyyy-MM-dd HH:mm:ss"; it only bounds the latest
     * selectable transfer date.
     */
    private val createTime by lazy {
        intent.getStringExtra("createTime")
    }

    override fun buildView(): Int {
        return R.layout.activity_online_bank
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar(getString(R.string.title_online_bank))

        findViewById<BottomButton>(R.id.bottomBtn).mainButton?.setOnClickListener {
            submit()
        }

        findViewById<BottomButton>(R.id.bottomBtn).lessButton?.setOnClickListener {
            CustomerService(context).show()
        }

        requestBankAccount()
    }

    private fun requestBankAccount() {
        Net.rxRetrofit.create(CheckoutCounterApi::class.java)
                .getBankAccount(1)
                .execute(this, CommonSubscribe.newInstance {
                    // The buttons become visible here, once the account has loaded, so submit can
                    // only be reached after createForm has filled the form.
                    findViewById<BottomButton>(R.id.bottomBtn).visibility = View.VISIBLE
                    createForm(it)
                })
    }

    private fun createForm(response: BankAccount) {
        val fs = ArrayList<Element<*>>()
        fs.add(DividerElement.space(10f))
        fs.add(BankTextElement.createInstance("accountName")
                .setValue(response.accountName)
                .setTitle("收款方户名")
                .disable(true))
        fs.add(BankTextElement.createInstance("accountNo")
                .setEndClickable(true)
                .setValue(response.accountNo)
                .setTitle("收款方账户")
                .disable(true))
        fs.add(BankTextElement.createInstance("accountBank")
                .setValue(response.accountBank)
                .setTitle("开户行")
                .disable(true))

        fs.add(DividerElement.space(10f))
        fs.add(DividerElement.gap())

        // Each editable field carries a required rule, so extIsNotValid in submit blocks an empty
        // payer name or account.
        fs.add(EditElement.eText("payer").setHint("请输入")
                .addRule(Rule.required("请填写付款方户名"))
                .setRequiredTitle(true)
                .setTitle("付款方户名"))

        fs.add(InputElement.phone("payAccount").setExcludeEnable(true)
                .setHint("请输入")
                .addRule(Rule.required("请填写付款方账号"))
                .setRequiredTitle(true)
                .setTitle("付款方账号"))

        fs.add(CustomTextElement.createInstance()
                .setTitle("付款金额")
                .setValue("¥$payAmount")
                .setDecoration(true)
                .disable(true))

        // The picker allows dates from today up to seven days after the order's creation time, and
        // it starts on today.
        val date = DateConvertUtils.stringToDate(createTime, "yyyy-MM-dd HH:mm:ss")
        fs.add(DatePickerElement.createInstance("expReceiptDate")
                .setMiniDate(Date())
                .setMaxDate(DateConvertUtils.getDayAfter(date, 7))
                .setTitle("转账日期")
                .setValue(Date())
                .setDecoration(false)
                .setValueToServer(Convert {
                    hashMapOf(it.tag to DateConvertUtils.dateToString(it.value, "yyyy-MM-dd"))
                }))

        form.replaceElements(fs)
    }

    private fun submit() {
        if (form.extIsNotValid()) {
            return
        }
        // bindToLifecycle ties the subscription to this activity, so values arriving after it is
        // gone are not passed on.
        form.getValue(false)
                .compose(bindToLifecycle())
                .subscribe {
                    commitOrder(it)
                }
    }

    private fun commitOrder(map: Map<String, Any>) {
        // The cast requires the map from the form to be mutable; the order id is then added next
        // to the field values.
        map as MutableMap
        map["id"] = orderId

        Net.rxRetrofit.create(CheckoutCounterApi::class.java)
                .commitOrder(map)
                .flatMap {
                    Net.rxRetrofit.create(CheckoutCounterApi::class.java)
                            .purchasePayType(PurchasePayType(orderId, payAmount, 3))
                }
                .execute(this, CommonSubscribe.newInstance {
                    showMsg("转账信息提交成功")
                    // The counter's backFlag goes on, so a detail opened from the order list's flow
                    // does not start a second list when left.
                    startActivity<OrderDetailActivity>("orderId" to orderId, "backFlag" to intent.getBooleanExtra("backFlag", false))
                    // Lets the screen that started this one know the transfer was recorded.
                    setResult(Activity.RESULT_OK)
                    finish()
                })
    }

}
