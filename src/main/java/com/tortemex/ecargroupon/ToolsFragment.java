/*
 * Builds the tools tab: it inflates its layout, clears the title text, hides the title bar's back
 * button and gives each of the four entry rows its own click listener holding this fragment.
 */
package com.tortemex.ecargroupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.ecargroupon.base.BaseFragment;

public class ToolsFragment extends BaseFragment {

    /**
     * Bound in initViews; setListeners dereferences all four, so initViews must run first.
     */
    private LinearLayout weizhangLayout;
    private LinearLayout xianxingLayout;
    private LinearLayout yaohaoLayout;
    private LinearLayout jisuanqiLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);
        initViews(view);
        setListeners(view);
        // Runs after inflation on the same root, so the left title view must be part of
        // fragment_tools; otherwise findViewById returns null and setVisibility fails.
        hideBackButton(view);
        return view;
    }

    private void hideBackButton(View view) {
        View backButton = view.findViewById(R.id.activity_title_left_imgv);
        backButton.setVisibility(View.GONE);
    }

    // 设置监听事件
    private void setListeners(View view) {
        weizhangLayout.setOnClickListener(new WeizhangClickListener(this));
        xianxingLayout.setOnClickListener(new XianxingClickListener(this));
        yaohaoLayout.setOnClickListener(new YaohaoClickListener(this));
        jisuanqiLayout.setOnClickListener(new JisuanqiClickListener(this));
    }

    // 初始化视图
    private void initViews(View view) {
        TextView titleText = (TextView) view.findViewById(R.id.activity_title_tv);
        titleText.setText("");

        weizhangLayout = (LinearLayout) view.findViewById(R.id.tools_weizhang_linear);
        xianxingLayout = (LinearLayout) view.findViewById(R.id.tools_xianxing_linear);
        yaohaoLayout = (LinearLayout) view.findViewById(R.id.tools_yaohao_linear);
        jisuanqiLayout = (LinearLayout) view.findViewById(R.id.tools_jisuanqi_linear);
    }
}
