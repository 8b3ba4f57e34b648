/*
 * Response item pairing a file name with a name, both defaulting to empty.
 */
package com.brarato.modules.contract.service.entity.response

data class ImagesItem(
        val fileName: String = "",
        val name: String = ""
)
