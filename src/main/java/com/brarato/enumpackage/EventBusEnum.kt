/*
 * Two constants with no fields; only their identity and names matter.
 */
package com.brarato.enumpackage

enum class EventBusEnum {
    EVENTBUS_CONTRACT_MODIFY_TENNER,
    EVENTBUS_CONTRACT_CONTACT
}
