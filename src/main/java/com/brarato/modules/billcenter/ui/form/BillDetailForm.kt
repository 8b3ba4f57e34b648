/*
 * Builds the read-only bill detail screen as a list of form elements and shows it through a Form
 * bound to the given RecyclerView. create takes the bill info and its payment records, clears the
 * shared elements list, refills it in a fixed top-to-bottom order, then hands the whole list to
 * the form. Whether the bill is pending (status 2) decides the shown amount, its colour, and
 * whether the remark and photos can be edited. paymentType, stored during create, drives showImg
 * and showRemark. Remark edits go through an activity result and a network save, then call the
 * listener set by setOnRefresh; photo changes are uploaded and saved without calling it.
 */
package com.brarato.modules.billcenter.ui.form

import android.app.Activity

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showMsg
import com.brarato.utils.GsonType
import com.brarato.ext.formatNum
import com.brarato.ext.startForResult
import com.brarato.ff.Page
import com.brarato.ff.startFlutter
import com.brarato.form.helper.Form
import com.brarato.form.model.Element
import com.brarato.form.model.TextAreaElement
import com.brarato.modules.RemarkActivity
import com.brarato.modules.billcenter.constant.BillStatus
import com.brarato.modules.billcenter.service.api.BillEditApi
import com.brarato.modules.billcenter.service.entity.response.PaymentInfoResponse
import com.brarato.modules.billcenter.service.entity.response.PaymentPaysResponse
import com.brarato.service.image.Image
import com.brarato.service.image.ImageUploader
import com.brarato.service.image.ServerImage
import com.brarato.service.image.URLImage
import com.brarato.ui.form.BillParticularsElement
import com.brarato.ui.form.DividerElement
import com.brarato.ui.form.ImageSelectorElement
import com.brarato.ui.form.PairElement
import com.brarato.ui.form.TxtElement

import java.lang.reflect.Type

import org.jetbrains.anko.intentFor

/**
 * The activity serves as the Form's context and is also used to launch the remark editor and the
 * contract page, and to run network calls.
 */
class BillDetailForm(val context: FragmentActivity, recyclerView: RecyclerView) {
    private val form = Form(context, recyclerView)
    /**
     * Reused buffer that each create clears and refills. The helpers append to it in call order,
     * so their order in create is the order on screen.
     */
    private val elements: MutableList<Element<*>> = mutableListOf()
    /**
     * Stays null until setOnRefresh is called; until then, a saved remark triggers no reload.
     */
    private var onRefresh: (() -> Unit)? = null

    //控制图片与备注显示
    private var paymentType: Int = 0     //账单类型

