/*
 * Each Page constant carries the url its page opens with. Both startFlutter overloads pass that
 * url and a parameter map to FaradayFutureNavigator.openFlutter: one with request code 0, the
 * other with a code from BaseActivity.registerResult, which works only for a BaseActivity.
 */
package com.brarato.ff

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brarato.base.ui.BaseActivity

// The Flutter pages, by the url the container opens.
enum class Page(val url: String) {
    Purchase("yxr2b://flutter/purchase"),
    Wallet("yxr2b://flutter/wallet"),
    ContractDetail("yxr2b://flutter/contract_detail"),
    UnConfirmContractDetail("yxr2b://flutter/unconfirm_contract_detail"),
    BINDINGCONTRACT("yxr2b://flutter/binding_contract"),
    Approval("yxr2b://flutter/approval"),
    Transaction("yxr2b://flutter/transaction"),
    Promotion("yxr2b://flutter/promotion"),
    Erp("yxr2b://flutter/erp")
}

/**
 * mapOf keeps the last value when a key repeats in params.
 */
fun Context.startFlutter(page: Page, vararg params: Pair<String, Any>) =
    FaradayFutureNavigator.openFlutter(this, page.url, mapOf(*params), 0, null)

// The page's result comes back through BaseActivity's result hook.
fun startFlutter(activity: Activity, page: Page, params: Map<String, Any>, onResult: (resultCode: Int, data: Intent?) -> Unit) =
    FaradayFutureNavigator.openFlutter(activity, page.url, params, (activity as BaseActivity).registerResult(onResult), null)
