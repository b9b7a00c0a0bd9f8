/*
 * Shows a tab strip over a ViewPager whose pages come from one shared list of ViewPageInfo
 * entries. The subclass can supply the first pages through getViewPageInfos, and addFragment can
 * append more later. initWidget builds the adapter and attaches the optional tab layout before
 * filling the list, then notifies the adapter so that tabs and pages appear. The inner adapter
 * reads the shared list on every call, so the page count, titles and fragments follow its current
 * contents.
 */
package net.bravevel.zb.ui.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.R;
import net.bravevel.zb.model.ViewPageInfo;

/**
 * 顶部 Tab 加 ViewPager 的界面，页面由 getViewPageInfos 或 addFragment 给出
 */
public abstract class BaseViewPageActivity extends BaseBackActivity {
    @Bind(R.id.viewPager)
    protected ViewPager viewPager;

    /**
     * Page list shared with the inner adapter, which reads it directly; any change to it must be
     * followed by notifyDataSetChanged.
     */
    private final List<ViewPageInfo> mPages = new ArrayList<>();
    private PagerAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_view_page;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mAdapter = new PagerAdapter();
        viewPager.setAdapter(mAdapter);
        TabLayout tabLayout = findView(R.id.tabLayout);
        // The tab layout is optional: when the layout has none, the pager still works, just
        // without tabs.
        if (tabLayout != null)
            tabLayout.setupWithViewPager(viewPager);
        List<ViewPageInfo> infos = getViewPageInfos();
        if (infos != null) {
            mPages.addAll(infos);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Call this only after initWidget, because mAdapter is created there; calling it earlier
     * throws a NullPointerException on the notify call.
     */
    protected void addFragment(String title, String tag, Class<?> clss, android.os.Bundle args) {
        mPages.add(new ViewPageInfo(title, tag, clss, args));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * @return 页面，可以为 null(之后用 addFragment 添加)
     */
    protected abstract List<ViewPageInfo> getViewPageInfos();

    private class PagerAdapter extends FragmentPagerAdapter {

        PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            ViewPageInfo info = mPages.get(position);
            // Builds a fresh fragment from the stored class name and args when asked;
            // FragmentPagerAdapter asks only when no fragment for this position is already held by
            // the fragment manager.
            return Fragment.instantiate(BaseViewPageActivity.this, info.clss.getName(), info.args);
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mPages.get(position).title;
        }
    }
}
