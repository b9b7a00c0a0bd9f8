package net.bravevel.zb.ui.widget.listview;

/**
 * 下拉刷新头部/底部布局的接口
 */
public interface ILoadingLayout {
    /**
     * Lifecycle of a pull-to-refresh header or footer, driven through setState. NONE is only the
     * initial value; RESET means the user is not interacting with the layout. LOADING is
     * deprecated and kept for existing callers, so new code should not switch into it.
     */
    enum State {
        /**
         * Initial state
         */
        NONE,

        /**
         * When the UI is in a state which means that the user is not interacting
         * with the Pull-to-Refresh function.
         */
        RESET,

        /**
         * When the UI is in a state which means that the user is not interacting
         * with the Pull-to-Refresh function, but the header/footer layout is
         * visible
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in the state which means that the user has pulled
         * beyond the pull-to-Refresh threshold, so if released a refresh will
         * happen.
         */
        RELEASE_TO_REFRESH,

        /**
         * When the UI is currently refreshing, caused by a pull gesture.
         */
        REFRESHING,

        /**
         * Loading state, deprecated.
         */
        @Deprecated
        LOADING,

        /**
         * When there is no more data.
         */
        NO_MORE_DATA,
    }

    /**
     * 下拉过程中的回调
     *
     * @param scale pulling scale value
     */
    public void onPull(float scale);

    /**
     * Size of the header/footer content
     */
    int getContentSize();

    /*
     * 从PullToRefreshBase获取改变状态回调到Header或Footer
     * @param state PullToRefreshBase的状态
     */
    public void setState(State state);

    /**
     * 获取当前状态
     */
    public State getState();
}
