/*
 * Shows the personal page. It has a button to the user's saved pictures and a list of four icon
 * entries, drawn by MineAdapter, that lead to feedback, the rules pages and the about page.
 */
package com.draletro.pqowie.lr.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.adapter.MineAdapter
import com.draletro.pqowie.lr.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine.*

import org.jetbrains.anko.startActivity

class MineActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_mine
    }

    override fun init() {
        topBar.setTitle("我的")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        ib_mine_pic.setOnClickListener {
            startActivity<MyPicActivity>()
        }

        // The order of these icons sets the item positions handled in the click listener below.
        // Reordering the list means updating that when block to match.
        val list = ArrayList<Int>()
        list.add(R.mipmap.icon_set_feedback)
        list.add(R.mipmap.icon_set_privacy_policy)
        list.add(R.mipmap.icon_set_about_us)
        list.add(R.mipmap.icon_set_user_agreement)

        val adapter = MineAdapter(list)
        adapter.setOnItemClickListener { adapter, view, position ->
            when (position) {
                0 -> {
                    startActivity<FeedbackActivity>()
                }
                1 -> {
                    // The rules screen gets 0 for the item at position 1 and 1 for the item at
                    // position 3. The number chooses which rule page it shows.
                    PrivacyActivity.showRule(this,0)
                }
                2 -> {
                    startActivity<AboutUsActivity>()
                }
                3 -> {
                    PrivacyActivity.showRule(this,1)
                }
            }
        }

        // A vertical LinearLayoutManager lays the entries out one per row.
        recycler_mine.layoutManager = LinearLayoutManager(this)
        recycler_mine.adapter = adapter
    }

}
