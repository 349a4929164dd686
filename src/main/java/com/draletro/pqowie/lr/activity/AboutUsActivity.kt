/*
 * Shows the about page: a back button, the launcher icon drawn with rounded corners by Glide, and
 * a version label set to a fixed string.
 */
package com.draletro.pqowie.lr.activity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { onBackPressed() }

        // RoundedCorners(15) rounds each corner with a 15-pixel radius on the bitmap that Glide
        // decodes, before it is put into iv_about_us.
        Glide.with(this).load(R.mipmap.ic_launcher)
            .apply(RequestOptions.bitmapTransform(RoundedCorners(15)))
            .into(iv_about_us)
        tv_app_version.setText("V1.6")
    }

}
