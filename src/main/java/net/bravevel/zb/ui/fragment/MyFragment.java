package net.bravevel.zb.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.Arrays;

import net.bravevel.zb.R;
import net.bravevel.zb.adapter.CommonAdapter;
import net.bravevel.zb.adapter.ViewHolder;
import net.bravevel.zb.cache.UserCache;
import net.bravevel.zb.model.GridOptionBean;
import net.bravevel.zb.model.api.account.User;
import net.bravevel.zb.model.api.message.TodoBadge;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.receiver.UserInfoChangeBroadcastReceiver;
import net.bravevel.zb.ui.AboutActivity;
import net.bravevel.zb.ui.account.LoginActivity;
import net.bravevel.zb.ui.balance.UserBalanceActivity;
import net.bravevel.zb.ui.base.BaseFragment;
import net.bravevel.zb.ui.opus.ZbProjectActivity;
import net.bravevel.zb.ui.self.MyAppealActivity;
import net.bravevel.zb.ui.self.MyCollectActivity;
import net.bravevel.zb.ui.self.MyInfoActivity;
import net.bravevel.zb.ui.self.MyOpusActivity;
import net.bravevel.zb.ui.self.MyOrderActivity;
import net.bravevel.zb.ui.self.MyProjectActivity;
import net.bravevel.zb.ui.self.MyRewardActivity;
import net.bravevel.zb.ui.self.MySellActivity;
import net.bravevel.zb.utils.ActivityUtils;

/**
 * 我的：登录的用户(未登录时去登录)和各项功能的入口，订单、出售、悬赏上显示待办数
 */
public class MyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private CommonAdapter<GridOptionBean> mAdapter;
    private UserInfoChangeBroadcastReceiver mReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initWidget(View root) {
        // Header taps are handled in onClick below.
        findView(R.id.ll_my_header).setOnClickListener(this);
        mAdapter = new CommonAdapter<GridOptionBean>(getActivity(), R.layout.item_grid_my_option) {
            @Override
            public void convert(ViewHolder vh, GridOptionBean item, int position) {
                vh.setImage(R.id.iv_option, item.getImgRes());
                vh.setText(R.id.tv_option, item.getTextStr());
                // The count is read at bind time from shared badge state; above zero it is shown
                // as a number, zero or below hides the badge.
                int count = AppPresenter.getTodoBadge().getCount(item.getBadgeType());
                if (count > 0) {
                    vh.setText(R.id.tv_badge, String.valueOf(count));
                    vh.setVisibility(R.id.tv_badge);
                } else {
                    vh.setGone(R.id.tv_badge);
                }
            }
        };
        // The order here is the grid order, and onItemClick indexes this list by position; only
        // order, sell and reward carry a badge type, the rest pass 0.
        mAdapter.addItem(Arrays.asList(
                new GridOptionBean(R.drawable.ic_my_info, getString(R.string.my_option_info), MyInfoActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_order, getString(R.string.my_option_order), MyOrderActivity.class, TodoBadge.TYPE_COUNT_ORDER),
                new GridOptionBean(R.drawable.ic_my_sell, getString(R.string.my_option_sell), MySellActivity.class, TodoBadge.TYPE_COUNT_SELL),
                new GridOptionBean(R.drawable.ic_my_opus, getString(R.string.my_option_opus), MyOpusActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_collect, getString(R.string.my_option_collect), MyCollectActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_reward, getString(R.string.my_option_reward), MyRewardActivity.class, TodoBadge.TYPE_COUNT_REWARD),
                new GridOptionBean(R.drawable.ic_my_project, getString(R.string.my_option_project), MyProjectActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_zb_project, getString(R.string.my_option_zb_project), ZbProjectActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_appeal, getString(R.string.my_option_appeal), MyAppealActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_wallet, getString(R.string.my_option_wallet), UserBalanceActivity.class, 0),
                new GridOptionBean(R.drawable.ic_my_about, getString(R.string.my_option_about), AboutActivity.class, 0)));
        GridView gridView = findView(R.id.gv_my_options);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // The receiver is registered on the host activity and has to be unregistered from that
        // same activity in onDestroyView.
        mReceiver = UserInfoChangeBroadcastReceiver.registerReceiver(getActivity(), new UserInfoChangeBroadcastReceiver.CallBack() {
            @Override
            public void changeUserInfo() {
                refresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration made in initData.
        getActivity().unregisterReceiver(mReceiver);
    }

    /**
     * 头部显示登录的用户并向服务器取待办数；未登录时提示登录
     */
    private void refresh() {
        // With no cached user, the header falls back to the login prompt and no badge request is
        // made.
        User me = UserCache.getMe();
        if (me != null) {
            setText(R.id.tv_my_name, me.getName());
            setImageFromNet(R.id.iv_my_portrait, me.getPortrait(), R.drawable.bg_head);
            // When the badge request finishes, the callback redraws the grid so the new counts
            // appear.
            AppPresenter.requestTodoBadge(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            setText(R.id.tv_my_name, getString(R.string.my_login_tip));
            // A null URL with the bg_head placeholder resets the portrait to the default head.
            setImageFromNet(R.id.iv_my_portrait, null, R.drawable.bg_head);
        }
        // Redraws right away with the counts already held; the callback above redraws again once
        // fresh counts arrive.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The header opens the user's info when logged in and the login screen otherwise.
        if (v.getId() == R.id.ll_my_header)
            ActivityUtils.showActivity(getActivity(), AccountModel.isLogin() ? MyInfoActivity.class : LoginActivity.class);
    }

    /**
     * 关于以外的功能都需要登录
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class showClass = mAdapter.getItem(position).getShowClass();
        // A class identity check: tapping Wallet while logged out opens LoginActivity, while About
        // opens either way.
        if (showClass != AboutActivity.class && !AccountModel.isLogin())
            showClass = LoginActivity.class;
        ActivityUtils.showActivity(getActivity(), showClass);
    }
}
