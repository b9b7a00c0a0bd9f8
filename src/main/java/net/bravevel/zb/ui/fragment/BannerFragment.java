/*
 * Shows a horizontal pager of images, one ImageView per URL in images, each loaded through
 * ImageLoader with Glide and a grey placeholder. The anonymous PagerAdapter creates pages and
 * removes them as the ViewPager needs them.
 */
package net.bravevel.zb.ui.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.common.ui.utils.ImageLoader;
import net.bravevel.zb.R;
import net.bravevel.zb.ui.base.BaseFragment;

/**
 * 图片轮播：一页一张图
 */
public class BannerFragment extends BaseFragment {
    /**
     * Starts as an empty list, so an instance made with the no-argument constructor shows zero
     * pages.
     */
    private List<String> images = new ArrayList<>();

    public BannerFragment() {
    }

    /**
     * Keeps a reference to the given list, so the page count is its size when the pager asks.
     */
    public BannerFragment(Object listener, List<String> images) {
        this.images = images;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_banner;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        ViewPager viewPager = findView(R.id.vp_banner);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the ImageView itself, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.loadImage(Glide.with(BannerFragment.this), imageView, images.get(position), R.mipmap.ic_bg_grey);
                // The view has to be added to the container here; the pager only keeps track of
                // the object this method returns.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same ImageView that instantiateItem added and returned for this
                // page.
                container.removeView((View) object);
            }
        });
    }
}
