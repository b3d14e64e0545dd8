/*
 * Converts between a list of Image objects and a single string of their src values, with each
 * value followed by "||". Joining [a, b] gives "a||b||", which splitImageSrcs turns back into two
 * images.
 */
package com.oa.eastfirst.util;

import com.oa.eastfirst.domain.Image;

import java.util.ArrayList;
import java.util.List;

public class ImageListUtils {

    public static String joinImageSrcs(List<Image> images) {
        if (images == null) {
            return "";
        }

        String imageSrcs = "";
        for (Image image : images) {
            // A null src is appended as the text "null".
            imageSrcs += image.getSrc();
            imageSrcs += "||";
        }
        return imageSrcs;
    }

    public static List<Image> splitImageSrcs(String imageSrcs) {
        List<Image> images = new ArrayList<Image>();

        // Text after the last "||" is dropped, so "a||b" gives only a. Input with no "||",
        // including null, gives an empty list.
        if (imageSrcs != null && imageSrcs.indexOf("||") != -1) {
            int indexOf = imageSrcs.indexOf("||");
            while (indexOf != -1) {
                Image image = new Image();
                image.setSrc(imageSrcs.substring(0, indexOf));
                imageSrcs = imageSrcs.substring(indexOf + "||".length());
                indexOf = imageSrcs.indexOf("||");

                images.add(image);
            }
        }

        return images;
    }
}
