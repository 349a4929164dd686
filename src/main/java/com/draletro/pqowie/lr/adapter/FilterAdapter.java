/*
 * Binds each filter type to a row showing its thumbnail and name, and marks one row as checked.
 * updateCheckPosition moves the mark by refreshing the old and new rows, and convert then shows
 * the marker view only on the row whose position equals checkPosition.
 */
package com.draletro.pqowie.lr.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.draletro.pqowie.lr.R;
import com.zero.magicshow.common.utils.FilterTypeHelper;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

import java.util.List;

public class FilterAdapter extends BaseQuickAdapter<MagicFilterType, BaseViewHolder> {

    /**
     * Index of the marked row; the first item starts marked.
     */
    private int checkPosition = 0;

    public FilterAdapter(List<MagicFilterType> data) {
        super(R.layout.item_filter, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @Nullable MagicFilterType model) {
        helper.setImageResource(R.id.qiv2_item, FilterTypeHelper.FilterType2Thumb(model));
        ((TextView) helper.getView(R.id.tv_item)).setText(FilterTypeHelper.FilterType2Name(model));
        // The marker is hidden on every row except the one at checkPosition.
        helper.setGone(R.id.iv_item, getItemPosition(model) != checkPosition);
    }

    public void updateCheckPosition(int position) {
        // Both the old and the new row are rebound so the marker leaves one and appears on the
        // other. For example, moving from 0 to 3 redraws rows 0 and 3, and passing the current
        // position changes nothing.
        if (position != checkPosition) {
            notifyItemChanged(checkPosition);
            checkPosition = position;
            notifyItemChanged(checkPosition);
        }
    }

}