    fun create(
        info: PaymentInfoResponse,
        pays: PaymentPaysResponse,
    ) {
        // A pending bill shows the amount still owed (leftPayment) in the yellow label colour. Any
        // other bill shows the full payment.
        val todo = info.status == 2//是否待办状态
        // Stored before any element is built, because the remark and photo elements call
        // showRemark and showImg while they are constructed.
        paymentType = info.paymentType
        elements.clear()
        //头部信息
        //需要显示的标题
        val showTitle = if (info.firstName != null) {
            "${info.typeName}·${info.firstName}"
        } else info.typeName
        //显示的账单金额
        val showValue = if (todo) info.leftPayment else info.payment
        //账单类型的色号
        val showValueColor = if (todo) R.color.labelYellow else R.color.fontLight
        //是否需要添加 + 号
        val addOp = if (info.hasPay == 1) '+' else '-'
        // The sign comes from hasPay, not from the amount: hasPay 1 with payment 1200 shows a plus
        // before the formatted 1200, and any other hasPay value shows a minus.
        elements.add(
            AmountHeadElement()
                .setStatus(
                    BillStatus.getName(info.status),
                    showValueColor
                )
                .setAddress(info.address)
                .setContractVisible(info.contractId != 0)
                .onContractDetail {
                    // A contractId of 0 hides the contract link, so this callback is only
                    // reachable for a nonzero id.
                    contractDetail(info.contractId)
                }
                .setTitle(showTitle) //账单类型
                .setValue("$addOp${showValue.formatNum()}") //显示的金额
        )
        //账单明细布局
        addDetailElement(info)
        //应收应付布局
        addBillElements(info)
        //已完成布局
        addDoneElements(pays)
        //作废信息内容
        addVoidElements(info)
        //备注信息
        elements.add(DividerElement.gap())
        //如果是待办状态，显示编辑
        //备注是否有值判断是否需要显示无文字
        //如果没值，待办也不显示编辑
        val showRemarkText = if (todo) {
            "编辑"
        } else {
            "${if (info.remark.isNullOrEmpty()) "无" else ""}"
        }
        // The remark row is never edited in place. Tapping it opens the editor only for pending
        // bills, and its side text is the empty string for a finished bill that has a remark.
        elements.add(
            TextAreaElement.createInstance("remark")
                .setSubText(showRemarkText)
                .setDrawableEnd(if (todo) R.drawable.ic_right else 0)
                .setMinLine(3)
                .setMaxLine(3)
                .onAction {
                    // The element itself is passed on so editRemark can preload its current value.
                    if (todo) editRemark(info.id, it)
                }
                .setValue(info.remark)
                .disable(true)
                .hidden(!showRemark())
                .setTitle("账单备注")
        )
        elements.add(DividerElement.gap())
        //附件照片 解析json字符串
        val photo = mutableListOf<Image>()
        // A null enclosure leaves the photo list empty, and an empty string skips parsing. Only
        // IllegalStateException is caught, so in that case the screen is still built, with no
        // photos.
        try {
            val enclosure = info.enclosure
            if (enclosure != null) {
                val gson = Gson()
                photo.addAll(
                    if (enclosure.isEmpty()) {
                        arrayListOf<URLImage>()
                    } else {
                        // The type given pairs ArrayList with URLImage, so the JSON array is read
                        // as a list of URLImage.
                        gson.fromJson<ArrayList<URLImage>>(
                            enclosure,
                            GsonType(ArrayList::class.java, arrayOf<Type>(URLImage::class.java))
                        )
                    }
                )
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // Capped at nine images and editable only while pending. Each value change sends the whole
        // current list, or an empty list when the value is null.
        elements.add(
            ImageSelectorElement("enclosureImages")
                .setMaxImageSize(9)
                .setTitle("附件照片")
                .setValue(photo)
                .disable(!todo)  //是否待办状态
                .hidden(!showImg()) //根据账单类型判断是否需要隐藏
                .valueChange {
                    uploadImages(info.id, it.value ?: mutableListOf())
                }
        )
        // The list is handed over only after every element has been added, so the form is replaced
        // in one step.
        elements.add(DividerElement.bottom())
        //刷新form
        form.replaceElements(elements)
    }

    //根据账单类型判断是否需要显示图片
    fun showImg(): Boolean {
        // Only these paymentType values show the photo selector; 0, the value before any create
        // call, hides it.
        return arrayListOf(1, 2, 4, 5, 11, 12).contains(paymentType)
    }

    //根据账单类型判断是否需要显示账单备注
    fun showRemark(): Boolean {
        // Every paymentType except 3 shows the remark, including the initial 0.
        return paymentType != 3
    }

    //添加账单明细布局
    private fun addDetailElement(info: PaymentInfoResponse) {
        elements.add(
            TxtElement.lightTitle("账单明细")
        )
        info.recordList?.forEach {
            elements.add(BillParticularsElement(it))
        }
        // Removes the decoration from whichever element was added last: the final record row, or
        // the title itself when recordList is null or empty.
        elements[elements.size - 1].setDecoration(false)
    }

    //应收应付显示
    private fun addBillElements(info: PaymentInfoResponse) {
        // hasPay 1 switches every label to the receivable wording; any other value uses the
        // payable wording.
        val money = NumberUtils.formatNum(info.payment)
        val receive = NumberUtils.formatNum(info.recePayment)
        val payReceive = if (info.hasPay == 1) "应收" else "应付"
        val hasPayRece = if (info.hasPay == 1) "已收" else "已付"
        elements.add(
            TxtElement.lightTitle(payReceive)
        )
        elements.add(
            DividerElement.space(8f)
        )
        elements.add(
            PairElement.label("${payReceive}总额", money)
        )
        elements.add(
            PairElement.label("${hasPayRece}总额", receive)
        )
        elements.add(
            PairElement.label("${payReceive}款日", info.deadLine)
        )
        elements.add(
            DividerElement.space(8f)
        )
    }

    //已完成列表
    private fun addDoneElements(pays: PaymentPaysResponse) {
        // A null data list adds nothing. The return inside let leaves the whole method, so an
        // empty list also adds no title.
        pays.data?.let {
            if (it.isNullOrEmpty()) return
            elements.add(TxtElement.lightTitle("已完成"))
            it.forEach { bean ->
                val payLabel = if (bean.hasPay == 1) "收款" else "付款"
                val status = bean.statusStr
                // Only this exact status text is highlighted.
                val statusColor = if (status == "待审批") R.color.labelYellow else R.color.fontLight
                elements.apply {
                    add(DividerElement.space(8f))
                    add(PairElement.label("创建时间", bean.payDateStr))
                    add(PairElement.label("${payLabel}方式", bean.receTypeStr ?: ""))
                    add(PairElement.label("${payLabel}明细", "¥${NumberUtils.formatNum(bean.amount)}"))
                    add(PairElement.label("审批状态", bean.statusStr).setValueColor(statusColor))
                    // Each record ends with a decorated spacer that separates it from the next
                    // one. The spacer after the last record then has its decoration removed.
                    add(DividerElement.space(8F).setDecoration(true))
                }
            }
            //最后一项不显示分割线
            elements[elements.size - 1].setDecoration(false)
        }
    }

    //作废信息
    private fun addVoidElements(info: PaymentInfoResponse) {
        // Status 6 alone adds this block; every other status adds nothing here.
        if (info.status == 6) {
            elements.apply {
                add(TxtElement.lightTitle("作废信息"))
                add(DividerElement.space(8f))
                add(PairElement.label("作废时间", info.wasteDate))
                add(PairElement.label("操作人", info.operateAccount))
                add(DividerElement.space(8f))
            }
        }
    }


    //处理remark信息
    private fun editRemark(id: Int, ele: Element<String>) {
        //跳入编辑备注信息
        context.startForResult(
            context.intentFor<RemarkActivity>(
                "title" to "账单备注",
                "remark" to ele.value
            )
        ) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A cancelled editor or missing data saves nothing. A null remark in the result is
                // saved as an empty string.
                updateRemark(id, data.getStringExtra("remark") ?: "")
            }
        }
    }

