/*
 * Company details from UserService.companyInfo; only the name may be null.
 */
package com.brarato.modules.usercenter.bean

class CompanyInfo(val companyName: String?, val settlePlan: Int, val authStatus: Int)
