/*
 * Hosts three fragment pages in a ViewPager with a bottom bar of label and icon tabs. Both a swipe
 * and a tab tap end in onPageSelected, which calls setTab to move the selected state and record
 * currentIndex. initData registers a presenter that pushes a count into the badge through
 * updateBenchStatistics, starts a version check and requests push permission. onDestroy
 * unregisters that presenter.
 */
package net.bravevel.zb.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.presenter.AppPresenter;
import net.bravevel.zb.presenter.BenchStatisticsPresenter;
import net.bravevel.zb.presenter.view.BenchStatisticsView;
import net.bravevel.zb.ui.base.ToolbarBaseActivity;
import net.bravevel.zb.ui.fragment.BenchFragment;
import net.bravevel.zb.ui.fragment.ExploreFragment;
import net.bravevel.zb.ui.fragment.MyFragment;
import net.bravevel.zb.utils.CheckVersionUtils;

public class MainActivity extends ToolbarBaseActivity implements BenchStatisticsView {
    private BenchStatisticsPresenter mPresenter;
    @Bind(R.id.content)
    ViewPager content;

    @Bind({R.id.tv_my, R.id.tv_message, R.id.tv_explore})
    TextView[] textViews;

    @Bind({R.id.iv_my, R.id.iv_message, R.id.iv_explore})
    ImageView[] imageViews;

    @Bind(R.id.bottom_tip)
    TextView textViewTip;

    /**
     * Index of the tab currently marked selected, which setTab needs in order to clear it.
     */
    private int currentIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        // Pages are added in the order 0 MyFragment, 1 BenchFragment, 2 ExploreFragment, which
        // onClick's index mapping relies on.
        pagerAdapter.add(new MyFragment());
        pagerAdapter.add(new BenchFragment());
        pagerAdapter.add(new ExploreFragment());
        content.setAdapter(pagerAdapter);
        content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener does not fire for the initial page, so tab 0 is marked by hand to match
        // currentIndex 0.
        textViews[0].setSelected(true);
        imageViews[0].setSelected(true);
        // With three pages, a limit of 2 keeps every page alive from any position, so the state
        // adapter does not destroy and rebuild fragments while switching.
        content.setOffscreenPageLimit(2);
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter = new BenchStatisticsPresenter(this);
        mPresenter.register();

        CheckVersionUtils.doCheckVersionUpdate(aty, false);

        JPushInterface.requestPermission(getApplication());
        AppPresenter.startPush();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is cleared before unregistering, so a second call finds null and does nothing.
        BenchStatisticsPresenter presenter = mPresenter;
        mPresenter = null;
        if (presenter != null) {
            presenter.unRegister();
        }
    }

    /**
     * Marks the new tab's label and icon, then clears the previous ones and records the new index.
     */
    private void setTab(int index) {
        textViews[index].setSelected(true);
        imageViews[index].setSelected(true);

        textViews[currentIndex].setSelected(false);
        imageViews[currentIndex].setSelected(false);

        currentIndex = index;
    }

    @OnClick({R.id.ll_my, R.id.ll_message, R.id.ll_explore})
    @Override
    public void onClick(View v) {
        // An id outside the three cases falls back to page 0.
        int selectIndex = 0;
        switch (v.getId()) {
            case R.id.ll_my:
                selectIndex = 0;
                break;
            case R.id.ll_message:
                selectIndex = 1;
                break;
            case R.id.ll_explore:
                selectIndex = 2;
                break;
        }
        // Jumps without animation; onPageSelected then updates the tabs, and nothing fires if the
        // page is already current.
        content.setCurrentItem(selectIndex, false);
    }

    @Override
    public void updateBenchStatistics(int count) {
        // A count of 150 shows "99+", 42 shows "42", and 0 or less hides the badge.
        if (count > 0) {
            if (count > 99) {
                textViewTip.setText(String.format("%d+", 99));
            } else {
                textViewTip.setText(String.valueOf(count));
            }

            textViewTip.setVisibility(View.VISIBLE);
        } else {
            textViewTip.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps its pages in a list in the order they were added, and getItem returns the same
     * fragment instance each time.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * The list is created on the first add; each add notifies the pager that the page count
         * changed.
         */
        public void add(Fragment fragment) {
            if (fragments == null) {
                fragments = new ArrayList<>();
            }
            fragments.add(fragment);
            notifyDataSetChanged();
        }
    }
}
