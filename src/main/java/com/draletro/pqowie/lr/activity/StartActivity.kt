/*
 * Acts as the entry screen that routes to LauncherActivity through the privacy dialog. If
 * showPrivacy returns false, it goes straight to LauncherActivity. Otherwise accepting opens
 * LauncherActivity and declining only closes this screen.
 */
package com.draletro.pqowie.lr.activity

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.base.BaseActivity
import com.draletro.pqowie.lr.view.PrivacyDialog
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    override fun getContentViewId(): Int = R.layout.activity_start

    override fun init() {
        if(!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    this@StartActivity.startActivity<LauncherActivity>()
                    finish()
                }

                override fun onNegtiveClick() {
                    finish()
                }

            })){
            startActivity<LauncherActivity>()
            finish()
        }
    }
}
