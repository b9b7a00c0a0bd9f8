/*
 * Bench list adapter that inflates item_list_bench for every view type and passes the type on to
 * the holder. It binds each BenchViewModel together with the image loader from its callback.
 */
package net.bravevel.zb.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.callback.BenchAdapterCallback;
import net.bravevel.zb.adapter.holder.BenchHolder;
import net.bravevel.zb.model.view.BenchViewModel;

public class BenchAdapter extends BasePresenterAdapter<BenchViewModel, BenchHolder> {
    public BenchAdapter(BenchAdapterCallback callback) {
        super(callback);
    }

    @Override
    public BenchHolder onCreateViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_bench, parent, false);
        return new BenchHolder(v, type);
    }

    /**
     * Replaces the base binding so the holder also receives the callback's image loader.
     */
    @Override
    protected void onItemBindModel(BenchViewModel model, BenchHolder holder, int position) {
        // After destroy() mCallback is null and this throws.
        holder.setModel(model, mCallback.getImgLoader());
    }
}
