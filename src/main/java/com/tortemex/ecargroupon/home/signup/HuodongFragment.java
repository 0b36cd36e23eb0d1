/*
 * A fragment that shows one promotional image chosen by an integer type stored in its arguments
 * under "type".
 */
package com.tortemex.ecargroupon.home.signup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseFragment;

public class HuodongFragment extends BaseFragment {


    @BindView(R.id.fragment_huodong_imgv)
    ImageView mImgv;
    private int imageType = 0;

    /**
     * The type is given through the constructor and kept in the arguments, which a fragment that
     * the system recreates with the no-argument constructor gets back.
     */
    public HuodongFragment(int type) {
        imageType = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public HuodongFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is read from the arguments on every view creation, so a recreated fragment uses
        // the stored type. A fragment made with the no-argument constructor has no arguments set
        // by this class.
        imageType = getArguments().getInt("type");
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_huodong, null);
        // Bind after inflating, since setImageByType needs mImgv.
        ButterKnife.bind(this, rootView);
        setImageByType();
        return rootView;
    }

    private void setImageByType() {
        // Only types 1 and 2 set an image; any other value leaves whatever the layout defines.
        if (imageType == 1) {
            mImgv.setImageResource(R.drawable.activity_notes_zhekou);
        } else if (imageType == 2) {
            mImgv.setImageResource(R.drawable.activity_notes_cuxiao);
        }
    }

}
