/*
 * Shows car pictures full screen in a swipeable pager, with a page counter, a name and price
 * header, and share, download and ask-price actions for the current picture. The pictures come
 * either from a serialized list in the launching intent or, when the "type" extra is "4", from
 * paged network requests that start at creation. carPics is the shared list behind the adapter,
 * the header and every action, and position tracks the selected page. Scrolling to within ten
 * pages of the end requests the next page, and each successful response is parsed, appended to
 * carPics, and followed by a header refresh and an adapter notify.
 */
package com.tortemex.ecargroupon.choosecar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.BigViewPager;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.choosecar.CarPicBean;
import com.tortemex.ecargroupon.beans.city.CityBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.util.ToastUtil;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.net.RequestHelper.ResultCallback;
import com.tortemex.sharelibrary.ShareEcarActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * description: 大图看图界面
 */
@Instrumented
public class PicDetailActivity extends BaseActivity {

    private BigViewPager viewPager;
    private TextView pageCountView;
    private TextView nameView;
    private TextView priceView;

    /**
     * Index of the selected page in carPics. It is set from the intent and from onPageSelected,
     * and it is read by updateHeader and by every button action.
     */
    private int position = 0;
    /**
     * The intent's "type" extra. A value of "4" switches to network loading and hides the price
     * views, and it must not be null because equals is called on it.
     */
    private String type;

    private PicPagerAdapter adapter;
    /**
     * Page number sent with each request. It starts from the intent's "page" extra (default 1) and
     * is incremented by the scroll listener before each further load.
     */
    private int page = 1;
    /**
     * True while a request is outstanding, so the scroll listener does not start a second one; it
     * is cleared in the success callbacks.
     */
    private boolean loading = false;
    /**
     * Set once a response carries an empty picArray, which stops any further paging.
     */
    private boolean noMore = false;
    /**
     * Backing list for the adapter, the header and the button actions. For types other than "4" it
     * is replaced by the list passed in the intent.
     */
    private List<CarPicBean> carPics = new ArrayList<>();
    /**
     * Scratch list that parseCarPics fills with the latest response before its items are appended
     * to carPics.
     */
    private List<CarPicBean> newPics = new ArrayList<>();

