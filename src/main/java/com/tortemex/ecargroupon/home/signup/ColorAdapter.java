/*
 * Lists car colors with a name, a color swatch and a check mark, and allows several colors to be
 * selected at once, keyed by name. setData supplies the colors and the positions to preselect, and
 * it clears the collected names. As each preselected row is bound, its name is added to
 * selectedNames. Tapping a row toggles its check and adds or removes its name. getSelectedNames
 * hands out that same live list, so the caller sees later changes.
 */
package com.tortemex.ecargroupon.home.signup;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.beans.sianup.GroupOnInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter {

    private List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean> colors;
    /**
     * Positions to preselect, read only while rows are bound; they are never changed here.
     */
    private ArrayList<Integer> selectedPositions;
    /**
     * Filled from two sources, the binding of preselected rows and user taps. Binding adds a name
     * only if it is absent.
     */
    private ArrayList<String> selectedNames = new ArrayList<>();

    private Context context;

    /**
     * Becomes true on the first setData and is never reset, so it only stops the preselection loop
     * before any data has arrived.
     */
    private boolean hasData = false;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setData(List<GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean> colors, ArrayList<Integer> selectedPositions) {
        hasData = true;
        this.colors = colors;
        this.selectedPositions = selectedPositions;
        // After this clear, a preselected name comes back only when its row is bound. Example:
        // with positions [0, 5] and only rows 0 to 3 bound so far, the list holds just row 0's
        // name.
        selectedNames.clear();
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, null);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        GroupOnInfoBean.DataBean.SeriallistBean.CarlistBean.ColorBean colorBean = colors.get(position);

        ((ColorHolder) holder).nameView.setText(colorBean.getName());
        ((ColorHolder) holder).colorView.setBackgroundColor(Color.parseColor(colorBean.getValue()));

        //设置默认选中的item(有data数据就要设置默认选中选项)
        ((ColorHolder) holder).checkView.setSelected(selectedNames.contains(colorBean.getName()));
        // The name check above gives recycled holders the right state for rows the user tapped;
        // this loop then forces the check on for preselected positions. Example: selectedPositions
        // [2] checks row 2 and adds its name once.
        if(hasData && selectedPositions != null){

            for (int j = 0; j < selectedPositions.size(); j++) {
                int index = selectedPositions.get(j);
                if(position == index){
                    ((ColorHolder) holder).checkView.setSelected(true);
                    // A name is added only once, so scrolling the row back into view does not
                    // add the same name again.
                    if (!selectedNames.contains(colors.get(position).getName())) {
                        selectedNames.add(colors.get(position).getName());
                    }
                    break;
                }
            }
        }
    }

    @Instrumented
    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView colorView;
        private TextView nameView;
        private ImageView checkView;

        public ColorHolder(View itemView) {
            super(itemView);
            colorView = (ImageView) itemView.findViewById(R.id.item_color_imgv);
            nameView = (TextView) itemView.findViewById(R.id.item_color_tv);
            checkView = (ImageView) itemView.findViewById(R.id.item_color_check_imgv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            CrashTrail.getInstance().onClickEventEnter(view, ColorAdapter.class);
            // The name is the selection key, so the list stores names, not positions.
            String name =  colors.get(getAdapterPosition()).getName();
            // The check view's state decides the toggle; binding has already set it from
            // selectedNames and the preselected positions.
            if (checkView.isSelected()) {
                checkView.setSelected(false);
                // List.remove drops only the first equal name; binding keeps each name listed
                // at most once.
                selectedNames.remove(name);
            } else {
                checkView.setSelected(true);
                selectedNames.add(name);
            }
        }
    }

    /**
     * Returns the live list, not a copy, so later taps and setData calls change what the caller
     * holds.
     */
    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }
}
