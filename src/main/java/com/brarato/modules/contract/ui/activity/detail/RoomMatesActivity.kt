/*
 * A screen for viewing or editing a flatmate's check-in type and list of room mates (FmSign),
 * which come in through the "value" extra. onCreate reads the extras, fills the switch and list,
 * connects the adapter and then requests tenant info for flatmateId. Tapping a row or the add menu
 * opens RoomMateActivity for a result, which replaces that row or appends a new one. save() merges
 * the fetched tenant fields with the switch state and list, sends them with modifyFlatmate and, on
 * success, returns the new map as RESULT_OK before finishing.
 */
package com.brarato.modules.contract.ui.activity.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ext.showMsg
import com.brarato.ext.execute
import com.brarato.ext.filterMap
import com.brarato.ext.serializeToMap
import com.brarato.ext.startForResult
import com.brarato.modules.contract.service.entity.response.TenantInfoResponse
import com.brarato.modules.contract.ui.adapter.RoomMateAdapter
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.FmSign

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_mate_list.*

import okhttp3.ResponseBody

/**
 * Reads intent extras in onCreate, so the "isAbleEdit", "value" and "flatmateId" keys must match
 * what the caller puts in.
 */
class RoomMatesActivity : BaseActivity() {
    private var adapter: RoomMateAdapter? = null
    override fun buildView(): Int {
        return R.layout.activity_mate_list
    }

    /**
     * Defaults to true when the extra is absent. It drives the switch, the save button, the add
     * menu item, adapter editing and the child screen's title.
     */
    private var isAbleEdit = true
    private var value: HashMap<String, Any>? = null
    private lateinit var tenantInfo: TenantInfoResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("同住人")

        isAbleEdit = intent.getBooleanExtra("isAbleEdit", true)

        // A missing extra leaves value null, so the list starts empty and the switch starts off.
        value = intent.getSerializableExtra("value") as HashMap<String, Any>?
        flatmateId = intent.getIntExtra("flatmateId", 0)

        if (null != value) {
            val v = value!!
            // Only checkInType 1 turns the switch on: 0, any other number or a missing key gives
            // false.
            switcher.isChecked = (v["checkInType"] as Int?)?.let {
                it == 1
            } ?: false

            if (v["fmSignList"] != null)
                // save() later sends this same list object, whatever it holds at that time.
                roomMates.addAll(v["fmSignList"] as List<FmSign>)
        }

        switcher.isEnabled = isAbleEdit

        saveBtn.visibility = if (!isAbleEdit) View.GONE else View.VISIBLE
        saveBtn.setOnClickListener {
            save()
        }

        // The adapter's callback gives the tapped position, so the child screen's result can
        // replace that exact row.
        adapter = RoomMateAdapter(isAbleEdit, roomMates) { position, mate ->
            toRoomMate(position, mate)
        }
        recyclerView.adapter = adapter

        getTenantInfo()
    }

    private fun getTenantInfo() {
        BaseHttpMethod.getInstance().create(ContractApi::class.java)
                .getTenantInfo(flatmateId)
                .execute(this, CommonSubscribe.newInstance(Consumer<TenantInfoResponse> {
                    tenantInfo = it
                    // certificate images are shown with their url as name
                    tenantInfo.certifsImages?.forEach {
                        it.name = it.url
                    }
                }))
    }

    private fun save() {
        // Returns silently, with no message, when the tenant info request has not succeeded yet.
        if (!::tenantInfo.isInitialized) return

        val value = hashMapOf(
                "checkInType" to if (switcher.isChecked) 1 else 0,
                "fmSignList" to roomMates)

        val params = mutableMapOf<String, Any?>()
        // tenantInfo is assigned only in getTenantInfo's success callback, so nothing is saved
        // until that request has finished. Tenant fields go in first, then the check-in type and list.
        params.filterMap(tenantInfo.serializeToMap())
        params.filterMap(value)

        BaseHttpMethod.getInstance().create(ContractApi::class.java)
                .modifyFlatmate(flatmateId, params)
                .execute(this, CommonSubscribe.newInstance(Consumer<ResponseBody> {
                    val intent = Intent()
                    // Sends back the map that holds only the check-in type and list, the same
                    // shape this screen reads from "value".
                    intent.putExtra("value", value)
                    setResult(Activity.RESULT_OK, intent)

                    "保存成功".showMsg()
                    finish()
                }))
    }

    private fun toRoomMate(position: Int, mate: FmSign) {
        // The title depends on edit mode, and the mate and the edit flag are passed so the child
        // screen can show or edit that entry.
        startForResult<RoomMateActivity>("title" to (if (isAbleEdit) "编辑同住人" else "同住人信息"),
                "mate" to mate,
                "isAbleEdit" to isAbleEdit) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && null != data) {
                // A cancelled result or missing data leaves the row unchanged.
                adapter?.setData(position, data.getSerializableExtra("mate") as FmSign)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_add_text, menu)

        // Hides the add item in read-only mode.
        menu?.findItem(R.id.add)?.isVisible = isAbleEdit
        return true
    }

    /**
     * The item id is not checked, so a selection that reaches here opens the add screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        createNewMate()
        return true
    }

    private fun createNewMate() {
        // Only a title is passed, with no mate and no edit flag.
        startForResult<RoomMateActivity>("title" to "添加同住人") { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && null != data) {
                adapter?.addData(data.getSerializableExtra("mate") as FmSign)
            }
        }
    }

    /**
     * Property initialisers run at construction, so this list exists before onCreate uses it, even
     * though it is declared below.
     */
    private val roomMates = arrayListOf<FmSign>()

    /**
     * Stays 0 when the extra is missing, and the same id is used for both the tenant fetch and the
     * modify call.
     */
    private var flatmateId: Int = 0

}
