/*
 * Mutable holder of a code, a msg and a nested PolicyInfoObjModel.
 */
package com.draletro.pqowie.lr.entity

class PolicyInfoModel {
    var code :Int = 0
    var msg: String = ""
    var obj = PolicyInfoObjModel()

    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
