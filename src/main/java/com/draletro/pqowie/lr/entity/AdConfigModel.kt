package com.draletro.pqowie.lr.entity

class AdConfigModel {
    var code: Int = 0
    /**
     * May be null when the answer carries no obj.
     */
    var obj: Map<String, String>? = null
    var closeAd: Int = 0
    var vacation: Int = 0
}
