/*
 * Screen for setting a new login password: it reads a username and a "data" value from the
 * launching intent's extras, checks that both password fields are filled and match, and asks the
 * presenter to reset. The presenter answers through onResetPwdSuccess, which shows a confirm
 * dialog that opens LoginActivity with the username, or through onResetPwdFail, which toasts the
 * message.
 */
package com.galrilor.android.plugin.user.findpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.widget.dialog.SecondCommitDialog
import com.galrilor.android.plugin.user.login.LoginActivity

class ResetLoginPasswordActivity : BaseMvpActivity<ResetLoginPasswordContract.Presenter>(),ResetLoginPasswordContract.View{

    private var username = ""
    private  var data = ""
    /**
     * Assigned in initView, and onResetPwdSuccess uses it, so a success callback arriving before
     * initView would throw UninitializedPropertyAccessException.
     */
    private lateinit var context:Context

    override fun isActive(): Boolean {
        return !isFinishing
    }

    override fun initPresenter() {

    }

    override fun setPresenter(presenter: ResetLoginPasswordContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_reset_login_pwd
    }

    override fun initView(view: View?) {
        context = this
         // The presenter is created but not kept here; mPresenter is set only through
         // setPresenter, whose checkNotNull throws IllegalStateException on null.
         ResetLoginPasswordPresenter(this)
        val bundle = intent.extras
        // The bang operator throws if the activity was started with no extras, while a missing
        // username or data key just becomes an empty string.
        val usernameExtra = bundle!!.getString("username")
        username = if(usernameExtra == null) "" else usernameExtra
        val dataExtra =  bundle.getString("data")
        data = if(dataExtra == null) "" else dataExtra
        val titleBar = findViewById<TitleBar>(R.id.main_titlebar)
        titleBar.setTitleText(resources.getString(R.string.set_login_pwd))
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<TitleBar>(R.id.main_titlebar).setOnLeftImageClick { finish() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val password = findViewById<EditText>(R.id.user_login_pwd).text.toString()
            // The blank checks use trimmed text, but the equality test and the value sent use the
            // raw text, so leading or trailing spaces are kept and can make the two fields differ.
            if (password.trim().isEmpty()) {
                ToastUtils.show(getString(R.string.input_login_pwd))
            } else {
                val confirmPassword = findViewById<EditText>(R.id.user_confirm_pwd).text.toString()
                if (confirmPassword.trim().isEmpty()) {
                    ToastUtils.show(getString(R.string.input_login_pwd_))
                } else {
                    if (findViewById<EditText>(R.id.user_login_pwd).text.toString() == findViewById<EditText>(R.id.user_confirm_pwd).text.toString()) {
                        // The "data" extra is passed as the access code argument.
                        mPresenter.resetPwd(
                            username, data,
                            findViewById<EditText>(R.id.user_login_pwd).text.toString()
                        )
                    } else {
                        ToastUtils.show(getString(R.string.input_pwd_nosame))
                    }

                }
            }
        }
    }

    override fun onResetPwdSuccess() {
        var dialog = SecondCommitDialog(context, R.style.LoadingDialog)
        dialog.setContentText(resources.getString(R.string.reset_pwd_success))
        dialog.setDialogItemClickListener(object : SecondCommitDialog.OnDialogItemClickListener {
            override fun onSecondCommitListener(confirmed: Boolean) {
                // A false answer does nothing here, leaving this screen open.
                if (confirmed) {
                    val intent = Intent(this@ResetLoginPasswordActivity, LoginActivity::class.java)
                    val bundle = Bundle()
                    // The login screen receives the username under the key "userId".
                    bundle.putString("userId",username)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            }

        })
        dialog.show()
    }

    override fun onResetPwdFail(message: String) {
        ToastUtils.show(message)
    }
}
