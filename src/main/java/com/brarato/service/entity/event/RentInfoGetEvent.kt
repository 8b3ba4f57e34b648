/*
 * Plain event class holding one rentEnd string; equality is by reference.
 */
package com.brarato.service.entity.event

class RentInfoGetEvent(val rentEnd: String)
