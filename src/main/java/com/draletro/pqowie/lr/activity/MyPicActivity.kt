/*
 * Shows the user's saved pictures from App.getContext().imgPath in a four-column grid, once the
 * storage permission group is granted. A full grant loads the folder through MediaUtils into the
 * adapter, and isEmpty then switches the empty view on or off. A partial grant or a denial shows
 * an empty view whose button opens the system permission page. turnSystemPermissionBack reloads if
 * the grant is now present. Tapping a picture opens PreviewPicActivity, and a RESULT_OK from it
 * removes that tile.
 */
package com.draletro.pqowie.lr.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.GridLayoutManager

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.draletro.pqowie.lr.App
import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.ad.AdActivity
import com.draletro.pqowie.lr.activity.function.PreviewPicActivity
import com.draletro.pqowie.lr.adapter.MyPicAdapter
import com.draletro.pqowie.lr.entity.MediaModel
import com.draletro.pqowie.lr.util.MediaUtils

import kotlinx.android.synthetic.main.activity_my_pic.*

class MyPicActivity : AdActivity() {

    private lateinit var adapter: MyPicAdapter

    // Index of the item opened in preview, or -1 before any tap or after the screen is rebuilt;
    // the rebuilt screen reloads the folder, so the result callback removes only an index in the list.
    private var previewPosition = -1

    // A picture deleted in the preview is taken out of the list
    private val previewLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && previewPosition in 0 until adapter.itemCount) {
            adapter.removeAt(previewPosition)
            // Recheck after removal, so that deleting the last picture (itemCount 1 to 0) brings
            // up the empty view.
            isEmpty()
        }
    }

    override fun init() {
        topBar.setTitle("我的图片")
        topBar.updateBottomSeparatorColor(Color.TRANSPARENT)
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        adapter = MyPicAdapter(ArrayList())
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, PreviewPicActivity::class.java)
            // The preview receives only the file path, under the key "path".
            intent.putExtra("path", adapter.getItem(position).path)
            // Stored before launching, because the result callback receives no index of its own.
            previewPosition = position
            previewLauncher.launch(intent)
        }
        recycler_my_pic.layoutManager = GridLayoutManager(this, 4)
        recycler_my_pic.adapter = adapter
        XXPermissions.with(this)
            .permission(Permission.Group.STORAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // all is false when only part of the group was granted, and that case is
                    // handled the same as a denial.
                    if (all) {
                        loadData()
                    } else {
                        noPermission()
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    noPermission()
                }
            })
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun noPermission() {
        // Instead of asking again, the button sends the user to the permission settings page for
        // the storage group.
        empty_view.show(false, "未授予访问存储权限，无法查看我的图片", null, "去授权") {
            XXPermissions.startPermissionActivity(this, Permission.Group.STORAGE)
        }
    }

    private fun loadData() {
        MediaUtils.loadPictures(this, App.getContext().imgPath, object : MediaUtils.LoadMediaCallback {
            override fun callback(pictureArray: ArrayList<MediaModel>) {
                // setNewInstance replaces the whole list, so reloading after returning from
                // settings does not duplicate tiles.
                adapter.setNewInstance(pictureArray)
                isEmpty()
            }

        })
    }

    // Called after every load and every removal, so the empty view always matches the adapter's
    // item count.
    fun isEmpty() {
        if (adapter.itemCount > 0) {
            empty_view.hide()
        } else {
            empty_view.show("还没有我的图片哦~", "")
        }
    }

    override fun turnSystemPermissionBack() {
        super.turnSystemPermissionBack()
        if (XXPermissions.isGranted(this, Permission.Group.STORAGE)) {
            // This loading state stays until the load callback's isEmpty call hides it or replaces
            // it.
            empty_view.show(true, "正在加载...", null, null, null)
            loadData()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_my_pic
    }
}
