/*
 * Runs the password-recovery step in which a user proves who they are in one of four ways before
 * resetting the login password. initView reads username, from and way from the launching intent.
 * The way code then picks which verification panel is shown and which submit routine the commit
 * button runs. Each submit routine rejects blank input with a toast, otherwise passing the values
 * to the presenter. The presenter answers through a matching success or fail callback: success
 * opens ResetLoginPasswordActivity, and failure shows the message as a toast.
 */
package com.galrilor.android.plugin.user.findpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import co.galrilor.android.commonlib.db.table.TabUserInfoDao
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.tools.toast.ToastUtils
import co.galrilor.ui.tocleanmvp.base.BaseMvpActivity

import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.conf.setDefLoginBtnSelector

/**
 * View side of UpdateSecurityContract; the click handler calls mPresenter, which is only assigned
 * inside initView.
 */
class UpdateSecurityActivity : BaseMvpActivity<UpdateSecurityContract.Presenter>(), UpdateSecurityContract.View {


    /**
     * Verification code from the intent: "E", "P", "Q" and "T" each select one panel and one
     * submit path, and any other value leaves every panel hidden and the commit button inert.
     */
    private lateinit var way: String
    private lateinit var from: String
    private lateinit var username: String
    /**
     * Spinner positions later sent to the presenter; each stays -1 until its spinner's listener
     * fires.
     */
    private var index_1: Int = -1
    private var index_2: Int = -1
    private var index_3: Int = -1
    private lateinit var arr_adapter1: ArrayAdapter<String>
    private lateinit var arr_adapter2: ArrayAdapter<String>
    private lateinit var arr_adapter3: ArrayAdapter<String>
    /**
     * Every security question text from R.array.security_question, backing all three spinner
     * adapters, so a spinner position is an index into this list.
     */
    private lateinit var data_list: MutableList<String>
    /**
     * Each of these holds one entry, the question text that the stored user record points at for
     * that slot.
     */
    private lateinit var data_list1: MutableList<String>
    private lateinit var data_list2: MutableList<String>
    private lateinit var data_list3: MutableList<String>
    private var arr_adapter: ArrayAdapter<String>? = null
    private var context: Context? = null


    override fun bindLayout(): Int = R.layout.activity_check_security

    /**
     * Assigns the presenter and the username that every submit and success path depends on.
     */
    override fun initView(rootView: View?) {
        context = this
        setPresenter(UpdateSecurityPresenter(this))
        // A missing key falls back to an empty string rather than null.
        val bundle = intent.extras
        this.username = bundle.getString("username") ?: ""
        this.from = bundle.getString("from") ?: ""
        this.way = bundle.getString("way") ?: ""

        data_list = ArrayList()

        val strings = resources.getStringArray(R.array.security_question)
        for (string in strings) {
            data_list.add(string)
        }

        val tv_commit = findViewById<TextView>(R.id.tv_commit)
        tv_commit.text = resources.getString(R.string.next_step)

        // A recognised code makes exactly one verification panel visible and sets the title bar
        // text to match it.
        when (this.way) {
            "E" -> {initEmailVerity()}
            "P" -> {initPhoneVerity()}
            "Q" -> {initQestuenVerity()}
            "T" -> {initTredingcodeVerity()}
            else -> {}
        }

        setDefLoginBtnSelector(findViewById<TextView>(R.id.tv_commit))

    }

    override fun initPresenter() {

    }

