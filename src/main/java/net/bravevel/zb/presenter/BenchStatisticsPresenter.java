/*
 * Shows the total of unread messages. It sums the unread counts of the benches from
 * Bench.getUnReads on register and again on each PushNotifyBenchModel.
 */
package net.bravevel.zb.presenter;

import de.greenrobot.event.EventBus;

import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.PushNotifyBenchModel;
import net.bravevel.zb.presenter.view.BenchStatisticsView;

/**
 * 统计所有会话的未读消息数，会话变化(PushNotifyBenchModel)时更新
 */
public class BenchStatisticsPresenter {
    private BenchStatisticsView mView;

    public BenchStatisticsPresenter(BenchStatisticsView view) {
        mView = view;
    }

    public void register() {
        EventBus.getDefault().register(this);
        update();
    }

    public void unRegister() {
        EventBus.getDefault().unregister(this);
        // With the view cleared, a late event does nothing, because update returns when it finds
        // no view.
        mView = null;
    }

    public void onEventMainThread(PushNotifyBenchModel model) {
        update();
    }

    private void update() {
        BenchStatisticsView view = mView;
        if (view == null)
            return;
        int count = 0;
        for (Bench bench : Bench.getUnReads())
            count += bench.getUnreadCount();
        view.updateBenchStatistics(count);
    }
}
