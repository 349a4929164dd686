/*
 * Shows the one picture named by the "path" extra and lets the user delete it after a confirmation
 * dialog. A null, empty or nonexistent path closes the screen with a toast. A confirmed delete
 * finishes with RESULT_OK, so the caller can tell a deletion happened.
 */
package com.draletro.pqowie.lr.activity.function

import android.app.Activity
import android.graphics.Color
import android.widget.Toast

import com.bumptech.glide.Glide
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.base.BaseActivity
import com.draletro.pqowie.lr.util.MediaUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog

import kotlinx.android.synthetic.main.activity_fun_preview_pic.*

import java.io.File

class PreviewPicActivity : BaseActivity() {
    override fun init() {
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        val path = intent.getStringExtra("path")
        if (path.isNullOrEmpty() || !File(path).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            topBar.addRightImageButton(R.mipmap.ic_pic_delete, R.id.top_bar_right_image)
                .setOnClickListener {
                    QMUIDialog.MessageDialogBuilder(this)
                        .setMessage("确定删除此图片？")
                        .addAction("取消") { dialog, _ -> dialog.dismiss() }
                        .addAction("确定") { dialog, _ ->
                            dialog.dismiss()
                            MediaUtils.deletePicture(this, path)
                            // Only this branch sets a result, so leaving by the back button or by
                            // cancelling gives the caller the default canceled result.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                        .show()
                }
            // Glide loads the file path straight into the preview view, and the load runs
            // asynchronously.
            Glide.with(this).load(path).into(pv_preview_pic)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fun_preview_pic
    }
}
