/*
 * Explore tab with four shortcut entries and one mixed list of recommendations. requestData
 * fetches a single JSON object holding opus, rewards and projects arrays, parses each array into
 * its own model class and joins them, so the adapter holds Opus, Reward and Project objects side
 * by side. The EmptyLayout follows the request: loading on start, error on failure or a parse
 * exception, no-data for an empty result, hidden otherwise, and a tap on it retries. Item taps
 * choose the target screen from the item's runtime type.
 */
package net.bravevel.zb.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.ExploreRecommendAdapter;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.opus.Opus;
import net.bravevel.zb.model.api.opus.Project;
import net.bravevel.zb.model.api.reward.Reward;
import net.bravevel.zb.ui.base.BaseFragment;
import net.bravevel.zb.ui.hire.HireListActivity;
import net.bravevel.zb.ui.opus.OpusDetailActivity;
import net.bravevel.zb.ui.opus.OpusMarketActivity;
import net.bravevel.zb.ui.opus.SearchActivity;
import net.bravevel.zb.ui.opus.ZbProjectActivity;
import net.bravevel.zb.ui.reward.RewardDetailActivity;
import net.bravevel.zb.ui.reward.RewardListActivity;
import net.bravevel.zb.ui.widget.EmptyLayout;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 发现：作品市场、搜索、人才、悬赏的入口，以及推荐的作品、悬赏和项目
 */
public class ExploreFragment extends BaseFragment {
    private ExploreRecommendAdapter adapter;
    private EmptyLayout emptyLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_explore;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        findView(R.id.tv_opus_market).setOnClickListener(this);
        findView(R.id.tv_search).setOnClickListener(this);
        findView(R.id.tv_hire).setOnClickListener(this);
        findView(R.id.tv_reward).setOnClickListener(this);
        // The adapter is built with a single row layout id, although its rows mix three model
        // types.
        adapter = new ExploreRecommendAdapter(getActivity(), R.layout.item_list_explore_opus);
        ListView listView = findView(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Types are tested in the order Opus, then Reward; anything else, including a
                // Project, falls through to the project screen.
                Object item = adapter.getItem(position);
                if (item instanceof Opus) {
                    OpusDetailActivity.show(getActivity(), ((Opus) item).getId());
                } else if (item instanceof Reward) {
                    RewardDetailActivity.show(getActivity(), ((Reward) item).getId());
                } else {
                    // Project rows all open ZbProjectActivity; no data from the tapped project is
                    // passed along.
                    ActivityUtils.showActivity(getActivity(), ZbProjectActivity.class);
                }
            }
        });
        emptyLayout = findView(R.id.el_tip);
        // Tapping the tip layout, for example in its error state, runs requestData again.
        emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // First load, started once the data phase begins; later loads come only from the tip
        // layout.
        requestData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_opus_market:
                ActivityUtils.showActivity(getActivity(), OpusMarketActivity.class);
                break;
            case R.id.tv_search:
                SearchActivity.showActivity(getActivity(), null);
                break;
            case R.id.tv_hire:
                ActivityUtils.showActivity(getActivity(), HireListActivity.class);
                break;
            case R.id.tv_reward:
                ActivityUtils.showActivity(getActivity(), RewardListActivity.class);
                break;
        }
    }

    /**
     * {"opus":[Opus],"rewards":[Reward],"projects":[Project]}，按作品、悬赏、项目的顺序显示
     */
    private void requestData() {
        ZbApi.exploreRecommend(new ZbCallback<String>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                // Set before the request goes out, so every retry also shows loading first.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                // A network failure shows the error state and leaves the current rows in the
                // adapter unchanged.
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onSuccess(String s) {
                try {
                    // Any exception while parsing or building the list, such as from a malformed
                    // body, lands in the catch below.
                    JSONObject json = JSON.parseObject(s);
                    // The order of the three addAll calls sets the display order: with 2 opus, 1
                    // reward and 3 projects, rows 0-1 are opus, row 2 the reward and rows 3-5
                    // projects.
                    List<Object> items = new ArrayList<>();
                    items.addAll(JSON.parseArray(json.getString("opus"), Opus.class));
                    items.addAll(JSON.parseArray(json.getString("rewards"), Reward.class));
                    items.addAll(JSON.parseArray(json.getString("projects"), Project.class));
                    // Clearing first makes a retry replace the rows instead of appending; it runs
                    // only after all three arrays parsed, so a parse failure keeps the previous
                    // rows.
                    adapter.clear();
                    adapter.addItem(items);
                    // NODATA appears only when all three arrays are empty.
                    if (items.isEmpty()) {
                        emptyLayout.setErrorType(EmptyLayout.NODATA);
                    } else {
                        emptyLayout.dismiss();
                    }
                } catch (Exception e) {
                    // A parse failure is shown the same way as a network error.
                    emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            }
        });
    }
}
