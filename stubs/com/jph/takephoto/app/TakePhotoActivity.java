// Stand-in for the TakePhoto library (not served by any registry): only the members this app calls.
package com.jph.takephoto.app;

import android.app.Activity;
import android.util.Log;

import com.jph.takephoto.model.TakeResult;

/**
 * 带拍照/选图能力的 Activity：子类通过 {@link #getTakePhoto()} 发起，结果回到 {@link #takeSuccess}。
 */
public class TakePhotoActivity extends Activity implements TakePhoto.TakeResultListener {
    private static final String TAG = "TakePhotoActivity";
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TakeResult result) {
        Log.i(TAG, "takeSuccess:" + result.getImages().get(0).getPath());
    }

    @Override
    public void takeFail(TakeResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }
}
