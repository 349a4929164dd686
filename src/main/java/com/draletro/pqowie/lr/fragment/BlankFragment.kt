/*
 * Fragment that shows the fragment_blank layout and sets its QMUI top bar title to "Test".
 */
package com.draletro.pqowie.lr.fragment

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.base.BaseFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout

class BlankFragment : BaseFragment() {
    override fun initKotlinWidget() {
        // view!! throws unless the fragment's view already exists.
        val topBar = view!!.findViewById<QMUITopBarLayout>(R.id.topBar)
        topBar.setTitle("Test")
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_blank
    }
}
