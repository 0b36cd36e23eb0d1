/*
 * Shows a fixed six-step purchase timeline for one group-buy and highlights steps by the stage
 * number passed in the launching intent. onCreate inflates the layout, wires the back and share
 * buttons, then reads GROUPONID and STAGE and attaches a ProcessAdapter. The adapter alternates
 * between two row layouts. For each row it calls updateStepIndicator to colour the connector
 * lines, dot and icon, and updateStepText to colour the bubble and set its label. stage and the
 * two dot size params are shared by every row, so they are set before the adapter is attached.
 */
package com.tortemex.ecargroupon.signup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseActivity;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.share.ShareActivity;
import com.tortemex.ecargroupon.util.AppUtils;

/**进度展示
 */
public class GroupOnProcessActivity extends BaseActivity {
    private Button leftButton;
    private TextView titleView;
    private Button shareButton;
    private ListView processList;
    /**
     * Package-visible so ProcessShareClickListener can forward it to the share screen; it is null
     * when the intent carries no GROUPONID.
     */
    String groupOnId;
    /**
     * Counts reached steps from 1, so stage 3 highlights the rows at index 0 to 2; the default of
     * 0 leaves every row gray.
     */
    private int stage;
    
    /**
     * Built once in initData and reused for the dot of every row: gray dots get the 10dp size and
     * highlighted dots the 15dp size.
     */
    private LinearLayout.LayoutParams smallDotParams;
    private LinearLayout.LayoutParams largeDotParams;
    
