/*
 * Shows media items as square thumbnails loaded by Glide from each item's path. The square's side
 * is a quarter of the screen width minus 25dp, computed on the first bind and reused for every
 * later row.
 */
package com.draletro.pqowie.lr.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.entity.MediaModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class MyPicAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    public MyPicAdapter(List<MediaModel> data) {
        super(R.layout.item_my_pic, data);
    }

    /**
     * Cached side length in pixels; 0 means not yet computed.
     */
    private int size = 0;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable MediaModel model) {
        // 宽高
        if (size == 0) size = (QMUIDisplayHelper.getScreenWidth(getContext()) - QMUIDisplayHelper.dp2px(getContext(), 25)) / 4;
        ViewGroup.LayoutParams lp = helper.itemView.getLayoutParams();
        // Width and height are set to the same value to keep each cell square.
        lp.width = size; lp.height = size;
        helper.itemView.setLayoutParams(lp);
        ImageView ivItem = helper.getView(R.id.iv_item);
        Glide.with(getContext()).load(model.getPath()).into(ivItem);
    }

}
