package net.bravevel.zb.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.mm.android.ui.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.OpusSet;
import net.bravevel.zb.ui.opus.WorksMoreActivity;
import net.bravevel.zb.utils.ZbUtils;
import net.qiujuer.genius.ui.Ui;

/**
 * Grid adapter for sticky-header sections: each OpusSet becomes one header, and its works are laid
 * out flat in mDatas in set order.
 */
public class OpusMarketAdapter extends android.widget.BaseAdapter implements StickyGridHeadersBaseAdapter {

    private Context cxt;
    private List<OpusSet> mDataSets;
    /**
     * Flattened item list; positions here must line up with the per-header counts from
     * getCountForHeader.
     */
    private List<Opus> mDatas = new ArrayList<>();
    private RequestManager mLoader;

    public List<Opus> getDatas() {
        return mDatas;
    }

    /**
     * Appends rather than replaces, so calling it twice would duplicate every item and break the
     * header/item alignment.
     */
    private void initData() {
        int size = mDataSets.size();
        for (int i = 0; i < size; i++) {
            mDatas.addAll(mDataSets.get(i).getOpus());
        }
    }

    public OpusMarketAdapter(Activity cxt, List<OpusSet> datas) {
        this.cxt = cxt;
        // A null list is treated as zero sections, so the grid shows nothing rather than failing.
        this.mDataSets = datas == null ? new ArrayList<OpusSet>(0) : datas;
        this.mLoader = Glide.with(cxt);
        initData();
    }

    @Override
    public int getNumHeaders() {
        return mDataSets.size();
    }

    @Override
    public int getCountForHeader(int header) {
        // A header index past the end reports zero items instead of throwing.
        return mDataSets.size() <= header ? 0 : mDataSets.get(header).getOpus().size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is built on every call; convertView is never reused here.
        LinearLayout linearLayout = new LinearLayout(cxt);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ((int) Ui.dipToPx(cxt, 50)));
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setBackgroundResource(R.drawable.bg_category);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(cxt);
        textView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        textView.setTextSize(16.0f);
        textView.setTextColor(0xFF303031);
        textView.setText(mDataSets.get(position).getName());
        ImageView imageView = new ImageView(cxt);
        mLoader.load(mDataSets.get(position).getIcon()).into(imageView);
        imageView.setPadding(((int) Ui.dipToPx(cxt, 8)), 0, ((int) Ui.dipToPx(cxt, 8)), 0);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);

        // Sections whose ident is "recommand" get no "更多" link; getIdent() must not be null or
        // this throws.
        if (!mDataSets.get(position).getIdent().equals("recommand")) {
            TextView textViewAdd = new TextView(cxt);
            ActionBar.LayoutParams layoutParamsAdd = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
            layoutParamsAdd.gravity = Gravity.RIGHT;
            textViewAdd.setLayoutParams(layoutParamsAdd);
            textViewAdd.setGravity(Gravity.RIGHT);
            textViewAdd.setTextSize(16.0f);
            textViewAdd.setTextColor(0xFF646465);
            textViewAdd.setText("更多");
            textViewAdd.setPadding(((int) Ui.dipToPx(cxt, 8)), 0, ((int) Ui.dipToPx(cxt, 8)), 0);
            linearLayout.addView(textViewAdd);
            // The listener captures the section index, which WorksMoreActivity receives as the
            // "WorksMoreActivity" extra.
            textViewAdd.setOnClickListener(getMoreClickListener(position));
        }
        return linearLayout;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Opus data = mDatas.get(position);

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = initHolder(holder);
        } else {
            // The holder lives under a tag key, not the default tag; a recycled view without one
            // is inflated afresh.
            Object obj = convertView.getTag(R.id.item_recommend_tv_replay);
            if (obj != null && obj instanceof ViewHolder) {
                holder = (ViewHolder) obj;
            } else {
                holder = new ViewHolder();
                convertView = initHolder(holder);
            }
        }


        // Thumbnails are decoded at 240x180 with a grey placeholder while loading.
        mLoader.load(data.getOpus_thumb()).override(240, 180).placeholder(R.mipmap.ic_bg_grey).into(holder.img);
        holder.tv_name.setText(data.getName().trim());
        holder.tv_sale.setText(data.getSaleCount() + "人付款");
        holder.tv_sell.setText("￥" + ZbUtils.fromatMoney(data.getPrice()));
        return convertView;
    }

    @NonNull
    private View initHolder(ViewHolder holder) {
        View convertView = View.inflate(cxt, R.layout.item_list_opus_recommend, null);
        holder.tv_sale = (TextView) convertView.findViewById(R.id.item_recommend_tv_sale);
        holder.tv_sell = (TextView) convertView.findViewById(R.id.item_recommend_tv_sell);
        holder.img = (ImageView) convertView.findViewById(R.id.item_recommend_img_head);
        holder.tv_name = (TextView) convertView.findViewById(R.id.item_recommend_tv_name);
        DisplayMetrics dm = cxt.getResources().getDisplayMetrics();
        // Each cell is forced to the full screen width, whatever the column width.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(dm.widthPixels, AbsListView.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(params);
        convertView.setTag(R.id.item_recommend_tv_replay, holder);
        return convertView;
    }

    private View.OnClickListener getMoreClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("WorksMoreActivity", position);
                WorksMoreActivity.show(cxt, intent);
            }
        };
    }

    /**
     * After this call, getCount and getView throw, so the adapter must not be attached to a
     * visible grid any more.
     */
    public void finish() {
        mDataSets = null;
        mDatas = null;
    }

    static class ViewHolder {
        ImageView img;
        TextView tv_sale;
        TextView tv_sell;
        TextView tv_name;
    }

}
