/*
 * Submits a rating for an order from one of two views: a provider view whose scores go to
 * pubCommentToSeller, or a customer view whose scores go to pubCommentToBuyer. The constructor
 * used picks the view and stores a matching submit action, so submit needs no branch and only the
 * chosen view field is set. At submit time the action reads every score, the anonymous flag and
 * the comment from the view. A shared factory builds a callback that reports back to that same
 * view.
 */
package net.bravevel.zb.presenter;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import net.bravevel.zb.http.ZbApi;
import net.bravevel.zb.http.ZbCallback;
import net.bravevel.zb.model.api.base.ResultModel;

/**
 * 评价Presenter
 */
public class EvaluatePresenter {

    public interface IEvaluateCallBack {
        void onSuccessful();
        void onFailed(String msg);
    }

    public interface IProviderEvaluateView extends IEvaluateCallBack {
        long getOrderId();

        int getCooperRate();

        int getCommRate();

        int getSkillRate();

        int getQualityRate();

        int getRespRate();

        int isAnonymous();

        String getComment();
    }

    public interface ICustomerEvaluateView extends IEvaluateCallBack {
        long getOrderId();

        int getCooperRate();

        int getCommRate();

        int getReqRate();

        int getFeedbackRate();

        int getPayRate();

        int isAnonymous();

        String getComment();
    }

    public interface Function {
        void call();
    }

    public interface Function1<P, R> {
        R call(P p);
    }

    private IProviderEvaluateView mProviderView;
    private ICustomerEvaluateView mCustomerView;
    /**
     * Set by whichever public constructor ran, and the only thing submit calls.
     */
    private Function mSubmitFunc;
    /**
     * Wraps an IEvaluateCallBack in a fresh ZbCallback per request: a null or non-ok result
     * reports its message or null through onFailed, a network failure reports onFailed(null), and
     * only an ok result calls onSuccessful.
     */
    private Function1<IEvaluateCallBack, ZbCallback<ResultModel>> mCallbackFactory =
            new Function1<IEvaluateCallBack, ZbCallback<ResultModel>>() {
        @Override
        public ZbCallback<ResultModel> call(final IEvaluateCallBack param) {
            return new ZbCallback<ResultModel>() {
                @Override
                public void onSuccess(ResultModel response) {
                    super.onSuccess(response);
                    if (response == null || !response.ok())
                        param.onFailed(response == null ? null : response.getMessage());
                    else
                        param.onSuccessful();
                }

                @Override
                public void onFailure(Request request, Response response, Exception e) {
                    super.onFailure(request, response, e);
                    param.onFailed(null);
                }
            };
        }
    };

    private EvaluatePresenter() {

    }

    public EvaluatePresenter(IProviderEvaluateView view) {
        this();
        mProviderView = view;
        initProviderAction();
    }

    public EvaluatePresenter(ICustomerEvaluateView view) {
        this();
        mCustomerView = view;
        initCustomerAction();
    }

    private void initProviderAction() {
        mSubmitFunc = new Function() {
            @Override
            public void call() {
                // Values are read from the view when submit runs, not when the presenter is built,
                // so edits made after construction are sent.
                ZbApi.pubCommentToSeller(
                        mProviderView.getOrderId(),
                        mProviderView.getCooperRate(),
                        mProviderView.getCommRate(),
                        mProviderView.getSkillRate(),
                        mProviderView.getQualityRate(),
                        mProviderView.getRespRate(),
                        mProviderView.isAnonymous(),
                        mProviderView.getComment(),
                        mCallbackFactory.call(mProviderView));
            }
        };
    }

    private void initCustomerAction() {
        mSubmitFunc = new Function() {
            @Override
            public void call() {
                // Same shape as the provider action, but with requirement, feedback and payment
                // scores in place of skill, quality and response.
                ZbApi.pubCommentToBuyer(
                        mCustomerView.getOrderId(),
                        mCustomerView.getCooperRate(),
                        mCustomerView.getCommRate(),
                        mCustomerView.getReqRate(),
                        mCustomerView.getFeedbackRate(),
                        mCustomerView.getPayRate(),
                        mCustomerView.isAnonymous(),
                        mCustomerView.getComment(),
                        mCallbackFactory.call(mCustomerView));
            }
        };
    }

    /**
     * Each call sends a new request with a new callback.
     */
    public void submit() {
        mSubmitFunc.call();
    }
}
