/*
 * Collects feedback text and checks only that the field is not empty. On submit it shows a success
 * toast, clears the field and closes the screen. Nothing else is done with the entered text.
 */
package com.draletro.pqowie.lr.activity

import android.widget.Toast
import android.text.TextUtils

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.base.BaseActivity
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_feedback
    }

    override fun init() {
        topBar.setTitle("给点意见")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        submit.setOnClickListener {
            // TextUtils.isEmpty only checks for zero length, so text made only of spaces counts as
            // valid input.
            if (TextUtils.isEmpty(etContent.text.toString())) {
                Toast.makeText(mActivity, "请输入您的反馈建议", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show()
                etContent.setText("")
                finish()
            }
        }
    }

}
