/*
 * Shows the details of one betting record, passed in as JSON under the "data" intent extra.
 * initView decodes that JSON with Gson into a ResWinRecordData model and loads the game icon. It
 * then fills the result area in one of three modes: plain text, the ladder row for gameid "51", or
 * three poker card images for gameid "54". Status, bet and odds fields are filled from
 * model.status. The "again" button opens a game screen in another plugin through RePlugin, and
 * initEvent makes the title bar's back image close the screen.
 */
package com.galrilor.android.plugin.user.winrecord

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import co.galrilor.android.commonlib.ui.TitleBar
import co.galrilor.android.commonlib.widget.CircleImageView
import co.galrilor.ui.tocleanmvp.base.BaseActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.target.ImageViewTarget
import com.galrilor.android.plugin.user.R
import com.galrilor.android.plugin.user.conf.getOssImageVHoldUrl
import com.galrilor.android.plugin.user.repositroy.entity.ResWinRecordData
import com.galrilor.android.plugin.user.utils.CommonUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qihoo360.replugin.RePlugin

import org.jetbrains.anko.backgroundDrawable

class BettingRecordDetailsActivity: BaseActivity() {
    /**
     * Both context and activity are assigned this at the start of initView. initIcon and the
     * status colours read context, so they must run after that assignment.
     */
    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var model: ResWinRecordData
    override fun bindLayout(): Int = R.layout.activity_betting_record_details

