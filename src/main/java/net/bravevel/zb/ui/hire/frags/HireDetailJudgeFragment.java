/*
 * Shows a person's review count and a list of reviews, both read from one serialized Model in the
 * argument bundle. initWidget turns the count into a heading and hands the comments to a
 * UserJudgeAdapter in a vertical RecyclerView. The fragment is also the adapter's callback: it
 * ignores item taps and supplies a Glide loader tied to this fragment's lifecycle.
 */
package net.bravevel.zb.ui.hire.frags;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.Serializable;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.UserJudgeAdapter;
import net.bravevel.zb.adapter.callback.UserJudgesAdapterCallback;
import net.bravevel.zb.model.view.UserJudgeViewModel;
import net.bravevel.zb.ui.base.BaseFragment;

/**
 * 人才详情的客户评价：评价总数和最近的评价
 */
public class HireDetailJudgeFragment extends BaseFragment implements UserJudgesAdapterCallback {
    public static final String BOUND_KEY = "bound_key_model";

    /**
     * The caller builds this and stores it under BOUND_KEY; it must serialize, list contents
     * included, to travel in a Bundle.
     */
    public static class Model implements Serializable {
        public int count;
        public List<UserJudgeViewModel> comments;
    }

    private Model mModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hire_detail_judge;
    }

    @Override
    protected void initBundle(Bundle bundle) {
        mModel = (Model) bundle.getSerializable(BOUND_KEY);
    }

    @Override
    protected void initWidget(View root) {
        // A count of 0 shows the no-reviews text; any other count, e.g. 12, is filled into the
        // total text as 12.
        setText(R.id.txt_count, mModel.count == 0 ? "暂无评价" : String.format("共 %d 条评价", mModel.count));
        RecyclerView recyclerView = findView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        UserJudgeAdapter adapter = new UserJudgeAdapter(this);
        adapter.setDataSet(mModel.comments);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(int position, UserJudgeViewModel model) {
    }

    @Override
    public RequestManager getImgLoader() {
        return Glide.with(this);
    }
}
