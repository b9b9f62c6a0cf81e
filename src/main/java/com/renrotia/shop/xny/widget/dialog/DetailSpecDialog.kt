/*
 * A bottom-anchored, full-width dialog lets the user choose a goods spec from up to two tag rows,
 * built from the first two entries of the bean's specList, plus a quantity and, optionally, a
 * staging option. Each tag click rewrites the rows' isCheck flags and builds a key from the
 * checked itemIds, joined as "color_size" or as a single id. setGoodsDetail then matches that key
 * against the bean's spec list to fill mGoodsSpec, the image, the prices and the stock.
 * showDialog(index) must store mIndex before show() runs onCreate. A non-zero mIndex shows the
 * staging group and posts every quantity change on the bus; confirm hands the spec, quantity and
 * mIndex to the listener.
 */
package com.renrotia.shop.xny.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.renrotia.shop.R
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.ui.activity.GoodsDetailsActivity
import com.renrotia.shop.utils.LogUtil
import com.renrotia.shop.utils.StringUtil
import com.renrotia.shop.xny.bean.GoodsDetailBean
import com.renrotia.shop.xny.bean.GoodsDetailBean.GetspecBean
import com.renrotia.shop.xny.bean.GoodsDetailBean.GoodsSizeBean
import com.renrotia.shop.xny.bean.GoodsDetailPriceBean
import com.renrotia.shop.xny.bean.HuabeiStagingBean
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.ui.activity.GoodsDetailActivity
import com.renrotia.shop.xny.ui.adapter.GoodsSpecAdapter
import com.renrotia.shop.xny.ui.adapter.HuabeiStagingListAdapter
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.dialog_detail_spec.*

/**
 * 自定义选择弹窗，用于商品规格选择
 */
class DetailSpecDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    // Only the four-argument constructor assigns this, and onCreate reads it, so the dialog must
    // be built through that constructor before it is shown.
    private lateinit var mGoodsDetailBean: GoodsDetailBean

    // Holds the spec whose key matched the current tag selection and stays null until a match
    // happens. Confirm refuses while it is null, and its stock caps the quantity.
    private var mGoodsSpec: GetspecBean? = null
    // onCreate replaces both lists with the item lists of specList[0] and specList[1]; the
    // selection lives in each item's isCheck flag.
    private var mSpecColorList: List<GoodsSizeBean> = ArrayList()
    private var mSpecSizeList: List<GoodsSizeBean> = ArrayList()
    //记录当前出发来源
    private var mIndex: Int = 0
    //花呗列表
    private var mHuabeiStagingList: List<HuabeiStagingBean> = arrayListOf<HuabeiStagingBean>()
    // Optional per-key prices; when one shares the resolved key, its price replaces the promotion
    // price in the real-price text.
    private var mSpotPrice : List<GoodsDetailPriceBean>? = null
    /**用户选择的花呗分期*/
    private var mSelectedStagingBean: HuabeiStagingBean? = null

    // The lazy adapter captures whatever list the field holds on first access, so onCreate assigns
    // mSpecColorList before it first touches this adapter.
    private val mGoodsSpecColorAdapter: GoodsSpecAdapter by lazy {
        GoodsSpecAdapter(mContext, mSpecColorList)
    }

    // As with the color adapter, mSpecSizeList is reassigned in onCreate before this adapter is
    // first read.
    private val mGoodsSpecSizeAdapter: GoodsSpecAdapter by lazy {
        GoodsSpecAdapter(mContext, mSpecSizeList)
    }

    // The adapter shares this exact list instance, which is why refreshStagingData clears and
    // refills it in place instead of reassigning it.
    private val mHuabeiStagingListAdapter: HuabeiStagingListAdapter by lazy {
        HuabeiStagingListAdapter(mContext, mHuabeiStagingList)
    }

    // Only stored here; setGoodsDetail reads it, so it must be set before a spec is resolved to
    // affect the shown price.
    fun setSpotPrice(spotPrice: List<GoodsDetailPriceBean>?) {
        mSpotPrice = spotPrice
    }

    fun getChooseGoodsSpec(): GoodsDetailBean.GetspecBean? {
        return mGoodsSpec
    }

    fun getChooseHuabeiStaging(): HuabeiStagingBean? {
        return mSelectedStagingBean
    }

    private var mOnConfirmListener: OnConfirmListener? = null


    interface OnConfirmListener {
        /**
         * data is the resolved spec (non-null when fired from confirm), number is the parsed
         * quantity, and index is the value last passed to showDialog.
         */
        fun onConfirmListener(data: GetspecBean?,number:Int,index:Int)
    }


    constructor(context: Context, data: GoodsDetailBean, listener: OnConfirmListener, goodsDetailActivity: GoodsDetailActivity) : this(context) {
        mGoodsDetailBean = data
        mOnConfirmListener = listener
        this.mGoodsDetailActivity = goodsDetailActivity
    }

    private lateinit var  mGoodsDetailActivity :GoodsDetailActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_spec)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Anchors the dialog at the bottom with full width and content height.
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            val params = it.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = params
        }

        mIvClose.setOnClickListener {
            dissDialog()
        }

        initHuabeiStaging()

        var specList = mGoodsDetailBean.specList

        mTvSpecColor.visibility = View.GONE
        mTvSpecSize.visibility = View.GONE
        // The first spec group becomes the color row; with an empty or null specList, both row
        // titles stay hidden.
        if (specList != null && specList.isNotEmpty()) {
            var colorBean = specList[0]
            mSpecColorList = colorBean.list
            mTvSpecColor.text = colorBean.title
            mRvSpecColor.adapter = mGoodsSpecColorAdapter
            mTvSpecColor.visibility = View.VISIBLE
            // Checks only the tapped tag. When a size row exists, the key is built only once a
            // size is also checked: for example, color itemId 12 with size 34 gives "12_34".
            // Without a size row, the color itemId alone is the key.
            mRvSpecColor.setOnTagClickListener { view, position, parent ->
                for (i in 0 until mSpecColorList.size) {
                    mSpecColorList[i].isCheck = i == position
                    if (mSpecColorList[position].isCheck) {
                        if (mSpecSizeList.isNotEmpty()) {
                            var checkSize = mSpecSizeList.firstOrNull { it.isCheck == true }
                            if (checkSize != null) {
                                setGoodsDetail(
                                    mSpecColorList[position].itemId.toString() + "_" + checkSize.itemId,
                                    mGoodsDetailBean.spec
                                        ?: arrayListOf<GoodsDetailBean.GetspecBean>()
                                )
                            }
                        } else {
                            setGoodsDetail(
                                mSpecColorList[position].itemId.toString(),
                                mGoodsDetailBean.spec ?: arrayListOf<GoodsDetailBean.GetspecBean>()
                            )
                        }
                    } else {
                        mGoodsSpec = null
                    }
                }
                mGoodsSpecColorAdapter.notifyDataChanged()
                refreshHsubeiSpot()
                return@setOnTagClickListener true
            }
        }

        // A second spec group, if present, becomes the size row.
        if (specList != null && specList.size > 1) {
            var sizeBean = specList[1]
            mSpecSizeList = sizeBean.list
            mTvSpecSize.text = sizeBean.title
            mTvSpecSize.visibility = View.VISIBLE
            mRvSpecSize.adapter = mGoodsSpecSizeAdapter
            // If a color row exists but no color is checked yet, the handler only redraws and
            // posts the quantity. mGoodsSpec then keeps its previous value.
            mRvSpecSize.setOnTagClickListener { view, position, parent ->
                for (i in 0 until mSpecSizeList.size) {
                    mSpecSizeList[i].isCheck = i == position
                }
                if (mSpecSizeList[position].isCheck) {
                    if (mSpecColorList.isNotEmpty()) {
                        var checkColor = mSpecColorList.firstOrNull { it.isCheck == true }
                        if (checkColor != null) {
                            setGoodsDetail(
                                checkColor.itemId.toString() + "_" + mSpecSizeList[position].itemId,
                                mGoodsDetailBean.spec
                                    ?: arrayListOf<GoodsDetailBean.GetspecBean>()
                            )
                        } else {
                            mGoodsSpecSizeAdapter.notifyDataChanged()
                            refreshHsubeiSpot()
                            return@setOnTagClickListener true
                        }
                    } else {
                        setGoodsDetail(
                            mSpecSizeList[position].itemId.toString(),
                            mGoodsDetailBean.spec ?: arrayListOf<GoodsDetailBean.GetspecBean>()
                        )
                    }
                } else {
                    mGoodsSpec = null
                }
                mGoodsSpecSizeAdapter.notifyDataChanged()
                refreshHsubeiSpot()
                return@setOnTagClickListener true
            }
        }

        // The quantity is read back from the text view. At 1 or below a toast is shown instead of
        // decrementing.
        mTvReduceNum.setOnClickListener {
            var goodsNum = mTvGoodsNum.text.toString().trim().toInt()
            if (goodsNum <= 1) {
                ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_reduce_ability))
            } else {
                mTvGoodsNum.text = (mTvGoodsNum.text.toString().trim().toInt() - 1).toString()
                refreshHsubeiSpot()
            }
            // Stock falls back to 0 while no spec is resolved.
            setAddReduceStatus(mGoodsSpec?.stock ?: 0)

        }

        // With no resolved spec the limit is 0, so every add attempt shows the toast.
        mTvAddNum.setOnClickListener {
            var goodsNum = mTvGoodsNum.text.toString().trim().toInt()
            if (goodsNum >= (mGoodsSpec?.stock ?: 0)) {
                ToastUtil.showToastLong(mContext, mContext.getString(R.string.not_add_ability))
            } else {
                mTvGoodsNum.text = (mTvGoodsNum.text.toString().trim().toInt() + 1).toString()
                refreshHsubeiSpot()
            }
            setAddReduceStatus(mGoodsSpec?.stock ?: 0)
        }

        // Default selection when both rows exist. The last color item equal to
        // UserConstants.otherPitSize1 and the last size item equal to otherPitSize2 are
        // pre-checked; without a match, index 0 is used.
        if (mSpecColorList.isNotEmpty() && mSpecSizeList.isNotEmpty()) {
            LogUtil.loge("otherPitSize1", UserConstants.otherPitSize1)
            LogUtil.loge("otherPitSize2", UserConstants.otherPitSize2)
            var colorPos = 0
            var ii = 0
            mSpecColorList.forEach {
                if (it.item == UserConstants.otherPitSize1) {
                    colorPos = ii
                }
                ii++
            }

            var sizePos = 0
            ii = 0
            mSpecSizeList.forEach {
                if (it.item == UserConstants.otherPitSize2) {
                    sizePos = ii
                }
                ii++
            }
            mSpecColorList[colorPos].isCheck = true
            mSpecSizeList[sizePos].isCheck = true
            setGoodsDetail(
                mSpecColorList[colorPos].itemId.toString() + "_" + mSpecSizeList[sizePos].itemId,
                mGoodsDetailBean.spec ?: arrayListOf<GoodsDetailBean.GetspecBean>()
            )
            mGoodsSpecColorAdapter.notifyDataChanged()
            mGoodsSpecSizeAdapter.notifyDataChanged()
        } else if (mSpecColorList.isNotEmpty()) {

            // With only a color row, the match target is shoesPitSize when
            // GoodsDetailsActivity.goodsType is 0 and otherPitSize1 otherwise, again falling back
            // to index 0.
            var pos = 0
            if (GoodsDetailsActivity.goodsType == 0) {//鞋类
                var ii = 0
                mSpecColorList.forEach {
                    if (it.item == UserConstants.shoesPitSize) {
                        pos = ii
                    }
                    ii++
                }
            } else {//其它类

                var ii = 0
                mSpecColorList.forEach {
                    if (it.item == UserConstants.otherPitSize1) {
                        pos = ii
                    }
                    ii++
                }
            }
            mSpecColorList[pos].isCheck = true
            setGoodsDetail(
                mSpecColorList[pos].itemId.toString(),
                mGoodsDetailBean.spec ?: arrayListOf<GoodsDetailBean.GetspecBean>()
            )
            mGoodsSpecColorAdapter.notifyDataChanged()
        } else if (mSpecSizeList.isNotEmpty()) {
            // With only a size row, the first size is always pre-checked.
            mSpecSizeList[0].isCheck = true
            setGoodsDetail(
                mSpecSizeList[0].itemId.toString(),
                mGoodsDetailBean.spec ?: arrayListOf<GoodsDetailBean.GetspecBean>()
            )
            mGoodsSpecSizeAdapter.notifyDataChanged()
        }

        // Confirm needs a resolved spec. On success it reports and closes the dialog.
        mTvConfirm.setOnClickListener {
            if (mGoodsSpec == null) {
                ToastUtil.showToastShort(mContext, mContext.getString(R.string.please_goods_attr))
            } else {
                mOnConfirmListener?.onConfirmListener(mGoodsSpec, mTvGoodsNum.text.toString().trim().toInt(),mIndex)
                dissDialog()
            }

        }

        // Posts the initial quantity once the defaults are applied; this does nothing when mIndex
        // is 0.
        refreshHsubeiSpot()
    }

    private fun initHuabeiStaging() {
        // Staging options are laid out three per row.
        mRvHuebeiStaging.layoutManager = GridLayoutManager(mContext, 3)
        mRvHuebeiStaging.adapter = mHuabeiStagingListAdapter
    }

    /**刷新选中分期数据*/
    fun refreshStagingData(data: List<HuabeiStagingBean>) {
        (mHuabeiStagingList as ArrayList<HuabeiStagingBean>).clear()
        (mHuabeiStagingList as ArrayList<HuabeiStagingBean>).addAll(data)
        // The list above was refilled in place, and this notify makes the shared adapter redraw
        // it.
        mHuabeiStagingListAdapter.notifyDataSetChanged()
        // The group stays hidden for index 0 or an empty list. Otherwise the selection resets to
        // the last incoming item whose isCheck is already true, or to null if none is.
        if (mIndex == 0 || mHuabeiStagingList.isNullOrEmpty()) {
            mGroupHuabei.visibility = View.GONE
        } else {
            mGroupHuabei.visibility = View.VISIBLE
            mSelectedStagingBean = null
            mHuabeiStagingList.forEach {
                if (it.isCheck) {
                    mSelectedStagingBean = it
                }
            }
        }
    }

    private fun setGoodsDetail(id: String, specList: List<GoodsDetailBean.GetspecBean>?) {
        // Every resolution attempt resets the quantity to 1, even when no key matches; in that
        // case mGoodsSpec keeps its old value.
        mTvGoodsNum.text = "1"
        // Callers always pass a non-null list by falling back to an empty one. The scan stops at
        // the first spec whose key equals id.
        for (specItem in specList!!) {
            if (id == specItem.key) {
                mGoodsSpec = specItem
                var imgUrl = specItem.pic
                GlideUtil.showNetImage(mContext, imgUrl, mIvGoodsImg, true)
                // Tapping the image previews this spec's picture alone, starting at index 0.
                mIvGoodsImg?.setOnClickListener {
                    ImagePreviewDialog(mContext, arrayListOf(specItem.pic),0).showDialog()
                }
                mTvGoodsPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, specItem.price), 14, 0, 1)
                mTvRealPrice.text = mContext.getString(R.string.price_get, specItem.promotionPrice)
                mTvGoodsStuck.text = mContext.getString(R.string.stock, specItem.stock.toString())
                mTvGoodsSpec.text = mContext.getString(R.string.has_choosed, specItem.keyName)
                // The spot price is looked up by the same key used to resolve the spec.
                var spot =  mSpotPrice?.firstOrNull {  id == it.key }
                if(spot != null){
                    mTvRealPrice.text = mContext.getString(R.string.price_get, spot.price)
                    // Single-choice handling for staging items is installed only when a spot price
                    // matched the key.
                    mHuabeiStagingListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                        override fun onItemClick(position: Int) {
                            // Negative positions are ignored.
                            if(position < 0 ){
                                return
                            }
                            // Unchecks every other item so that at most one staging option stays
                            // checked, then records it as the chosen staging.
                            for( i in 0 until mHuabeiStagingListAdapter.itemCount){
                                if( i == position){
                                    mHuabeiStagingListAdapter.getData(position)?.isCheck = true
                                }else{
                                    mHuabeiStagingListAdapter.getData(i)?.isCheck = false
                                }
                            }
                            mSelectedStagingBean = mHuabeiStagingListAdapter.getData(position)
                            mHuabeiStagingListAdapter.notifyDataSetChanged()
                        }

                    })
                }

                // Button states are recalculated against the new spec's stock, with the quantity
                // now back at 1.
                setAddReduceStatus(specItem.stock)
                break
            }
        }

    }


    // Three states. With a quantity of 1 or less, reduce is disabled and add is enabled, even with
    // stock 0; the add handler still blocks that case. With quantity at or above stock (for
    // example 5 of 5), add is disabled. Otherwise both buttons are enabled.
    private fun setAddReduceStatus(stock: Int) {
        var goodsNum = mTvGoodsNum.text.toString().trim().toInt()
        if (goodsNum <= 1) {
            mTvReduceNum.setBackgroundResource(R.drawable.shape_gray_reduce_enable_bg)
            mTvReduceNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
            mTvReduceNum.isEnabled = false
            mTvAddNum.isEnabled = true
            mTvAddNum.setBackgroundResource(R.drawable.shape_gray_add_bg)
            mTvAddNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
        } else if (mTvGoodsNum.text.toString().trim().toInt() >= stock) {
            mTvAddNum.setBackgroundResource(R.drawable.shape_gray_add_enable_bg)
            mTvAddNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
            mTvAddNum.isEnabled = false
            mTvReduceNum.isEnabled = true
            mTvReduceNum.setBackgroundResource(R.drawable.shape_gray_reduce_bg)
            mTvReduceNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
        } else {
            mTvAddNum.isEnabled = true
            mTvReduceNum.isEnabled = true
            mTvReduceNum.setBackgroundResource(R.drawable.shape_gray_reduce_bg)
            mTvReduceNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
            mTvAddNum.setBackgroundResource(R.drawable.shape_gray_add_bg)
            mTvAddNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_97_97_97))
        }
    }

    // Dismisses only while showing, so repeated calls do nothing.
    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    // For non-zero mIndex, posts the current quantity text under the key
    // "KEY_ACTION_ADD_REDUCE_GOODS_NUMBER".
    private fun refreshHsubeiSpot() {
        if (mIndex == 0 ) {
            return
        }else{
            var goodsNum = mTvGoodsNum.text.toString()
            BusUtil.post(EventBusModel("KEY_ACTION_ADD_REDUCE_GOODS_NUMBER",goodsNum))
        }
    }

    // mIndex is stored before show() so that the first onCreate already sees it. If the dialog is
    // already showing, only mIndex changes.
    fun showDialog(index: Int) {

        this.mIndex = index

        if (!isShowing) {
            show()

            if (mIndex == 0) {
                mGroupHuabei?.visibility = View.GONE
            } else {
                // With no staging items loaded yet, it posts the quantity instead of showing the
                // group; visibility is then decided when refreshStagingData arrives.
                if (mHuabeiStagingListAdapter.itemCount <= 0) {
                    refreshHsubeiSpot()
                }else{
                    mGroupHuabei?.visibility = View.VISIBLE
                }


            }
        }
    }
}
