/*
 * Looks up the text of the R.string.channel resource in a fixed table to get a numeric channel id.
 */
package com.draletro.pqowie.lr.entity

import com.draletro.pqowie.lr.App
import com.draletro.pqowie.lr.R

object ChannelIdConfig {
    @JvmStatic
    fun getValue(): Int? {
        // Returns null when the resource text matches no key exactly.
        return values[App.getContext().getString(R.string.channel)]
    }

    private val values: HashMap<String, Int> = hashMapOf(
        "huawei" to 8,
        "vivo" to 9,
        "xiaomi" to 11,
        "oppo" to 12,
        "tecent" to 13,
        "wandoujia" to 14,
        "three" to 15,
        "baidu" to 16,
        "meizu" to 17)
}
