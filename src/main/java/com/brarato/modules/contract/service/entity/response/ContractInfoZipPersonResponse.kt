/*
 * Bundles a contract's info with its person's details in one serializable value.
 */
package com.brarato.modules.contract.service.entity.response

import java.io.Serializable

data class ContractInfoZipPersonResponse(
    val contractInfo: ContractInfoResponse,
    val contractPerson: ContractPersonResponse
) : Serializable
