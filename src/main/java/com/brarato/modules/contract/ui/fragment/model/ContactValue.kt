/*
 * Holds one contact's mobile, name and relationship as form data, loaded from a raw server map or
 * from a ContactResponse. toServer writes it back under "contact" as a one-element list of Server,
 * or as the string "[]" when isNull reports nothing entered.
 */
package com.brarato.modules.contract.ui.fragment.model

import com.brarato.form.helper.FormValue
import com.brarato.modules.contract.service.entity.response.ContactResponse
import com.brarato.service.entity.bean.BaseBean

import java.io.Serializable

class ContactValue : FormValue, Serializable {

    var contactMobile1: String? = null
    var contactName1: String? = null
    var contactRelationship1: BaseBean? = null


    constructor() {
    }

    /**
     * Each value is cast directly, so an entry of another type throws ClassCastException; a null
     * map leaves every field null.
     */
    constructor(serverValue: Map<String, Any?>?) {

        serverValue?.let {
            contactMobile1 = it["contactMobile1"] as String?
            contactName1 = it["contactName1"] as String?
            contactRelationship1 = it["contactRelationship1"] as BaseBean?
        }
    }


    /**
     * Only mobile and name count, so a contact with just a relationship set is still treated as
     * empty.
     */
    fun isNull(): Boolean {
        return contactMobile1 == null && contactName1 == null
    }

    override fun toServer(): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        // An empty contact is sent as the string "[]", not an empty list, so "contact" holds a
        // String in one branch and an ArrayList in the other.
        if (isNull()) {
            map["contact"] = "[]"
        } else {
            map["contact"] = arrayListOf<Any>().apply {
                add(Server(contactMobile1, contactName1, contactRelationship1?.id.toString()))
            }
        }
        return map
    }

    constructor(p: ContactResponse?) {
        p?.apply {
            this@ContactValue.contactMobile1 = this.contactMobile1
            this@ContactValue.contactName1 = this.contactName1
            if (this.contactRelationship1 != null)
                // Codes match as exact strings, for example "15" becomes BaseBean(15, ...); an
                // unlisted code such as "2" leaves the relationship null while mobile and name are
                // still copied.
                when (this.contactRelationship1) {
                    "1" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(1, "父母")
                    }
                    "5" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(5, "兄弟姐妹")
                    }
                    "10" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(10, "同事")
                    }
                    "15" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(15, "同学")
                    }
                    "20" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(20, "朋友")
                    }
                    "25" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(25, "亲属")
                    }
                    "30" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(30, "配偶")
                    }
                    "35" -> {
                        this@ContactValue.contactRelationship1 = BaseBean(35, "其他")
                    }
                }
        }
    }

    /**
     * Flat entry sent to the server, carrying the relationship as its id in string form.
     */
    class Server(val contactMobile1: String?, val contactName1: String?, val contactRelationship1: String?)
}
