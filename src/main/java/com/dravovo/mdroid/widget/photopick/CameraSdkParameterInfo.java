package com.dravovo.mdroid.widget.photopick;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the photo pick returns: the paths of the picked images.
 */
public class CameraSdkParameterInfo implements Serializable {
    private ArrayList<String> image_list = new ArrayList<>();

    public ArrayList<String> getImage_list() {
        return image_list;
    }
}
