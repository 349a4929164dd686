/*
 * Lets the user lay clothing stickers over a loaded image and saves the merged picture. init does
 * the base setup, and only when loadImagePath succeeds does it show the image and connect the
 * sticker view to the clothes list. show is the entry point, passing the path as the "imagePath"
 * extra. doSave locks the sticker view, merges the image bitmap with the rendered sticker layer
 * and writes a PNG on a worker thread. It then unlocks the view and calls saveSuccess with the
 * result on the UI thread.
 */
package com.draletro.pqowie.lr.activity.function

import android.content.Context
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.util.ImageUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.zero.magicshow.core.widget.MagicImageView
import com.zero.magicshow.stickers.StickerView
import org.jetbrains.anko.startActivity

class ClothesActivity : BaseFunActivity() {

    override fun getContentViewId(): Int = R.layout.activity_fun_clothes

    override fun doSave() {
        showLoading("")
        val stickerView = findViewById<StickerView>(R.id.sticker_view)
        // The view stays locked from before the sticker layer is rendered until the UI-thread
        // block after the write has run.
        stickerView.isLocked = true
        Thread {
            // The photo bitmap is passed first and the sticker layer second, and both are read on
            // the worker thread.
            val bitmap = ImageUtils.combineBitmap(
                findViewById<MagicImageView>(R.id.miv_pic).bitmap,
                stickerView.createBitmap()
            )
            val saveBitmapPNG = ImageUtils.saveBitmapPNG(this, bitmap)
            runOnUiThread {
                stickerView.isLocked = false
                saveSuccess(saveBitmapPNG)
            }
        }.start()
    }

    override fun init() {
        super.init()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("换衣服")
        // When the image path cannot be loaded, neither the image nor the sticker list is set up.
        if (loadImagePath()) {
            initImage()
            initSticker(
                findViewById(R.id.sticker_view),
                findViewById(R.id.recycler_clothes),
                data
            )
        }
    }

    /**
     * As a getter, this builds a fresh list of 40 drawable ids on every read, and init reads it
     * once when handing it to initSticker.
     */
    private val data: MutableList<Int>
        get() = mutableListOf(
            R.mipmap.ic_clothes01,
            R.mipmap.ic_clothes02,
            R.mipmap.ic_clothes03,
            R.mipmap.ic_clothes04,
            R.mipmap.ic_clothes05,
            R.mipmap.ic_clothes06,
            R.mipmap.ic_clothes07,
            R.mipmap.ic_clothes08,
            R.mipmap.ic_clothes09,
            R.mipmap.ic_clothes10,
            R.mipmap.ic_clothes11,
            R.mipmap.ic_clothes12,
            R.mipmap.ic_clothes13,
            R.mipmap.ic_clothes14,
            R.mipmap.ic_clothes15,
            R.mipmap.ic_clothes16,
            R.mipmap.ic_clothes17,
            R.mipmap.ic_clothes18,
            R.mipmap.ic_clothes19,
            R.mipmap.ic_clothes20,
            R.mipmap.ic_clothes21,
            R.mipmap.ic_clothes22,
            R.mipmap.ic_clothes23,
            R.mipmap.ic_clothes24,
            R.mipmap.ic_clothes25,
            R.mipmap.ic_clothes26,
            R.mipmap.ic_clothes27,
            R.mipmap.ic_clothes28,
            R.mipmap.ic_clothes30,
            R.mipmap.ic_clothes31,
            R.mipmap.ic_clothes32,
            R.mipmap.ic_clothes33,
            R.mipmap.ic_clothes34,
            R.mipmap.ic_clothes35,
            R.mipmap.ic_clothes36,
            R.mipmap.ic_clothes37,
            R.mipmap.ic_clothes38,
            R.mipmap.ic_clothes39,
            R.mipmap.ic_clothes40,
            R.mipmap.ic_clothes41
        )

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            // The path travels under the "imagePath" key, so the launch only carries a string.
            context.startActivity<ClothesActivity>("imagePath" to path)
        }
    }
}
