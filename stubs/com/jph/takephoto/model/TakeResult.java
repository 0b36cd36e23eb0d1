// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.model;

import java.util.ArrayList;

/**
 * 一次拍照或选图的结果。
 */
public class TakeResult {
    private final ArrayList<TImage> images;

    public TakeResult(ArrayList<TImage> images) {
        this.images = images;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
