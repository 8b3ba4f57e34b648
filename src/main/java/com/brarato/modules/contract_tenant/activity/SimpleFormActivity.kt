/*
 * Shows one of four contract-tenant forms, chosen from the "title" intent extra, and wires the
 * save button to that form's onSave. onCreate sets the toolbar from the title. The first matching
 * substring then picks a helper, which builds the form over the shared recycler view.
 */
package com.brarato.modules.contract_tenant.activity

import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brarato.R
import com.brarato.base.ui.BaseActivity
import com.brarato.modules.contract_tenant.form.EmergencyForm
import com.brarato.modules.contract_tenant.form.MateForm
import com.brarato.modules.contract_tenant.form.MorePersonInfoForm
import com.brarato.modules.contract_tenant.form.SignInfoForm

class SimpleFormActivity : BaseActivity() {
    override fun buildView(): Int {
        return R.layout.activity_simple_form
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title extra is required: launching without it throws NullPointerException here,
        // before the toolbar is set.
        val title = intent.getStringExtra("title")!!
        setToolbar(title)

        // The checks run in order and only the first match applies, so a title containing two of
        // the substrings gets the earlier form. A title that matches none shows no form and leaves
        // saveBtn without a listener.
        when {
            title.contains("证件信息") -> {
                morePersonInfo()
            }
            title.contains("紧急联系人") -> {
                emergency()
            }
            title.contains("同住人") -> {
                mates()
            }
            title.contains("签约信息") -> {
                signInfo()
            }
        }

    }

    private fun morePersonInfo() {
        val form = MorePersonInfoForm(this@SimpleFormActivity, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            form.onSave()
        }
    }

    private fun emergency() {
        val form = EmergencyForm(this@SimpleFormActivity, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            form.onSave()
        }
    }

    private fun mates() {
        val form = MateForm(this@SimpleFormActivity, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            form.onSave()
        }
    }

    private fun signInfo() {
        val form = SignInfoForm(this@SimpleFormActivity, findViewById<RecyclerView>(R.id.recyclerView))
        findViewById<TextView>(R.id.saveBtn).setOnClickListener {
            form.onSave()
        }
    }
}
