/*
 * Checks and submits a hire order, passing the outcome to an IHireMakeView.
 */
package net.bravevel.zb.presenter;

import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.Calendar;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;

/**
 * 雇佣下单Presenter
 */
public class HireMakePresenter {

    public interface IHireMakeView {
        void onSubmitSuccessful();

        void onSubmitFailed(String msg);
    }

    private IHireMakeView mView;

    public HireMakePresenter(IHireMakeView view) {
        mView = view;
    }

    /**
     * Valid when days plus hours is positive and a location is given; for example, 0 days and 0
     * hours fails. startTime is not checked.
     */
    public boolean validate(int day, int hour, Calendar startTime, String loc) {
        return !(day + hour <= 0 || TextUtils.isEmpty(loc));
    }



    public void submit(long hid, int day, int hour, long startTime, String geo) {
        // The start time is sent as its decimal string, e.g. 1500 becomes "1500".
        ZbApi.hirePostOrder(hid, day, hour, startTime + "", geo, new ZbCallback<ResultModel>() {
            @Override
            public void onSuccess(ResultModel result, int code) {
                if (result.ok())
                    mView.onSubmitSuccessful();
                else
                    mView.onSubmitFailed(result.getMessage());
            }

            @Override
            public void onFailure(Request request, Response response, Exception e) {
                // A network failure reports a null message, which the view has to handle.
                super.onFailure(request, response, e);
                mView.onSubmitFailed(null);
            }
        });
    }
}
