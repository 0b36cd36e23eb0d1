// Stand-in for the Baidu LBS map SDK (not served by any registry): only the members this app calls.
package com.baidu.mapapi.map;

/**
 * 覆盖物图标：the drawable resource it was made from.
 */
public final class BitmapDescriptor {

    /**
     * Only the resource id is kept and no bitmap is decoded, whereas the real descriptor holds a
     * bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
