/*
 * Runs the account registration screen. initView shows or hides the optional fields and the
 * invitation row from configuration getters. The register button checks the inputs in a fixed
 * order and then passes them to the presenter. The presenter replies through the View callbacks: a
 * successful registration goes straight on to login, and a successful login closes the screen.
 * Each captcha or register request shows the shared LoadingView first, and its callback dismisses
 * it; onDestroy cancels it. Calling getVeriCode inside initPresenter needs mPresenter to be
 * assigned through setPresenter before that call.
 */
package com.galrilor.android.plugin.user.regist

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import co.galrilor.android.commonlib.loadingdialog.LoadingView
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.CacheFileUtils
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.common.Common
import com.galrilor.android.plugin.user.common.RegexUtil
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector
import com.galrilor.android.plugin.user.login.LoginActivity
import com.galrilor.android.plugin.user.utils.CommonUtils
import com.galrilor.android.plugin.user.utils.getAssetParam
import com.galrilor.android.plugin.user.utils.getBindParam
import com.galrilor.android.plugin.user.utils.getServiceUrl
import com.galrilor.android.plugin.user.utils.getUrlCode
import com.galrilor.android.plugin.user.utils.getUserEmailCheck
import com.galrilor.android.plugin.user.utils.getUserPhoneCheck
import com.galrilor.android.plugin.user.utils.getUserQQCheck
import com.galrilor.android.plugin.user.utils.getUserRealNameCheck
import com.galrilor.android.plugin.user.utils.getUserWechatCheck
import com.galrilor.android.plugin.user.utils.getWebTitle
import com.galrilor.android.plugin.user.utils.isQuickReg
import com.galrilor.android.plugin.user.utils.checkEmail
import com.galrilor.android.plugin.user.utils.checkEmailText
import com.galrilor.android.plugin.user.utils.checkPhone
import com.galrilor.android.plugin.user.utils.checkPhoneText
import com.galrilor.android.plugin.user.utils.checkQQ
import com.galrilor.android.plugin.user.utils.checkQQText
import com.galrilor.android.plugin.user.utils.checkRealName
import com.galrilor.android.plugin.user.utils.checkRealNameText
import com.galrilor.android.plugin.user.utils.checkWechat
import com.galrilor.android.plugin.user.utils.checkWechatText

import kotlinx.android.synthetic.main.activity_register.*

/**
 * 注册
 */
class RegisterActivity : BaseMvpActivity<RegisterContract.Presenter>(), RegisterContract.View {

    // Set only in initData. It is read only by the customer-service click, which opens service
    // when the value is non-empty and otherwise shows a busy toast.
    private var urlService: String? = null
    // Follows the checkbox through its change listener, but the submit handler reads the checkbox
    // itself rather than this field.
    private var isCheck: Boolean = true

    override fun initPresenter() {
        RegisterPresenter(this)
        // Asks for the first captcha image right away. The answer arrives in onVeriCodeSuccess or
        // onVeriCodeError.
        getVeriCode()
    }

    override fun isActive(): Boolean {
        // Returns false once finish has been called on the activity.
        return !isFinishing
    }

    override fun bindLayout(): Int {
        return R.layout.activity_register
    }