    override fun initView(rootView: View?) {
        activity = this
        context = this
        val data = intent.getStringExtra("data")
        val gson = Gson()
        // The anonymous TypeToken supplies the full target type to Gson, and the result becomes
        // the model that every later step in initView reads.
        model = gson.fromJson<ResWinRecordData>(data, object : TypeToken<ResWinRecordData>() {}.type)
        initIcon(model.icon)
        findViewById<TextView>(R.id.tv_title).text = model.game_name
        findViewById<TextView>(R.id.tv_qishu).text = "第${model.qishu}期"
        // An empty win string means the record is not drawn yet, whatever the game. This check
        // comes first, so the ladder and poker layouts are only built once a win value exists.
        if ( model.win.isEmpty()) {
            findViewById<TextView>(R.id.tv_result).text = "待开奖"
        } else if(model.gameid == "51") { //梯子 开奖结果
            setTiziUI(model.kj_balls)
        } else if(model.gameid == "54") { //幸运扑克 开奖结果
            setXypkUI(model.kj_balls)
        } else {
            // Shows only the plain text view and hides both the ladder and poker layouts, so
            // kj_balls appears exactly as received.
            findViewById<TextView>(R.id.tv_result).visibility= View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tz_root).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_xypk_root).visibility= View.GONE
            findViewById<TextView>(R.id.tv_result).text = model.kj_balls
        }

        // status picks the tv_win label and colour: 0 is pending (orange), 1 is won, and 2 (not
        // won) and 3 (cancelled) are both red. Any other value leaves the layout's default text.
        if ( model.status == 0) {
            findViewById<TextView>(R.id.tv_win).text = "待开奖"
            findViewById<TextView>(R.id.tv_win).setTextColor(ContextCompat.getColor(context,R.color.orange))
        } else if ( model.status == 1) {
            if( model.win.toDouble()>0){
                findViewById<TextView>(R.id.tv_win).text = "已中奖，赢得${ CommonUtils.formatDouble(model.win.toDouble()) }元"
                findViewById<TextView>(R.id.tv_win).setTextColor(ContextCompat.getColor(context,R.color.default_txt_win_color))
            }
        } else if ( model.status == 2) {
            findViewById<TextView>(R.id.tv_win).text = "未中奖"
            findViewById<TextView>(R.id.tv_win).setTextColor(ContextCompat.getColor(context,R.color.default_red))
        } else if ( model.status == 3) {
            findViewById<TextView>(R.id.tv_win).text = "已撤单"
            findViewById<TextView>(R.id.tv_win).setTextColor(ContextCompat.getColor(context,R.color.default_red))
        }
        findViewById<TextView>(R.id.tv_dingdan).text = model.zhudan
        findViewById<TextView>(R.id.tv_price).text = model.price
        findViewById<TextView>(R.id.tv_number).text = model.zhushu
        findViewById<TextView>(R.id.tv_fandian).text = model.fandian
        findViewById<TextView>(R.id.tv_time).text = model.tz_time

        // Uses the same status mapping as tv_win, but with no colour and no amount.
        if ( model.status == 0) {
            findViewById<TextView>(R.id.tv_iswin).text = "待开奖"
        } else if ( model.status == 1) {
            findViewById<TextView>(R.id.tv_iswin).text = "已中奖"
        } else if ( model.status == 2) {
            findViewById<TextView>(R.id.tv_iswin).text = "未中奖"
        } else if ( model.status == 3) {
            findViewById<TextView>(R.id.tv_iswin).text = "已撤单"
        }
        // The settlement time is shown only once status is no longer 0. The odds text is the same
        // in both branches.
        if ( model.status == 0) {
            findViewById<TextView>(R.id.tv_isclose).text = " -- "
            findViewById<TextView>(R.id.tv_odds).text = "${model.peilv}"
        } else {
            findViewById<TextView>(R.id.tv_isclose).text = model.js_time
            findViewById<TextView>(R.id.tv_odds).text = "${model.peilv}"
        }
        findViewById<TextView>(R.id.tv_name).text = model.wanfa
        findViewById<TextView>(R.id.tv_champion).text = model.xiangqing
        findViewById<TextView>(R.id.tv_again).text = "再来一注"

        findViewById<TextView>(R.id.tv_again).setOnClickListener {

            val intent = Intent()
            // Ids "50" and "55" both open the same racing activity, and "51" opens the ladder
            // activity. Any other id, "54" included, falls through to the lottery hall, always
            // with the game id and tag as extras.
            var gameId = model.gameid
            intent.putExtra("currentGameId", gameId)
            intent.putExtra("tag", model.tag)
            when (gameId) {
                "50"->RePlugin.startActivity(context, intent,
                        "co.galrilor.android.plugin.gameracing",
                        "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity"
                )
                "55"->RePlugin.startActivity(context, intent,
                        "co.galrilor.android.plugin.gameracing",
                        "co.galrilor.android.plugin.gameracing.activity.PkTenNnActivity"
                )
                "51"-> RePlugin.startActivity(context, intent,
                        "co.galrilor.android.plugin.gameladder",
                        "co.galrilor.android.plugin.gameladder.LadderGameActivity")
                else->{ //其余彩种统一进入彩票大厅
                    RePlugin.startActivity(context, intent,
                            "co.galrilor.android.plugin.lottery",
                            "co.galrilor.android.plugin.lottery.activity.lottery.LotteryActivity")
                }
            }
        }
    }

    override fun initEvent() {
        // Tapping the title bar's left image ends this activity.
        findViewById<TitleBar>(R.id.titleBar).leftImg.setOnClickListener { finish() }
    }

    private fun initIcon(icon: String?) {
        // Prepending "" turns a null icon into the text "null" rather than handing null to load.
        // This target sets the loaded drawable on img_logo itself.
        Glide.with(context).load("" + icon).into(object : ImageViewTarget<GlideDrawable>(findViewById<CircleImageView>(R.id.img_logo)) {
            override fun setResource(resource: GlideDrawable) {
                findViewById<CircleImageView>(R.id.img_logo).setImageDrawable(resource)
            }

            // Only calls super, so a failed load keeps the default target behaviour.
            override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                super.onLoadFailed(e, errorDrawable)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                super.onLoadCleared(placeholder)
            }
        })
    }

    /**
     * Expects kj_balls to hold at least three space-separated tokens, each compared with "0". For
     * example, "0 1 1" shows 左, 4 and 双.
     */
    private fun setTiziUI(kj_balls: String?) {
        // A null or blank value shows an empty plain text view and hides both special layouts.
        if(kj_balls.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_result).visibility= View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tz_root).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_xypk_root).visibility= View.GONE
            findViewById<TextView>(R.id.tv_result).text= ""

        } else {
            findViewById<LinearLayout>(R.id.ll_tz_root).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_result).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_xypk_root).visibility= View.GONE
            val split = kj_balls.split(" ")
            findViewById<TextView>(R.id.tizi_1).text = if(split[0]=="0") "左" else "右"
            findViewById<TextView>(R.id.tizi_2).text = if(split[1]=="0") "3" else "4"
            findViewById<TextView>(R.id.tizi_3).text = if(split[2]=="0") "单" else "双"
            // The background is chosen by reading back the text just set, so it follows split[2]:
            // a "0" token gets the single shape, and anything else gets the double shape.
            if(findViewById<TextView>(R.id.tizi_3).text == "单"){
                findViewById<TextView>(R.id.tizi_3).backgroundDrawable = resources.getDrawable(R.drawable.shape_tizi_single)
            } else{
                findViewById<TextView>(R.id.tizi_3).backgroundDrawable = resources.getDrawable(R.drawable.shape_tizi_double)
            }

        }
    }

    private fun setXypkUI(kj_balls: String?) {
        // The image root URL is read once here and shared by all three card loads.
        val ivRootUrl = getOssImageVHoldUrl() //图url
        // The blank case is handled the same way as in setTiziUI.
        if(kj_balls.isNullOrBlank()) {
            findViewById<TextView>(R.id.tv_result).visibility= View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_tz_root).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_xypk_root).visibility= View.GONE
            findViewById<TextView>(R.id.tv_result).text= ""

        } else {
            findViewById<LinearLayout>(R.id.ll_xypk_root).visibility= View.VISIBLE
            findViewById<TextView>(R.id.tv_result).visibility= View.GONE
            findViewById<LinearLayout>(R.id.ll_tz_root).visibility= View.GONE
            //扑克开奖结果显示
            val mImgXypk1 = findViewById<ImageView>(R.id.mImgXypk1)
            val mImgXypk2 = findViewById<ImageView>(R.id.mImgXypk2)
            val mImgXypk3 = findViewById<ImageView>(R.id.mImgXypk3)
            // Uses the same token format as the ladder result, except that each of the first three
            // tokens is a card index.
            val split = kj_balls.split(" ")
            setXypkIv(mImgXypk1,split[0],ivRootUrl)
            setXypkIv(mImgXypk2,split[1],ivRootUrl)
            setXypkIv(mImgXypk3,split[2],ivRootUrl)

        }
    }

    private fun setXypkIv(imageView: ImageView, ball: String, ivRootUrl: String) {
        // Integer division maps a card index to a number and a suit: num = index / 4 + 1 and color
        // = index % 4 + 1. For example, "13" gives 13 / 4 = 3, so num 4, and 13 % 4 = 1, so color
        // 2. toInt throws on tokens that are not integers.
        val num = ball.toInt() / 4+1//数字
        val color = ball.toInt() % 4+1 //花色
        // Builds ivRootUrl + "/poker_" + num + "_" + color + ".png". With the example above, that
        // is ivRootUrl/poker_4_2.png.
        val url = StringBuilder(ivRootUrl)
                .append("/poker")
                .append("_")
                .append(num)
                .append("_")
                .append(color)
                .append(".png")
        // The image view's own context is used for the load, and DiskCacheStrategy.RESULT caches
        // the decoded, transformed image on disk rather than the source.
        Glide.with(imageView.context).load(url.toString())
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView)
    }

}
