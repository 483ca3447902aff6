package com.youzan.cashier.base;

/**
 * Presenter side of a contract. The modules name the two lifecycle steps differently (attachView or
 * setView to take the view; detachView, destroy, unsubscribe, release, clear, detach or onDestroy to
 * let it go), so each name is here with an empty default and a presenter overrides the ones it uses.
 * BaseFragment and AbsBaseActivity call every release name once when their presenter is done.
 */
public interface IPresenter<V extends IView> {

    /** Takes the view; by default hands on to setView. */
    default void attachView(V view) {
        // Overriding setView alone covers both ways of taking the view.
        setView(view);
    }

    default void setView(V view) {
    }

    /** Starts the presenter's own work; callers decide when. */
    default void start() {
    }

    default void detachView() {
    }

    default void destroy() {
    }

    default void unsubscribe() {
    }

    default void release() {
    }

    default void clear() {
    }

    default void detach() {
    }

    default void onDestroy() {
    }
}
