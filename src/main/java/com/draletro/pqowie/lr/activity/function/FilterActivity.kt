/*
 * Applies one of the library's preset filters to a loaded image and saves the result. init sets up
 * the image and a horizontal filter strip only when loadImagePath succeeds. Tapping an item marks
 * it checked and passes that filter type to the image view. doSave commits the filter, waits,
 * writes the view's bitmap as a PNG on a worker thread and reports through saveSuccess on the UI
 * thread.
 */
package com.draletro.pqowie.lr.activity.function

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.adapter.FilterAdapter
import com.draletro.pqowie.lr.util.ImageUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.common.utils.Constants
import com.zero.magicshow.core.widget.MagicImageView
import org.jetbrains.anko.startActivity

class FilterActivity : BaseFunActivity() {

    override fun getContentViewId(): Int = R.layout.activity_fun_filter

    override fun init() {
        super.init()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("滤镜")
        if (loadImagePath()) {
            initImage()
            // Items are the entries of Constants.FILTER_TYPES in order, so a clicked position maps
            // straight to the filter type given to setFilter.
            val filterAdapter = FilterAdapter(Constants.FILTER_TYPES.toList())
            filterAdapter.setOnItemClickListener { adapter, view, position ->
                filterAdapter.updateCheckPosition(position)
                findViewById<MagicImageView>(R.id.miv_pic).setFilter(filterAdapter.getItem(position))
            }
            findViewById<RecyclerView>(R.id.recycler_filter).layoutManager =
                LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            findViewById<RecyclerView>(R.id.recycler_filter).adapter = filterAdapter
            (findViewById<RecyclerView>(R.id.recycler_filter).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }

        // This sits outside the if, so the banners appear even when no image was loaded.
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }


    override fun doSave() {
        showLoading("")
        Thread {
            // The bitmap is read only after commit and a fixed 2000 ms wait, so the loading
            // indicator stays up at least that long.
            findViewById<MagicImageView>(R.id.miv_pic).commit()
            Thread.sleep(2000)
            val saveBitmapPNG = ImageUtils.saveBitmapPNG(this, findViewById<MagicImageView>(R.id.miv_pic).bitmap)
            runOnUiThread {
                saveSuccess(saveBitmapPNG)
            }
        }.start()

    }

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<FilterActivity>("imagePath" to path)
        }
    }
}
