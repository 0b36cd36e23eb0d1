/*
 * Sets up an alphabetical series picker from the GroupOnJson in the "SERIALLIST" extra. onCreate
 * binds the two lists, the side bar and the title views, and attaches a listener to each. loadData
 * then turns every series into a SerialModel with the group's icon and a first-letter sort key
 * taken from its pinyin, sorts them and hands them to SerialListAdapter. The model list gets a
 * ChexingListAdapter built with only the activity and is sized to the screen width less 90 dp,
 * aligned right in its FrameLayout.
 */
package com.tortemex.ecargroupon.choosecar;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.fastjson.model.ChexiJson;
import com.tortemex.ecargroupon.fastjson.model.GroupOnJson;
import com.tortemex.ecargroupon.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChosseCarActivity extends BaseActivity {
	
	private Button backButton;
	private TextView titleText;
	/**
	 * Package-private fields such as this one, the adapters, sortedSerials, groupOn and
	 * selectedIndex can be reached by other classes in this package.
	 */
	ListView serialListView;
	
	SerialListAdapter serialAdapter;
	ChexingListAdapter chexingAdapter;
	
	ListView chexingListView;
	private SideBar sideBar;
	private TextView dialogText;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	/**
	 * Holds the series in sorted order, so a list position indexes this list rather than groupOn's
	 * series list.
	 */
	List<SerialModel> sortedSerials;
	
	GroupOnJson groupOn;
	int selectedIndex = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosecar);
        
        initViews();
        setListeners();
        loadData();
    }
    
    private void initViews() {
        
        backButton = (Button) findViewById(R.id.activity_title_left_imgv);
        titleText = (TextView) findViewById(R.id.activity_title_tv);
        
        serialListView = (ListView) findViewById(R.id.choosecar_listview);
        sideBar=(SideBar) findViewById(R.id.choosecar_sidrbar);
        dialogText=(TextView) findViewById(R.id.choosecar_dialog);
        chexingListView = (ListView) findViewById(R.id.choosecar_chexing_listview);
    }
    
    private void setListeners() {
        backButton.setOnClickListener(new CarBackClickListener(this));
        sideBar.setOnTouchingLetterChangedListener(new SideBarLetterListener(this));
        serialListView.setOnTouchListener(new SerialListTouchListener(this));
        serialListView.setOnItemClickListener(new SerialListItemClickListener(this));
        chexingListView.setOnItemClickListener(new ChexingListItemClickListener(this));
    }
    
    
    
    private void loadData() {
        titleText.setText("");
        
        // No null check follows: the extra and its serial list must be present, because loadData
        // reads the list directly.
        groupOn = (GroupOnJson) getIntent().getSerializableExtra("SERIALLIST");

        sideBar.setTextView(dialogText);
        //实例化汉字转拼音类  
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        //对汉字转拼音数据
        sortedSerials = new ArrayList<SerialModel>();
        List<ChexiJson> serialList = groupOn.getSerialList();
        for(int i=0 ; i<serialList.size();i++){
            SerialModel group = new SerialModel();

            group.setName(serialList.get(i).getSerialName());
            group.setIcon(groupOn.getIcon());

            //汉字转换成拼音  
            String pinyin = characterParser.getPinyin(serialList.get(i).getSerialName());  
            // Only the first pinyin character is used, upper-cased, so the pinyin must be
            // non-empty; it becomes the group letter when it matches the pattern, and every other
            // first character is grouped under "#".
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 判断首字母作为分组字母
            if(sortString.matches("")){  
                group.setSortLetter(sortString.toUpperCase());  
            }else{  
                group.setSortLetter("#");  
            }

            sortedSerials.add(group);
            
        }
        // 根据首字母排序源数据
         Collections.sort(sortedSerials, pinyinComparator);

        serialAdapter = new SerialListAdapter(this,sortedSerials);
        serialListView.setAdapter(serialAdapter);
        
        chexingAdapter = new ChexingListAdapter(this);
        chexingListView.setAdapter(chexingAdapter);
        
        // Width is the screen width minus 90 dp, height fills the parent and gravity is right,
        // leaving a 90 dp strip on the left; for example, 1080 px at density 3 gives 1080 - 270 =
        // 810 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.getDisplayMetrics(this).widthPixels- AppUtils.dp2px(this, 90), FrameLayout.LayoutParams.FILL_PARENT, Gravity.RIGHT);
        chexingListView.setLayoutParams(params);

    }

}
