/*
 * Lists an opus's comments, capped at maxItemCount rows, using the comment row layout. Each row
 * binds nickname, friendly time, total rate text, content, a star score and an avatar loaded
 * through the supplied Glide RequestManager.
 */
package net.bravevel.zb.adapter;

import android.widget.AbsListView;
import android.widget.RatingBar;

import com.bumptech.glide.RequestManager;

import java.util.Collection;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.holder.AdapterHolder;
import net.bravevel.zb.model.api.opus.OpusReply;
import net.bravevel.zb.utils.DateUtils;

public class OpusDetailAdapter extends BaseAdapter<OpusReply> {

    private RequestManager mLoader;
    /**
     * The default of 3 is always overwritten by the constructor argument.
     */
    private int maxItemCount = 3;

    public OpusDetailAdapter(RequestManager loader, AbsListView view,
                             Collection<OpusReply> datas, int maxItemCount) {
        super(view, datas, R.layout.item_list_comment);
        this.maxItemCount = maxItemCount;
        this.mLoader = loader;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the rows the list shows without dropping data, e.g. 10 comments with a cap of 3
        // show 3, and 2 comments show 2.
        return count > maxItemCount ? maxItemCount : count;
    }

    public List<OpusReply> getDatas() {
        // The cast requires the collection held by the base adapter to be a List.
        return (List<OpusReply>) mDatas;
    }

    @Override
    public void convert(AdapterHolder adapterHolder, OpusReply comment,
                        boolean isScrolling) {
        adapterHolder.setText(R.id.item_comment_tv_author, comment.getNickname());
        adapterHolder.setText(R.id.item_comment_tv_time,
                DateUtils.friendlyDate(comment.getTime()));
        adapterHolder.setText(R.id.item_comment_tv,comment.getTotalRate());
        RatingBar rb = (RatingBar) adapterHolder.getView(R.id.item_comment_ratingbar);
        // The score drives the RatingBar, which is fetched by id and cast.
        rb.setRating(comment.getScore());
        adapterHolder.setText(R.id.item_comment_tv_content, comment.getContent());

        adapterHolder.setImageByUrl(mLoader, R.id.item_comment_img_head,
                comment.getPortait());
    }
}
