/*
 * Integer parentType codes matched by the subText and botText branches.
 */
package com.brarato.modules.purchase.bean

object ParentType {
    const val house = 1
    const val combo = 2
    const val device = 3
    const val thirdPart = 4
    const val steward = 5
    const val flowrate = 6
}