    override fun initEvent() {
        super.initEvent()
        // Routes the click by the same way value used in initView, so the submit routine always
        // matches the visible panel.
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            when (this.way) {
                "E" -> {this.getPwdByEmail()}
                "P" -> {this.getPwdByPhone()}
                "Q" -> {this.getPwdByQestuen()}
                "T" -> {this.getPwdByTredingcode()}
                else -> {}
            }
        }
    }

    /**
     * Becomes false once the activity has started finishing.
     */
    override fun isActive(): Boolean {
        return !this.isFinishing
    }

    /**
     * checkNotNull throws IllegalStateException if the presenter is null.
     */
    override fun setPresenter(presenter: UpdateSecurityContract.Presenter?) {
        mPresenter = checkNotNull(presenter)
    }

    private fun initActionbar(title: String) {

        //actionbar
        val titleBar = findViewById<TitleBar>(R.id.main_titlebar)
        titleBar.setTitleText(title)
        // The title bar's left image closes this screen.
        titleBar.setOnLeftImageClick { finish() }
    }

    private fun initQestuenVerity() {
        this.initActionbar(resources.getString(R.string.check_security_question))
        val ll_bk = findViewById<LinearLayout>(R.id.verify_question)
        ll_bk.visibility= View.VISIBLE
        // question_1..3 in the stored user record are indexes into data_list; for example,
        // question_1 = 2 puts data_list[2], the third question, into data_list1. The !! assertions
        // throw NullPointerException when there is no record or an index is null, and an index
        // beyond the array throws IndexOutOfBoundsException.
        val userInfo = TabUserInfoDao().getInstance()
        data_list1 = ArrayList<String>()
        data_list2 = ArrayList<String>()
        data_list3 = ArrayList<String>()
        data_list1.add(data_list[userInfo?.question_1!!])
        data_list2.add(data_list[userInfo?.question_2!!])
        data_list3.add(data_list[userInfo?.question_3!!])
        // All three adapters wrap the full data_list, so each spinner offers every question and
        // its position maps straight to a question index.
        arr_adapter1 = ArrayAdapter(this, android.R.layout.simple_spinner_item, data_list)
        arr_adapter2 = ArrayAdapter(this, android.R.layout.simple_spinner_item, data_list)
        arr_adapter3 = ArrayAdapter(this, android.R.layout.simple_spinner_item, data_list)
        arr_adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        arr_adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        arr_adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.spinner1).adapter = arr_adapter1
        findViewById<Spinner>(R.id.spinner2).adapter = arr_adapter2
        findViewById<Spinner>(R.id.spinner3).adapter = arr_adapter3
        findViewById<Spinner>(R.id.spinner1).isClickable = true
        findViewById<Spinner>(R.id.spinner2).isClickable = true
        findViewById<Spinner>(R.id.spinner3).isClickable = true
        // Each listener copies the chosen position into its index field; onNothingSelected leaves
        // the previous value unchanged.
        findViewById<Spinner>(R.id.spinner1).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                index_1 = position
            }
        }
        findViewById<Spinner>(R.id.spinner2).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                index_2 = position
            }
        }
        findViewById<Spinner>(R.id.spinner3).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>) {

            }

            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                index_3 = position
            }
        }
    }

    /**
     * 初始化邮件验证
     */
    private fun initEmailVerity() {
        this.initActionbar(resources.getString(R.string.check_email))

        val ll_bk = findViewById<LinearLayout>(R.id.verify_email)
        ll_bk.visibility = View.VISIBLE
    }

    /*** 初始化手机验证*/
    private fun initPhoneVerity() {
        this.initActionbar(resources.getString(R.string.check_phone))

        val ll_bk = findViewById<LinearLayout>(R.id.verify_phone)
        ll_bk.visibility = View.VISIBLE
    }

    /*** 初始化交易密码验证*/
    private fun initTredingcodeVerity() {
        this.initActionbar(resources.getString(R.string.check_tred_pwd))

        val ll_bk = findViewById<LinearLayout>(R.id.verify_trading)
        ll_bk.visibility = View.VISIBLE
    }


    /**
     * 通过邮箱
     */
    private fun getPwdByEmail() {
        // The blank check trims whitespace, but the untrimmed text is what is sent.
        if (findViewById<EditText>(R.id.user_email).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_email))
        } else {
            mPresenter.commitEmail(this.username, findViewById<EditText>(R.id.user_email).text.toString())
        }
    }

    /*** 通过密保问题*/
    private fun getPwdByQestuen() {
        // Answers are checked in the order 1, 2, 3, and only the first blank one is reported. For
        // example, with answer 1 filled and answer 2 blank, the input_answer_2 toast appears and
        // nothing is sent.
        if (findViewById<EditText>(R.id.et_1).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_answer_1))
        } else if (findViewById<EditText>(R.id.et_2).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_answer_2))
        } else if (findViewById<EditText>(R.id.et_3).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_answer_3))
        } else {
            TabUserInfoDao().getInstance()
            // Each index is sent as a decimal string built by concatenation, so index_2 = 4
            // becomes "4" and index_1 still at -1 becomes "-1". Each index is paired with its raw
            // answer text.
            mPresenter.commitQuestion(this.username, "" + index_1, findViewById<EditText>(R.id.et_1).text.toString(), "" + index_2, findViewById<EditText>(R.id.et_2).text.toString(), "" + index_3, findViewById<EditText>(R.id.et_3).text.toString())
        }
    }

    /**
     * 通过手机
     */
    private fun getPwdByPhone() {
        // Same pattern as email: the trimmed text is checked for blank, and the raw phone text is
        // sent with the username.
        if (findViewById<EditText>(R.id.user_phone).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_phone))
        } else {
            mPresenter.commitPhone(this.username, findViewById<EditText>(R.id.user_phone).text.toString())
        }
    }

    /*** 通过交易密码*/
    private fun getPwdByTredingcode() {
        // The trading code is checked for blank after trimming and sent untrimmed to
        // commitTredingcode.
        if (findViewById<EditText>(R.id.user_trading_code).text.toString().trim().isEmpty()) {
            ToastUtils.show(getString(R.string.input_tred_code))
        } else {
            mPresenter.commitTredingcode(this.username, findViewById<EditText>(R.id.user_trading_code).text.toString())
        }
    }

    /**
     * Passes the username and the presenter's data string to the reset screen. This activity is
     * not finished here, so going back returns to it.
     */
    override fun onCommitEmailSuccess(data: String) {
        val intent = Intent(this, ResetLoginPasswordActivity::class.java)
        val bundle = Bundle()
        bundle.putString("username", this.username)
        bundle.putString("data", data)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Failure only shows the message; the entered input stays in place for another attempt.
     */
    override fun onCommitEmailFail(message: String) {
        ToastUtils.show(message)
    }

    /**
     * Builds the same extras as the email success path.
     */
    override fun onCommitPhoneSuccess(data: String) {
        val intent = Intent(this, ResetLoginPasswordActivity::class.java)
        val bundle = Bundle()
        bundle.putString("username", this.username)
        bundle.putString("data", data)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onCommitPhoneFail(message: String) {
        ToastUtils.show(message)
    }

    /**
     * Builds the same extras as the email success path.
     */
    override fun onCommitTredingcodeSuccess(data: String) {
        val intent = Intent(this, ResetLoginPasswordActivity::class.java)
        val bundle = Bundle()
        bundle.putString("username", this.username)
        bundle.putString("data", data)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onCommitTredingcodeFail(message: String) {
        ToastUtils.show(message)
    }

    /**
     * The reset screen receives the same two keys no matter which verification method succeeded.
     */
    override fun onCommitQuestionSuccess(data: String) {
        val intent = Intent(this, ResetLoginPasswordActivity::class.java)
        val bundle = Bundle()
        bundle.putString("username", this.username)
        bundle.putString("data", data)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onCommitQuestionFail(message: String) {
        ToastUtils.show(message)
    }

}
