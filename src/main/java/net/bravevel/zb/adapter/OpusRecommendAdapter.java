package net.bravevel.zb.adapter;

import android.widget.AbsListView;

import com.bumptech.glide.RequestManager;

import java.util.Collection;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.holder.AdapterHolder;
import net.bravevel.zb.model.api.opus.OpusRecommend;
import net.bravevel.zb.utils.ZbUtils;

/**
 * 推荐作品适配器
 */
public class OpusRecommendAdapter extends BaseAdapter<OpusRecommend> {

    private RequestManager mLoader;
    private int maxItemCount;
    @Override
    public int getCount() {
        // Caps the visible rows at maxItemCount; for example, 12 items with a cap of 6 shows only
        // the first 6.
        int size = super.getCount();
        return size > maxItemCount?maxItemCount:size;
    }

    public OpusRecommendAdapter(RequestManager loader, AbsListView view, Collection<OpusRecommend> datas, int maxItemCount) {
        super(view, datas, R.layout.item_list_opus_recommend);
        this.maxItemCount = maxItemCount;
        mLoader = loader;
    }

    public List<OpusRecommend> getDatas() {
        // The cast assumes the collection given to the constructor was a List.
        return (List<OpusRecommend>) this.mDatas;
    }

    @Override
    public void convert(AdapterHolder adapterHolder, OpusRecommend opusRecommend, boolean isScrolling) {
        adapterHolder.setImageByUrl(mLoader, R.id.item_recommend_img_head, opusRecommend.getOpusThumb());
        adapterHolder.setText(R.id.item_recommend_tv_name, opusRecommend.getName());
        adapterHolder.setText(R.id.item_recommend_tv_sell, "￥ " + ZbUtils.fromatMoney(opusRecommend.getPrice()));
        // Both this line and the next write tv_sale, so only the collect count is ever shown.
        adapterHolder.setText(R.id.item_recommend_tv_sale, "购买: " + opusRecommend.getSaleCount() + "人");
        adapterHolder.setText(R.id.item_recommend_tv_sale, "收藏: " + opusRecommend.getCollectCount() +"次");
        adapterHolder.setText(R.id.item_recommend_tv_replay, "评论: " + opusRecommend.getReplyCount());
    }

}
