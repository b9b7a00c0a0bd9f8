/*
 * Keeps the conversation list in step with the local Bench table. show reads up to 100 benches and
 * hands them to the view. refresh downloads the server list and writes each entry into the message
 * cache and its bench, then posts a PushNotifyBenchModel so every listener redraws, this one
 * included. start registers with EventBus and destroy must pair with it.
 */
package net.bravevel.zb.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.bravevel.zb.cache.MessageCache;
import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.message.Bench;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.model.api.message.PushNotifyBenchModel;
import net.bravevel.zb.model.view.BenchViewModel;
import net.bravevel.zb.model.xml.AccountModel;
import net.bravevel.zb.presenter.view.BenchView;
import net.bravevel.zb.presenter.viewProxy.BenchViewProxy;

/**
 * 会话列表：显示本地的会话(Bench)，由服务器的会话列表(getMessageList)刷新；
 * 会话变化(PushNotifyBenchModel)时重新显示
 */
public class BenchPresenter {
    /**
     * getMessageList 的 type：0 为全部会话，1 为只有未读消息的会话
     */
    public static final int TYPE_ALL = 0;
    // 显示最近的会话数
    private static final int COUNT = 100;

    private BenchViewProxy mView;

    public BenchPresenter(BenchView view) {
        mView = new BenchViewProxy(view);
    }

    public void start() {
        EventBus.getDefault().register(this);
        show();
    }

    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PushNotifyBenchModel model) {
        show();
    }

    /**
     * 从服务器刷新会话：每个会话的最后一条消息和未读数存入本地
     */
    public void refresh() {
        if (!AccountModel.isLogin())
            return;
        // The loading indicator appears only when the list is empty, so refreshing an existing
        // list does not cover it.
        if (mView.getDataSet().isEmpty())
            mView.showLoading();
        ZbApi.getMessageList(TYPE_ALL, new ZbCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                long me = AccountModel.getAccountId();
                for (Message message : messages) {
                    // Messages sent by the logged-in user are marked sent. Other messages are
                    // unread only when the server reports unread messages: a count of 3 gives
                    // STATUS_RECEIVE_UNREAD and 0 gives STATUS_RECEIVE.
                    if (message.getSend() != null && message.getSend().getUid() == me)
                        message.setStatus(Message.STATUS_SEND);
                    else
                        message.setStatus(message.getUnReadCount() > 0 ? Message.STATUS_RECEIVE_UNREAD : Message.STATUS_RECEIVE);
                    Message local = MessageCache.putByMsgId(message);
                    // The bench is found by the friend of the stored record, so an existing
                    // conversation is updated in place rather than duplicated.
                    Bench bench = Bench.getByUser(local.getFriend());
                    if (bench == null)
                        bench = new Bench();
                    bench.set(local);
                    // The count is written after set, so the server's figure is the one saved.
                    bench.setUnreadCount(message.getUnReadCount());
                    bench.save();
                }
                // Posting an event instead of calling show lets other listeners, such as the
                // unread total, update too.
                EventBus.getDefault().post(new PushNotifyBenchModel(null));
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                super.onFailure(request, response, e);
                // The list is redrawn from local data even when the server cannot be reached.
                show();
            }
        });
    }

    private void show() {
        List<BenchViewModel> models = new ArrayList<>();
        for (Bench bench : Bench.getAll(COUNT))
            models.add(new BenchViewModel(bench));
        mView.setDataSet(models);
        mView.notifyChange(false);
        // With no benches the empty placeholder shows; with any bench it is hidden.
        if (models.isEmpty())
            mView.showNull();
        else
            mView.hideNull();
    }
}