    override fun initView(view: View?) {
        LoadingView.init(mContext)


        // The invitation row is made visible only when all three bind sources are empty. Submit
        // asks for an invite code only when this row is visible, so this condition decides whether
        // the code is mandatory. A non-empty code from getUrlCode is filled in ahead of time.
        if (getAssetParam().isEmpty() && CacheFileUtils.getOpenBindParam().isEmpty() && getBindParam().isNullOrEmpty()) {
            ll_invitation.setVisibility(View.VISIBLE)
            val code = getUrlCode()
            if (code.isNotEmpty()) {
                et_invitation_code.setText(code)
            }
        }


        /**
         * 设置标题
         */
        var title = getWebTitle()
        // isNullOrBlank means a title made only of spaces also falls back to the app name.
        if (title.isNullOrBlank()) {// 为空时使用应用名
            title = CommonUtils.getAppName(mContext)
        }

        /**
         * 设置注册协议标题
         */
        val mUseRuleTitle = getString(R.string.betting_list_agree)
        // Puts the title into the placeholder of the agreement string resource.
        tv_agreement.setText(String.format(mUseRuleTitle, title))

        /**
         * 设置默认选中状态
         */

        val cbConfirm = findViewById<CheckBox>(R.id.cb_confirm)
        // Starts from whatever checked state the layout gives the checkbox.
        isCheck = cbConfirm.isChecked

        /**
         * 判断是否需要手机号码
         */

        val isPhoneShow = getUserPhoneCheck()
        // The field and its divider stay visible only when the setting is exactly "1"; any other
        // value hides both. Submit uses the same "1" rule, so a hidden field is never validated.
        if (isPhoneShow.isNullOrEmpty() || isPhoneShow.equals("1").not()) {
            mLLPhoneLine.setVisibility(View.GONE)
            mLLPhone.setVisibility(View.GONE)
        }


        /**
         * 判断是否需要微信号码
         */
        val isUserWechat = getUserWechatCheck()
        if (isUserWechat.isNullOrEmpty() || isUserWechat.equals("1").not()) {
            mLLWeChatLine.setVisibility(View.GONE)
            mLLWeChat.setVisibility(View.GONE)
        }

        /**
         * 判断QQ
         */
        val isUserQQ = getUserQQCheck()
        if (isUserQQ.isNullOrEmpty() || isUserQQ.equals("1").not()) {
            mLLWeQQLine.setVisibility(View.GONE)
            mLLWeQQ.setVisibility(View.GONE)
        }

        /**
         * 判断是否需要email号码
         */
        val isUserEmail = getUserEmailCheck()
        if (isUserEmail.isNullOrEmpty() || isUserEmail.equals("1").not()) {
            mLLWeEmailLine.setVisibility(View.GONE)
            mLLWeEmail.setVisibility(View.GONE)
        }


        /**
         * 判断姓名
         */

        val isUserRealName = getUserRealNameCheck()
        if (isUserRealName.isNullOrEmpty() || isUserRealName.equals("1").not()) {
            mLLNameLine.setVisibility(View.GONE)
            mLLName.setVisibility(View.GONE)
        }


        /**
         * 注册按钮添加选择器
         */
        findViewById<TextView>(R.id.tv_register).setDefLoginBtnSelector()


        // The quick-registration hint is shown only when isQuickReg is true, and is hidden in
        // every other case.
        if (isQuickReg()) {// 需要快速注册
            tv_fast_reg_tis.setVisibility(View.VISIBLE)
        } else {
            tv_fast_reg_tis.setVisibility(View.GONE)
        }

    }

    override fun initData() {
        super.initData()
        // Read here and not in initView, so it is null until initData has run.
        urlService = getServiceUrl()
    }

    override fun setPresenter(presenter: RegisterContract.Presenter?) {
        // checkNotNull throws IllegalStateException if a null presenter is passed.
        mPresenter = checkNotNull(presenter)
    }

