/*
 * Shows an agreement screen by filling eleven TextViews with string resources formatted with the
 * app name. The layout comes from bindLayout. initView reads the app name once, formats each
 * resource with as many copies of that name as it needs, and sets each result on the TextView
 * whose id has the matching suffix. initEvent makes the title bar's left image close the screen.
 */
package com.galrilor.android.plugin.user.regist

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.ui.tocleanmvp.base.BaseActivity
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.utils.CommonUtils

class AgreementActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_agreement
    }

    /**
     * The lint suppression covers the setText calls below, which receive strings built in code
     * rather than resource ids.
     */
    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {

        // The name is fetched once and reused as every format argument below.
        val appName= CommonUtils.getAppName(mContext)

        // The argument count must cover the resource's placeholders: String.format ignores extra
        // arguments but throws MissingFormatArgumentException when there are too few.
        val xieyi =
            String.format(getString(R.string.xieyi), appName, appName)
        val xieyi_1 = String.format(
            getString(R.string.xieyi_1),
            appName, appName,
            appName
        )
        // This call has no arguments, so any format specifier in this resource that needs an
        // argument would throw.
        val xieyi_2 =
            String.format(getString(R.string.xieyi_2))
        val xieyi_3 = String.format(
            getString(R.string.xieyi_3),
            appName, appName, appName, appName
        )
        val xieyi_3_6 = String.format(
            getString(R.string.xieyi_3_6),
            appName
        )
        val xieyi_4 = String.format(
            getString(R.string.xieyi_4),
            appName, appName, appName
        )
        // This call passes eighteen copies of the name (3 + 11 + 4), one for each placeholder the
        // resource is expected to contain.
        val xieyi_5 = String.format(
            getString(R.string.xieyi_5),
            appName, appName, appName,
            appName, appName, appName, appName, appName, appName, appName, appName, appName, appName, appName,
            appName, appName, appName, appName
        )
        // This call passes eight copies (3 + 1 + 3 + 1).
        val xieyi_6 = String.format(
            getString(R.string.xieyi_6),
            appName, appName, appName,
            appName,
            appName, appName, appName,
            appName
        )
        val xieyi_7 =
            String.format(
                getString(R.string.xieyi_7),
                appName, appName, appName
            )
        val xieyi_8 =
            String.format(
                getString(R.string.xieyi_8),
                appName, appName, appName, appName, appName
            )
        val xieyi_9 = String.format(getString(R.string.xieyi_9), appName)
        // Each formatted string goes to the TextView with the same suffix, so adding a paragraph
        // means adding a resource, a layout id and a pair of lines here.
        findViewById<TextView>(R.id.xieyi_tv).setText(xieyi)
        findViewById<TextView>(R.id.xieyi_tv_1).setText(xieyi_1)
        findViewById<TextView>(R.id.xieyi_tv_2).setText(xieyi_2)
        findViewById<TextView>(R.id.xieyi_tv_3).setText(xieyi_3)
        findViewById<TextView>(R.id.xieyi_tv_3_6).setText(xieyi_3_6)
        findViewById<TextView>(R.id.xieyi_tv_4).setText(xieyi_4)
        findViewById<TextView>(R.id.xieyi_tv_5).setText(xieyi_5)
        findViewById<TextView>(R.id.xieyi_tv_6).setText(xieyi_6)
        findViewById<TextView>(R.id.xieyi_tv_7).setText(xieyi_7)
        findViewById<TextView>(R.id.xieyi_tv_8).setText(xieyi_8)
        findViewById<TextView>(R.id.xieyi_tv_9).setText(xieyi_9)
    }

    override fun initEvent() {
        // The base wiring runs first, and the back handler is added after it.
        super.initEvent()
        val titleBar = findViewById<TitleBar>(R.id.titleBar);
        // Tapping the left image finishes this activity, and the screen beneath it shows again.
        titleBar.getLeftImg().setOnClickListener(View.OnClickListener { finish() });
    }
}
