/*
 * Inflates the layout bindLayout names with no parent, sets it as the content and hands the root
 * to initView before the later hooks.
 */
package co.galrilor.ui.tocleanmvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A screen built from its layout: initView, then initData, then initEvent.
 */
public abstract class BaseActivity extends Activity {
    public Context mContext;

    public abstract int bindLayout();

    public abstract void initView(View view);

    public void initData() {
    }

    public void initEvent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        View root = getLayoutInflater().inflate(bindLayout(), null);
        setContentView(root);
        initView(root);
        // Package-private hooks between the public steps let BaseMvpActivity, in this package,
        // slot in its presenter setup; subclasses elsewhere cannot override them.
        afterInitView();
        initData();
        initEvent();
        afterInit();
    }

    void afterInitView() {
    }

    void afterInit() {
    }
}
