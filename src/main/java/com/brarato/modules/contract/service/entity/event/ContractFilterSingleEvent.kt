/*
 * Carries an id and keyName together as one event object.
 */
package com.brarato.modules.contract.service.entity.event

class ContractFilterSingleEvent(val id: Int, val keyName: String)
