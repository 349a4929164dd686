/*
 * Hosts the hair-style editor. When the image path loads, it shows the picture and passes the
 * sticker view, its list and twenty drawable ids to the shared sticker setup. Saving merges the
 * base picture with the sticker layer into one bitmap on a worker thread, writes it as a PNG, and
 * reports the result back on the UI thread.
 */
package com.draletro.pqowie.lr.activity.function

import android.content.Context

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.util.ImageUtils

import kotlinx.android.synthetic.main.activity_fun_hair_style.*

import org.jetbrains.anko.startActivity

class HairStyleActivity : BaseFunActivity() {

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<HairStyleActivity>("imagePath" to path)
        }
    }

    override fun init() {
        super.init()
        topBar.setTitle("换发型")
        // The image and sticker list are set up only when the path loads, but the banner call
        // below runs either way.
        if (loadImagePath()) {
            initImage()
            initSticker(sticker_view, recycler_hair_style, getData())
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun getData(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.ic_hair_style01,
            R.mipmap.ic_hair_style02,
            R.mipmap.ic_hair_style03,
            R.mipmap.ic_hair_style04,
            R.mipmap.ic_hair_style05,
            R.mipmap.ic_hair_style06,
            R.mipmap.ic_hair_style07,
            R.mipmap.ic_hair_style08,
            R.mipmap.ic_hair_style09,
            R.mipmap.ic_hair_style10,
            R.mipmap.ic_hair_style11,
            R.mipmap.ic_hair_style12,
            R.mipmap.ic_hair_style13,
            R.mipmap.ic_hair_style14,
            R.mipmap.ic_hair_style15,
            R.mipmap.ic_hair_style16,
            R.mipmap.ic_hair_style17,
            R.mipmap.ic_hair_style18,
            R.mipmap.ic_hair_style19,
            R.mipmap.ic_hair_style20
        )
    }

    override fun doSave() {
        showLoading("")
        // The view is locked before the background work starts and unlocked only in the UI-thread
        // callback, so the lock spans the whole composite and save.
        sticker_view.isLocked = true
        Thread {
            val bitmap = ImageUtils.combineBitmap(miv_pic.bitmap, sticker_view.createBitmap())
            val uri = ImageUtils.saveBitmapPNG(this, bitmap)
            runOnUiThread {
                sticker_view.isLocked = false
                saveSuccess(uri)
            }
        }.start()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_hair_style
    }


}
