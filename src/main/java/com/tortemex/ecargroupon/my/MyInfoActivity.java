/*
 * Lets the signed-in user view and edit the profile held in UserSession. onCreate fills the screen
 * from the stored user. Each row opens a chooser activity for a result, and onActivityResult
 * routes the answer by request code to a handler: 100 for city, 101 for sex and 102 for picture
 * source. Each handler sends the change through apiClient and, on success, rewrites the stored
 * user from the server's "data" object. A picture choice continues into the TakePhoto crop flow,
 * whose result reaches takeSuccess and is uploaded by uploadAvatar. Logout clears the session,
 * broadcasts a logout action and returns RESULT_OK.
 */
package com.tortemex.ecargroupon.my;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.my.login.UserInfoBean;
import com.tortemex.ecargroupon.common.ChooseCityActivity;
import com.tortemex.ecargroupon.common.ChoosePicActivity;
import com.tortemex.ecargroupon.common.ChooseSexActivity;
import com.jph.takephoto.compress.CompressOptions;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.MediaFileUtil;
import com.tortemex.ecargroupon.util.UserSession;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.AppUtils;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TakeResult;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.jph.takephoto.app.TakePhotoActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class MyInfoActivity extends TakePhotoActivity {

    @BindView(R.id.toolbar_title_tv)                TextView        mTitleTv;
    @BindView(R.id.activity_my_info_avata_imgv)     ImageView       mAvataImgv;
    @BindView(R.id.activity_my_info_tel_tv)         TextView        mTelTv;
    @BindView(R.id.activity_my_info_sex_tv)         TextView        mSexTv;
    @BindView(R.id.activity_my_info_address_tv)     TextView        mAddressTv;
    @BindView(R.id.activity_my_info_logout_btn)     Button          mLogoutBtn;

    /**
     * Passed only to requestPermissions for the camera. Permission answers arrive in
     * onRequestPermissionsResult, not onActivityResult, so this value never meets the city
     * chooser's code 100 there.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Target for the cropped picture; applyPhotoResult creates a new one before each capture or
     * gallery pick.
     */
    private Uri photoUri = null;

    /**
     * One client serves every update on this screen and is disposed in onDestroy.
     */
    public RequestHelper apiClient = new RequestHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets super.onCreate, inflation, binding and loadUserInfo; loadUserInfo needs
        // the bound views, so it runs after ButterKnife.bind.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);

        loadUserInfo();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @OnClick({R.id.toolbar_back_rela, R.id.activity_my_info_avata_rela, R.id.activity_my_info_sex_rela,
            R.id.activity_my_info_address_rela, R.id.activity_my_info_logout_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_rela:
                // RESULT_OK is set before finish, so the calling screen gets a success result even
                // when the user only backs out.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.activity_my_info_avata_rela:
                // Without camera permission, the chooser opens only after the permission dialog
                // answers, through onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
                } else {
                    openChoosePic();
                }
                break;
            case R.id.activity_my_info_sex_rela:
                // 性別
                startActivityForResult(new Intent(this, ChooseSexActivity.class), 101);
                // Zero enter and exit animations make the chooser appear with no transition; the
                // address case below does the same.
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_my_info_address_rela:
                // 地址
                startActivityForResult(new Intent(this, ChooseCityActivity.class), 100);
                overridePendingTransition(0, 0);
                break;
            case R.id.activity_my_info_logout_btn:
                // The profile request starts before the session is cleared. The stored user is
                // then removed, the logout action is broadcast to any registered receivers, and
                // RESULT_OK is returned to the caller.
                UserSession.requestProfile(apiClient,this);
                // 退出登录
                UserSession.clearUser(this);
                // 发送广播
                Intent intent = new Intent("com.tortemex.groupon.msg.logout");
                sendBroadcast(intent);
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void loadUserInfo() {
        mTitleTv.setText(getString(R.string.my_info));
        UserInfoBean infoBean = UserSession.getUser(this);
        // The phone number is shown through AppUtils.maskPhone rather than in full.
        mTelTv.setText(AppUtils.maskPhone(infoBean.getPhone()));
        ImageLoader.loadImage(this, infoBean.getAvatar(), mAvataImgv);
        // The stored value is a code: "0" shows 男 and "1" shows 女; any other value leaves the text
        // view as the layout set it.
        String sex = infoBean.getSex(); //传给后台的是sexid
        if (sex.equals("0")) {
            mSexTv.setText("男");
        } else if (sex.equals("1")) {
            mSexTv.setText("女");
        }
        mAddressTv.setText(infoBean.getCityname());
    }

    private void uploadAvatar(final File file) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");

        // Uses the same code 38 and callback shape as the city and sex updates, but with the
        // picture file attached.
        apiClient.upload(MyInfoActivity.this, 38, file, params, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The new picture is shown from the local file at once. The stored user then
                    // takes the avatar value returned by the server, so later reads of UserSession
                    // see it. If the response fails to parse, the failure toast appears even
                    // though the local image is already shown.
                    ImageLoader.loadFile(MyInfoActivity.this, file, mAvataImgv);

                    JSONObject data = JSONObjectInstrumentation.init(response).optJSONObject("data");
                    UserInfoBean user = UserSession.getUser(MyInfoActivity.this);
                    user.setAvatar(data.optString("avatar"));
                    // The whole user bean is re-serialised with fastjson and saved, replacing the
                    // stored copy.
                    UserSession.saveUser(MyInfoActivity.this, JSON.toJSONString(user));

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(MyInfoActivity.this, "上传头像失败");
                }
            }

            @Override
            public void onStatusError(String errorMsg) {
                ToastUtil.show(MyInfoActivity.this, "上传头像失败");
            }

            @Override
            public void onError() {
                ToastUtil.show(MyInfoActivity.this, "上传头像失败");
            }
        });
    }

    private void configureTakePhoto(com.jph.takephoto.app.TakePhoto takePhoto) {
        // The size cap is 100 * 1024 = 102400 and the pixel cap is 800; compression applies to
        // pictures taken through this TakePhoto instance.
        CompressOptions options = new CompressOptions.CompressOptionsBuilder()
                .setMaxSize(100 * 1024)
                .setMaxPixel(800)
                .build();
        takePhoto.onEnableCompress(options, true);
    }

    private CropOptions buildCropOptions() {
        // Crops to a 300 by 300 output using TakePhoto's own crop screen.
        CropOptions.CropOptionsBuilder builder = new CropOptions.CropOptionsBuilder();
        builder.setOutputX(300).setOutputY(300);
        builder.setWithOwnCrop(true);
        return builder.build();
    }

    @Override
    public void takeSuccess(TakeResult takeResult) {
        // Super runs first so TakePhotoActivity handles the result before the upload starts.
        super.takeSuccess(takeResult);
        boolean isconnected = AppUtils.isNetworkAvailable(this);
        if(isconnected) {
            // Only the first image of the result is uploaded. With no network a toast shows and
            // nothing is sent.
            uploadAvatar(new File(takeResult.getImages().get(0).getPath()));
        }else{
            ToastUtil.show(MyInfoActivity.this, "网络错误(0)");
        }
    }

    //读取文件
    public static byte[] readFileBytes(File f) {
        // Reads the whole file into memory in 1024-byte chunks. On an IOException it prints the
        // trace and returns null, so a caller must handle null.
        byte[] buffer = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(f);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fileInputStream.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fileInputStream.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Super runs first so TakePhotoActivity sees results for its own capture and gallery
        // requests.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser, or any result other than RESULT_OK, changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == 100){ //城市
                applyCityResult(data);
            }else if (requestCode == 101) { //性别
                applySexResult(data);
            } else if(requestCode == 102){ //拍照
                applyPhotoResult(data);
            }
        }
    }

    private void applyCityResult(Intent data){
        // The extras come from ChooseCityActivity. Only the province and city codes are sent; the
        // city name is kept for the label.
        final String PROVINCECODE = data.getStringExtra("PROVINCECODE");
        final String PROVINCENAME = data.getStringExtra("PROVINCENAME");
        final String CITYCODE = data.getStringExtra("CITYCODE");
        final String cityName = data.getStringExtra("CITYNAME");
        Map<String, String> params = new HashMap<>();
        params.put("pr", PROVINCECODE);
        params.put("ci", CITYCODE);
        // The file is null, so only the form params are sent; the same code 38 serves the sex and
        // avatar updates.
        apiClient.upload(this,  38, null, params, new RequestHelper.ResultCallback() {
            public void onSuccess(String response) {
                try {
                    // The label changes before parsing, so it shows the new city even when the
                    // response fails to parse and the failure toast appears.
                    mAddressTv.setText(cityName);
                    JSONObject data = JSONObjectInstrumentation.init(response).optJSONObject("data");
                    UserInfoBean userBean = UserSession.getUser(MyInfoActivity.this);
                    // optString gives an empty string for a missing key, so a missing field is
                    // stored as "" rather than keeping its old value.
                    userBean.setProvince(data.optString("province"));
                    userBean.setProvincename(data.optString("provincename"));
                    userBean.setCity(data.optString("city"));
                    userBean.setCityname(data.optString("cityname"));
                    UserSession.saveUser(MyInfoActivity.this, JSON.toJSONString(userBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(MyInfoActivity.this, "设置失败");
                }
            }
            public void onStatusError(String errorMsg) {
                ToastUtil.show(MyInfoActivity.this, "设置失败");
            }
            public void onError() {
                ToastUtil.show(MyInfoActivity.this, "设置失败");
            }
        });
    }

    private void applySexResult(Intent data){
        // SEXID is the value that is sent and stored; SEX is used only as the label text.
        final String sexid = data.getStringExtra("SEXID");
        final String sexName = data.getStringExtra("SEX");
        Map<String, String> params = new HashMap<>();
        params.put("sex", sexid);
        apiClient.upload(this,  38, null, params, new RequestHelper.ResultCallback() {
            public void onSuccess(String response) {
                try {
                    // As with the city, the label updates before the response is parsed.
                    mSexTv.setText(sexName);
                    JSONObject data = JSONObjectInstrumentation.init(response).optJSONObject("data");
                    UserInfoBean userBean = UserSession.getUser(MyInfoActivity.this);
                    // Stores the server's value, which loadUserInfo later maps through "0" and
                    // "1".
                    userBean.setSex(data.optString("sex"));
                    UserSession.saveUser(MyInfoActivity.this, JSON.toJSONString(userBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(MyInfoActivity.this, "设置失败");
                }
            }
            @Override
            public void onStatusError(String errorMsg) {
                ToastUtil.show(MyInfoActivity.this, "设置失败");
            }
            @Override
            public void onError() {
                ToastUtil.show(MyInfoActivity.this, "设置失败");
            }
        });
    }

    private void applyPhotoResult(Intent data){
        // -1 when the extra is absent; in that case neither branch below runs and no picture is
        // taken.
        int pictype =  data.getIntExtra("PICTYPE",-1);
        // A new output Uri is made, and compression is configured, before the branch, even when
        // pictype matches neither case.
        photoUri = MediaFileUtil.getOutputUri("image");
        com.jph.takephoto.app.TakePhoto takePhoto = getTakePhoto();
        configureTakePhoto(takePhoto);
        if(pictype == 0){
            // 0 captures from the camera and 1 picks from the gallery; both crop with
            // buildCropOptions, and the picture then comes back through takeSuccess.
            takePhoto.onPickFromCaptureWithCrop(photoUri, buildCropOptions());
        }else if(pictype == 1){
            takePhoto.onPickFromGalleryWithCrop(photoUri, buildCropOptions());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared client is released only after the framework has run its own destroy step.
        apiClient.dispose();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The chooser opens for any request code and whatever grantResults holds, so it opens
        // whether or not the camera permission was granted.
        openChoosePic();
    }

    private void openChoosePic() {
        startActivityForResult(new Intent(this, ChoosePicActivity.class), 102);
        overridePendingTransition(0, 0);
    }
    @Override
    public void finish() {
        super.finish();
        // Both the back path and the logout path close the screen through finish, so each is
        // recorded here after the framework call.
        ActivityInfo.finishActivity(this.getClass().getName());
    }
    @Override
    public void onPause() {
        // Pause is reported before the framework pause, resume is bracketed around super.onResume,
        // and stop is reported after super.onStop.
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
    }
    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName(), this.getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }
    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }
}
