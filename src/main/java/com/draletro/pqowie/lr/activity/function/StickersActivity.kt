/*
 * Hosts the sticker editor. When the image path loads, it shows the picture and hands the sticker
 * view, its list and thirty drawable ids to the shared sticker setup, so picked stickers are
 * placed over the photo. Saving merges the base picture with the sticker layer into a single
 * bitmap on a worker thread and writes it as a PNG. It then unlocks the view and reports the saved
 * uri on the UI thread.
 */
package com.draletro.pqowie.lr.activity.function

import android.content.Context

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.util.ImageUtils

import kotlinx.android.synthetic.main.activity_fun_stickers.*

import org.jetbrains.anko.startActivity

class StickersActivity : BaseFunActivity() {


    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<StickersActivity>("imagePath" to path)
        }
    }

    override fun init() {
        super.init()
        topBar.setTitle("贴纸")
        // Without a loaded path, neither the image nor the sticker list is set up, but the banners
        // below are still shown.
        if (loadImagePath()) {
            initImage()
            initSticker(sticker_view, recycler_stickers, getData())
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    private fun getData(): ArrayList<Int> {
        return arrayListOf(
            R.mipmap.ic_stickers01,
            R.mipmap.ic_stickers02,
            R.mipmap.ic_stickers03,
            R.mipmap.ic_stickers04,
            R.mipmap.ic_stickers05,
            R.mipmap.ic_stickers06,
            R.mipmap.ic_stickers07,
            R.mipmap.ic_stickers08,
            R.mipmap.ic_stickers09,
            R.mipmap.ic_stickers10,
            R.mipmap.ic_stickers11,
            R.mipmap.ic_stickers12,
            R.mipmap.ic_stickers13,
            R.mipmap.ic_stickers14,
            R.mipmap.ic_stickers15,
            R.mipmap.ic_stickers16,
            R.mipmap.ic_stickers17,
            R.mipmap.ic_stickers18,
            R.mipmap.ic_stickers19,
            R.mipmap.ic_stickers20,
            R.mipmap.ic_stickers21,
            R.mipmap.ic_stickers22,
            R.mipmap.ic_stickers23,
            R.mipmap.ic_stickers24,
            R.mipmap.ic_stickers25,
            R.mipmap.ic_stickers26,
            R.mipmap.ic_stickers27,
            R.mipmap.ic_stickers28,
            R.mipmap.ic_stickers29,
            R.mipmap.ic_stickers30
        )
    }

    override fun doSave() {
        showLoading("")
        // The view stays locked from before the worker thread starts until its UI-thread callback
        // runs, so the lock covers both the composite and the file write.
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
        return R.layout.activity_fun_stickers
    }
}
