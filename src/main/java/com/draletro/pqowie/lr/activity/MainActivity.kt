/*
 * Builds the home screen. The top bar opens the settings and mine screens, and six menu tiles each
 * choose one editing tool. A tile stores its index in position and calls showVideoAd. When
 * adCloseCallBack runs, that index becomes the request code for a single-picture pick. The
 * picker's result then opens the matching editing screen with the picked file's path. Ads are set
 * up in init through showDialogAd, and the shared AdManager is destroyed in onDestroy.
 */
package com.draletro.pqowie.lr.activity

import androidx.activity.result.ActivityResultLauncher

import com.draletro.pqowie.lr.R
import com.draletro.pqowie.lr.activity.function.ClothesActivity
import com.draletro.pqowie.lr.activity.function.FilterActivity
import com.draletro.pqowie.lr.activity.function.HairStyleActivity
import com.draletro.pqowie.lr.activity.function.StickersActivity
import com.draletro.pqowie.lr.activity.function.WordsActivity
import com.draletro.pqowie.lr.ad.AdActivity
import com.draletro.pqowie.lr.ad.AdConfig
import com.draletro.pqowie.lr.ad.AdManager
import com.quexin.pickmedialib.PickerMediaContract
import com.quexin.pickmedialib.PickerMediaParameter
import com.quexin.pickmedialib.PickerMediaResutl
import kotlinx.android.synthetic.main.activity_main.*

import org.jetbrains.anko.startActivity

class MainActivity : AdActivity() {
    override fun getContentViewId(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        topBar.setTitle("首页")
        topBar.addRightImageButton(R.mipmap.icon_setting, R.id.qmui_dialog_edit_right_icon).setOnClickListener {
            startActivity<SettingActivity>()
        }
        topBar.addLeftTextButton("我的", R.id.top_bar_left_text).setOnClickListener {
            startActivity<MineActivity>()
        }

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        initView()
        // AndroidX needs registerForActivityResult to be called before the activity is started.
        // The launcher is kept in pickerMeida so that adCloseCallBack can launch it later.
        pickerMeida =
            registerForActivityResult(PickerMediaContract()) { resutl: PickerMediaResutl ->
                if (resutl.isPicker) {
                    // The request code equals the menu position set in initView: 0 hair style, 1
                    // stickers, 2 words, 3 filter, 4 crop, 5 clothes.
                    when(resutl.requestCode){
                        0->{
                            // Only the first picked item is read, and apply makes path refer to
                            // that item's path.
                            resutl.resultData[0].apply {
                                HairStyleActivity.show(this@MainActivity, path = path)
                            }
                        }
                        1->{
                            resutl.resultData[0].apply {
                                StickersActivity.show(this@MainActivity, path = path)
                            }
                        }
                        2->{
                            resutl.resultData[0].apply {
                                WordsActivity.show(this@MainActivity, path = path)
                            }
                        }
                        3->{
                            resutl.resultData[0].apply {
                                FilterActivity.show(this@MainActivity, path = path)
                            }
                        }
                        4->{
                            resutl.resultData[0].apply {
                                // The crop screen takes the path through its picture parameter
                                // rather than path.
                                PsCropActivity.show(this@MainActivity, picture = path)
                            }
                        }
                        5->{
                            resutl.resultData[0].apply {
                                ClothesActivity.show(this@MainActivity, path = path)
                            }
                        }
                    }
                }
            }
        showDialogAd()
    }

    private fun showDialogAd() {
        // When ads are disabled this returns early, so neither the full-screen video nor the two
        // banners are requested.
        if (AdConfig.adDisable) return
        //请求全屏广告
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            // The full-screen video ad is requested only in VACATION_HOLIDAY. The banners are
            // shown either way.
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false)
        }
        // Both banner containers are looked up from the layout by id and handed to the base
        // class's two-banner routine.
        showSecondPageAd_TwoBanner(findViewById(R.id.bannerView), findViewById(R.id.bannerView2))
    }

    private fun initView() {
        // For example, tapping menu4 sets position to 3. When adCloseCallBack later runs, it
        // launches the picker with request code 3, and the result opens FilterActivity.
        menu1.setOnClickListener {
            position = 0
            showVideoAd()
        }
        menu2.setOnClickListener {
            position = 1
            showVideoAd()
        }
        menu3.setOnClickListener {
            position = 2
            showVideoAd()
        }
        menu4.setOnClickListener {
            position = 3
            showVideoAd()
        }
        menu5.setOnClickListener {
            position = 4
            showVideoAd()
        }
        menu6.setOnClickListener {
            position = 5
            showVideoAd()
        }
    }


    /**
     * The base implementation runs first. The launch is then posted to topBar's message queue, so
     * it runs after the current callback has returned on the main thread.
     */
    override fun adCloseCallBack() {
        super.adCloseCallBack()
        topBar.post {
            // -1 means no tile choice is pending. A callback that arrives without a tap launches
            // nothing, and resetting position afterwards stops a later callback from opening the
            // picker again.
            if (position != -1) {
                when(position){
                    // Each branch asks for pictures only and uses the stored index as the request
                    // code, so the result handler in init can route back to the right screen.
                    0->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(0))
                    1->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(1))
                    2->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(2))
                    3->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(3))
                    4->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(4))
                    5->pickerMeida?.launch(PickerMediaParameter().picture().requestCode(5))
                }

                position = -1
            }
        }
    }

    /**
     * This stays null until init registers the launcher. The safe calls in adCloseCallBack skip
     * the launch while it is null.
     */
    private var pickerMeida: ActivityResultLauncher<PickerMediaParameter>? = null
    private var position = -1

    override fun onDestroy() {
        super.onDestroy()
        // AdManager is the shared instance bound to this activity in showDialogAd, and it is
        // destroyed together with the home screen.
        AdManager.getInstance().destory()
    }
}
