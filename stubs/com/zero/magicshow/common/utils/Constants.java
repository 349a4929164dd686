package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

/**
 * Stand-in for the MagicShow image-effects library: its constants.
 */
public class Constants {

    /**
     * The filters offered in a filter list, NONE first.
     */
    public static final MagicFilterType[] FILTER_TYPES = MagicFilterType.values();
}
