/*
 * Pages through the member list for a search model. search resets to page 1 and stores the model
 * and the refreshing flag, loadNextPage advances the page with the same stored values, and both go
 * through loadMembers. On success, the server's own page number and totals decide what the view
 * shows and whether more pages exist. On a network error the page counter steps back, so the same
 * page can be asked for again.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.MemberSearchModel;
import com.youzan.cashier.member.common.service.MemberListTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MemberListPresenter implements IPresenter<MemberListPresenter.IMemberListView> {

  private boolean refreshing;
  private IMemberListView view;
  private MemberListTask task = new MemberListTask();
  private int page = 1;
  private MemberSearchModel searchModel;
  private CompositeSubscription subscriptions = new CompositeSubscription();
  private NetErrorToastUtil errorToast = NetErrorToastUtil.newInstance();

  @Override public void clear() {
    subscriptions.clear();
  }

  public void search(MemberSearchModel model, boolean refreshing) {
    page = 1;
    this.refreshing = refreshing;
    this.searchModel = model;
    loadMembers(this.searchModel, this.refreshing);
  }

  @Override public void setView(@NonNull IMemberListView view) {
    this.view = view;
  }

  public void loadNextPage() {
    page++;
    loadMembers(searchModel, refreshing);
  }

  /**
   * 根据查询条件返回会员列表
   *
   * @param searchModel 查询条件
   * @param refreshing 是否为刷新
   */
  private void loadMembers(MemberSearchModel searchModel, boolean refreshing) {
    // A null model is replaced by a new MemberSearchModel, so the query runs with that model's
    // default values.
    if (searchModel == null) {
      searchModel = new MemberSearchModel();
    }
    // The list fills name, mobile or cardNo; the server matches one keyword against all three.
    String keyword = searchModel.keyword != null ? searchModel.keyword : searchModel.name != null
        ? searchModel.name : searchModel.mobile != null ? searchModel.mobile : searchModel.cardNo;
    Observable<SimpleListResponse<Member>> observable =
        task.queryMembers(keyword, searchModel.cardId, searchModel.levelAlias,
            searchModel.sortType, page, refreshing);
    Subscription disposable = observable.subscribe(new NetToastSubscriber<SimpleListResponse<Member>>(
        view.getContext(), errorToast.shouldToast()) {

      @Override public void onNext(SimpleListResponse<Member> memberSimpleListResponse) {
        onPageLoaded(memberSimpleListResponse);
      }

      @Override public void onNetError(NetException e) {
        super.onNetError(e);
        // Undoes the increment made in loadNextPage, so the next call retries the same page.
        --page;
        view.showLoadError();
        view.setRefreshing(false);
        errorToast.recordError(e);
      }

      public void onPageLoaded(SimpleListResponse<Member> response) {
        // Example with total 45 and size 20: on page 2, 45 > 40 leaves more to load; on page 3, 45
        // > 60 does not.
        view.setHasMore(response.total > response.page * response.size);
        // The page number comes from the response, not from the presenter's counter, so the view
        // places the list where the server says.
        view.showPage(response.page, response.list);
        view.setRefreshing(false);
        errorToast.reset();
      }
    });
    subscriptions.add(disposable);
  }

  public interface IMemberListView extends IView {
    void showPage(int page, List<Member> members);

    void setHasMore(boolean hasMore);

    void showLoadError();

    void setRefreshing(boolean refreshing);
  }
}
