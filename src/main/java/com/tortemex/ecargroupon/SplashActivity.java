/*
 * Shows a first-run screen where the user picks car series. It requests the brand list, parses it
 * into BrandBean objects held in result, and adds one inflated block per brand to a container.
 * Each block lists that brand's series in a CarAdapter. A tap flips the isSelect flag on the
 * CarBean itself, so result is the only record of what is chosen. The commit button gathers the
 * selected series ids and submits them. Every outcome of that request, and also a skip tap, marks
 * the screen as seen and opens MainActivity.
 */
package com.tortemex.ecargroupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.ActivityInfo;
import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.View.NoScrollListView;
import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.beans.splash.BrandBean;
import com.tortemex.ecargroupon.beans.splash.CarBean;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class SplashActivity extends BaseActivity {

    /**
     * Holds the chosen series ids, each followed by a comma. getSelectStr rebuilds it on each
     * commit tap, and an empty value means nothing is selected.
     */
    private String selectStr = "";

    /**
     * Container from activity_splash_layout that receives one block per brand once the brand list
     * loads.
     */
    private LinearLayout iv_splash_logo;

    /**
     * 品牌列表
     */
    private List<BrandBean> result = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // initViews runs before initData because the brand request's success handler adds blocks
        // to iv_splash_logo, which must already be bound by then.
        initViews();
        setClickListener();
        initData();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void initData() {
        getBrandList();
    }

    /**
     * Commit submits only if at least one series is selected and otherwise shows a prompt. Skip
     * leaves without sending anything.
     */
    private void setClickListener() {
        findViewById(R.id.activity_splash_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SplashActivity.class);
                // Taps change only the CarBean flags, not the string, so selectStr must be
                // recomputed here before it is checked.
                getSelectStr();
                if (TextUtils.isEmpty(selectStr)) {
                    ToastUtil.showToast(SplashActivity.this, "快去选一辆吧~");
                } else {
                    submitSelect();
                }
            }
        });
        findViewById(R.id.activity_splash_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SplashActivity.class);
                gotoMain();
            }
        });
    }

    private void initViews() {
        iv_splash_logo = (LinearLayout) findViewById(R.id.activity_splash_layout);
    }

    /**
     * @param i 品牌列表中的第几个
     * @return 品牌布局
     */
    private View getLogoView(final int i) {
        // Brands 0, 2 and 4 use layout_1 and brands 1 and 3 use layout_2. Every index from 5 up
        // falls to default, so i = 5 and i = 6 both get layout_2. i must be a valid index into
        // result, since each later line calls result.get(i).
        View view;
        ImageView iv_logo;
        NoScrollListView lv_car;
        TextView tv_text;
        switch (i) {
            case 0:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_1, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_1_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_1_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_1_list);
                break;
            case 1:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_2, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_2_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_2_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_2_list);
                break;
            case 2:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_1, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_1_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_1_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_1_list);
                break;
            case 3:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_2, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_2_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_2_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_2_list);
                break;
            case 4:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_1, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_1_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_1_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_1_list);
                break;
            default:
                view = LayoutInflater.from(this).inflate(R.layout.item_activity_splash_layout_2, null);
                tv_text = (TextView) view.findViewById(R.id.item_activity_splash_layout_2_text);
                iv_logo = (ImageView) view.findViewById(R.id.item_activity_splash_layout_2_logo);
                lv_car = (NoScrollListView) view.findViewById(R.id.item_activity_splash_layout_2_list);
                break;
        }
        // Each brand gets a fresh adapter. The listener captures it and i, so a tap toggles the
        // series at that position in brand i and redraws only this brand's list.
        final CarAdapter adapter = new CarAdapter();
        lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, SplashActivity.class);
                // The selection is toggled in the model rather than the view: getView reads
                // isSelect when it redraws, and getSelectStr reads it on commit.
                result.get(i).getList().get(position).setSelect(!result.get(i).getList().get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });

        tv_text.setText(result.get(i).getBrandName());
        ImageLoader.loadImage(this, result.get(i).getBrandLogo(), iv_logo);
        // setCars must run before setAdapter, because getCount reads mList and would fail while it
        // is still null.
        adapter.setCars(result.get(i).getList());
        lv_car.setAdapter(adapter);
        return view;
    }

    /**
     * 汽车Adapter
     */
    private class CarAdapter extends BaseAdapter {

        /**
         * Holds the series of one brand. It is set once through setCars before the adapter is
         * attached.
         */
        private List<CarBean> mList;

        private void setCars(List<CarBean> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row is reused only when it carries a ViewHolder tag. Otherwise a new row
            // is inflated and tagged, so each row does its findViewById lookup once.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_activity_splash_layout_layout, null);
                holder.tv_text = (TextView) convertView.findViewById(R.id.item_activity_splash_layout_layout_text);
                convertView.setTag(holder);
            }
            holder.tv_text.setText(mList.get(position).getSerialName());
            // The background follows the model flag, so a recycled row is repainted for its
            // current series whatever it showed before.
            if (mList.get(position).isSelect()) {
                holder.tv_text.setBackgroundResource(R.drawable.xuanzhong_splash);
            } else {
                holder.tv_text.setBackgroundResource(R.drawable.weixuan_splash);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_text;
        }
    }

    /**
     * Walks every series of every brand in order and appends each selected serial id followed by a
     * comma. For example, ids 12 and 34 selected give "12,34,". With none selected it leaves the
     * empty string, which the commit handler rejects.
     */
    private void getSelectStr() {
        selectStr = "";
        for (int i = 0; i < result.size(); i++) {
            for (int j = 0; j < result.get(i).getList().size(); j++) {
                if (result.get(i).getList().get(j).isSelect()) {
                    selectStr += result.get(i).getList().get(j).getSerialId() + ",";
                }
            }
        }
    }

    /**
     * 提交
     */
    private void submitSelect() {
        // Sends the selection string under "serials", with "type" set to "1", as request 19
        // through requestHelper from the base class.
        Map<String, String> vls = new HashMap<>();
        vls.put("serials", selectStr);
        vls.put("type", "1");
        requestHelper.request(this, 19, vls, true, new RequestHelper.ResultCallback() {
            // All three outcomes call gotoMain, so the user leaves this screen whether the
            // submission succeeds, is rejected or fails.
            @Override
            public void onSuccess(String result) {
                gotoMain();
            }

            @Override
            public void onStatusError(String msg) {
                gotoMain();
            }

            @Override
            public void onError() {
                gotoMain();
            }
        });
    }

    private void gotoMain() {
        // commit writes the "first" entry synchronously before MainActivity starts. finish removes
        // this screen, so pressing back from the main screen does not return here.
        getSharedPreferences("SPLASH", Context.MODE_PRIVATE).edit().putString("first", "111111111111").commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void getBrandList() {
        HashMap<String, String> vls = new HashMap<>();
        // Sends request 43 with no parameters. Blocks are built only after parsing, so each index
        // passed to getLogoView lies within result. The error callbacks do nothing and leave the
        // container empty.
        requestHelper.request(this, 43, vls, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String res) {
                parseJson(res);
                for (int i = 0; i < result.size(); i++) {
                    iv_splash_logo.addView(getLogoView(i));
                }
            }

            @Override
            public void onStatusError(String msg) {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 解析品牌列表
     */
    private void parseJson(String json) {
        // Expects a "data" array of brands with brandid, brandName, brandLogo and a serialList of
        // serialName and serialid, and optString turns missing fields into empty strings. If a
        // data or serialList array is missing, length() throws and the catch ends parsing. Brands
        // added before that point stay in result.
        try {
            JSONObject obj = JSONObjectInstrumentation.init(json);
            JSONArray dataObj = obj.optJSONArray("data");
            for (int i = 0; i < dataObj.length(); i++) {
                JSONObject bean = dataObj.optJSONObject(i);
                BrandBean model = new BrandBean();
                model.setBrandId(bean.optString("brandid"));
                model.setBrandName(bean.optString("brandName"));
                model.setBrandLogo(bean.optString("brandLogo"));
                List<CarBean> list = new ArrayList<>();
                JSONArray sl = bean.optJSONArray("serialList");
                for (int j = 0; j < sl.length(); j++) {
                    JSONObject carBean = sl.optJSONObject(j);
                    CarBean car = new CarBean();
                    car.setSerialName(carBean.optString("serialName"));
                    car.setSerialId(carBean.optString("serialid"));
                    list.add(car);
                }
                model.setList(list);
                result.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(getClass().getName());
    }

    /**
     * Left empty so the back key does nothing; the user leaves only through commit or skip.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Pause is reported before the superclass runs and resume is traced around it. Start is traced
     * by simple class name, and stop is reported after super.onStop.
     */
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
}