    private ProcessAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.process);
        
        // Views are looked up first because bindListeners and initData use them.
        initViews();
        bindListeners();
        initData();
        
    }

    private void initViews() {
        processList = (ListView) findViewById(R.id.process_listview);
        leftButton = (Button)findViewById(R.id.activity_title_left_imgv);
        titleView = (TextView)findViewById(R.id.activity_title_tv);
        shareButton = (Button)findViewById(R.id.activity_title_share_btn);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(new ProcessBackClickListener(this));
        shareButton.setOnClickListener(new ProcessShareClickListener(this));
    }

    private void initData() {
        shareButton.setVisibility(View.VISIBLE);
        titleView.setText("购车进度");
        
        // Dot sizes are given in dp and converted to pixels so the dots keep the same physical
        // size at any screen density.
        int smallDotSize = AppUtils.dp2px(this, 10.0F);
        int largeDotSize = AppUtils.dp2px(this, 15.0F);
        
        smallDotParams = new LinearLayout.LayoutParams(smallDotSize, smallDotSize);
        largeDotParams = new LinearLayout.LayoutParams(largeDotSize, largeDotSize);
        
        Intent intent = getIntent();
        groupOnId = intent.getStringExtra("GROUPONID");
        // Read with getIntExtra, so the caller must put STAGE as an int, as the success screen
        // does; otherwise the default 0 applies.
        stage = intent.getIntExtra("STAGE", 0);
        
        // Rows read stage and the dot params when they are drawn, so the adapter is created only
        // after both are set.
        adapter = new ProcessAdapter(this);
        processList.setAdapter( adapter);
    }

    /**
     * Serves six fixed rows with no backing data; how each row looks depends only on its position
     * and the activity's stage.
     */
    private class ProcessAdapter extends BaseAdapter {
        
        private final int viewTypeEven = 0; 
        private final int viewTypeOdd = 1; 

        LayoutInflater inflater = null;
        
        private ProcessAdapter( Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Always six steps, one for each label in updateStepText.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            // No item objects exist, because rows are built from their position alone.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        
        @Override
        public int getViewTypeCount() {
            return 2;
        }
        
        @Override
        public int getItemViewType(int position) {
            // Even positions use process_item and odd ones process_item1; for example, position 3
            // gives type 1. With two declared types the list reuses a row only at a position of
            // the same type, so the cast of convertView's tag in getView matches its holder class.
            return position % 2 == 0 ? viewTypeEven : viewTypeOdd;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent) {
            
            int viewType = getItemViewType(position);
            
            if( viewType == viewTypeEven) {
                ProcessItemHolder itemHolder;
                // convertView is null only for a new row; a reused one was built by this same
                // branch and already has its holder as the tag.
                if (convertView == null) {
                    itemHolder = new ProcessItemHolder();
                    convertView = inflater.inflate(R.layout.process_item,null);
                    itemHolder.titleText = (TextView)convertView.findViewById(R.id.process_item_title_tv);
                    itemHolder.topImage = (ImageView)convertView.findViewById(R.id.process_item_top_imgv);
                    itemHolder.bottomImage = (ImageView)convertView.findViewById(R.id.process_item_bottom_imgv);
                    itemHolder.dotImage = (ImageView)convertView.findViewById(R.id.process_item_dot_imgv);
                    itemHolder.iconImage = (ImageView)convertView.findViewById(R.id.process_item_imgv);
                    convertView.setTag(itemHolder);
                }else {
                    itemHolder = (ProcessItemHolder)convertView.getTag();
                }
                updateStepIndicator( position, itemHolder.iconImage, itemHolder.topImage, itemHolder.bottomImage, itemHolder.dotImage);
                // Even rows pass alignDirect 1 for the right-hand bubble and odd rows pass 0 for
                // the left-hand one, so the labels alternate sides down the list.
                updateStepText( position, itemHolder.titleText, 1);
            } else {
                ProcessItem1Holder item1Holder;
                if (convertView == null) {
                    item1Holder = new ProcessItem1Holder();
                    convertView = inflater.inflate(R.layout.process_item1,null);
                    item1Holder.titleText = (TextView)convertView.findViewById(R.id.process_item1_title_tv);
                    item1Holder.topImage = (ImageView)convertView.findViewById(R.id.process_item1_top_imgv);
                    item1Holder.bottomImage = (ImageView)convertView.findViewById(R.id.process_item1_bottom_imgv);
                    item1Holder.dotImage = (ImageView)convertView.findViewById(R.id.process_item1_dot_imgv);
                    item1Holder.iconImage = (ImageView)convertView.findViewById(R.id.process_item1_imgv);
                    convertView.setTag(item1Holder);
                }else {
                    item1Holder = (ProcessItem1Holder)convertView.getTag();
                }
                updateStepIndicator( position, item1Holder.iconImage, item1Holder.topImage, item1Holder.bottomImage, item1Holder.dotImage);
                updateStepText(position, item1Holder.titleText, 0);
            }
            
           return convertView;
        }
        
        
    }
    
    /**
     * Caches the five child views of an even row so getView does not search the view tree each
     * time the row is reused.
     */
    private class ProcessItemHolder {
        TextView titleText;
        ImageView topImage;
        ImageView bottomImage;
        ImageView dotImage;
        ImageView iconImage;
    }
    
    /**
     * Holder for an odd row, filled from the process_item1 view ids.
     */
    private class ProcessItem1Holder {
        TextView titleText;
        ImageView topImage;
        ImageView bottomImage;
        ImageView dotImage;
        ImageView iconImage;
    }
    
    /**
     * Colours one row by comparing its index with stage - 1, the index of the current step. With
     * stage 3, indexes 0 and 1 are finished (both segments green, large green dot). Index 2 is
     * current (green top, gray bottom, so the line stops there). Indexes 3 to 5 are pending (gray
     * segments, small gray dot, normal icon).
     */
    private void updateStepIndicator( int index, ImageView iconImage, ImageView topImage, ImageView bottomImage, ImageView dotImage) {

        if( stage - 1 == index) {
            topImage.setBackgroundColor(Color.parseColor("#64eed4"));
            bottomImage.setBackgroundColor(Color.parseColor("#dddddd"));
            dotImage.setBackgroundResource(R.drawable.shape_circle_green);
            dotImage.setLayoutParams(largeDotParams);
            setSelectedStepIcon( iconImage, index);
        } else if( stage - 1 > index) {
            topImage.setBackgroundColor(Color.parseColor("#64eed4"));
            bottomImage.setBackgroundColor(Color.parseColor("#64eed4"));
            dotImage.setBackgroundResource(R.drawable.shape_circle_green);
            dotImage.setLayoutParams(largeDotParams);
            setSelectedStepIcon( iconImage, index);
        } else {
            bottomImage.setBackgroundColor(Color.parseColor("#dddddd"));
            topImage.setBackgroundColor(Color.parseColor("#dddddd"));
            dotImage.setBackgroundResource(R.drawable.shape_circle_gray);
            dotImage.setLayoutParams(smallDotParams);
            setNormalStepIcon(  iconImage, index);
        } 
        // Visibility is reset on every call because a reused row may have had a segment hidden at
        // the first or last position.
        topImage.setVisibility(View.VISIBLE);
        bottomImage.setVisibility(View.VISIBLE);
        dotImage.setVisibility(View.VISIBLE);
        // The first row has no step above it and the last row (index 5) has none below, so the
        // outer end of the connector is hidden.
        if( index == 0) {
            topImage.setVisibility(View.INVISIBLE);
        } else if( index == 5) {
            bottomImage.setVisibility( View.INVISIBLE);
        }
    }
    
    /**
     * Maps each of the six indexes to its gray icon; any other index leaves the image as it was.
     */
    private void setNormalStepIcon( ImageView target, int index) {
        switch( index) {
        case 0:
            target.setImageResource(R.drawable.process_icon_enrooll_normal);
            break;
        case 1:
            target.setImageResource(R.drawable.process_icon_bargain_normal);
            break;
        case 2:
            target.setImageResource(R.drawable.process_icon_publish_normal);
            break;    
        case 3:
            target.setImageResource(R.drawable.process_icon_deposit_normal);
            break;
        case 4:
            target.setImageResource(R.drawable.process_icon_sign_normal);
            break;
        case 5:
            target.setImageResource(R.drawable.process_icon_complete_normal);
            break;    
        }
        
    }
    
    /**
     * Highlighted counterpart of setNormalStepIcon, used for finished steps and the current step.
     */
    private void setSelectedStepIcon( ImageView target, int index) {
        switch( index) {
        case 0:
            target.setImageResource(R.drawable.process_icon_enrooll_slected);
            break;
        case 1:
            target.setImageResource(R.drawable.process_icon_bargain_slected);
            break;
        case 2:
            target.setImageResource(R.drawable.process_icon_publish_slected);
            break;    
        case 3:
            target.setImageResource(R.drawable.process_icon_deposit_slected);
            break;
        case 4:
            target.setImageResource(R.drawable.process_icon_sign_slected);
            break;
        case 5:
            target.setImageResource(R.drawable.process_icon_complete_slected);
            break;    
        }
        
    }
    
    /**
     * Highlights the label of every step whose index is below stage, so the current step counts as
     * reached: stage 3 turns indexes 0, 1 and 2 white on a selected bubble. alignDirect 0 picks
     * the left-side bubble and any other value picks the right-side one.
     */
    private void updateStepText( int index, TextView textView, int alignDirect) {
        
        if( stage > index) {
            textView.setTextColor(Color.parseColor("#ffffff"));
            if( alignDirect == 0) {
                textView.setBackgroundResource(R.drawable.process_icon_dialogue_left_slected);
            } else {
                textView.setBackgroundResource(R.drawable.process_icon_dialogue_rihgt_slected);
            }
            
        } else {
            textView.setTextColor(Color.parseColor("#999999"));
            if( alignDirect == 0) {
                textView.setBackgroundResource(R.drawable.process_icon_dialogue_left_normal);
            } else {
                textView.setBackgroundResource(R.drawable.process_icon_dialogue_right_normal);
            }
        }
        // Labels follow the same index order as the icons: sign-up, bargaining, price published,
        // deposit, signing at the store, order complete.
        switch( index) {
        case 0:
            textView.setText("报名成功");
            break;
        case 1:
            textView.setText("砍价中");
            break;
        case 2:
            textView.setText("价格公布");
            break;    
        case 3:
            textView.setText("支付定金");
            break;
        case 4:
            textView.setText("到店签约");
            break;
        case 5:
            textView.setText("订单完成");
            break;   
        }
    }

    /**
     * Static nested class holding an explicit activity reference, so it captures no hidden outer
     * instance; a click closes this screen.
     */
    static class ProcessBackClickListener implements View.OnClickListener {
        private final GroupOnProcessActivity activity;

        ProcessBackClickListener(GroupOnProcessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    static class ProcessShareClickListener implements View.OnClickListener {
        private final GroupOnProcessActivity activity;

        ProcessShareClickListener(GroupOnProcessActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The share screen gets the id under the lowercase key grouponid, not the GROUPONID
            // key used between these screens.
            activity.startActivity(new Intent(activity, ShareActivity.class).putExtra("grouponid", activity.groupOnId));
        }
    }
}
