package com.zero.magicshow.common.utils;

import com.zero.magicshow.R;
import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image-effects library: the thumbnail and display name of each
 * filter. All filters share one placeholder thumbnail.
 */
public class FilterTypeHelper {

    public static int FilterType2Thumb(MagicFilterType filterType) {
        return R.drawable.magic_filter_thumb;
    }

    public static String FilterType2Name(MagicFilterType filterType) {
        switch (filterType) {
            case WARM:
                return "暖色";
            case COOL:
                return "冷色";
            case BLACKWHITE:
                return "黑白";
            case NOSTALGIA:
                return "怀旧";
            case BRIGHT:
                return "明亮";
            case CONTRAST:
                return "对比";
            case VIVID:
                return "鲜艳";
            case FADE:
                return "褪色";
            default:
                return "原图";
        }
    }
}
