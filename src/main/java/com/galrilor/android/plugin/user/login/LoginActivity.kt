/*
 * Runs the login screen: it fills in the username, checks the entered name, password and
 * verification code, and passes login, code fetching and one-key trial registration to the
 * presenter. Each request shows the shared LoadingView first, and the matching success or failure
 * callback dismisses it before it updates the screen or closes it. A failed login requests a new
 * code image, so each attempt uses a new code. In this class mPresenter is set only in
 * setPresenter, and initData creates LoginPresenter with this view right before the first code
 * request uses mPresenter.
 */
package com.galrilor.android.plugin.user.login

import a.b.c.d.e.http.utils.HttpUtils
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.Common
import com.galrilor.android.plugin.user.common.CommonUtils
import com.galrilor.android.plugin.user.common.RegexUtil
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector
import com.galrilor.android.plugin.user.conf.setTvDefaultColor
import com.galrilor.android.plugin.user.conf.writeDefBtnSelector
import com.galrilor.android.plugin.user.findpassword.ForgetPasswordActivity
import com.galrilor.android.plugin.user.regist.RegisterActivity
import com.galrilor.android.plugin.user.utils.getGuestStatus
import com.galrilor.android.plugin.user.utils.getServiceUrl
import com.galrilor.android.plugin.user.utils.getUserName
import com.galrilor.android.plugin.user.utils.isQuickReg
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseMvpActivity<LoginContract.Presenter>(), LoginContract.View {

    /**
     * Read in initData; it is only checked for being null or empty before online chat opens.
     */
    private var urlService: String? = null

    override fun isActive(): Boolean {
        // Turns false as soon as finish() has been called.
        return !this.isFinishing
    }

    override fun setPresenter(presenter: LoginContract.Presenter?) {
        // Throws when given null, so a missing presenter fails here rather than at the first
        // request.
        this.mPresenter = checkNotNull(presenter)
    }

    override fun initEvent() {
        super.initEvent()
        main_titlebar.setOnLeftImageClick {
            finish()
        }
    }


    override fun initPresenter() {

    }

    override fun initData() {
        super.initData()
        LoginPresenter(this)
        urlService = getServiceUrl()

        // A userId extra takes priority, and the stored name is used only when that extra is
        // absent.
        var userName = intent.getStringExtra("userId") ?: getUserName()

        if(userName.isNotEmpty()) {
            et_username.setText(userName.toCharArray(),0,userName.length)
        }

        // The quick registration button is shown only when isQuickReg() is true.
        tv_fast_register.visibility = if (isQuickReg()) View.VISIBLE else View.GONE

        getVeriCode()
    }

    override fun initView(rootView: View?) {
        LoadingView.init(this)
        initOnClickListener()

        // The free trial button is shown only when getGuestStatus() returns exactly "1".
        if (getGuestStatus() == "1") {
            tv_free_trial.visibility = View.VISIBLE
        } else {
            tv_free_trial.visibility = View.GONE
        }

        //登录按钮
        setDefLoginBtnSelector(tv_login)
        //快速注册
        writeDefBtnSelector(tv_fast_register)
        setTvDefaultColor(tv_fast_register)
        //一键试玩
        writeDefBtnSelector(tv_free_trial)
        setTvDefaultColor(tv_free_trial)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading view that initView set up with LoadingView.init.
        LoadingView.cancel()
    }

    override fun bindLayout(): Int = R.layout.activity_login

    private fun initOnClickListener() {
        auther_code.setOnClickListener { auther_code.setAuthCode() }

        //返回
        main_titlebar.setOnLeftImageClick {
            finish()
        }
        //忘记密码
        tv_forget_password.setOnClickListener {
            // Finishes first and then starts the password reset screen, so this screen is not left
            // beneath it.
            finish()
            val intent = Intent(this, ForgetPasswordActivity::class.java)
            startActivity(intent)
        }

        //在线客服
        tv_online_chat.setOnClickListener {
            // With no service URL a busy message is shown, and otherwise
            // Common.clickCustomerService handles the chat.
            if (urlService.isNullOrEmpty())
                Toast.makeText(this, R.string.online_service_busy, Toast.LENGTH_LONG).show()
            else
                Common.clickCustomerService(mContext)
        }

        //立即注册
        main_titlebar.setOnRightTextClick {
            finish()
            val intent = Intent(this, RegisterActivity::class.java)
            startActivity(intent)
        }

        //快速注册
        tv_fast_register.setOnClickListener {
            // The FAST_USER_REG event is posted on EventBus 500 ms later through
            // HttpUtils.kHander, while this activity finishes at once.
            HttpUtils.kHander.postDelayed(
                {
                    EventBus.getDefault().post("FAST_USER_REG")
                },
                500
            )
            finish()

        }

        //一键试玩
        tv_free_trial.setOnClickListener {
            onOneKeyReg()
        }

        //登录
        tv_login.setOnClickListener {
            // Checks run in order, and the first one that fails shows its message and stops. A
            // 5-character password passes the empty check but fails the length check.
            if (et_username.text.toString().trim().isEmpty()) {
                ToastUtils.show(mContext.getText(R.string.input_name))
                return@setOnClickListener
            }

            val userName = et_username.text.toString()
            // The name is checked in trimmed form, but login later sends it as typed.
            if (!RegexUtil.checkLoginName(userName.trim())) {
                ToastUtils.show(mContext.getText(R.string.input_login_name_error))
                return@setOnClickListener
            }

            val password = et_password.text.toString()
            if (password.isEmpty()) {
                ToastUtils.show(mContext.getText(R.string.input_password))
                return@setOnClickListener
            }

            // Every character counts, spaces included: lengths 6 and 20 pass, and 5 and 21 fail.
            if (password.length !in 6..20) {
                ToastUtils.show(mContext.getText(R.string.input_password_error))
                return@setOnClickListener
            }

            val vcode = et_vcode?.text.toString()
            // Blank means empty or made only of whitespace.
            if (vcode.isBlank()) {
                ToastUtils.show(mContext.getText(R.string.input_authcode))
                return@setOnClickListener
            } else {
                // The fields are read again here, so the name, password and code are sent as
                // entered, with no trimming.
                login(
                    et_username.text.toString(),
                    et_password.text.toString(),
                    et_vcode.text.toString()
                )
            }


        }

        //认证码
        auther_code_img.setOnClickListener {
            getVeriCode()
        }
    }

    fun login(username: String, password: String, vcode: String) {
        // The loading view stays up until loginError or loginSucceed dismisses it.
        LoadingView.show()
        mPresenter.login(username, password, vcode)
    }

    override fun loginError(message: String) {
        LoadingView.dismiss()
        ToastUtils.show(message)
        // The used code is replaced by requesting a new one, which shows the loading view again
        // right after it was dismissed.
        getVeriCode()
    }

    override fun loginSucceed() {
        LoadingView.dismiss()
        ToastUtils.show("登录成功")
        finish()
    }

    /**
     * Called on start, on tapping the code image and after a failed login; onVeriCodeSuccess or
     * onVeriCodeError dismisses the loading view.
     */
    private fun getVeriCode() {
        LoadingView.show()
        mPresenter.getVeriCode()
    }


    override fun onVeriCodeSuccess(base64_bitmap: String) {
        LoadingView.dismiss()
        // The decoded bitmap may be null, and it is passed to the image view as it is.
        val bitmap: Bitmap? = CommonUtils.decoderBase64(base64_bitmap)
        auther_code_img.setImageBitmap(bitmap)
    }

    override fun onVeriCodeError(err: String) {
        LoadingView.dismiss()
        ToastUtils.show(err)
        // The refresh icon stays tappable, and tapping it calls getVeriCode again.
        auther_code_img.setImageResource(R.drawable.ic_refreshcode)
    }


    /**
     * Starts trial registration directly; it is called by the free trial button and by the popup's
     * OK button.
     */
    private fun onOneKeyReg() {
        LoadingView.show()
        mPresenter.oneKeyReg()
    }

    override fun onOneKeyRegSuccess() {
        LoadingView.dismiss()
        finish()
    }

    override fun onOneKeyRegFail(message: String) {
        LoadingView.dismiss()
        ToastUtils.show(message)
    }

    /**
     * Shows a focusable, full-width popup with a transparent background and dims the activity
     * window to half opacity while the popup is open.
     */
    fun oneKeyReg() {
        val contentView =
            LayoutInflater.from(mContext).inflate(R.layout.popup_one_key_reg, null, false)
        val window =
            PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setBackgroundAlpha(0.5f)
        window.isOutsideTouchable = true
        window.isTouchable = true

        // Only the phrase passed to the first font tag gets the default_red colour, and
        // Html.fromHtml renders the built text in tv_txt.
        val hyperLinkColor = mContext?.resources?.getColor(R.color.default_red)
        val format_start = "<font color=${hyperLinkColor}>%s</font>"
        var lastText = String.format(format_start, "试玩账号")
        lastText += "只提供玩家熟悉游戏，不允许充值和提款，且不享有参加优惠活动的权利"
        lastText += String.format("<font color=${mContext?.resources?.getColor(R.color.default_red)}></font>")
        lastText += "。"

        contentView.findViewById<TextView>(R.id.tv_txt).text = Html.fromHtml(lastText)
        // Starts registration and then dismisses the popup, and the dismiss listener restores the
        // window's opacity.
        contentView.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            onOneKeyReg()
            window.dismiss()
        }

        // Any dismissal, by OK or by a touch outside, sets the alpha back to 1.
        window.setOnDismissListener {
            setBackgroundAlpha(1f)
        }

        window.showAtLocation(this.window.decorView, Gravity.CENTER, 0, 0)
    }


    /**
     * The alpha only takes effect once the attributes are written back; the cast means mContext
     * has to be an activity.
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        val lp: WindowManager.LayoutParams = (mContext as Activity).window.attributes
        lp.alpha = bgAlpha
        (mContext as Activity).window.attributes = lp
    }
}
