package com.zero.magicshow.core;

import com.zero.magicshow.core.widget.MagicImageView;

/**
 * Stand-in for the MagicShow image-effects library: the engine that the library binds to its
 * image view. The stand-in filters on the CPU inside MagicImageView, so there is no GL state to
 * set up and the engine holds nothing.
 */
public class MagicEngine {

    private MagicEngine() {
    }

    public static class Builder {

        public MagicEngine build(MagicImageView imageView) {
            return new MagicEngine();
        }
    }
}
