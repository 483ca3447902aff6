package com.youzan.cashier.base;

/** Releases a presenter under every release name that IPresenter carries. */
final class Presenters {

    private Presenters() {
    }

    static void release(IPresenter<?> presenter) {
        // A null presenter is ignored, so callers may release one that was never created.
        if (presenter == null) {
            return;
        }
        presenter.detachView();
        presenter.destroy();
        presenter.unsubscribe();
        presenter.release();
        presenter.clear();
        presenter.detach();
        presenter.onDestroy();
    }
}
