/*
 * Abstract list fragment shared by both settlement approval tabs. It loads rows from
 * getUnRentApproveList, shows them with SettleApproveListAdapter and opens a detail screen on tap.
 * Each subclass adds its own flag to the request map through getContentTypeMap. The filter menu is
 * built later, not when the drop-down is requested: employees are fetched first, then handed to
 * the subclass's createFilterMenu. That method reuses createEmployee and createDepartment for the
 * shared columns.
 */
package com.brarato.modules.settleapprove.ui.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.common.UserManager
import com.brarato.ext.execute
import com.brarato.filter.DropDownMenu
import com.brarato.filter.elements.FilterView
import com.brarato.filter.elements.ListFilterView
import com.brarato.filter.models.Convert
import com.brarato.filter.models.ConvertAllowNull
import com.brarato.modules.settleapprove.adapter.SettleApproveListAdapter
import com.brarato.modules.settleapprove.service.api.SettleApproveApi
import com.brarato.modules.settleapprove.service.entity.SettleApproveListResponse
import com.brarato.modules.settleapprove.ui.activity.SettleApproveDetailActivity
import com.brarato.modules.usercenter.service.api.LoginService
import com.brarato.service.entity.response.CommonResponse
import com.brarato.service.entity.response.Employee
import com.brarato.ui.base.list.BaseListWithFilterFragment
import com.brarato.ui.widget.BranchFilterView
import com.brarato.ui.widget.filterBranch.DepartmentBean

import io.reactivex.Observable

import org.jetbrains.anko.intentFor

/**
 * 结算单审批 base
 */
abstract class BaseSettleApproveFragment : BaseListWithFilterFragment<CommonResponse<SettleApproveListResponse>, SettleApproveListResponse>() {

    override fun isNeedRefreshByPosition(): Boolean = true

    override fun onResume() {
        super.onResume()
        // If the drop-down menu is still open when the fragment resumes, it is closed so the list
        // is not covered on return.
        if (view!!.findViewById<DropDownMenu>(R.id.dropDownMenu).isShowing) {
            view!!.findViewById<DropDownMenu>(R.id.dropDownMenu).closeMenu()
        }
    }

    /**
     * Nothing is built synchronously here. The menu appears only after the employee request
     * succeeds and createFilterMenu runs. True is returned without waiting for that request.
     */
    override fun showDropDownMenu(dropDownMenu: DropDownMenu, requestMap: MutableMap<String, Any>): Boolean {
        getEmployee()
        return true
    }

    /**
     * 获取员工列表
     */
    private fun getEmployee() {
        // Loads employees without a progress indicator. The response data is copied into a mutable
        // list before being passed to the subclass.
        BaseHttpMethod.getInstance().create(LoginService::class.java).autoEmployee("1")
            .execute(this, CommonSubscribe.newInstanceWithoutProgress { response ->
                createFilterMenu(response.data.toMutableList())
            })
    }

    abstract fun createFilterMenu(employee: MutableList<Employee>)
    protected abstract fun getContentTypeMap(map: MutableMap<String, Any>): MutableMap<String, Any>

    override fun getContentObservable(map: MutableMap<String, Any>): Observable<CommonResponse<SettleApproveListResponse>> {
        // Both tabs call the same endpoint. The subclass's flag, written into the shared map just
        // before the call, is the only difference between them.
        return BaseHttpMethod.getInstance().create(SettleApproveApi::class.java).getUnRentApproveList(getContentTypeMap(map))
    }

    /**
     * The rows for the adapter are taken directly from the response's data field.
     */
    override fun getObservableResponseList(t: CommonResponse<SettleApproveListResponse>) = t.data

    override fun getContentAdapter(): BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder> = SettleApproveListAdapter()

    override fun onItemClickListener(adapter: BaseQuickAdapter<SettleApproveListResponse, BaseViewHolder>, view: View, position: Int) {
        val data = adapter.data[position]
        // Null rows are ignored. The detail screen receives three extras keyed unRentId,
        // unRentStatus and contractId, taken from the tapped row.
        if (data != null) {
            activityContext().startActivity(
                activityContext().intentFor<SettleApproveDetailActivity>(
                    "unRentId" to data.unrentId, "unRentStatus" to data.unrentStatus, "contractId" to data.contractId
                )
            )
        }
    }

    /**
     * 创建员工filterView
     */
    fun createEmployee(employee: MutableList<Employee>, status: Int): FilterView<Employee> {
        // The status argument only selects the column title: 1 gives 申请人 (applicant), and any
        // other value gives 审批人 (approver), e.g. 2 from SettleApproveFragment. firstName serves as
        // both option text and displayed value. employeeFilterMap receives a nullable employee.
        return ListFilterView.createInstance(activityContext(), 1)
            .setOptions(employee)
            .setOptionToString(object : Convert<Employee, String> {
                override fun apply(t: Employee): String = t.firstName
            })
            .setNeedAll(true)
            .setDisplayValue(object : Convert<Employee, String> {
                override fun apply(t: Employee): String = t.firstName
            })
            .setValueToServer(object : ConvertAllowNull<Employee, Map<String, Any>> {
                override fun apply(t: Employee?): Map<String, Any> = employeeFilterMap(t)
            })
            .setTitle(if (status == 1) "申请人" else "审批人").build()
    }

    /**
     * 创建部门filterView
     */
    fun createDepartment(): FilterView<DepartmentBean> {
        // Options come from the current user's departLevel tree. The chosen department is
        // displayed by reserve2. departmentFilterMap turns the nullable selection into request
        // parameters.
        return BranchFilterView.createInstance(context, 2)
            .setData(UserManager.getInstance().departLevel)
            .setDisplayValue(object : Convert<DepartmentBean, String> {
                override fun apply(t: DepartmentBean): String = t.reserve2
            })
            .setValueToServer(object : ConvertAllowNull<DepartmentBean, Map<String, Any>> {
                override fun apply(t: DepartmentBean?): Map<String, Any> = departmentFilterMap(t)
            })
            .setTitle("所属部门")
            .build()
    }

    /**
     * The list is shown without the base class's default item decoration.
     */
    override fun addDefaultDecoration(): Boolean = false
}
