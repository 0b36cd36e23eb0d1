/*
 * Lists discount offers for one car in the user's chosen city, falling back to a default city code
 * when none is chosen. On view creation it clears the list, attaches a new adapter and requests
 * the first page. The parsed results go into carSaleBeans, which the adapter and the row and
 * button click handlers all read by position. A row tap opens the offer page, and each row's phone
 * and ask-price views open their own activities.
 */
package com.tortemex.ecargroupon.choosecar.fragment;

import android.content.Intent;
import android.graphics.Paint;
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

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollListView;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.CarSaleBean;
import com.tortemex.ecargroupon.choosecar.AskPriceActivity;
import com.tortemex.ecargroupon.choosecar.PhoneActivity;
import com.tortemex.ecargroupon.image.ImageLoader;
import com.tortemex.ecargroupon.net.RequestHelper;
import com.tortemex.ecargroupon.util.AppUtils;
import com.tortemex.ecargroupon.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠Fragment
 */
@Instrumented
public class SaleFragment extends BaseFragment {

    private String carId;
    private String serialId;
    private View emptyView;
    private NoScrollListView listView;
    private SaleAdapter adapter;
    /**
     * page is never changed in this class, so the request always asks for page 1.
     */
    private int page = 1;
    /**
     * Lives as long as the fragment instance, so it can hold old rows when the view is created
     * again; init clears it.
     */
    private List<CarSaleBean> carSaleBeans = new ArrayList<>();

    /**
     * Both ids go into the arguments bundle, so onCreate can restore them after the framework
     * recreates the fragment.
     */
    public static SaleFragment newInstance(String carId, String serialId) {
        SaleFragment carSaleFragment = new SaleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("carId", carId);
        bundle.putString("serialId", serialId);
        carSaleFragment.setArguments(bundle);
        return carSaleFragment;
    }

    /**
     * Without arguments, carId and serialId stay null and are passed on as null in the request and
     * the ask-price intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            carId = getArguments().getString("carId");
            serialId = getArguments().getString("serialId");
        }
    }

    /**
     * bindView must run before the listener and adapter are set, because they use the views it
     * finds; init then starts the request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_sale, null);
        bindView(view);
        bindViewListener();
        init();
        return view;
    }

    /**
     * init
     */
    private void init() {
        // Clearing first keeps a second view creation on the same fragment from showing the
        // earlier rows twice.
        carSaleBeans.clear();
        adapter = new SaleAdapter();
        listView.setAdapter(adapter);
        loadCarSaleData();
    }

