/*
 * Shows sticker images from a list of drawable resource ids, one per row, passing each id directly
 * to setImageResource.
 */
package com.draletro.pqowie.lr.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.pqowie.lr.R;

import java.util.List;

public class StickersAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public StickersAdapter(List<Integer> data) {
        super(R.layout.item_stickers, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable Integer model) {
        // A null entry would fail when unboxed to the int resource id.
        helper.setImageResource(R.id.iv_item, model);
    }

}
