package com.quexin.pickmedialib;

/**
 * Stand-in for the picture-picker library: what to pick and the request code to return with it.
 */
public class PickerMediaParameter {
    private boolean picture;
    private int requestCode;

    public PickerMediaParameter picture() {
        picture = true;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public boolean isPicture() {
        return picture;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
