/*
 * Loads a contract's detail, gathers its room items and meter entries, and builds a
 * DeliverAfterForm over recyclerView. Where the meter entries come from depends on deliveryStatus.
 * For any value except 2 they are the contract's livingCosts. For 2 they come from a second
 * request to MeterApi, which uses the house, room and bizType from the first response. Both
 * requests run one after the other in the same loading block, and createForm then receives all the
 * collected data along with contractId for saving.
 */
package com.brarato.modules.contract.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarato.R
import com.brarato.base.net.Net
import com.brarato.base.net.loading
import com.brarato.base.ui.BaseFragment
import com.brarato.modules.contract.service.entity.response.ContractDetailResponse
import com.brarato.modules.contract_tenant.api.ContractApi
import com.brarato.modules.contract_tenant.bean.Meter
import com.brarato.modules.contract_tenant.bean.RoomItem
import com.brarato.modules.delivery.api.MeterApi
import com.brarato.modules.delivery.elelment.DeliverAfterForm

import kotlinx.android.synthetic.main.fragment_tenant_info.*

class DeliverFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: Bundle?): DeliverFragment {
            return DeliverFragment().apply {
                arguments = bundle
            }
        }
    }

    private var contractId = 0
    private var isOwner = false

    override fun buildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_tenant_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Defaults are 0 and false when no arguments are set; the id must be read before loadData,
        // which sends it in the request.
        contractId = arguments?.getInt("contractId") ?: 0
        isOwner = arguments?.getBoolean("isOwner") ?: false
        loadData()
    }

    private fun loadData() =
        loading {
            val response = Net.jsonRetrofit.create(ContractApi::class.java)
                .getContractDetail(contractId)

            val roomData = mutableListOf<RoomItem>()
            roomData.addAll(response.roomItems)

            val meterData = mutableListOf<Meter>()
            // A null livingCosts adds nothing, so the form gets an empty meter list.
            if (response.deliveryStatus != 2) {
                meterData.addAll(response.livingCosts ?: listOf())
            } else {
                val meterListResponse =
                    Net.jsonRetrofit.create(MeterApi::class.java)
                        .meterList(response.houseId, response.roomId, response.bizType)
                // Entries from data come before those from otherData in the combined list.
                meterData.addAll(meterListResponse.data)
                meterData.addAll(meterListResponse.otherData)
            }

            createForm(response, roomData, meterData)
        }

    private fun createForm(
        data: ContractDetailResponse,
        roomData: List<RoomItem>,
        meterData: List<Meter>
    ) {
        // Uses the same test as loadData, so a delivered form shows livingCosts, and a status of 2
        // shows the fetched meter list.
        val isDelivered = data.deliveryStatus != 2
        // onSave takes the fragment's contractId field rather than an id from the response.
        DeliverAfterForm(recyclerView)
            .setBizType(data.bizType, data.houseId, data.roomId)
            .setRoomData(roomData)
            .setMeterData(meterData)
            .setDeliveryDate(data.deliveryDate)
            .setDelivered(isDelivered)
            .onSave(contractId)
            .create()

    }
}
