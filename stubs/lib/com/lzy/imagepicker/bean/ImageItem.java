// Stands in for lzy ImagePicker's ImageItem: one image file of the device.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
}