    private void bindViewListener() {
        // Opens the tapped offer's page in WebViewActivity with a fixed title, reading the bean at
        // the same position as the row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CrashTrail.getInstance().onItemClickEnter(view, position, SaleFragment.class);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("URL", carSaleBeans.get(position).getNewsUrl());
                intent.putExtra("TITLE", "优惠详情");
                startActivity(intent);
            }
        });
    }

    /**
     * findView
     */
    private void bindView(View view) {
        emptyView = view.findViewById(R.id.fragment_car_sale_empty);
        listView = (NoScrollListView) view.findViewById(R.id.fragment_car_sale_listview);
    }

    /**
     * 加载数据
     */
    private void loadCarSaleData() {
        // Sends request code 18 with the city id, car id and page number.
        Map<String, String> paramsMap = new HashMap<>();
        // If no current city code is set, the fallback city from AppUtils.getCity is used, so
        // cityid is always taken from one of these two.
        if (TextUtils.isEmpty(AppUtils.getChooseCarCity().getCode())) {
            paramsMap.put("cityid", AppUtils.getCity(getActivity()).getCode());
        } else {
            paramsMap.put("cityid", AppUtils.getChooseCarCity().getCode());
        }
        paramsMap.put("carid", carId);
        paramsMap.put("page", page + "");
        requestHelper.request(getActivity(), 18, paramsMap, true, new RequestHelper.ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // parseData appends to carSaleBeans, and the adapter is then told to redraw with
                // the new count.
                parseData(result);
                adapter.notifyDataSetChanged();
                // The empty view is attached only when the parse produced no rows; a ListView then
                // shows it whenever its adapter has no items.
                if (carSaleBeans.size() <= 0) {
                    listView.setEmptyView(emptyView);
                }
            }

            // Failures are ignored, so the list keeps its previous content and no empty view is
            // set.
            @Override
            public void onError() {

            }

            @Override
            public void onStatusError(String result) {

            }
        });
    }

    /**
     * 解析数据
     */
    private void parseData(String result) {
        // A missing "data" or "newslist" throws and is only printed, so nothing is appended. Each
        // list element becomes one bean, and absent fields become empty strings through optString.
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(result);
            JSONObject jsonObjectTmp = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jsonObjectTmp.optJSONArray("newslist");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jso = jsonArray.optJSONObject(i);
                CarSaleBean carSaleBean = new CarSaleBean();
                carSaleBean.setNewsId(jso.optString("newsid"));
                carSaleBean.setNewsTitle(jso.optString("newsTitle"));
                carSaleBean.setCarId(jso.optString("carid"));
                carSaleBean.setCarName(jso.optString("carName"));
                carSaleBean.setDealerName(jso.optString("dealerName"));
                // The "img" field is stored as the bean's url; it is both the row image and the
                // "url" extra sent to AskPriceActivity.
                carSaleBean.setUrl(jso.optString("img"));
                carSaleBean.setPhone(jso.optString("telPhone"));
                carSaleBean.setNewsUrl(jso.optString("newsUrl"));
                carSaleBean.setPrice(jso.optString("price"));
                carSaleBean.setGuidePrice(jso.optString("guidePrice"));
                carSaleBean.setDownPrice(jso.optString("downPrice"));
                carSaleBeans.add(carSaleBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 适配器类
     */
    private class SaleAdapter extends BaseAdapter {

        /**
         * Counts carSaleBeans; getItem and getItemId return placeholders, and every handler reads
         * the list by position instead.
         */
        @Override
        public int getCount() {
            return carSaleBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled rows reuse their tagged holder. New rows are inflated, and the guide price gets
         * strike-through once, which stays on the recycled view.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SaleItemHolder holder;
            if (convertView != null && convertView.getTag() != null) {
                holder = (SaleItemHolder) convertView.getTag();
            } else {
                holder = new SaleItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_car_sale_listview, null);
                holder.photoView = (ImageView) convertView.findViewById(R.id.item_activity_car_sale_listview_img);
                holder.dealerText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_dealer);
                holder.downPriceText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_down_price);
                holder.guidePriceText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_guide_price);
                holder.phoneText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_phone);
                holder.priceText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_price);
                holder.titleText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_title);
                holder.askPriceText = (TextView) convertView.findViewById(R.id.item_activity_car_sale_listview_ask_price);
                holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.item_activity_car_sale_listview_phone_view);
                // setFlags replaces the paint's whole flag set with the strike-through flag alone.
                holder.guidePriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                convertView.setTag(holder);
            }
            // Listeners are set again on every call, because a recycled row may now show a
            // different position and the handlers capture the final position.
            holder.phoneLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, SaleFragment.class);
                    // Opens PhoneActivity with the row's phone number and turns off the transition
                    // animation.
                    Intent intent = new Intent(getActivity(), PhoneActivity.class);
                    intent.putExtra("phone", carSaleBeans.get(position).getPhone());
                    startActivity(intent);
                    getActivity().overridePendingTransition(0, 0);
                }
            });
            holder.askPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, SaleFragment.class);
                    // Passes the row's image URL, its title, and the fragment's serial and car ids
                    // to the ask-price screen.
                    Intent intent = new Intent(getActivity(), AskPriceActivity.class);
                    intent.putExtra("url", carSaleBeans.get(position).getUrl());
                    intent.putExtra("name", carSaleBeans.get(position).getNewsTitle());
                    intent.putExtra("serialId", serialId);
                    intent.putExtra("carId", carId);
                    startActivity(intent);
                }
            });
            // The image, dealer, three prices, phone and title are filled on every call, so a
            // recycled row never shows the old position's data.
            ImageLoader.loadImage(getActivity(), carSaleBeans.get(position).getUrl(), holder.photoView);
            holder.dealerText.setText(carSaleBeans.get(position).getDealerName());
            holder.downPriceText.setText(carSaleBeans.get(position).getDownPrice());
            holder.guidePriceText.setText(carSaleBeans.get(position).getGuidePrice());
            holder.priceText.setText(carSaleBeans.get(position).getPrice());
            holder.phoneText.setText(carSaleBeans.get(position).getPhone());
            holder.titleText.setText(carSaleBeans.get(position).getNewsTitle());
            return convertView;
        }

        /**
         * Holder类
         */
        private class SaleItemHolder {
            /**
             * Holds the row's views, found once when the row is inflated and kept as the view's
             * tag for reuse.
             */
            private ImageView photoView;
            private TextView dealerText;
            private TextView phoneText;
            private TextView titleText;
            private TextView priceText;
            private TextView downPriceText;
            private TextView guidePriceText;
            private TextView askPriceText;
            private LinearLayout phoneLayout;
        }
    }
}