    //更新备注接口请求
    private fun updateRemark(id: Int, remark: String) {
        // If putRemark throws, the message and the refresh call after it are skipped.
        context.loading {
            val api =
                Net.jsonRetrofit.create(BillEditApi::class.java)
            api.putRemark(id, mapOf("description" to remark))
            showMsg("保存成功")
            onRefresh?.invoke()
        }
    }

    //拼接服务器图片json字符串
    private fun imgJson(img: ServerImage): JsonObject {
        // The url and fileName fields form each entry of the enclosure JSON array that
        // uploadImages sends.
        val obj = JsonObject()
        obj.addProperty("url", img.name)
        obj.addProperty("fileName", img.fileName)
        return obj
    }

    //附件照片上传结果
    private fun uploadImages(id: Int, data: List<Image>) {
        // The cast requires the context to be a BaseActivity. Images are uploaded first, and the
        // returned server images become a JSON array string that replaces the bill's whole
        // enclosure field.
        context.network {
            //上传服务器图片
            val pathList = ImageUploader.upload(context as BaseActivity, data, "bill_proof")
            //解析为json字符串
            val imgArray = pathList.map { imgJson(it) }
            val json = Gson().toJsonTree(imgArray).toString()
            //接口请求
            val api =
                Net.jsonRetrofit.create(BillEditApi::class.java)
            api.putImages(id, mapOf("enclosure" to json))
        }
    }

    //跳转合同详情
    private fun contractDetail(id: Int) {
        // Opens the Flutter contract page and passes the id under the key "id".
        context.startFlutter(Page.ContractDetail, "id" to id)
    }

    //设置刷新回调
    fun setOnRefresh(listener: () -> Unit) {
        // Only one listener is kept; a later call replaces the earlier one.
        onRefresh = listener
    }

    //销毁
    fun destroy() {
        // Passes teardown to the form; the host calls this when its screen is destroyed.
        form.onDestroy()
    }
}
