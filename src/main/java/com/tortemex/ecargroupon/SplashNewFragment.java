/*
 * Shows one intro page. newInstance stores a position string in the arguments, and onCreateView
 * binds the two image views, wires the taps and then picks the page image from that position. A
 * tap on the image of page "2" or on the skip button marks the intro as seen in shared
 * preferences. It then opens MainActivity and finishes the hosting activity.
 */
package com.tortemex.ecargroupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.tortemex.ecargroupon.base.BaseFragment;

public class SplashNewFragment extends BaseFragment {

    private ImageView iv_img;

    private ImageView iv_goto;

    /**
     * 图片下标
     */
    private String position;

    /**
     * The position is passed through the arguments so it is still there when the system recreates
     * the fragment; setImg reads it back from getArguments.
     */
    public static SplashNewFragment newInstance(String position) {
        SplashNewFragment fragment = new SplashNewFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_splash_new, null);
        bindViews(v);
        setClickListener();
        setImg();
        return v;
    }

    private void setClickListener() {
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SplashNewFragment.class);
                // setImg sets position during onCreateView, before any tap can arrive, so it is
                // non-null here. Taps on the images of pages "0" and "1" do nothing.
                if (position.equals("2")) {
                    goToMain();
                }
            }
        });

        iv_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, SplashNewFragment.class);
                goToMain();
            }
        });
    }

    private void setImg() {
        position = getArguments().getString("position");
        // Any value other than "0" or "1" falls to the third image. The skip button is hidden in
        // every branch.
        if (position.equals("0")) {
            iv_img.setBackgroundResource(R.drawable.splash_01);
            iv_goto.setVisibility(View.GONE);

        } else if (position.equals("1")) {
            iv_img.setBackgroundResource(R.drawable.splash_02);
            iv_goto.setVisibility(View.GONE);
        } else {
            iv_img.setBackgroundResource(R.drawable.splash_03);
            iv_goto.setVisibility(View.GONE);
        }
    }

    private void bindViews(View v) {
        iv_img = (ImageView) v.findViewById(R.id.fragment_splash_new_img);
        iv_goto = (ImageView) v.findViewById(R.id.fragment_splash_new_skip);
    }

    private void goToMain() {
        // Writes the same "first" entry in the "SPLASH" preferences as SplashActivity,
        // synchronously through commit. It then opens the main screen and finishes the host
        // activity, not just this fragment.
        getActivity().getSharedPreferences("SPLASH", Context.MODE_PRIVATE).edit().putString("first", "111111111111").commit();
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
