/*
 * Loads and changes a customer's data for the screen behind WithLookDetailView. Each request is
 * built from CustomerApi, runs on the io scheduler and delivers on the Android main thread. It is
 * bound to the lifecycle provider, so it stops with the screen. Reads pass the parsed data to the
 * view, giving up or converting only reports success, and adding a follow-up through the popup
 * reloads the follow list.
 */
package com.brarato.modules.customer.service.presenter;

import android.content.Context;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.brarato.base.mvp.BasePresenter;
import com.brarato.base.net.BaseHttpMethod;
import com.brarato.base.net.callback.CommonSubscribe;
import com.brarato.base.utils.EmptyUtils;
import com.brarato.base.utils.ext.ToastExtKt;
import com.brarato.base.widget.popupwindow.PopupWindowManager;
import com.brarato.common.UserManager;
import com.brarato.modules.customer.service.api.CustomerApi;
import com.brarato.modules.customer.service.presenter.view.WithLookDetailView;
import com.brarato.modules.customer.ui.popupwindow.PopFollowUp;
import com.brarato.service.entity.response.CustomerInfo;
import com.brarato.service.entity.response.FollowUpInfoResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class WithLookDetailPresenter extends BasePresenter<WithLookDetailView> {

    private Context context;
    /**
     * Kept alongside the copy given to BasePresenter; every request here composes bindToLifecycle
     * from this field.
     */
    protected LifecycleProvider<ActivityEvent> provider;

    private WithLookDetailView withLookDetailView;

    public WithLookDetailPresenter(Context context, WithLookDetailView withLookDetailView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.context = context;
        this.provider = provider;
        this.withLookDetailView = withLookDetailView;
    }

    /**
     * 获取customer信息
     */
    public void getCustomerInfo(int cid) {
        BaseHttpMethod.getInstance()
                .create(CustomerApi.class)
                .info(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithoutProgress(data -> getCustomerInfoSucceed(data)));
    }

    private void getCustomerInfoSucceed(CustomerInfo data) {
        withLookDetailView.customerInfo(data);
    }


    /**
     * 获取带看的跟进记录
     */
    public void getFollowList(int cid) {
        // Without the FMPOTENTIAL_L permission the method returns quietly, so the view gets
        // neither a list nor an error.
        if (!UserManager.getInstance().hasPermission("FMPOTENTIAL_L")) {
            return;
        }

        BaseHttpMethod.getInstance()
                .create(CustomerApi.class)
                .followList(cid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstanceWithoutProgress(data -> getFollowListSucceed(data)));
    }

    private void getFollowListSucceed(List<FollowUpInfoResponse> data) {
        withLookDetailView.followList(data);
    }


    /**
     * 放弃跟进或转为私客
     */
    public void giveUpFollow(int type, int cid) {
        CustomerApi customerApi = BaseHttpMethod.getInstance().create(CustomerApi.class);
        Observable<ResponseBody> observable;
        // Type 1 posts a give-up action with actionType 5 and a fixed comment. Any other type,
        // such as 0 or 2, calls publicToPrivate instead. Both paths reach giveUpSucceed, which
        // does not read the body.
        if (1 == type) {
            Map<String, Object> params = new HashMap<>();
            params.put("tfpId", cid);
            params.put("actionType", 5);
            params.put("comment", "放弃跟进");
            observable = customerApi.action(params);
        } else {
            observable = customerApi.publicToPrivate(cid);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.bindToLifecycle())
                .subscribe(CommonSubscribe.newInstance(data -> giveUpSucceed(data)));
    }

    private void giveUpSucceed(ResponseBody data) {
        withLookDetailView.giveUpSucceed();
    }

    /**
     * Set by followUp and read in its success callback to close the popup; each followUp call
     * replaces it.
     */
    private PopupWindow followUpWindow;

    public void followUp(int cid, RelativeLayout relativeLayout) {
        PopFollowUp addFollowUpWindow = new PopFollowUp((remark, followType) -> {
            // An empty remark shows an error toast and sends no request.
            if (EmptyUtils.isEmpty(remark)) {
                ToastExtKt.showError("请填写跟进记录");
                return;
            }

            CustomerApi customerApi = BaseHttpMethod.getInstance().create(CustomerApi.class);
            Map<String, Object> params = new HashMap<>();
            params.put("actionType", followType);
            params.put("comment", remark);
            params.put("tfpId", cid);

            customerApi.action(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(provider.bindToLifecycle())
                    .subscribe(CommonSubscribe.newInstance(data -> {
                        // After success the popup closes and the list reloads, which again depends
                        // on the FMPOTENTIAL_L permission.
                        followUpWindow.dismiss();
                        getFollowList(cid);
                    }));


        });

        // Assigned as soon as showPop returns, before the user can submit, so the success callback
        // finds the window. It is shown full width and content height at the bottom of
        // relativeLayout, with no offset.
        followUpWindow = PopupWindowManager.getInstance().showPop(addFollowUpWindow,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                relativeLayout, Gravity.BOTTOM, 0, 0);

    }

}
