/*
 * Drives the home RecyclerView as five fixed rows: position 0 is a banner carousel, 1 a label
 * grid, 2 a row of hot-sell views built by hand, 3 a category grid, and 4 an activity image.
 * getItemViewType maps each position to a type constant. onCreateViewHolder inflates one layout
 * per type, and onBindViewHolder fills the matching holder from the image list and homeBeanList.
 * The same homeBeanList feeds the label grid, the hot-sell row, the category grid and the activity
 * image. The activity row reads its first entry, so an empty list makes binding that row throw
 * IndexOutOfBoundsException.
 */
package com.renrenex.florist.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.renrenex.florist.R;
import com.renrenex.florist.home.bean.HomeBean;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

/**
 * 首页RecyclerView总的适配器
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The values only need to be distinct; getItemViewType produces them and onCreateViewHolder
     * compares against them.
     */
    private final int BANNER_VIEW_TYPE = 0;
    private final int CHANNEL_VIEW_TYPE = 1;
    private final int HOTSELL_VIEW_TYPE = 2;
    private final int CATEGARY_VIEW_TYPE = 3;
    private final int ACTIVITY_VIEW_TYPE = 4;
    private Context context;
    private List<HomeBean> homeBeanList;
    private List<String> image;
    private String[] txt;
    private String[] ursl;

    public RecyclerAdapter(Context context, List<String> image, List<HomeBean> homeBeanList) {
        this.context = context;
        this.homeBeanList = homeBeanList;
        this.image = image;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Every position above 3 falls to the activity type, but since getItemCount is 5, only
        // position 4 reaches it.
        if (position == 0) {
            type = BANNER_VIEW_TYPE;
        } else if (position == 1) {
            type = CHANNEL_VIEW_TYPE;
        } else if (position == 2) {
            type = HOTSELL_VIEW_TYPE;
        } else if (position == 3) {
            type = CATEGARY_VIEW_TYPE;
        } else {
            type = ACTIVITY_VIEW_TYPE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == BANNER_VIEW_TYPE) {
            View view = getView(R.layout.home_banner);
            holder = new BannerHolder(view);
        } else if (viewType == CHANNEL_VIEW_TYPE) {
            View view = getView(R.layout.home_lable);
            holder = new GirlHolder(view);
        } else if (viewType == HOTSELL_VIEW_TYPE) {
            View view = getView(R.layout.home_hotsell);
            holder = new HotSellHolder(view);
        } else if (viewType == CATEGARY_VIEW_TYPE) {
            View view = getView(R.layout.home_categary);
            holder = new CategaryGirlHolder(view);
        } else {
            View view = getView(R.layout.home_activity);
            // View.inflate with a null root leaves the view without RecyclerView params, so they
            // are set here. MATCH_PARENT width lets the activity image span the list, while the
            // other rows keep the params RecyclerView generates.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
            holder = new ActivityHolder(view);
        }
        return holder;
    }

    private View getView(int view) {
        // The null root means the layout's own root layout_* attributes are not applied.
        View view1 = View.inflate(context, view, null);
        return view1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            setBanner(bannerHolder);
        } else if (holder instanceof GirlHolder) {
            GirlHolder lableHolder = (GirlHolder) holder;
            // A new grid adapter is created on every bind, so the grid always reflects the current
            // homeBeanList contents. The click only toasts the grid position.
            HomeLabledapter adapter = new HomeLabledapter(context, homeBeanList);
            lableHolder.gridView.setAdapter(adapter);
            lableHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(context, "lable" + position, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (holder instanceof HotSellHolder) {
            HotSellHolder hotSellHolder = (HotSellHolder) holder;
            setHotSell(hotSellHolder);
        } else if (holder instanceof CategaryGirlHolder) {
            CategaryGirlHolder categaryHolder = (CategaryGirlHolder) holder;
            // As with the label row, each bind builds a fresh adapter over the same homeBeanList,
            // here drawing circular images.
            HomeHotCategraydapter categraydapter = new HomeHotCategraydapter(context, homeBeanList);
            categaryHolder.gridView.setAdapter(categraydapter);
            categaryHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Toast.makeText(context, "品类" + position, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (holder instanceof ActivityHolder) {
            ActivityHolder activityHolder = (ActivityHolder) holder;
            // Always shows the first bean's image, so this row depends on homeBeanList holding at
            // least one entry.
            Glide.with(context).load(homeBeanList.get(0).getUrl()).into(activityHolder.imageView);
            activityHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "点击了图片", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setHotSell(HotSellHolder hotSellHolder) {
        // The holder can be rebound when it scrolls back into view. Without clearing first, each
        // bind would append another full set of item views.
        hotSellHolder.linearLayout.removeAllViews();
        for (int i = 0; i < homeBeanList.size(); i++) {
            View view = View.inflate(context, R.layout.home_gv_item2, null);
            final ImageView ivLogo = (ImageView) view.findViewById(R.id.home_itme2_iv);
            final TextView tvChannel = (TextView) view.findViewById(R.id.home_itme2_tv);
            final TextView price = (TextView) view.findViewById(R.id.home_item2_tv_price);
            Glide.with(context).load(homeBeanList.get(i).getUrl()).into(ivLogo);
            tvChannel.setText(homeBeanList.get(i).getTxt());
            price.setText(homeBeanList.get(i).getPrice());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(params);
            // The margins still take effect after setLayoutParams because the view holds this same
            // params object. The value 24 is in raw pixels, not dp.
            params.setMargins(24, 0, 24, 0);
            view.setTag(i);//给每个View绑定自己的位置.
            // Anonymous classes can only capture final locals, so the loop index is copied. Each
            // listener then toasts the text of its own bean.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, homeBeanList.get(finalI).getTxt(), Toast.LENGTH_SHORT).show();
                }
            });
            hotSellHolder.linearLayout.addView(view);
        }
    }

    private void setBanner(BannerHolder bannerHolder) {
        // The loader, images, animation and other settings are applied first, and start() comes
        // last.
        bannerHolder.banner.setBannerStyle(1);
        bannerHolder.banner.setImageLoader(new GlideImageLoader());
        bannerHolder.banner.setImages(this.image);
        bannerHolder.banner.setBannerAnimation(Transformer.Default);
        bannerHolder.banner.isAutoPlay(true);
        bannerHolder.banner.setIndicatorGravity(6);
        bannerHolder.banner.start();
    }


    @Override
    public int getItemCount() {
        // Fixed at five rows whatever the data size, matching the five branches in
        // getItemViewType.
        return 5;
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        Banner banner;

        public BannerHolder(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.home_type1_banner);
        }
    }

    public static class GirlHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        public GirlHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.lable_gridview);
        }
    }

    public static class HotSellHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;

        public HotSellHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_hotsell);
        }
    }

    public static class CategaryGirlHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        public CategaryGirlHolder(View itemView) {
            super(itemView);
            gridView = (GridView) itemView.findViewById(R.id.categary_gridview);
        }
    }

    public static class ActivityHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ActivityHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.home_iv_activity);
        }
    }

    /**
     * Adapts the Banner library's ImageLoader to Glide. Each element of image is passed unchanged
     * as Glide's model. It is an inner class, so each instance holds a reference to this adapter.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
