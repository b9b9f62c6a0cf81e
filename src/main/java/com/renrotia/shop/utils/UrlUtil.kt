/*
 * Routes a link to a screen. Links whose scheme is exactly "renrotia" are dispatched by host to
 * native activities, with query parameters read as arguments, while any other link opens in
 * WebH5Activity. Before dispatch, the api_parameter query value is copied into
 * UserConstants.apiParameter, so every private link replaces the previous value, with "" when it
 * is absent. Any exception while parsing or launching is caught and printed, so a bad number or a
 * context that is not an AppCompatActivity just leaves the link unhandled. isHttp uses the same
 * scheme test.
 */
package com.renrotia.shop.utils

import android.content.Context
import android.net.Uri

import androidx.appcompat.app.AppCompatActivity

import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.ui.activity.ChannelCenterActivity
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.ui.activity.MainActivity
import com.renrotia.shop.ui.activity.SearchResultActivity
import com.renrotia.shop.ui.activity.WebH5Activity
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.activity.MyOrderCenterActivity
import com.renrotia.shop.xny.ui.activity.OrderDetailActivity
import com.renrotia.shop.xny.utils.TaoBaoUtil

object UrlUtil {

    /**
     * Compared with == against Uri.getScheme, so the match is case-sensitive.
     */
    private const val PRIVATE_PROTOCOL_SCHEMA = "renrotia" //自定义协议头
    private const val API_PARAMETER = "api_parameter" //公共参数
    private const val MAIN_HOME = "main_home" //项目首页
    private const val MAIN_CLASSIFY = "main_classify" //项目分类页
    private const val GOODS_DETAILS = "goods_details" //传统的商品信息
    private const val GOODS_CHANNEL_DETAILS = "goods_channel_details" //专场货品信息
    private const val MAIN_MINE = "main_mine" //我的界面
    private const val ORDER_FORM_LIST = "order_form_list" //渠道订单列表
    private const val ORDER_DETAIL = "order_detail" //仙者订单详情
    private const val SEARCH_RESULT = "search_result" //搜索结果
    private const val ORDER_CENTER = "order_center" //购买中心
    private const val SPU_NO = "spu_no"
    private const val SCENE = "scene"
    private const val SOURCE_SCENE = "source_scene"
    private const val TAO_BAO_URL = "url"
    private const val ORDER_SN = "order_sn"
    private const val POSITION = "position"
    private const val CHANNEL = "channel"
    private const val GOODS_ID = "goods_id"
    private const val KEY_WORDS = "key_words"
    private const val SEARCH_COND = "search_cond"
    private const val SEARCH_POP = "search_pop"

    /**
     * 描述：给当前的Activity添加跳转后的处理
     * @param context 上下文
     * @param url 需要处理的url路径
     * @return 返回值
     */
    fun processUrl(context: Context?, url: String?): Boolean {
        // Becomes true only after WebH5Activity is launched. Private-scheme links, null arguments
        // and failures all return false.
        var isChannelInside = false
        if (context != null && url != null) {
            try {
                // Uri.parse does not validate, so a string without a scheme goes to WebH5Activity
                // as it is.
                val uri = Uri.parse(url)
                if (uri.scheme == PRIVATE_PROTOCOL_SCHEMA) {
                    LogUtil.loge("跳转路径", uri.host)
                    //私有协议头
                    UserConstants.apiParameter = uri.getQueryParameter(API_PARAMETER) ?: ""
                    // A missing or unknown host matches no branch, so nothing opens, although
                    // apiParameter has already been set.
                    val host: String = uri.host ?: ""
                    when(host) {
                        MAIN_HOME->{
                            // A non-numeric position throws NumberFormatException before skip, so
                            // the home screen does not open. The parsed value itself is never
                            // used.
                            val position = uri.getQueryParameter(POSITION)?:"0"
                            // position只做数字校验，始终跳转到首页
                            position.toInt()
                            MainActivity.skip(context, MainActivity.HOME_TAB_POSITION)
                        }
                        MAIN_CLASSIFY->{
                            MainActivity.skip(context, MainActivity.CLASSIFY_TAB_POSITION)
                        }
                        MAIN_MINE->{
                            MainActivity.skip(context, MainActivity.MY_TAB_POSITION)
                        }
                        GOODS_DETAILS->{
                            val spuNo = uri.getQueryParameter(SPU_NO)
                            val sourceScene = uri.getQueryParameter(SOURCE_SCENE)
                            val scene = uri.getQueryParameter(SCENE)?:"0"
                            GoodsDetailsActivity.skip(context, spuNo, sourceScene, scene.toInt())
                        }
                        GOODS_CHANNEL_DETAILS->{
                            val channel = uri.getQueryParameter(CHANNEL)?:""
                            // Channels other than these names do nothing.
                            when(channel){
                                "taobao" -> {
                                    val targetUrl = uri.getQueryParameter(TAO_BAO_URL)
                                    TaoBaoUtil.toTaoBao(context,targetUrl,"com.taobao.tao.detail.activity.DetailActivity")
                                }
                                //兼容处理
                                "fairshow","fair_show"->{
                                    val goodsId = uri.getQueryParameter(GOODS_ID)?:"0"
                                    // Throws ClassCastException when context is not an
                                    // AppCompatActivity, and the catch below absorbs it.
                                    GoodsDetailActivity.startActivity(context as AppCompatActivity,id = goodsId.toInt())
                                }
                            }
                        }
                        ORDER_FORM_LIST->{
                            val channel = uri.getQueryParameter(CHANNEL)?:""
                            // Unlike goods_channel_details, only "fairshow" is accepted here, not
                            // "fair_show".
                            when(channel){
                                //淘宝订单
                                "taobao" ->{
                                    val targetUrl = uri.getQueryParameter(TAO_BAO_URL)
                                    TaoBaoUtil.toTaoBao(context,targetUrl,"com.taobao.android.order.bundle.TBOrderListActivity")
                                }
                                //仙者订单
                                "fairshow"->{
                                    val position = uri.getQueryParameter(POSITION)?:"0"
                                    MyOrderCenterActivity.startActivity(context as AppCompatActivity,position.toInt())
                                }
                            }
                        }
                        ORDER_DETAIL->{
                            //订单详情
                            val orderSn = uri.getQueryParameter(ORDER_SN)
                            // orderSn is passed as null when order_sn is missing.
                            OrderDetailActivity.startActivity(context as AppCompatActivity,orderSn)
                        }
                        ORDER_CENTER->{
                            ChannelCenterActivity.skip(context)
                        }
                        SEARCH_RESULT->{
                            val keyWord = uri.getQueryParameter(KEY_WORDS)
                            val searchCond = uri.getQueryParameter(SEARCH_COND)
                            val searchPop = uri.getQueryParameter(SEARCH_POP)
                            // Each of the three search parameters is null when it is absent from
                            // the query.
                            SearchResultActivity.skip(context,keyWord,searchCond,searchPop)
                        }
                    }
                } else {
                    //web内部
                    WebH5Activity.skip(context, url)
                    isChannelInside = true
                }
            } catch (e: Exception) {
                // Failures are only printed, and the method returns false.
                e.printStackTrace()
            }
        }
        return isChannelInside
    }

    /**
     * @param url 判断该url是否不是私有协议
     */
    fun isHttp(url:String):Boolean {
        val uri = Uri.parse(url)
        // True for every scheme other than "renrotia", including no scheme at all, not only http
        // or https.
        return uri.scheme != PRIVATE_PROTOCOL_SCHEMA
    }
}
