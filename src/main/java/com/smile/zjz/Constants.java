package com.smile.zjz;

import com.dravovo.mdroid.model.MenuParamInfo;
import com.lormelia.coreocr.ZjzConstants;
import com.lormelia.coreocr.idphoto.model.PhotoSizeTypeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's constants: the photo types, backgrounds and themes come from ZjzConstants.
 */
public class Constants extends ZjzConstants {

    /** The photo types on the home grid. */
    public static List<PhotoSizeTypeInfo> HomePhotoTypeList = Arrays.asList(PhotoTypeList);

    /** The tools tab's rows (name, description, colour, icon), in the order its switch opens them. */
    public static List<MenuParamInfo> getTools() {
        // The order is significant: the tools tab opens a tool by its row position, so adding or
        // reordering rows changes what each row opens.
        List<MenuParamInfo> tools = new ArrayList<>();
        tools.add(new MenuParamInfo("换背景", "一键更换照片底色", 0, R.mipmap.tools_bg));
        tools.add(new MenuParamInfo("改尺寸", "按像素修改照片尺寸", 0, R.mipmap.tools_size));
        tools.add(new MenuParamInfo("加水印", "给照片加上文字水印", 0, R.mipmap.tools_water));
        tools.add(new MenuParamInfo("头像框", "给头像加上相框", 0, R.mipmap.tools_head));
        return tools;
    }
}
