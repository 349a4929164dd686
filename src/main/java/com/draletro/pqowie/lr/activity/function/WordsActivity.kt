/*
 * Hosts the text-sticker editor, where the user types text, picks a color from a dialog and adds
 * the text as a sticker over the loaded picture. The chosen color lives in one field, which both
 * the swatch and each new sticker read. Saving merges the picture with the sticker layer off the
 * main thread, writes a PNG and reports back on the UI thread.
 */
package com.draletro.pqowie.lr.activity.function

import android.content.Context
import android.graphics.Color
import android.widget.Toast

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.util.ImageUtils
import com.draletro.pqowie.lr.view.ColorPickerDialog
import com.zero.magicshow.stickers.StickerUtils

import kotlinx.android.synthetic.main.activity_fun_words.*

import org.jetbrains.anko.startActivity

class WordsActivity : BaseFunActivity() {

    /**
     * Starts as black and is changed only by the color dialog's confirm callback. The dialog opens
     * preset to this value.
     */
    private var textColor = Color.BLACK

    companion object {
        @JvmStatic
        fun show(context: Context, path: String) {
            context.startActivity<WordsActivity>("imagePath" to path)
        }
    }

    override fun init() {
        super.init()
        topBar.setTitle("文字")
        if (loadImagePath()) {
            initImage()
            qiv2_text_color.setOnClickListener {
                ColorPickerDialog(false)
                    .setColor(textColor)
                    .setOnColorListener(object : ColorPickerDialog.OnColorListener {
                        override fun onEnsure(color: Int) {
                            textColor = color
                            qiv2_text_color.setBackgroundColor(textColor)
                        }
                    })
                    .show(supportFragmentManager, "words-color")
            }
            // Empty input shows the field's hint as a toast instead of adding a sticker. Otherwise
            // the current color value is passed in, so later color changes leave stickers already
            // added as they are.
            qtv_sure.setOnClickListener {
                val content = et_content.text.toString()
                if (content.isEmpty()) Toast.makeText(this, et_content.hint, Toast.LENGTH_SHORT)
                    .show()
                else StickerUtils
                    .addTextSticker(sticker_view, content, textColor)
            }
        }
        showSecondPageAd_TwoBanner(bannerView, bannerView2)
    }

    override fun doSave() {
        showLoading("")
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
        return R.layout.activity_fun_words
    }

}
