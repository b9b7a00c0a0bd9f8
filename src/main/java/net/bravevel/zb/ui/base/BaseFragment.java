/*
 * Subclasses supply a layout id and override the empty hooks. The hooks run inside onCreateView
 * after binding, so mRoot and the ButterKnife fields are ready in each of them. onDestroyView
 * unbinds those fields when the view goes away.
 */
package net.bravevel.zb.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.bravevel.common.ui.utils.ImageLoader;

/**
 * Fragment基类：onCreateView 依次 getLayoutId、ButterKnife 绑定、initBundle(参数)、initWidget、initData
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected View mRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager attaches the view itself.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRoot);
        initBundle(getArguments());
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected void initBundle(Bundle bundle) {
    }

    protected void initWidget(View root) {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The cast is unchecked: asking for the wrong type fails where the result is used, not here.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int viewId) {
        return (T) mRoot.findViewById(viewId);
    }

    protected void setText(int viewId, String text) {
        ((TextView) findView(viewId)).setText(text);
    }

    protected void setGone(int viewId) {
        findView(viewId).setVisibility(View.GONE);
    }

    protected void setVisibility(int viewId) {
        // This always sets VISIBLE; setGone does the opposite.
        findView(viewId).setVisibility(View.VISIBLE);
    }

    protected void setImageFromNet(int viewId, String url, int placeholder) {
        // Glide is tied to this fragment, so loads follow its lifecycle.
        ImageLoader.loadImage(Glide.with(this), findView(viewId), url, placeholder);
    }
}
