// Stands in for lzy ImagePicker's CropImageView, for its Style (the crop box shape) alone.
package com.lzy.imagepicker.view;

public final class CropImageView {
    private CropImageView() {
    }

    public enum Style {
        RECTANGLE, CIRCLE
    }
}
