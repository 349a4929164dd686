/*
 * Mutable record of policy fields, which start as 0 or an empty string.
 */
package com.draletro.pqowie.lr.entity

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""

    override fun toString(): String {
        // Only pageUrl is printed, so the other fields never appear in this string.
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }

}