    override fun initEvent() {
        // Tapping auther_code calls setAuthCode on that view.
        auther_code.setOnClickListener { auther_code.setAuthCode() }
        /**
         * 返回登录页面
         */

        val login = {
            val intent = Intent(this@RegisterActivity, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }

        // The left title-bar button only closes this screen. The right text and the direct-login
        // link open LoginActivity and then close this screen.
        main_titlebar.setOnLeftImageClick { finish() }
        main_titlebar.setOnRightTextClick(View.OnClickListener { login() })

        /**
         * 直接登录
         */

        tv_tv_direct_login.setOnClickListener(View.OnClickListener { login() })


        /**
         * 接受条款
         */

        val cbConfirm = findViewById<CheckBox>(R.id.cb_confirm)
        // Keeps isCheck the same as the checkbox whenever it changes.
        cbConfirm.setOnCheckedChangeListener { _, isChecked -> isCheck = isChecked }

        /**
         * 在线客服
         */
        findViewById<View>(R.id.tv_tv_service).setOnClickListener {
            // An empty or null urlService counts as unavailable.
            if (!urlService.isNullOrEmpty()) {
                Common.clickCustomerService(mContext)
            } else {
                ToastUtils.show(getString(R.string.online_service_busy))
            }
        }


        /**
         * 注册
         */
        tv_register.setOnClickListener {
            // The username must not be blank after trimming, and it must pass RegexUtil.checkName.
            // The first check that fails shows a toast and ends the click.
            val username = et_username.text.toString()
            if (username.trim().isEmpty()) {
                ToastUtils.show(getString(R.string.input_name))
                return@setOnClickListener
            } else if (RegexUtil.checkName(username.trim()).not()) {
                ToastUtils.show("请输入正确的用户账号！")
                return@setOnClickListener
            }
            val pwd = et_password.text.toString()
            val pwd2 = et_password2.text.toString()
            // Password checks run in this order: no '&', then a length from 6 to 20 inclusive,
            // then equality with the confirmation. For example, 5 characters is rejected, 20 is
            // accepted and 21 is rejected. The password is not trimmed, so spaces count toward the
            // length.
            if (pwd.contains("&")) {
                ToastUtils.show("特殊符号&暂时不允许,请重新输入!")
                return@setOnClickListener
            }
            if (pwd.length < 6 || pwd.length > 20) {
                ToastUtils.show("密码请输入6-20长度!")
                return@setOnClickListener
            }
            if (pwd != pwd2) {
                ToastUtils.show("密码和确认密码不一致")
                return@setOnClickListener
            }
            // The invite code is checked only when the invitation row is visible, which follows
            // the bind-parameter test in initView.
            val llInvitation = findViewById<View>(R.id.ll_invitation)
            if (llInvitation.visibility == View.VISIBLE) {
                val inviteCode = findViewById<EditText>(R.id.et_invitation_code)
                        .text.toString()
                if (inviteCode.trim().isEmpty()) {
                    ToastUtils.show(getString(R.string.invitecode_authcode))
                    return@setOnClickListener
                }
            }
            // The captcha text must be non-blank, and it is trimmed before it is sent.
            val vcode = findViewById<EditText>(R.id.et_authcode).text.toString()
            if (vcode.trim().isEmpty()) {
                ToastUtils.show(getString(R.string.input_authcode))
                return@setOnClickListener
            }

            //验证手机号
            val isPhone = getUserPhoneCheck()
            // Each optional field is checked only when its setting is exactly "1". The order is
            // phone, WeChat, QQ, email, then real name. Text made only of spaces is reported as
            // empty. Then the matching checkX function must accept the trimmed value.
            if (isPhone != null && isPhone.equals("1")) {
                // Inputs map as follows: et_password4 holds the phone, et_password5 WeChat,
                // et_password6 QQ, et_password7 email and et_password3 the real name.
                val phone = et_password4.text.toString()
                if (phone.isNullOrEmpty()) {
                    ToastUtils.show("手机号码不能为空!")
                    return@setOnClickListener
                }
                if (phone.trim().isEmpty()) {
                    ToastUtils.show("手机号码不能为空!")
                    return@setOnClickListener
                }

                val isSuccess = checkPhone(phone.trim())
                if (isSuccess.not()) {
                    ToastUtils.show("请输入正确的手机号码!")
                    return@setOnClickListener
                }
            }


            //微信号

            val isWechat = getUserWechatCheck()
            if (isWechat != null && isWechat.equals("1")) {
                val wechat = et_password5.text.toString()
                if (wechat.isNullOrEmpty()) {
                    ToastUtils.show("微信号码不能为空!")
                    return@setOnClickListener
                }
                if (wechat.trim().isEmpty()) {
                    ToastUtils.show("微信号码不能为空!")
                    return@setOnClickListener
                }

                val isSuccess = checkWechat(wechat.trim())
                if (isSuccess.not()) {
                    ToastUtils.show("请输入正确的微信号码!")
                    return@setOnClickListener
                }
            }

            //Q号

            val isQQ = getUserQQCheck()
            if (isQQ != null && isQQ.equals("1")) {
                val qq = et_password6.text.toString()
                if (qq.isNullOrEmpty()) {
                    ToastUtils.show("QQ号码不能为空!")
                    return@setOnClickListener
                }
                if (qq.trim().isEmpty()) {
                    ToastUtils.show("QQ号码不能为空!")
                    return@setOnClickListener
                }

                val isSuccess = checkQQ(qq.trim())
                if (isSuccess.not()) {
                    ToastUtils.show("请输入正确的QQ号码!")
                    return@setOnClickListener
                }
            }

            //email

            val isEmail = getUserEmailCheck()
            if (isEmail != null && isEmail.equals("1")) {
                val email = et_password7.text.toString()
                if (email.isNullOrEmpty()) {
                    ToastUtils.show("邮箱号码不能为空!")
                    return@setOnClickListener
                }
                if (email.trim().isEmpty()) {
                    ToastUtils.show("邮箱号码不能为空!")
                    return@setOnClickListener
                }

                val isSuccess = checkEmail(email.trim())
                if (isSuccess.not()) {
                    ToastUtils.show("请输入正确的邮箱号码!")
                    return@setOnClickListener
                }
            }

            //真实姓名

            val isRealName = getUserRealNameCheck()
            if (isRealName != null && isRealName.equals("1")) {
                val realName = et_password3.text.toString()
                if (realName.isNullOrEmpty()) {
                    ToastUtils.show("真实姓名不能为空!")
                    return@setOnClickListener
                }
                if (realName.trim().isEmpty()) {
                    ToastUtils.show("真实姓名不能为空!")
                    return@setOnClickListener
                }

                val isSuccess = checkRealName(realName.trim())
                if (isSuccess.not()) {
                    ToastUtils.show("请输入正确的真实姓名!")
                    return@setOnClickListener
                }
            }

            // Agreement acceptance is checked last, after every field check has passed. Leaving it
            // unchecked only shows a toast.
            val cbConfirm = findViewById<CheckBox>(R.id.cb_confirm)
            if (!cbConfirm!!.isChecked) {
                ToastUtils.show("请勾选服务协议")
            } else {
                // LinkedHashMap keeps the order phone, wechat, qq, email, real_name. Whether each
                // entry goes in depends on the checkXText functions, not on the "1" settings used
                // for checking above.
                val personInfoMaps: MutableMap<String, String> = LinkedHashMap()

                if (checkPhoneText()) {
                    val phone = et_password4.text.toString()
                    // Phone, WeChat, QQ and email are sent untrimmed. Only real_name is trimmed.
                    personInfoMaps.put("phone", phone)
                }

                if (checkWechatText()) {
                    val wechat = et_password5.text.toString()
                    personInfoMaps.put("wechat", wechat)
                }

                if (checkQQText()) {
                    val qq = et_password6.text.toString()
                    personInfoMaps.put("qq", qq)
                }

                if (checkEmailText()) {
                    val email = et_password7.text.toString()
                    personInfoMaps.put("email", email)
                }

                if (checkRealNameText()) {
                    val realName = et_password3.text.toString()
                    personInfoMaps.put("real_name", realName.trim())
                }

                // The invite code is read even when its row is hidden, and it is sent as typed.
                val inviteCode = et_invitation_code.text.toString()
                regist(username, pwd, inviteCode, vcode.trim(), personInfoMaps)
            }
        }

        /**
         * 协议条款
         */
        tv_agreement.setOnClickListener {
            val intent = Intent(this@RegisterActivity, AgreementActivity::class.java)
            startActivity(intent)
        }

        /**
         * 刷新验证码
         */
        auther_code_img.setOnClickListener { getVeriCode() }
    }

    /**
     * 执行注册操作
     */
    private fun regist(username: String, pwd: String, invitecode: String,
                       vcode: String, personInfoMaps: MutableMap<String, String>) {
        // The loading view stays up until onRegisterSuccess or onRegisterError dismisses it.
        LoadingView.show()
        mPresenter.register(username, pwd, invitecode, vcode, personInfoMaps)
    }

    /**
     * 注册返回结果
     */
    override fun onRegisterSuccess(uid: String, code: String) {
        LoadingView.dismiss()
        // A successful registration goes straight on to login with the returned uid and code. The
        // loading view is dismissed before this call, so no loading view is shown while login
        // runs.
        mPresenter.login(uid, code)
    }

    /**
     * 登录成功
     */
    override fun onLoginSuccess() {
        // The screen closes only after login has succeeded.
        finish()
    }

    /**
     * 登陆失败
     */
    override fun onLoginError(message: String) {
        // A login error only shows a toast and leaves the registration screen open.
        ToastUtils.show(message)
    }

    override fun onRegisterError(message: String) {
        LoadingView.dismiss()
        ToastUtils.show(message)
        // A new captcha is fetched after a failed registration, so the next attempt uses a fresh
        // image.
        getVeriCode()
    }

    /**
     * 获取验证码
     */

    private fun getVeriCode() {
        // The loading view is shown before each captcha request. Both captcha callbacks dismiss
        // it.
        LoadingView.show()
        mPresenter.getVeriCode()
    }

    override fun onVeriCodeSuccess(base64_bitmap: String) {

        LoadingView.dismiss()
        // Turns the Base64 text from the presenter into a bitmap for the captcha image.
        val bitmap = com.galrilor.android.plugin.user.common.CommonUtils.decoderBase64(base64_bitmap)
        findViewById<ImageView>(R.id.auther_code_img).setImageBitmap(bitmap)
    }


    override fun onVeriCodeError(err: String) {
        LoadingView.dismiss()
        ToastUtils.show(err)
        // On failure the image shows a refresh icon. Tapping the image calls getVeriCode again.
        findViewById<ImageView>(R.id.auther_code_img).setImageResource(R.drawable.ic_refreshcode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the loading view so it does not stay up after this activity is gone.
        LoadingView.cancel()
    }
}
