/*
 * Collects an account name and a captcha answer, sends them through the presenter, and on success
 * opens FindBackPwdActivity with the account's recovery-method codes. initPresenter constructs
 * ForgetPasswordPresenter with this view and discards the result, so mPresenter is only set once
 * setPresenter is called. Each request shows the shared LoadingView and each presenter callback
 * dismisses it. onDestroy cancels it so it does not outlive the screen.
 */
package com.galrilor.android.plugin.user.findpassword

import android.content.Intent
import android.os.Bundle
import android.view.View

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.CommonUtils
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector

import kotlinx.android.synthetic.main.activity_forget_password.*

class ForgetPasswordActivity : BaseMvpActivity<ForgetPasswordContract.Presenter>(), ForgetPasswordContract.View {
    override fun initPresenter() {
        ForgetPasswordPresenter(this)
    }

    // Reports false once the activity is finishing, which lets the presenter check whether this
    // view can still take results.
    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun setPresenter(presenter: ForgetPasswordContract.Presenter) {
        mPresenter = presenter
    }

    override fun initView(view: View?) {
        LoadingView.init(this)
        confirm_tv.setDefLoginBtnSelector()
    }

    override fun initData() {
        super.initData()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_forget_password
    }

    override fun onDestroy() {
        super.onDestroy()
        LoadingView.cancel()
    }

    override fun initEvent() {
        main_titlebar.setOnLeftImageClick {
            finish()
        }
        findViewById<View>(co.galrilor.android.plugin.user.R.id.confirm_tv).setOnClickListener {
            val userAccount = user_account.text.toString()
            // Empty or whitespace-only input shows a toast and returns before any request; the
            // untrimmed text is what gets sent.
            if (userAccount.isNullOrEmpty() || userAccount.trim().length == 0) {
                ToastUtils.show(getString(R.string.input_account))
                return@setOnClickListener
            }
            val userYanzheng = user_yanzheng.text.toString()
            if (userYanzheng.isNullOrEmpty() || userYanzheng.trim().length == 0) {
                ToastUtils.show(getString(R.string.input_authcode))
                return@setOnClickListener
            }
            commit(user_account.text.toString(), user_yanzheng.text.toString())
        }
        // Tapping the captcha image requests a fresh one, including after a failure has replaced
        // it with the refresh icon.
        findViewById<View>(co.galrilor.android.plugin.user.R.id.auther_code_img).setOnClickListener {
            getVeriCode()
        }
    }

    private fun commit(user_account: String, auth_code: String) {
        LoadingView.show()
        mPresenter.commit(user_account, auth_code)
    }

    override fun onCommitSuccess(type: List<String>) {
        LoadingView.dismiss()
        // An empty list shows a fixed notice and stays on this screen.
        if (type.isEmpty()) {
            ToastUtils.show("\u6b64\u8d26\u53f7\u672a\u7ed1\u5b9a\u624b\u673a\u53f7\u6216\u90ae\u7bb1\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d")
        } else {
            // Strip the surrounding brackets of the list's string form.
            val typeFormat = type.toString()
            // For example ["1", "3"] prints as "[1, 3]", and dropping the first and last
            // characters leaves "1, 3", which FindBackPwdActivity splits on ", ".
            val typePlain = typeFormat.substring(1, typeFormat.length - 1)
            val intent = Intent(this@ForgetPasswordActivity, FindBackPwdActivity::class.java)
            val b = Bundle()
            // The account is read from the field again here, so it reflects the field's text when
            // the result arrives rather than at submission.
            b.putString("username", user_account.text.toString())
            b.putString("ScrectList", typePlain)
            intent.putExtras(b)
            startActivity(intent)
        }
    }

    override fun onCommitError(message: String) {
        LoadingView.dismiss()
        ToastUtils.show(message)
    }

    private fun getVeriCode() {
        LoadingView.show()
        mPresenter.getVeriCode()
    }

    override fun onGetVeriCodeSuccess(base64_bitmap: String) {
        LoadingView.dismiss()
        // An empty Base64 string counts as a failure; otherwise CommonUtils.decoderBase64 turns it
        // into the bitmap shown as the captcha.
        if (base64_bitmap.isNullOrEmpty() || base64_bitmap.length == 0) {
            ToastUtils.show(getString(R.string.get_authcode_fail))
        } else {
            val decodeBitmap = CommonUtils.decoderBase64(base64_bitmap)
            auther_code_img.setImageBitmap(decodeBitmap)
        }
    }

    override fun onGetVeriCodeError(message: String) {
        LoadingView.dismiss()
        ToastUtils.show(getString(R.string.get_authcode_fail))
        // The message argument is not shown; a generic failure toast appears and the image becomes
        // a refresh icon for retrying.
        auther_code_img.setImageResource(R.drawable.ic_refreshcode)

    }
}