    /**
     * Request codes for requestPermissions, one for each combination of storage permissions asked
     * for.
     */
    private static final int REQUEST_WRITE_STORAGE = 97;
    private static final int REQUEST_READ_STORAGE = 98;
    private static final int REQUEST_PERMISSIONS_ALL = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket all of the creation work.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_detail);
        // The views must be looked up first, because the listeners and initData dereference them.
        initViews();
        initListeners();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        // For example, with a width of 1080 px and dp2px(20) giving 60, height is 360 + 60 = 420,
        // so the name's top padding is 840 plus twice the 15 px text height.
        int height = AppUtils.getDisplayMetrics(this).widthPixels/3 + AppUtils.dp2px(this,20);
        nameView.setPadding(0, height*2 + getTextHeight(15)*2,0,0);
        type = getIntent().getStringExtra("type");
        page = getIntent().getIntExtra("page",1);

        if (type.equals("4")){
            findViewById(R.id.activity_pic_detail_ask_price).setVisibility(View.GONE);
            findViewById(R.id.activity_pic_detail_price).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_pic_detail_ask_price).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_pic_detail_price).setVisibility(View.VISIBLE);
            // Unchecked cast of the serialized list the caller passed; position then indexes into
            // this list.
            carPics = (List<CarPicBean>) getIntent().getSerializableExtra("list");
            position = getIntent().getIntExtra("position",0);
        }
        adapter = new PicPagerAdapter();
        viewPager.setAdapter(adapter);
        // Type "4" starts with an empty list and refreshes the header in the load callback, while
        // other types already have their data, so they can select the page and show the header at
        // once.
        if (type.equals("4")) {
            loadPics();
        } else {
            viewPager.setCurrentItem(position);
            updateHeader();
        }
    }

    private void initListeners() {
        findViewById(R.id.activity_pic_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PicDetailActivity.class);
                finish();
            }
        });

        findViewById(R.id.activity_pic_detail_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PicDetailActivity.class);
                // The list can be empty, for example with type "4" before the first response
                // arrives, so there is nothing to share.
                if (carPics.isEmpty()) {
                    return;
                }
                AppUtils.vibrate(PicDetailActivity.this, 100L);
                Intent intent = new Intent(PicDetailActivity.this, ShareEcarActivity.class);
                intent.putExtra("TITLE", carPics.get
                        (position).getShareTitle());
                intent.putExtra("URL", carPics.get
                        (position).getShareUrl());
                intent.putExtra("PIC", carPics.get
                        (position).getUrl());
                intent.putExtra("CONTENT", carPics.get
                        (position).getName());
                startActivity(intent);
                // Passing zero for both animations starts the share screen without a transition.
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.activity_pic_detail_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, PicDetailActivity.class);
                if (carPics.isEmpty()) {
                    return;
                }
                // Download is offered only for pictures with a picId.
                if (!TextUtils.isEmpty(carPics.get(position).getPicId())) {
                    List<String> permissions = new ArrayList<>();
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    // Below Marshmallow, permissions are granted at install time, so the image is
                    // saved directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If both permissions are missing, both are requested with code 99;
                        // otherwise only the missing one is requested, with 97 or 98. A tap that
                        // triggers a request does not save, and the image is saved only when both
                        // permissions are already held.
                        if (ContextCompat.checkSelfPermission(PicDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(PicDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PicDetailActivity.this, permissions.toArray(new String[permissions.size()]), REQUEST_PERMISSIONS_ALL);
                        } else if (ContextCompat.checkSelfPermission(PicDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PicDetailActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                        } else if (ContextCompat.checkSelfPermission(PicDetailActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(PicDetailActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
                        } else {
                            saveImage();
                        }
                    } else {
                        saveImage();
                    }
                }
            }
        });

        findViewById(R.id.activity_pic_detail_ask_price).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PicDetailActivity.class);
                // An empty market price means no inquiry, so a toast is shown instead of opening
                // the ask-price screen.
                if (TextUtils.isEmpty(carPics.get(position).getMarkPrice())) {
                    ToastUtil.show(PicDetailActivity.this, "该车型不可询价！");
                } else {
                    Intent intent = new Intent(PicDetailActivity.this, AskPriceActivity.class);
                    intent.putExtra("url", carPics.get(position).getUrl());
                    intent.putExtra("name", carPics.get(position).getName());
                    intent.putExtra("serialId", carPics.get(position).getSerialId());
                    intent.putExtra("carId", carPics.get(position).getCarId());
                    intent.putExtra("brandId", carPics.get(position).getBrandId());
                    intent.putExtra("guidePrice",carPics.get(position).getGuidePrice());
                    startActivity(intent);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The next page is fetched once the scroll position is within ten items of the
                // list end. For example, with 30 pictures loaded, scrolling at position 21 gives
                // 31 > 30 and starts loading page 2, unless a load is already running or no more
                // pages exist.
                if (position + 10 > carPics.size() && !loading && !noMore) {
                    loading = true;
                    page++;
                    loadPics();
                }
            }

            @Override
            public void onPageSelected(int position) {
                CrashTrail.getInstance().onPageSelectedEnter(position, PicDetailActivity.class);
                // The field is assigned explicitly because the parameter shadows it. The header
                // and zoom are then refreshed for the new page.
                PicDetailActivity.this.position = position;
                updateHeader();
                resetZoom();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.activity_pic_detail_name);
        priceView = (TextView) findViewById(R.id.activity_pic_detail_price_text);
        pageCountView = (TextView) findViewById(R.id.activity_pic_detail_title);
        viewPager = (BigViewPager) findViewById(R.id.activity_pic_detail_viewpager);
    }

    private void updateHeader() {
        // The total comes from the "count" extra, not from carPics.size(), so a partly loaded list
        // still shows the full count; for example, position 0 with a count of "120" shows "1/120".
        pageCountView.setText((position + 1) + "/" + getIntent().getStringExtra("count"));
        nameView.setText(carPics.get(position).getName());
        if (type.equals("4")){
            findViewById(R.id.activity_pic_detail_ask_price).setVisibility(View.GONE);
            findViewById(R.id.activity_pic_detail_price).setVisibility(View.GONE);
        } else {
            findViewById(R.id.activity_pic_detail_price).setVisibility(View.VISIBLE);
            // Without a market price, the ask-price button is hidden and the sell-status name is
            // shown in place of a price; otherwise the price is shown followed by "起".
            if (TextUtils.isEmpty(carPics.get(position).getMarkPrice())) {
                findViewById(R.id.activity_pic_detail_ask_price).setVisibility(View.GONE);
                priceView.setText(carPics.get(position).getSellStatusName());
            } else {
                findViewById(R.id.activity_pic_detail_ask_price).setVisibility(View.VISIBLE);
                priceView.setText(carPics.get(position).getMarkPrice() + "起");
            }
        }
    }

    /**
     * Paint.setTextSize takes pixels. The font's top is negative, so descent minus top is the full
     * line height, which is rounded up and given 2 extra pixels.
     */
    private int getTextHeight(float textSize) {
        Paint p = new Paint();
        p.setTextSize(textSize);
        Paint.FontMetrics fm = p.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
        return textHeight;
    }

    private void saveImage() {
        // Glide loads the current picture's URL as a bitmap asynchronously, and the file is
        // written only when onResourceReady is called.
        Glide.with(this).load(carPics.get(position).getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                try {
                    if (bitmap != null) {
                        // A millisecond timestamp in the name keeps each save from overwriting an
                        // earlier file in the camera directory.
                        String filePath = AppUtils.getCameraDir() + "IMG" + System.currentTimeMillis() + ".jpg";
                        ImageLoader.saveBitmap(bitmap, filePath);
                        // 最后通知图库更新
                        Uri uri = Uri.parse("file://" + filePath);
                        PicDetailActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        ToastUtil.show(PicDetailActivity.this, "保存成功");
                    } else {
                        ToastUtil.show(PicDetailActivity.this, "保存失败");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show(PicDetailActivity.this, "保存失败");
                }
            }
        });
    }


    private void resetZoom() {
        // The pager keeps only a few pages attached as children, so only those can be reset.
        int previousItem = viewPager.getChildCount();
        if (previousItem > 0) {
            int childCount = previousItem - 1;
            for (int i = 0; i < childCount; i++) {
                View v = viewPager.getChildAt(i);
                if (v != null) {
                    try {
                        // Each page's root is expected to be the RelativeLayout inflated in
                        // instantiateItem, with the PhotoView inside it.
                        if (v instanceof RelativeLayout) {
                            RelativeLayout layout = (RelativeLayout) v;
                            for (int j = 0; j < layout.getChildCount(); j++) {
                                View view = layout.getChildAt(j);
                                if (view != null && view instanceof PhotoView) {
                                    PhotoView photoView = (PhotoView) layout.getChildAt(0);
                                    // A new attacher is made on the PhotoView, and its display
                                    // matrix is reset to clear any zoom left on that page.
                                    PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);
                                    attacher.getDisplayMatrix().reset();
                                    break;
                                }
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * The lifecycle overrides below only wrap the base calls with tracing hooks, placed before or
     * after super as each one requires.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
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

    /**
     * Reads carPics directly, so the page count and content follow the list after each
     * notifyDataSetChanged.
     */
    private class PicPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return carPics.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a page to its view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            try {
                finalize();
            } catch (Throwable e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated with no parent and then added to the container by hand below.
            View view = LayoutInflater.from(PicDetailActivity.this).inflate(R.layout.item_pic_detail_viewpager, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.item_pic_detail_viewpager_img);
            String s = carPics.get(position).getUrl();
            // The last five characters of the URL are replaced with "5.jpg". For example,
            // "abc_2.jpg" becomes "abc_5.jpg", and a URL already rewritten by parseCarPics comes
            // out unchanged.
            String img = s.substring(0, s.length() - 5) + "5" + ".jpg";
            ImageLoader.loadImage(PicDetailActivity.this, img, photoView);
            container.addView(view);
            return view;
        }
    }

    private void loadPics() {
        // Set here as well as in the scroll listener, so the first load from initData also blocks
        // any overlapping request.
        loading = true;
        Map<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        // Thirty pictures per page. This also feeds the ten-item prefetch margin in
        // onPageScrolled.
        map.put("pageSize", "30");
        CityBean city = AppUtils.getChooseCarCity();
        // The chosen car city is preferred, and the app's current city code is used when the
        // chosen one has no code.
        if (TextUtils.isEmpty(city.getCode())) {
            map.put("cityid", AppUtils.getCity(this).getCode());
        } else {
            map.put("cityid", city.getCode());
        }
        // Type "4" queries by the intent's picId. The other types filter by optional color and car
        // ids, then by car or by serial, depending on the "carType" extra.
        if (type.equals("4")){
            map.put("picid",getIntent().getStringExtra("picId"));
            requestHelper.request(this, 14, map, true, new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    parseCarPics(result);
                    for (int i = 0; i < newPics.size(); i++) {
                        carPics.add(newPics.get(i));
                    }
                    // The header is refreshed only when the list has content, because updateHeader
                    // indexes carPics at position.
                    if (!carPics.isEmpty()) {
                        updateHeader();
                    }
                    adapter.notifyDataSetChanged();
                    loading = false;
                }

                @Override
                public void onError() {

                }

                @Override
                public void onStatusError(String result) {

                }
            });
        } else {
            // Optional filters are sent only when the intent supplies a non-empty value.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("colorId"))) {
                map.put("colid", getIntent().getStringExtra("colorId"));
            }
            if (!TextUtils.isEmpty(getIntent().getStringExtra("carId"))) {
                map.put("carid", getIntent().getStringExtra("carId"));
            }
            // The "carType" extra must be present, because equals is called on it; any value other
            // than "car" queries by the serialId extra.
            if (getIntent().getStringExtra("carType").equals("car")) {
                requestHelper.request(this, 13, map, true, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseCarPics(result);
                        for (int i = 0; i < newPics.size(); i++) {
                            carPics.add(newPics.get(i));
                        }
                        updateHeader();
                        adapter.notifyDataSetChanged();
                        loading = false;
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onStatusError(String result) {

                    }
                });
            } else {
                map.put("serialid", getIntent().getStringExtra("serialId"));
                requestHelper.request(this, 12, map, true, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        parseCarPics(result);
                        for (int i = 0; i < newPics.size(); i++) {
                            carPics.add(newPics.get(i));
                        }
                        updateHeader();
                        adapter.notifyDataSetChanged();
                        loading = false;
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onStatusError(String result) {

                    }
                });
            }
        }
    }

    private void parseCarPics(String result) {
        try {
            // Parses the response text into a JSON object through the instrumentation wrapper.
            JSONObject jsonObject = JSONObjectInstrumentation.init(result);
            JSONObject object = jsonObject.optJSONObject("data");
            JSONArray array = object.optJSONArray("picArray");
            // newPics is cleared before each parse, so only the current response's items are
            // appended by the callbacks.
            newPics.clear();
            // An empty page marks the end of the data, which stops further loads from the scroll
            // listener.
            if (array.length() == 0) {
                noMore = true;
            }

            for (int i = 0; i < array.length(); i++) {
                object = array.optJSONObject(i);
                CarPicBean picBean = new CarPicBean();
                picBean.setPicId(object.optString("picid"));
                picBean.setName(object.optString("name"));
                String url = object.optString("pic");
                // Same rewrite as in instantiateItem: the last five characters become "5.jpg"
                // before the URL is stored.
                String putUrl = url.substring(0, url.length() - 5) + "5" + ".jpg";
                picBean.setUrl(putUrl);
                picBean.setBrandId(object.optString("brandId"));
                picBean.setSerialId(object.optString("serialId"));
                picBean.setCarId(object.optString("carId"));
                picBean.setSellStatus(object.optString("sellstatus"));
                picBean.setShareTitle(object.optString("sharetitle"));
                picBean.setShareUrl(object.optString("shareurl"));
                picBean.setSellStatusName(object.optString("sellstatusname"));
                picBean.setGuidePrice(object.optString("guideprice"));
                // The JSON key "marketPrice" fills markPrice. An empty value hides the ask-price
                // button and blocks inquiries.
                picBean.setMarkPrice(object.optString("marketPrice"));
                newPics.add(picBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
