/*
 * Shows which password-recovery methods an account has and forwards the chosen one to
 * UpdateSecurityActivity. initView(view) reads "username" and the method list "ScrectList" from
 * the intent extras. It then reveals one row per listed code and wires the clicks. Each row's
 * click passes "from", a one-letter "way" code and the username onward, then finishes this screen.
 */
package com.galrilor.android.plugin.user.findpassword

import android.content.Intent
import android.os.Bundle
import android.view.View

import co.galrilor.android.commonlib.db.table.TabUserInfoDao
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import com.galrilor.android.plugin.user.R

import kotlinx.android.synthetic.main.activity_find_back_pwd.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class FindBackPwdActivity : BaseActivity() {

    private lateinit var username: String
    private lateinit var ScrectList: String

    override fun bindLayout(): Int {
        return R.layout.activity_find_back_pwd
    }

    override fun initView(view: View?) {
        val b = intent.getExtras()
        // The !! throws if the activity is started without extras; a missing string becomes empty
        // instead of null.
        username = b!!.getString("username") ?: ""
        ScrectList = b.getString("ScrectList") ?: ""
        initView()
        initOnClickListener()
    }

    private fun initView() {
        // Splits on exactly ", ", the format ForgetPasswordActivity produces; for example "1, 3"
        // gives ["1", "3"], which reveals rows 1 and 3, while codes outside 1 to 4 match no branch
        // and are ignored.
        val list = ScrectList.trim().split(", ")

        for (way in list) {
            when (way.toInt()) {
                1 -> {
                    // Row 1 is revealed only when TabUserInfoDao().getInstance() returns non-null,
                    // even if code 1 is listed.
                    val userInfo = TabUserInfoDao().getInstance()
                    if (userInfo != null) {
                        rl_way_1.visibility = View.VISIBLE
                    }
                }

                2 -> {
                    rl_way_2.visibility = View.VISIBLE
                }

                3 -> {
                    rl_way_3.visibility = View.VISIBLE
                }

                4 -> {
                    rl_way_4.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initOnClickListener() {
        titleBar.leftImg.onClick {
            finish()
        }
        // Rows 1 to 4 send the way codes Q, E, P and T respectively; finish() removes this screen,
        // so going back from UpdateSecurityActivity skips it.
        rl_way_1.setOnClickListener {
            val intent = Intent(this@FindBackPwdActivity, UpdateSecurityActivity::class.java)
            val b = Bundle()
            b.putString("from", "FindBackPwdActivity")
            b.putString("way", "Q")
            b.putString("username", username)
            intent.putExtras(b)
            startActivity(intent)
            finish()
        }
        rl_way_2.setOnClickListener {
            val intent = Intent(this@FindBackPwdActivity, UpdateSecurityActivity::class.java)
            val b = Bundle()
            b.putString("from", "FindBackPwdActivity")
            b.putString("way", "E")
            b.putString("username", username)
            intent.putExtras(b)
            startActivity(intent)
            finish()

        }
        rl_way_3.setOnClickListener {
            val intent = Intent(this@FindBackPwdActivity, UpdateSecurityActivity::class.java)
            val b = Bundle()
            b.putString("from", "FindBackPwdActivity")
            b.putString("way", "P")
            b.putString("username", username)
            intent.putExtras(b)
            startActivity(intent)
            finish()
        }
        rl_way_4.setOnClickListener {
            val intent = Intent(this@FindBackPwdActivity, UpdateSecurityActivity::class.java)
            val b = Bundle()
            b.putString("from", "FindBackPwdActivity")
            b.putString("way", "T")
            b.putString("username", username)
            intent.putExtras(b)
            startActivity(intent)
            finish()
        }
    }

}
