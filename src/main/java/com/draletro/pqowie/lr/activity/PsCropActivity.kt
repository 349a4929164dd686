/*
 * Crops a picture with a free aspect ratio or one of several fixed ones, in one of two modes. With
 * a non-empty "Picture" extra, as sent by show(), it loads the picture through Glide into
 * ThisUtils.pictureBitmap. After the ad closes, it puts the crop in ThisUtils.saveBitmap, opens
 * PsSaveActivity and finishes once that returns RESULT_OK. Without the extra, it crops whatever
 * bitmap the caller left in ThisUtils.pictureBitmap, writes the crop back there and returns
 * RESULT_OK. In both modes, showPicture sizes the crop view to fit the frame at the bitmap's
 * aspect ratio.
 */
package com.draletro.pqowie.lr.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.ad.AdActivity
import com.draletro.pqowie.lr.util.ThisUtils

import kotlinx.android.synthetic.main.activity_ps_crop.*

import org.jetbrains.anko.startActivity

class PsCropActivity : AdActivity() {

    /**
     * Set by loadPicture, which has to run before init checks this flag.
     */
    private var mJustCrop = false
    /**
     * Registered only in just-crop mode and null otherwise, so the launch in adCloseCallBack uses
     * a safe call.
     */
    private var mSaveTurn: ActivityResultLauncher<Intent>? = null

    override fun init() {
        topBar.setTitle("裁剪")
        topBar.addLeftImageButton(R.mipmap.ic_ps_cancel, R.id.top_bar_left_image).setOnClickListener { finish() }
        // Confirming only starts the ad; the crop is read later, in adCloseCallBack.
        topBar.addRightImageButton(R.mipmap.ic_ps_sure, R.id.top_bar_right_image).setOnClickListener { showVideoAd() }
        loadPicture()
        // In just-crop mode the picture appears later, from the Glide callback. Otherwise the
        // caller must already have set the shared bitmap, or the screen closes at once.
        if (!mJustCrop) {
            if (ThisUtils.pictureBitmap == null) {
                finish()
                return
            }
            showPicture()
        }
        rg_crop.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_crop1 -> {
                    crop_image.setFixedAspectRatio(false)
                }
                R.id.rb_crop2 -> {
                    crop_image.setFixedAspectRatio(true)
                    // 10:10 gives a square crop.
                    crop_image.setAspectRatio(10, 10)
                }
                R.id.rb_crop3 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 3)
                }
                R.id.rb_crop4 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(4, 5)
                }
                R.id.rb_crop5 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(3, 2)
                }
                R.id.rb_crop6 -> {
                    crop_image.setFixedAspectRatio(true)
                    crop_image.setAspectRatio(2, 1)
                }
            }
        }
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun loadPicture() {
        val stringExtra = intent.getStringExtra("Picture")
        // Both a missing extra and an empty string select the edit-the-shared-bitmap mode.
        mJustCrop = !stringExtra.isNullOrEmpty()
        if (mJustCrop) {
            mSaveTurn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
            showLoadingC("")
            Glide.with(this)
                .asBitmap()
                .load(stringExtra)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        hideLoading()
                        // Stored in the shared field first, because showPicture and the later crop
                        // both read it from there.
                        ThisUtils.pictureBitmap = resource

                        showPicture()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideLoading()
                        showNormalTip(topBar, "图片错误")
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    private fun showPicture() {
        // Posted so that the frame has been laid out and its width and height are not yet zero
        // when divided.
        fl_picture.post {
            val layoutParams = crop_image.layoutParams
            val widthHeightSize = ThisUtils.pictureBitmap!!.width / ThisUtils.pictureBitmap!!.height.toFloat()
            // Example: a 2000x1000 bitmap (ratio 2.0) in a 1080x1440 frame (ratio 0.75). 2.0 >
            // 0.75, so the width limits the fit and the view becomes 1080x540.
            val showWidth: Boolean = widthHeightSize > fl_picture.width / fl_picture.height.toFloat()
            if (showWidth) {
                val showWidthN = fl_picture.width
                layoutParams.width = showWidthN
                layoutParams.height = (showWidthN / widthHeightSize).toInt()
            } else {
                val showHeight = fl_picture.height
                layoutParams.width = (showHeight * widthHeightSize).toInt()
                layoutParams.height = showHeight
            }
            crop_image.layoutParams = layoutParams
            crop_image.setImageBitmap(ThisUtils.pictureBitmap)
        }
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            if (mJustCrop) {
                // The save screen takes the crop from this shared field rather than from an Intent
                // extra.
                ThisUtils.saveBitmap = crop_image.croppedImage
                mSaveTurn?.launch(Intent(this, PsSaveActivity::class.java))
            } else {
                // Overwrites the shared bitmap so that the caller reads the cropped result after
                // receiving RESULT_OK.
                ThisUtils.pictureBitmap = crop_image.croppedImage
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_ps_crop
    }


    companion object {
        /**
         * A null context does nothing. Otherwise the path goes in as the "Picture" extra, which
         * switches on just-crop mode.
         */
        fun show(context: Context?, picture: String) {
            if (context != null) {
                context.startActivity<PsCropActivity>("Picture" to picture)
            }
        }
    }
}
