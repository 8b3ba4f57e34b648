/*
 * Prints a payment receipt on Bluetooth printers. printTransaction opens a device picker from the
 * top activity and, on an OK result, starts one print job per returned device. Each job connects
 * on an IO thread, then on the main thread either reports a connection failure or writes the
 * receipt and closes the socket. The receipt is built from two JSON strings, a summary object in
 * source and an array of fee items in billList, and written in GBK through PrintUtil as a title,
 * customer block, item list, payment details and a signature area.
 */
package com.brarato.ff

import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.Intent
import com.printer.SearchBtActivity
import com.printer.utils.BluetoothUtil
import com.printer.utils.PrintUtil
import com.brarato.base.context.LifeCycle
import com.brarato.base.utils.NumberUtils
import com.brarato.base.utils.ext.showError
import com.brarato.ext.startForResultByActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import org.json.JSONObject
import java.io.OutputStream

object PrintDetailUtils {

    fun printTransaction(source: String?, billList: String?) {
        val bluetooth = Intent(LifeCycle.stackTop(), SearchBtActivity::class.java)
        LifeCycle.stackTop().startForResultByActivity(bluetooth) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // Devices come back under the BluetoothDevice key; missing extras or a missing
                // list means nothing is printed.
                val arrayList = data?.extras?.getParcelableArrayList<BluetoothDevice>("BluetoothDevice")
                arrayList?.forEach {
                    startPrint(it, source, billList)
                }
            }
        }
    }


    private fun startPrint(bluetoothData: BluetoothDevice, source: String?, billList: String?) {
        // connectDevice runs on the io scheduler, and both the result and error handlers run on
        // the main thread.
        Observable.just(bluetoothData)
                .map { BluetoothUtil.connectDevice(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { if (it != null && !it.isConnected) {
                            "打印机连接失败".showError()
                            it.close()
                        }else {
                            // A null socket also lands here; printTransactionInfo returns early on
                            // null and the safe call skips close.
                            printTransactionInfo(it, source, billList)
                            it?.close()
                        }
                        },
                        {
                            // An error without a cause shows the generic connection-failure text;
                            // otherwise the error's own string is shown.
                            if (it.cause.toString() == "null") {
                                "打印机连接失败".showError()
                            } else {
                                "$it".showError()
                            }
                        }

                )
    }

    private fun printTransactionInfo(bluetoothSocket: BluetoothSocket?, source: String?, billList: String?) {
        if (bluetoothSocket == null) return
        try {
            // A null source leaves every summary field at its default, empty strings and an amount
            // of 0.0; missing keys give the same defaults.
            val billInfo = if (source != null) JSONObject(source) else null
            val userName = billInfo?.optString("userName") ?: ""
            // The middle-dot separator is stripped from the address before printing.
            val addressFull= billInfo?.optString("addressFull")?.replace("·", "") ?: ""
            val amount= billInfo?.optDouble("amount", 0.0) ?: 0.0
            val payDateStr = billInfo?.optString("payDateStr") ?: ""
            val receTypeStr = billInfo?.optString("receTypeStr") ?: ""
            val userCommitted= billInfo?.optString("commitUser") ?: ""
            // 打开票据流
            val outputStream: OutputStream = bluetoothSocket.outputStream
            val printUtil = PrintUtil(outputStream, "GBK")


            // 标题
            printUtil.printAlignment(1)
            printUtil.printLargeText("收据单")
            printUtil.printLine()

            printUtil.printAlignment(0)
            printUtil.printLine()

            // 客户、地址
            printUtil.printText("客户：$userName") // 客户
            printUtil.printLine()
            printUtil.printText("地址：$addressFull") // 地址
            printUtil.printLine(2)

            //列表头部
            printUtil.printTwoColumn("费用项","金额")
            printUtil.printLine()
            printUtil.printDashLine()

            //列表
            if(null != billList){

                // Malformed billList JSON throws here and is caught below, so the receipt stops
                // after the lines already sent to the printer.
                val stringJson = JSONArray(billList)
                val length = stringJson.length()
                for (s in 0 until length){
                    val item = stringJson.getJSONObject(s)

                    val amount= item.optDouble("amount", 0.0)
                    val feeTypeName= item.optString("feeTypeName")
                    val rentStart=  item.optString("rentStart")
                    val rentEnd= item.optString("rentEnd")


                    // Items are numbered from 1, so the first item with fee type X prints as "1 X"
                    // beside its formatted amount.
                    printUtil.printTwoColumn("${s+1} $feeTypeName",NumberUtils.formatNum(amount)) // 费用科目
                    // Below each fee line comes its period line, which reads 无关联周期 only when both
                    // dates are empty, otherwise "start 至 end" even if one side is blank.
                    printUtil.printLine()
                    // 日期
                    printUtil.printTwoColumn(if(rentStart.isNullOrEmpty() && rentEnd.isNullOrEmpty()){"无关联周期"} else {"$rentStart 至 $rentEnd"}, "")

                    // Two blank lines separate items but none follow the last one; with 3 items
                    // only indices 0 and 1 get them.
                    if (s+1 != stringJson.length()){
                        printUtil.printLine(2)
                    }
                }
            }
            // The payment block after the list uses the summary amount from source, not a sum of
            // the item amounts.
            printUtil.printDashLine()
            printUtil.printLine(2)

            //应付金额等信息
            printUtil.printText("本次支付：" + NumberUtils.formatNum(amount))
            printUtil.printLine()
            printUtil.printText("支付时间：$payDateStr")
            printUtil.printLine()
            printUtil.printText("支付方式：$receTypeStr")
            printUtil.printLine()
            printUtil.printText("  经办人：$userCommitted")
            printUtil.printLine(2)
            // 签字
            printUtil.printText("签字：")
            // Five blank lines leave room for the signature and feed the paper past the print
            // head.
            printUtil.printLine(5)



        } catch (e: Exception) {
            // Any failure, such as bad JSON or a write error, is only logged; the caller still
            // closes the socket afterwards.
            e.printStackTrace()
        }
    }
}
