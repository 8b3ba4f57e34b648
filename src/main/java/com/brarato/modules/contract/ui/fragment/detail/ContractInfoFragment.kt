/*
 * Fetches one contract's detail and shows it as a read-only list of rows in recyclerView.
 * onViewCreated reads the contract id and owner flag from the arguments, then calls
 * getContractDetail. The response goes to fillContractInfo, which builds every element in display
 * order and passes the whole list to the Form in a single replaceElements call. The contractId and
 * isOwner fields are also used by the "更多" row, which sends them on to ContractMoreInfoActivity.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.R
import com.brarato.base.net.BaseHttpMethod
import com.brarato.base.net.callback.CommonSubscribe
import com.brarato.base.ui.BaseFragment
import com.brarato.base.utils.Bus
import com.brarato.base.utils.EmptyUtils
import com.brarato.base.utils.NumberUtils
import com.brarato.ext.execute
import com.brarato.ext.previewPDF
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextElement
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract.ui.activity.detail.ContractMoreInfoActivity
import com.brarato.ui.form.ActionElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.TxtElement

import kotlinx.android.synthetic.main.fragment_contract_info.*

import org.jetbrains.anko.intentFor

class ContractInfoFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): ContractInfoFragment {
            return ContractInfoFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Stays 0 until onViewCreated reads the "contractId" argument; the same value is used for the
     * detail request and for the extras of the more-info screen.
     */
    private var contractId = 0
    private var isOwner = false

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_contract_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before getContractDetail runs, because the request uses
        // contractId; with no arguments the flag is false and the id is 0.
        isOwner = arguments?.getBoolean("isOwner") ?: false
        contractId = arguments?.getInt("contractId") ?: 0
        getContractDetail()
    }

    /**
     * The lambda given to CommonSubscribe receives the parsed ContractDetailResponse and passes it
     * to fillContractInfo; execute is given this fragment together with the subscriber.
     */
    private fun getContractDetail() {
        BaseHttpMethod.getInstance().create(ContractService::class.java)
            .getContractDetail(contractId)
            .execute(this, CommonSubscribe.newInstance {
                fillContractInfo(it)
            })
    }

    /**
     * Every TextElement is disabled, so the form only displays values; setDecoration(false) is
     * passed on the last row of each group, just before a gap, a title or the bottom divider.
     */
    private fun fillContractInfo(c: ContractDetailResponse) {
        val form = Form(context, recyclerView)

        val list = mutableListOf<Element<*>>()

        //合同信息
        list.add(TxtElement.lightTitle("合同信息"))
        // The electronic-contract row and its gap are skipped when contractType is 3; otherwise a
        // tap opens c.contractPdf through previewPDF.
        if (c.contractType != 3) {
            ActionElement("电子合同").action {
                context.previewPDF("电子合同", c.contractPdf)
            }.setHint("查看").setTitle("电子合同").setDecoration(false)
                .let { list.add(it) }
            list.add(DividerElement.gap())
        }

        TextElement.createInstance("合同周期").setTitle("合同周期")
            .setValue("${c.rentStart} 至 ${c.conRentEnd}")
            .disable(true)
            .let {
                list.add(it)
            }

        TextElement.createInstance("付款类型").setTitle("付款类型")
            .setValue(c.payType)
            .disable(true)
            .let {
                list.add(it)
            }

        // The payment-method row is shown only when rentType is 1, and the same check picks the
        // monthly or the total title for the rent row below.
        if (c.rentType == 1) {
            TextElement.createInstance("付款方式").setTitle("付款方式")
                .setValue(c.payMethod)
                .disable(true)
                .let {
                    list.add(it)
                }
        }

        TextElement.createInstance("租金")
            .setTitle(if (c.rentType == 1) "月租金(元)" else "总租金(元)")
            .setValue(NumberUtils.formatNum(c.price))
            .disable(true)
            .let {
                list.add(it)
            }

        TextElement.createInstance("常规押金")
            .setTitle("常规押金(元)")
            .setValue(NumberUtils.formatNum(c.deposit))
            .disable(true)
            .let {
                list.add(it)
            }

        TextElement.createInstance("支付时间")
            .setTitle("支付时间")
            .setValue(c.payTime)
            .setDecoration(false)
            .disable(true)
            .let { list.add(it) }

        val depositFee = c.depositFee
        val addFee = c.addFee

        // The "其他费用" header is added once, if there is any deposit other than 常规押金 or any
        // additional fee; for example, a depositFee list holding only 常规押金 and an empty addFee
        // list adds no header.
        if (depositFee?.any { it.typeName != "常规押金" } == true) {
            list.add(TxtElement.lightTitle("其他费用"))
        } else if (addFee?.isNotEmpty() == true)
            list.add(TxtElement.lightTitle("其他费用"))

        if (depositFee?.isNotEmpty() == true) {
            // 常规押金 is filtered out because it was already shown from c.deposit; for example, three
            // deposits of which one is 常规押金 give rows keyed 押金0 and 押金1, with decoration true and
            // then false, and a null price shows as 0.
            val filter = depositFee.filter { it.typeName != "常规押金" }
            filter.forEachIndexed { i, item ->
                TextElement.createInstance("押金$i")
                    .setTitle(item.typeName)
                    .setValue("${NumberUtils.formatNum(item.price ?: 0)}元")
                    .disable(true)
                    .setDecoration(i != filter.size - 1)
                    .let {
                        list.add(it)
                    }
            }

        }

        if (addFee?.isNotEmpty() == true) {
            // The gap goes between the two groups only when at least one non-regular deposit row
            // was actually added above.
            if (depositFee?.any { it.typeName != "常规押金" } == true) {
                list.add(DividerElement.gap())
            }
            // A feeCycle of 14 gives the unit "/总额" and any other value gives "/月"; the value
            // reads as the formatted fee, then 元, the unit and feeCycleDesc in parentheses.
            addFee.forEachIndexed { i, item ->
                val feeUnit =
                    if (item.feeCycle == 14)
                        "/总额"
                    else "/月"
                TextElement.createInstance("加收费用$i")
                    .setTitle(item.feeTypeDesc)
                    .setValue("${NumberUtils.formatNum(item.fee)}元${feeUnit}(${item.feeCycleDesc})")
                    .disable(true)
                    .setDecoration(i != addFee.size - 1)
                    .let { list.add(it) }
            }
        }

        //更多
        list.add(DividerElement.gap())
        // The extras come from the fields, not from the response; the hint text differs by
        // isOwner.
        ActionElement("更多").action {
            context.startActivity(
                context.intentFor<ContractMoreInfoActivity>(
                    "contractId" to contractId,
                    "isOwner" to isOwner
                )
            )
        }.setHint(if (isOwner) "合同扫描件/合同备注等" else "租金包含费用/合同扫描件/合同备注等")
            .setTitle("更多")
            .setDecoration(false)
            .also { list.add(it) }
        list.add(DividerElement.gap())


        TextElement.createInstance("签约人")
            .setTitle("签约人")
            .setValue(c.signName)
            .disable(true)
            .let {
                list.add(it)
            }
        TextElement.createInstance("签约时间")
            .setTitle("签约时间")
            .setValue(if (EmptyUtils.isEmpty(c.actSginTime)) "未填写" else c.actSginTime)
            .disable(true)
            .let {
                list.add(it)
            }
        TextElement.createInstance("合同类型")
            .setTitle("合同类型")
            .setValue(c.contractTag)
            .disable(true)
            .let {
                list.add(it)
            }
        TextElement.createInstance("合同编号")
            .setTitle("合同编号")
            .setValue(if (!EmptyUtils.isEmpty(c.contractNum)) c.contractNum else "未填写")
            .disable(true)
            .let {
                list.add(it)
            }

        list.add(DividerElement.bottom())

        // The complete list replaces the form's elements in one call, after every row has been
        // built.
        form.replaceElements(list)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        Bus.unregister(this)
    }
}
