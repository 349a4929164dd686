/*
 * Base for image-editing screens. It reads an image path from the intent and loads a downscaled
 * bitmap into a MagicImageView, sized to fit its container, with a sticker overlay of the same
 * size. It also fills a horizontal sticker picker and wires save through a permission request.
 * Subclasses call loadImagePath before initImage, implement doSave, and call saveSuccess once the
 * file is written.
 */
package com.draletro.pqowie.lr.activity.function;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.ad.AdActivity;
import com.draletro.pqowie.lr.adapter.StickersAdapter;
import com.draletro.pqowie.lr.util.ImageUtils;
import com.draletro.pqowie.lr.util.MyPermissionsUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.zero.magicshow.common.base.MagicBaseView;
import com.zero.magicshow.core.MagicEngine;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerUtils;
import com.zero.magicshow.stickers.StickerView;

import java.io.File;
import java.util.List;

public abstract class BaseFunActivity extends AdActivity {
    /**
     * Intent extra key under which callers pass the source image path.
     */
    protected static final String IMAGE_PATH = "imagePath";
    protected String mImagePath;


    /**
     * Returns false and finishes the activity when the extra is missing or empty, or names no
     * existing file; callers should stop setup on false.
     */
    protected boolean loadImagePath() {
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        if (TextUtils.isEmpty(mImagePath) || !new File(mImagePath).exists()) {
            Toast.makeText(this, "图片有误或不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void init() {
        // topBar is optional: layouts without it get no back or save button.
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        if (topBar != null) {
            topBar.updateBottomSeparatorColor(Color.TRANSPARENT);
            topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            topBar.addRightTextButton("保存", R.id.top_bar_right_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }
            });
        }
    }

    protected void initImage() {
        FrameLayout flPic = findViewById(R.id.fl_pic);
        MagicImageView miv_pic = findViewById(R.id.miv_pic);
        StickerView stickerView = findViewById(R.id.sticker_view);
        // The container and the image view must both exist; otherwise nothing is loaded and the
        // sticker view keeps its own size.
        if (flPic != null && miv_pic != null) {
            MagicEngine.Builder builder = new MagicEngine.Builder();
            builder.build(miv_pic);
            miv_pic.setGLScaleType(MagicBaseView.ScaleType.FIT_XY);
            // The file is decoded with a sample size aimed at about 640 dp per side, which keeps
            // large photos from filling memory.
            Bitmap bitmap = ImageUtils.getBitmapBySimpleSize(mImagePath, QMUIDisplayHelper.dp2px(this, 640), QMUIDisplayHelper.dp2px(this, 640));
            miv_pic.setImageBitmap(bitmap);
            miv_pic.setZOrderOnTop(false);

            // Fit the image view (and sticker overlay) into the container while keeping the bitmap's aspect ratio
            flPic.post(() -> {
                // Runs after layout, because before that the container's width and height read as
                // zero.
                ViewGroup.LayoutParams params = miv_pic.getLayoutParams();

                float ratio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                float containerRatio = flPic.getWidth() * 1.0f / flPic.getHeight();
                // A wider-than-container image fills the width and a taller one fills the height.
                // For example, a 1200x800 bitmap (ratio 1.5) in a 1000x1000 container (ratio 1.0)
                // becomes 1000x666, and an 800x1200 bitmap becomes 666x1000.
                if (ratio > containerRatio) {
                    params.width = flPic.getWidth();
                    params.height = (int) (flPic.getWidth() / ratio);
                } else {
                    params.width = (int) (ratio * flPic.getHeight());
                    params.height = flPic.getHeight();
                }
                miv_pic.setLayoutParams(params);

                // The overlay takes the same size, so stickers line up with the visible image.
                if (stickerView != null) {
                    ViewGroup.LayoutParams stickerLp = stickerView.getLayoutParams();
                    stickerLp.width = params.width;
                    stickerLp.height = params.height;
                    stickerView.setLayoutParams(stickerLp);
                }
            });
        }
    }

    protected void initSticker(StickerView stickerView, RecyclerView recyclerStickers, List<Integer> ids) {
        StickersAdapter mStickersAdapter = new StickersAdapter(ids);
        // Each click adds the item at that position to stickerView, so repeated clicks add more
        // stickers.
        mStickersAdapter.setOnItemClickListener((adapter, view, position) -> {
            StickerUtils.addSticker(stickerView, mStickersAdapter.getItem(position));

        });
        recyclerStickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerStickers.setAdapter(mStickersAdapter);
    }

    protected abstract void doSave();

    protected void save() {
        // doSave is passed to MyPermissionsUtils as its callback, together with the storage write
        // and read permissions.
        MyPermissionsUtils.requestPermissionsTurn(this, () -> {
            doSave();
        }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    protected void saveSuccess(String savePath) {
        // Hides the loading indicator and opens PreviewPicActivity with the file under the "path"
        // extra. It then finishes, so going back skips this editor.
        hideLoading();
        Toast.makeText(BaseFunActivity.this, "图片保存成功~", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(BaseFunActivity.this, PreviewPicActivity.class);
        intent.putExtra("path", savePath);
        startActivity(intent);
        finish();
    }


}
