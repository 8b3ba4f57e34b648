/*
 * Shows a contract person's details in a form loaded by the "contractId" argument, and sends edits
 * back through BaseSubmitter. The next button is hidden, and saving runs through
 * modifyContractInfo, reached from clickNext or from a modify event on the default EventBus. The
 * fragment registers on that bus in onViewCreated and unregisters in onDestroyView, so contact and
 * modify events are handled only while its view exists.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.view.View
import com.brarato.base.net.Net
import com.brarato.base.net.callback.enqueue
import com.brarato.base.utils.toast
import com.brarato.enumpackage.EventBusEnum
import com.brarato.form.ext.extIsNotValid
import com.brarato.form.model.PushElement
import com.brarato.modules.contract.service.api.ContractService
import com.brarato.modules.contract.service.entity.response.ContractPersonResponse
import com.brarato.modules.contract.ui.fragment.model.ContactValue
import com.brarato.service.entity.ActivityEvent
import com.brarato.service.image.Uploader
import com.brarato.service.permission.ContractPermission
import com.brarato.ui.form.create.ContractPersonInfoForm
import com.brarato.ui.fragment.BaseFormFragment
import com.brarato.utils.BaseSubmitter
import com.brarato.utils.SubmitValueWithImagesToServer
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RenterInfoFragment : BaseFormFragment() {

    companion object {
        /**
         * The bundle should carry "contractId"; with a null bundle or no key, both requests use 0.
         */
        fun newInstance(bundle: Bundle?): RenterInfoFragment {
            val fragment = RenterInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        nextButton.text = "保存修改"
        nextButton.visibility = View.GONE
        getContractPerson()
    }

    private fun getContractPerson() {
        // A missing bundle or key falls back to 0, and the request is still sent with that id.
        val contractId = arguments?.getInt("contractId", 0) ?: 0
        val observable = Net.rxRetrofit.create(ContractService::class.java).contractPerson(contractId)
        observable.enqueue(this, false) { it: ContractPersonResponse ->
            // The form is read-only unless the user may edit, the contract is unbound and its status is not 5
            val isAbleEdit = ContractPermission.hasEditPersonInfoPermission(it.billType) && (it.binding == 0) && (it.status != 5)
            ContractPersonInfoForm.create(form,it,!isAbleEdit)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMain(event: ActivityEvent) {
        when (event.message) {
            EventBusEnum.EVENTBUS_CONTRACT_CONTACT -> {
                // The payload must be a ContactValue; any other type makes this cast throw.
                val value = event.`object` as ContactValue
                // If no element has the tag "ELEMENT_CONTACT", the nullable cast yields null and
                // the contact value is dropped.
                val element = form.getElementByTag("ELEMENT_CONTACT") as PushElement?
                element?.value = value
            }
            EventBusEnum.EVENTBUS_CONTRACT_MODIFY_TENNER->{
                modifyContractInfo()
            }
        }
    }


    override fun clickNext() {
        super.clickNext()
        modifyContractInfo()
    }

    private fun modifyContractInfo() {
        // An invalid form ends the save here, before any form values are read or any request is
        // made.
        if (form.extIsNotValid()) return
        val contractId = arguments?.getInt("contractId", 0) ?: 0
        // The submitter runs once for each set of values the form emits, using the contract id
        // read just above.
        form.getValue(false).subscribe {
            // On success only a toast appears; the form is not reloaded, so it keeps showing the
            // edited values.
            BaseSubmitter.submit(context, it,
                    SubmitValueWithImagesToServer.Service<ResponseBody> { values ->
                        Net.rxRetrofit.create(ContractService::class.java).reviseContractPersonInfo(contractId, values)
                    },
                    BaseSubmitter.ISubmitSucceed<ResponseBody> {
                        "修改成功".toast()
                    }, null, null, 1, BaseSubmitter.imageKey("imageList", Uploader.Prefix.certifs))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; without it, the bus would keep delivering
        // events to this fragment after its view is gone.
        EventBus.getDefault().unregister(this)
    }
}
