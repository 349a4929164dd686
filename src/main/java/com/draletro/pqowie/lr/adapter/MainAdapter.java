/*
 * Binds each MainModel to a row showing its icon resource and two title strings, one from getTitle
 * and one from getEnTitle.
 */
package com.draletro.pqowie.lr.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.pqowie.lr.R;
import com.draletro.pqowie.lr.entity.MainModel;

import java.util.List;

public class MainAdapter extends BaseQuickAdapter<MainModel, BaseViewHolder> {

    public MainAdapter(List<MainModel> data) {
        super(R.layout.item_main, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable MainModel model) {
        // The model is used without a null check, so list entries must not be null.
        helper.setImageResource(R.id.iv_item, model.getIcon());
        helper.setText(R.id.tv_item1, model.getTitle());
        helper.setText(R.id.tv_item2, model.getEnTitle());
    }

}
