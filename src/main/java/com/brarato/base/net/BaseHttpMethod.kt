/*
 * Singleton that creates Rx API services from Net's current rxRetrofit, so a service created after
 * a host change uses the new host.
 */
package com.brarato.base.net

/**
 * Observable APIs (Net.rxRetrofit).
 */
class BaseHttpMethod private constructor() {

    fun <T> create(service: Class<T>): T = Net.rxRetrofit.create(service)

    companion object {
        private val instance = BaseHttpMethod()

        @JvmStatic
        fun getInstance() = instance
    }
}
