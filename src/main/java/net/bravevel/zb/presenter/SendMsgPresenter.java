/*
 * Sends a chat message to the view's target user, either a file or text, and serves as the
 * callback for that request. A file that exists takes precedence over text; with neither, the view
 * is asked to show that content is required. Start and finish drive the view's sending state.
 */
package net.bravevel.zb.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;
import net.bravevel.zb.model.api.message.Message;
import net.bravevel.zb.presenter.view.SendMsgView;

public class SendMsgPresenter extends ZbCallback<ResultModel<Message>> {

    private SendMsgView mView;

    public SendMsgPresenter(SendMsgView view) {
        mView = view;
    }


    public void send() {
        send(mView.getSendMsg(), mView.getSendFile());
    }

    public void send(String msg) {
        send(msg, null);
    }

    public void send(File file) {
        send(null, file);
    }

    public void send(String msg, File file) {
        // A file that doesn't exist is ignored, and the text is sent instead if there is any.
        if (file != null && file.exists()) {
            ZbApi.sendFileMsg(mView.getSendToUserId(), file, this);
        } else if (!TextUtils.isEmpty(msg)) {
            ZbApi.sendSampleMsg(mView.getSendToUserId(), msg, this);
        } else {
            mView.showContentNotNull();
        }
    }

    @Override
    public void onStart(Request request) {
        super.onStart(request);
        mView.sendStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        mView.sendStop();
    }

    @Override
    public void onFailure(Request request, Response response, Exception e) {
        mView.sendError(e, null);
    }

    @Override
    public void onSuccess(ResultModel<Message> response, int code) {
        // A null body reports the fixed "Send Error." message and a non-ok body reports the server
        // message, both with a null exception.
        if (response != null) {
            if (response.ok())
                mView.sendOk(response.getObj());
            else {
                mView.sendError(null, response.getMessage());
            }
        } else {
            mView.sendError(null, "Send Error.");
        }
    }
}
