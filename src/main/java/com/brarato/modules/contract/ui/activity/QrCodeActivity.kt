/*
 * Shows a new contract's QR code, polling the server until the code content arrives or a 60-second
 * countdown runs out. onCreate starts a spinning loader and countDown, whose one-second ticks call
 * getData every fifth second while isRefreshing is true and loadDataSucceed is false. A response
 * with non-empty content stops the countdown and draws the QR code with a logo. Each response also
 * sets isOnline and onlineContractId, which the done menu item uses to pick the next screen. The
 * share and save buttons capture ll_share_container as an image.
 */
package com.brarato.modules.contract.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.net.network
import com.brarato.base.ui.BaseActivity
import com.brarato.base.utils.ViewUtils
import com.brarato.base.utils.ext.showError
import com.brarato.base.utils.ext.showMsg
import com.brarato.base.widget.dialog.TipDialog
import com.brarato.ext.assembleUri
import com.brarato.ext.loadUrlCallBack
import com.brarato.ext.nullOrEmpty
import com.brarato.modules.contract.service.entity.QrResponse
import com.brarato.modules.contract.ui.activity.detail.ContractDetailActivity
import com.brarato.modules.contract.ui.activity.detail.UnRentInfoActivity
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.service.image.ImageFile
import com.brarato.utils.WXShareUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_qr_code.*

import org.jetbrains.anko.startActivity

class QrCodeActivity : BaseActivity() {

    private var contractId = 0

    override fun buildView(): Int = R.layout.activity_qr_code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("创建成功")
        toolbar.navigationIcon = null
        // Defaults to 0 when the extra is missing, and that value is then sent unchanged to
        // getQrCode, sendNotice and the detail URI.
        contractId = intent.getIntExtra("contractId", 0)
        shareBtn.setOnClickListener { shareWx() }
        saveBtn.setOnClickListener { saveCode() }
        // Pivots at half the view's own width and height, so the loader spins about its centre,
        // one linear turn per 1300 ms, repeating until the failure branch clears it.
        val rotateAnimation = RotateAnimation(
            0f,
            360f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f,
            RotateAnimation.RELATIVE_TO_SELF,
            0.5f
        )
        rotateAnimation.duration = 1300
        rotateAnimation.repeatCount = RotateAnimation.INFINITE
        rotateAnimation.interpolator = LinearInterpolator()
        img_loading.animation = rotateAnimation
        countDown()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        return true
    }


    private var disposable: Disposable? = null

    private fun countDown() {
        // The interval emits 0, 1, 2 and so on starting at once, and take(61) keeps 0 to 60, so
        // the label counts from 60 down to 0 and completion follows the tick for 60.
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(61)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                txt_loading.text = ViewUtils.fromHtml("合同上传中(<font color='#D72D3C'>${60 - it}</font>)")
                // Polls on ticks 0, 5 and so on up to 55, which is at most 12 requests; tick 60 is
                // excluded, so no request starts as the countdown ends.
                if (it < 60 && it % 5 == 0L && isRefreshing && !loadDataSucceed) {
                    getData(contractId)
                }
            }, {}, {
                isRefreshing = false
                loadDataSucceed = false
                showError("二维码生成失败")
                img_loading.animation = null
                img_loading.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_img_failed
                    )
                )
                txt_loading.text = "二维码加载失败"
            })
    }

    private var isOnline = false
    private var onlineContractId = 0

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // isOnline reflects the latest getData response and stays false until one arrives.
        if (isOnline) {
            toContractDetail()
        } else {
            // 判断是发送短信还是跳转到租约信息
            if (intent.getBooleanExtra("sendMsg", false)) {
                toContractDetail()
            } else {
                showNoticeDialog()
            }
        }
        return true
    }

    private fun showNoticeDialog() {
        TipDialog(this)
            .title("提示")
            .message("短信通知租客在线绑定合同。绑定后即可在线交租、保修等。")
            .negativeTxt("取消")
            .positiveTxt("发送短信通知")
            .onPositive {
                sendSMS()
            }
            .onNegative {
                toContractDetail()
            }
            .show()
    }

    private fun sendSMS() = loading {
        Net.jsonRetrofit.create<ContractApi>(ContractApi::class.java).sendNotice(contractId)
        Toast.makeText(this@QrCodeActivity, "发送成功", Toast.LENGTH_SHORT).show()
        toContractDetail()
    }

    private fun toContractDetail()  {
        if (isOnline) {
            startActivity<UnRentInfoActivity>("contractId" to onlineContractId)
        } else {
            val map = mapOf("contractId" to contractId)
            val intent = Intent(this , ContractDetailActivity::class.java).apply {
                data = assembleUri("yxr://activity" , map)
            }
            startActivity(intent)
        }
        // Called on both paths, so this screen is removed from the back stack after navigating.
        finish()
    }

    private var loadDataSucceed = false
    private var isRefreshing = true

    private fun getData(contractId: Int) = network {
        val result = Net.jsonRetrofit.create<ContractApi>(ContractApi::class.java).getQrCode(contractId)
        // Runs on every response, even one with empty content, so the done button's target can
        // change while polling continues.
        setInfo(result)
        if (!result.qrCodeContent.nullOrEmpty()) {
            loadDataSucceed = true
            isRefreshing = false
            // Stops further ticks, so no more polls are sent and the countdown's failure branch
            // never runs.
            disposable?.dispose()
            setQrCode(result.qrCodeContent, result.logoUrl, result.processImageUrl)
        }
    }


    private fun setInfo(result: QrResponse?) {
        isOnline = result?.onlineFlag == 1
        onlineContractId = result?.onlineContractId ?: 0
        infoTxt.text = result?.title
        channelTxt.text = result?.message1
    }

    private fun setQrCode(textContent: String?, logoUrl: String?, processImageUrl: String?) {
        codeImg.loadUrlCallBack(logoUrl) {
            // Builds a 320 by 320 bitmap with the loaded logo passed in, and the loading layout is
            // hidden only when this callback runs.
            val qrImage = CodeUtils.createImage(textContent, 320, 320, it)
            codeImg.visibility = View.VISIBLE
            ll_loading.visibility = View.GONE
            codeImg.setImageBitmap(qrImage)
        }
        Glide.with(this).load(processImageUrl).into(img_guide)
    }

    private fun shareWx() {
        val bitmap = ImageFile.getBitmap(ll_share_container)
        WXShareUtils.shareBmp(context, bitmap)
        // The bitmap is recycled as soon as shareBmp returns, so shareBmp has to be finished with
        // it by then.
        bitmap.recycle()
    }

    private fun saveCode() {
        if (ImageFile.saveScreen(ll_share_container))
            showMsg("保存成功")
        else
            showError("保存失败，请检查存储读写权限后重试")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the countdown if it is still running, so no tick or completion callback touches
        // the views after the activity is destroyed.
        disposable?.let {
            if (!it.isDisposed) it.dispose()
        }
    }
}
