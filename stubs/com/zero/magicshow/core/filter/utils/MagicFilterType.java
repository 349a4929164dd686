package com.zero.magicshow.core.filter.utils;

/**
 * Stand-in for the MagicShow image-effects library: the filters it can apply. NONE keeps the
 * original picture.
 */
public enum MagicFilterType {
    NONE,
    WARM,
    COOL,
    BLACKWHITE,
    NOSTALGIA,
    BRIGHT,
    CONTRAST,
    VIVID,
    FADE
}
