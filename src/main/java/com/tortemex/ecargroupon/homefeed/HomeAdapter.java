/*
 * Feeds the home screen list with four fixed header rows (ad banner, brand grid, series block and
 * promotion title), then one row per promotion, or a single empty-state row when there are no
 * promotions. appendPromotions keeps the first response as the header source and adds each page's
 * promotions to one shared list. onBindViewHolder binds each header section only once, and passes
 * the whole promotion list to every promotion row. Three pending flags track which header sections
 * still need binding. resetState clears the promotions and sets the flags again, so a fresh first
 * page rebinds the headers.
 */
package com.tortemex.ecargroupon.homefeed;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.ecargroupon.R;
import com.tortemex.ecargroupon.base.BaseRecyclerAdapter;
import com.tortemex.ecargroupon.beans.home.HomeBean;
import com.tortemex.ecargroupon.homeitems.AdViewHolder;
import com.tortemex.ecargroupon.homeitems.BrandGridViewHolder;
import com.tortemex.ecargroupon.homeitems.EmptyViewHolder;
import com.tortemex.ecargroupon.homeitems.FooterViewHolder;
import com.tortemex.ecargroupon.homeitems.PromotionTitleViewHolder;
import com.tortemex.ecargroupon.homeitems.PromotionViewHolder;
import com.tortemex.ecargroupon.homeitems.SeriesViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter {
    /**
     * Host fragment, passed to the brand and series holders so they can reach its activity and
     * start screens from it.
     */
    private Fragment fragment;

    //add ad,etc types  here.
    private final int viewTypeAd = 0;
    /**
     * View type codes. For the header rows the code equals the position (0 for the ad through 3
     * for the title), while the promotion and empty rows both begin at position 4.
     */
    private final int viewTypeBrand = 1;
    private final int viewTypeSeries = 2;
    private final int viewTypePromotionTitle = 3;
    private final int viewTypePromotions = 4;
    private final int viewTypeEmpty = 5;

    /**
     * Source for the header sections. appendPromotions replaces it only while the ad section is
     * still pending, so later pages do not overwrite it.
     */
    private HomeBean homeBean;
    private List<HomeBean.DataBean.IgrouponlistBean> promotions = new ArrayList<>();
    /**
     * Each flag stays true until onBindViewHolder binds its section, and resetState sets it again.
     * While set, binding that section pushes data into its holder; once cleared, rebinding a
     * recycled or re-shown row leaves the holder unchanged. focusPending also decides whether
     * appendPromotions takes the new bean.
     */
    private boolean focusPending = true;
    private boolean brandPending = true;
    private boolean seriesPending = true;

    public HomeAdapter(Fragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Appends every item of the response's promotion list and skips a null list; duplicates are
     * not filtered. Nothing here notifies the adapter, so the caller must trigger the refresh.
     */
    public void appendPromotions(HomeBean bean) {
        if(focusPending) {
            this.homeBean = bean;
        }
        List<HomeBean.DataBean.IgrouponlistBean> proms = bean.getData().getIgrouponlist();
        if(proms != null) {
            for(int i = 0; i < proms.size(); i++) {
                promotions.add(proms.get(i));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Example: 3 promotions give 3 + 4 = 7 rows (headers at 0–3, promotions at 4–6). An empty
        // list gives 5 rows, the fifth being the empty view.
        int count = promotions.size();
        if (count > 0) {
            count = promotions.size() + 4;
        } else {
            count = 5;
        }
        return count;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        if(position == 0) {
            return viewTypeAd;
        } else if(position == 1){
            return viewTypeBrand;
        } else if(position == 2) {
            return viewTypeSeries;
        } else if(position == 3) {
            return viewTypePromotionTitle;
        } else if(position == 4) {
            // Position 4 is the empty row only when the list is empty. With promotions it falls
            // through, like every later position, to the promotion type.
            if (promotions.size() == 0) {
                return viewTypeEmpty;
            }
        }
        return viewTypePromotions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasFooter) {
        RecyclerView.ViewHolder holder;
        // Each type gets its own layout and holder; any other code falls through to the footer
        // layout.
        if (viewType == viewTypeAd) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_ad, null);
            holder = new AdViewHolder(parent.getContext(), root);
        } else if (viewType == viewTypeBrand) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_brand, null);
            holder = new BrandGridViewHolder(fragment, root);
        } else if (viewType == viewTypeSeries) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_series, null);
            holder = new SeriesViewHolder2(fragment, root);
        } else if (viewType == viewTypePromotionTitle) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_promotionstitle, null);
            holder = new PromotionTitleViewHolder(root);
        } else if (viewType == viewTypePromotions) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_promotions, null);
            holder = new PromotionViewHolder(parent.getContext(), root);
        } else if (viewType == viewTypeEmpty) {
            // Unlike the other rows, this layout is inflated against the parent without attaching,
            // so the parent's layout params apply to its root.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_null, parent, false);
            holder = new EmptyViewHolder(root);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, null);
            holder = new FooterViewHolder(root);
        }
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder createFooterViewHolder(View view) {
        // Footer rows that the base adapter requests are built through newFooterHolder.
        return newFooterHolder(view);
    }

    public FooterViewHolder newFooterHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean hasFooter) {
        // Nothing binds until the first appendPromotions call has supplied a header bean. Each
        // promotion row gets the whole shared list and picks its own entry from its adapter
        // position.
        if (homeBean != null) {
            if (holder instanceof AdViewHolder) {
                // Old URLs are cleared first because bindFocusList adds to the holder's URL list
                // rather than replacing it.
                if (focusPending) {
                    ((AdViewHolder) holder).clearImageUrls();
                    ((AdViewHolder) holder).bindFocusList(homeBean.getData().getFocuslist());
                    focusPending = false;
                }
            } else if (holder instanceof BrandGridViewHolder) {
                if (brandPending) {
                    ((BrandGridViewHolder) holder).bindBrands(homeBean.getData().getHotbrandlist());
                    brandPending = false;
                }
            } else if (holder instanceof SeriesViewHolder2) {
                if (seriesPending) {
                    ((SeriesViewHolder2) holder).bindSeries(homeBean.getData().getHotseriallist());
                    seriesPending = false;
                }
            } else if (holder instanceof PromotionViewHolder) {
                ((PromotionViewHolder) holder).bindPromotions(promotions);
            }
        }
    }

    public void resetState() {
        // homeBean is kept. Because the ad flag is pending again, the next appendPromotions
        // replaces it.
        promotions.clear();
        focusPending = true;
        brandPending = true;
        seriesPending = true;
    }
}
