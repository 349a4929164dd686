/*
 * Shows a shared bitmap and lets the user save it or share it, with a video ad shown before the
 * first write. A tap on either button while mSavePath is empty asks for a permission, records the
 * tapped button in mClickView and shows a video ad. After the ad closes, adCloseCallBack posts
 * saveOrShare. It writes the bitmap on a worker thread, then either finishes with RESULT_OK or
 * shares the file, depending on the recorded button. Once mSavePath is set, later taps skip the
 * permission and the ad and reuse the stored file.
 */
package com.draletro.pqowie.lr.activity

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.ad.AdActivity
import com.draletro.pqowie.lr.util.FileUtils
import com.draletro.pqowie.lr.util.ImageUtils
import com.draletro.pqowie.lr.util.MyPermissionsUtils
import com.draletro.pqowie.lr.util.ThisUtils
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import kotlin.concurrent.thread

class PsSaveActivity : AdActivity() {

    override fun getContentViewId(): Int = R.layout.activity_ps_save

    /**
     * Stays null or empty until saveOrShare stores the written file's path, and that empty state
     * is what sends both buttons through the permission and ad path.
     */
    var mSavePath: String? = null //保存之后的地址
    /**
     * Holds the button whose tap started the pending ad, and saveOrShare compares it with the save
     * button to choose between finishing and sharing.
     */
    var mClickView: View? = null

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("保存")

        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_save_home, R.id.top_bar_right_image).setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        // With no bitmap there is nothing to show or save, so the screen closes, and the return
        // skips setting up the buttons and banners.
        if(ThisUtils.saveBitmap == null){
            finish()
            return
        }
        findViewById<ImageView>(R.id.image).setImageBitmap(ThisUtils.saveBitmap) 

        findViewById<QMUIAlphaTextView>(R.id.qtv_save).setOnClickListener {

            if(mSavePath.isNullOrEmpty()){
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            // Must be set before showVideoAd so that saveOrShare, which runs after
                            // the ad closes, knows which action to complete.
                            mClickView = findViewById<QMUIAlphaTextView>(R.id.qtv_save)
                            showVideoAd()
                        }
                    },
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }

        }

        findViewById<QMUIAlphaTextView>(R.id.qtv_share).setOnClickListener {
            if(mSavePath.isNullOrEmpty()){
                MyPermissionsUtils.requestPermissionsTurn(
                    this,
                    object : MyPermissionsUtils.HavePermissionListener {
                        override fun havePermission() {
                            mClickView = findViewById<QMUIAlphaTextView>(R.id.qtv_share)
                            showVideoAd()
                        }
                    },
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                )
            } else { 
                FileUtils.shareFile(this, mSavePath)
            }

        }


        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    override fun adCloseCallBack() {
        super.adCloseCallBack()
        // post queues saveOrShare on the top bar's message queue, so it runs after this callback
        // returns rather than inside it.
        findViewById<QMUITopBarLayout>(R.id.topBar).post {
            saveOrShare()
        }
    }

    private fun saveOrShare(){
        showLoadingC("")
        thread {
            // Runs off the main thread, and mSavePath is assigned here before the UI block below
            // reads it for sharing.
            mSavePath = ImageUtils.saveBitmapPNG(this@PsSaveActivity, ThisUtils.saveBitmap)
            runOnUiThread {
                hideLoading()
                // Any value other than the save button, including null, falls through to the share
                // branch.
                if(mClickView == findViewById<QMUIAlphaTextView>(R.id.qtv_save)){
                    Toast.makeText(mActivity,"保存成功",Toast.LENGTH_SHORT).show()
                    setResult(Activity.RESULT_OK)
                    finish()
                } else{
                    FileUtils.shareFile(this@PsSaveActivity, mSavePath)
                }

                // Cleared once the action is done, and the next tap sets it again before its ad.
                mClickView = null
            }

        }
    }

}
