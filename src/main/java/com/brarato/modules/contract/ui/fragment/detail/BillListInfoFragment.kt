/*
 * Shows a contract's bills as a vertical list of sections, one section per bill status. Each
 * onStart empties the lists and requests the bills for the "contractId" argument. The success
 * callback groups the bills by status and then by paySource into three BillSection lists. Each
 * non-empty list is appended to data as a BillSectionBean. The adapter holds the same data list,
 * so initRecyclerView must run before onStart, and changes only show after notifyDataSetChanged.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseFragment
import com.brarato.ext.execute
import com.brarato.modules.billcenter.service.entity.response.Bill
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.BillSectionBean
import com.brarato.modules.contract.ui.adapter.BillListSectionAdapter
import com.brarato.service.entity.bean.BillSection
import kotlinx.android.synthetic.main.fragment_bill_list_info.*

class BillListInfoFragment : BaseFragment() {
    override fun buildView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bill_list_info, container, false)
    }

    // Assigned in initRecyclerView from onViewCreated, which runs before onStart, where this
    // adapter is first notified.
    private lateinit var billSectionAdapter: BillListSectionAdapter

    /**
     * 已处理
     */
    private val billProcessedSections = arrayListOf<BillSection>()

    /**
     * 未处理
     */
    private val billUntreatedSections = arrayListOf<BillSection>()

    /**
     * 作废账单
     */
    private val billVoidSections = arrayListOf<BillSection>()

    // This list is the adapter's backing list, shared by reference, so it is mutated in place and
    // never reassigned. It holds at most three beans, in the order untreated, processed, void.
    private val data = arrayListOf<BillSectionBean>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
    }

    override fun onStart() {
        super.onStart()
        // Everything is cleared on each start, so the list is reloaded rather than duplicated when
        // the fragment returns from the background.
        billProcessedSections.clear()
        billUntreatedSections.clear()
        billVoidSections.clear()
        data.clear()
        // Makes the list empty while the request is in flight.
        billSectionAdapter.notifyDataSetChanged()
        getBillList()
    }


    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        billSectionAdapter = BillListSectionAdapter(context, R.layout.item_bill_section_layout, data)
        recyclerView.adapter = billSectionAdapter
    }

    private fun getBillList() {
        // With no arguments no request is made. A missing key gives 0 from Bundle.getInt. Inside
        // run, this is the contract id.
        arguments?.getInt("contractId")?.run {
            BaseHttpMethod.getInstance().create(ContractService::class.java).billList(this, 0, 200)
                    .execute(this@BillListInfoFragment, CommonSubscribe.newInstanceWithoutProgress { model ->
                        getBillListSucceed(model.data)
                    })
        }
    }

    private fun getBillListSucceed(bills: List<Bill>) {
        // Bills whose status is not 1, 2 or 6 are dropped without a section.
        bills.groupBy { it.status }.forEach {
            when (it.key) {
                1 -> groupToSection(it.value, billProcessedSections)
                2 -> groupToSection(it.value, billUntreatedSections)
                6 -> groupToSection(it.value, billVoidSections)
            }
        }
        // The section order is fixed here as 2, then 1, then 6, whatever order groupBy found the
        // statuses in.
        if (billUntreatedSections.isNotEmpty()) {
            data.add(BillSectionBean(2, billUntreatedSections))
        }
        if (billProcessedSections.isNotEmpty()) {
            data.add(BillSectionBean(1, billProcessedSections))
        }
        if (billVoidSections.isNotEmpty()) {
            data.add(BillSectionBean(6, billVoidSections))
        }
        billSectionAdapter.notifyDataSetChanged()
    }

    /**
     * 将账单按照收款渠道分类 存在在同一状态列表里
     */
    private fun groupToSection(originBillList: List<Bill>, list: ArrayList<BillSection>) {
        // Only paySource 1, 2 and 3 are kept. Within a status, bills keep the order in which their
        // paySource first appears.
        originBillList.groupBy { it.paySource }.forEach {
            when (it.key) {
                1 -> {
                    val tempList = arrayListOf<Bill>()
                    tempList.addAll(it.value)

                    // 将第一条 payType 为 4 的账单移到列表末尾
                    it.value.asSequence().filter { it1 -> it1.payType == 4 }
                            .elementAtOrNull(0)?.run {
                                tempList.remove(this)
                                tempList.add(this)
                            }
                    addBill(list, tempList)
                }

                2, 3 -> {
                    addBill(list, it.value)
                }
            }
        }
    }

    private fun addBill(list: ArrayList<BillSection>, billList: List<Bill>) {
        if (billList.isNotEmpty()) {
            // Each bill gets its own BillSection, appended to the shared status list.
            billList.forEach { list.add(BillSection(it)) }
        }
    }

    companion object {
        /**
         * The bundle is kept as is, so the contract detail screen's arguments, including
         * "contractId", reach getBillList.
         */
        fun newInstance(bundle: Bundle?): BillListInfoFragment {
            val fragment = BillListInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
