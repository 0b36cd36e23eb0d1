/*
 * Shows a car's configuration parameters as a sectioned list. newInstance stores the car id in the
 * arguments and onCreate reads it back. Each onCreateView clears compareList and sends one request
 * with that id as carids. On success a new background thread parses the response into compareList,
 * then sends an empty message to handler, which builds ConfigAdapter and attaches it, so the
 * adapter reads compareList only after parsing ends. Each section groups consecutive config
 * entries that share one Item value, and each row shows an entry's Name and its first value.
 */
package com.tortemex.ecargroupon.choosecar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.View.NoScrollPinnedHeadListView;
import com.tortemex.ecargroupon.View.SectionedListAdapter;
import com.tortemex.ecargroupon.base.BaseFragment;
import com.tortemex.ecargroupon.beans.choosecar.CarBean;
import com.tortemex.ecargroupon.beans.choosecar.CompareCar;
import com.tortemex.ecargroupon.beans.choosecar.CompareCarBean;
import com.tortemex.ecargroupon.net.RequestHelper.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class ConfigFragment extends BaseFragment {

	private NoScrollPinnedHeadListView listView;
	
	private ConfigAdapter adapter;
	private String carId;// 车型id
	
	// 配置参数
	private List<CompareCarBean> compareList = new ArrayList<CompareCarBean>();
	/**
	 * The id goes through the arguments Bundle so onCreate can read it back, including when the
	 * system recreates the fragment.
	 */
	public static ConfigFragment newInstance(String carId) {
		
		ConfigFragment fragment = new ConfigFragment();
		Bundle bundle =  new Bundle();
		bundle.putString("carId", carId);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Without arguments carId stays null, and that null is put as the carids value.
		if(getArguments()!=null) {
			
			carId = getArguments().getString("carId");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_car_config, null);
		bindViews(rootView);
		initListeners();
		
		// The request is sent on every onCreateView, and parseConfig appends to compareList,
		// so the list is cleared first to keep a recreated view from repeating sections.
		compareList.clear();
		loadData();
		return rootView;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		listView.setHead(false);
	}
	/**
	 * [加载数据]
	 */
	private void loadData(){
		
		requestConfig();
	}
	
	private void initListeners(){
		
	}
	
	private void bindViews(View rootView){
		
		listView = (NoScrollPinnedHeadListView) rootView.findViewById(R.id.fragment_car_config_listview);
	}
	
	private void requestConfig() {
	    
	    Map<String,String> params = new HashMap<String, String>();
	    params.put("carids", carId);
	    // Both error callbacks are empty, so on failure no adapter is ever set and the list stays
	    // blank.
	    requestHelper.request(getActivity(), 17, params, true, new ResultCallback() {
            @Override
            public void onSuccess(final String response) {
                
                // 在子线程中解析，解析完成后通知主线程设置适配器
                new Thread(){
                    
                    public void run() {
                        
                        super.run();
                        // Parsing runs off the main thread. The message is sent after parseConfig
                        // returns, even when it stopped early on a caught exception, so whatever
                        // sections were parsed are still shown.
                        parseConfig(response);
                        handler.sendEmptyMessage(0);
                    };
                }.start();
            }
            @Override
            public void onStatusError(String reason) {
            }
            @Override
            public void onError() {
            }
        });
	}
	
	/**
     * [解析数据]
     * @param response
     */
    private void parseConfig(String response) {
        
        try {
            
            // Any exception is caught below, including a missing data object, config array or
            // ModelExcess array. compareList then keeps the sections parsed so far.
            JSONObject json = JSONObjectInstrumentation.init(response);
            JSONObject data = json.optJSONObject("data");
            JSONArray configArray = data.optJSONArray("config");
            
            int size = 0;
            // 先次同一个含有多项item,把集合item和车型集合进行关联
            String equalString = "";
            for (int i = 0; i < configArray.length(); i++) {
                
                JSONObject config = configArray.getJSONObject(i);
                List<CompareCar> compareCars = new ArrayList<CompareCar>();
                JSONArray items = config.optJSONArray("ModelExcess"); 
                // 对比车型，configBeans
                CompareCar configBean  = new CompareCar(); // 对比的车型名称
                configBean.setName(config.optString("Name"));
                List<CarBean> carBeans = new ArrayList<CarBean>();
                for (int j = 0; j < items.length(); j++) {
                    
                    JSONObject item = items.getJSONObject(j);
                    CarBean carBean = new CarBean();
                    // Each ModelExcess element becomes one CarBean whose car name holds the
                    // element's Value.
                    carBean.setCarName(item.optString("Value")); 
                    carBeans.add(carBean);
                }
                configBean.setList(carBeans);
          
                compareCars.add(configBean);
                
                // Only consecutive entries are merged: Items A, A, B, A give three sections
                // holding 2, 1 and 1 rows. The first entry is compared with the empty string, so
                // an empty or missing Item there reaches compareList.get(-1), which throws and
                // ends parsing.
                if (config.optString("Item").equals(equalString)) {
                    
                    compareList.get(size - 1).getList().add(configBean);
                } else {
                    
                    CompareCarBean compareCarBean = new CompareCarBean();
                    compareCarBean.setText(config.optString("Item"));
                    // compareCars holds just this entry; later entries with the same Item are
                    // appended to this same list through getList().
                    compareCarBean.setList(compareCars);
                    compareList.add(compareCarBean);
                    equalString = config.optString("Item");// 存储这个值,以便同一个key可以赋值给多个item
                    size ++;
                }
            } 
              
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, it is bound to the looper of the thread that
     * creates the fragment, which lets the background parse hand adapter setup back to that
     * thread.
     */
    private Handler handler = new Handler() {
        
        public void handleMessage(Message msg) {
            
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // A new adapter is made for each message, so a recreated view gets one attached to
                // its own listView.
                adapter = new ConfigAdapter();
                listView.setAdapter(adapter);
                break;

            default:
                break;
            }
        };
    };
    
    /**
     * [对比的适配器]
     */
	private class ConfigAdapter extends SectionedListAdapter {
        
        /**
         * getChild and getChildId return placeholders; getChildView reads compareList directly by
         * section and position.
         */
        @Override
        public Object getChild(int section, int position) { 
            return null;
        }

        @Override
        public long getChildId(int section, int position) { 
            return 0;
        }

        @Override
        public int getGroupCount() { 
            return compareList.size();
        }

        @Override
        public int getChildCount(int section) {
            // The rows of a section are the CompareCar entries grouped under it by parseConfig.
            return compareList.get(section).getList().size();
        }

        @Override
        public View getChildView(int section, int position,
                View convertView, ViewGroup parent) {
            
            ConfigItemHolder configItemHolder;
            // A recycled view without a holder tag is treated like a missing one and inflated
            // again.
            if (convertView == null || convertView.getTag() == null) {
                
                configItemHolder = new ConfigItemHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragment_config_listview_item, null);
                configItemHolder.titleView = (TextView) convertView.findViewById(R.id.item_fragment_config_listview_item_title);
                configItemHolder.valueView = (TextView) convertView.findViewById(R.id.item_fragment_config_listview_item_text);
                convertView.setTag(configItemHolder);
            } else {
                
                configItemHolder = (ConfigItemHolder) convertView.getTag();
            }
            
            // The row title is the config entry's Name; the value comes from its list of CarBeans.
            configItemHolder.titleView.setText(compareList.get(section).getList().get(position).getName());
            // Only the first car's value is shown. A config whose ModelExcess array was empty
            // shows an empty value.
            List<CarBean> values = compareList.get(section).getList().get(position).getList();
            configItemHolder.valueView.setText(values.isEmpty() ? "" : values.get(0).getCarName());
            
            return convertView;
        }

        @Override
        public View getGroupView(int section, View convertView,
                ViewGroup parent) {
            
            ConfigSectionHolder sectionHolder;
            if (convertView == null || convertView.getTag() == null) {
                
                sectionHolder = new ConfigSectionHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_config_listview_section, null);
                sectionHolder.sectionTitle = (TextView) convertView.findViewById(R.id.item_activity_config_listview_section_text);
                convertView.setTag(sectionHolder);
            } else {
                
                sectionHolder = (ConfigSectionHolder) convertView.getTag();
            }
            
            // The section title is the Item value shared by the entries grouped in it.
            sectionHolder.sectionTitle.setText(compareList.get(section).getText());
            
            return convertView;
        }
        
        /**
         * [item节点的描述布局]
         */
        private class ConfigItemHolder{
            
            private TextView titleView;// 参数标题,如长宽高
            private TextView valueView;// 参数值
        }
        /**
         * [分节布局]
         */
        private class ConfigSectionHolder{
            
            private TextView sectionTitle; // 分节标题，如车体结构
        }
    }
}
