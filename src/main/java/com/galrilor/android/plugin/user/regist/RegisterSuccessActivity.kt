/*
 * Shows the screen that follows a successful registration and lets the user log in with the uid
 * and code passed in the launching intent. initView creates a RegisterSuccessPresenter, which
 * hands itself back through setPresenter to fill mPresenter. The login button calls
 * mPresenter.login, and the presenter answers with onLoginSuccess, which closes the screen, or
 * onLoginError, which shows a toast.
 */
package com.galrilor.android.plugin.user.regist

import android.view.View

import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector

import kotlinx.android.synthetic.main.activity_register_success.*

class RegisterSuccessActivity: BaseMvpActivity<RegisterSuccessContract.Presenter>(), RegisterSuccessContract.View {
    // Both start empty and are replaced in initEvent before any login can be sent.
    private var uid = ""
    private var code = ""

    override fun initPresenter() {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register_success
    }

    // uid and code are read from the launching intent, and the login button sends them on to
    // login.
    override fun initEvent() {
        super.initEvent()

        uid = intent.getStringExtra("uid")
        code = intent.getStringExtra("code")
        main_titlebar.setOnLeftImageClick {
            finish()
        }
        tv_login.setOnClickListener {
            mPresenter.login(uid, code)
        }
    }

    override fun initView(rootView: View?) {
        main_titlebar.setTitleText(resources.getString(R.string.register_success))

        // the presenter registers itself through setPresenter
        RegisterSuccessPresenter(this)
        setDefLoginBtnSelector(tv_login)
    }

    override fun onLoginSuccess() {
        finish()
    }

    override fun onLoginError(message: String) {
        ToastUtils.show(message)
    }

    // Turns false once the activity is finishing.
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun setPresenter(presenter: RegisterSuccessContract.Presenter?) {
        // checkNotNull throws IllegalStateException if a null presenter is handed in.
        mPresenter = checkNotNull(presenter)
    }
}
