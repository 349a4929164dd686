package com.quexin.pickmedialib;

/**
 * Stand-in for the picture-picker library: one picked file.
 */
public class MediaModel {
    private final String path;

    public MediaModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
