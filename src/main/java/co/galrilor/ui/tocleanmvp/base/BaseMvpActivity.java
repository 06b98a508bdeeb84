/*
 * initPresenter is expected to assign mPresenter; if it stays null, start and onDestory are
 * skipped instead of failing.
 */
package co.galrilor.ui.tocleanmvp.base;

/**
 * A screen with a presenter: initView, initPresenter, initData, initEvent, then the presenter's
 * start(); the presenter's onDestory() when the screen is destroyed.
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity {
    public P mPresenter;

    public abstract void initPresenter();

    @Override
    void afterInitView() {
        initPresenter();
    }

    @Override
    void afterInit() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is told only after the activity's own teardown has run.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestory();
        }
    }
}
