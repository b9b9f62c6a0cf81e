/*
 * Fills each comment row with the author's avatar, name, text, spec and goods name, the like
 * count, and a grid of up to three pictures taken from a comma-separated field. Tapping the goods
 * name opens the goods detail screen. Tapping the like icon flips the flag on the bean, sends the
 * new state through HomeReq, and changes the icon and count at once. Tapping a picture opens a
 * preview of the whole list. Each bind and each tap also reports to the fragment through
 * trackClickEvent: it is called with false while binding and with true from the click handlers.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.CommentBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.fragment.CommentListFragment
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.dialog.ImagePreviewDialog

import io.reactivex.subscribers.DisposableSubscriber

/**
 * 评论列表adapter
 */
class CommentListAdapter : BaseAdapter<CommentBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<CommentBean>
    /**
     * Only the three-argument constructor sets this. With the other constructor it stays null, and
     * every tracking call is skipped through the safe call.
     */
    private var mCommentListFragment: CommentListFragment? = null

    constructor(mContext: Context, mLayout: Int, mDatas: List<CommentBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    /**
     * Fixes the row layout to item_comment_content and keeps the fragment for event reporting.
     */
    constructor(context: Context, listData: List<CommentBean>, fragment: CommentListFragment) : this(
        context,
        R.layout.item_comment_content,
        listData
    ) {
        mCommentListFragment = fragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CommentBean?) {
        // A null bean or field falls back to empty text, so a recycled row never keeps stale
        // values.
        val avater = data?.avater ?: ""
        GlideUtil.showCircleNetImage(mContext, avater, holder.retrieveView(R.id.mIvUserLogo) as ImageView)

        val nickname = data?.nickname ?: ""
        holder.setText(R.id.mTvUserName, nickname)

        val info = data?.info ?: ""
        holder.setText(R.id.mTvContent, info)

        val specItem = data?.specItem ?: ""
        holder.setText(R.id.mTvSpecItem, specItem)

        val goodsName = data?.goodsName ?: ""
        holder.setText(R.id.mTvGoodName, goodsName)

        // The like handler later reads this text back as an Int, so the number shown here is what
        // its +1 or -1 starts from.
        holder.setText(R.id.mTvPriseNum, data?.star.toString())

        holder.retrieveView<TextView>(R.id.mTvGoodName).setOnClickListener {
            // mContext is cast to Activity, so the adapter must be built with an Activity context.
            // A missing goodsId is sent as 0.
            GoodsDetailActivity.startActivity(mContext as Activity, "comment_${data?.id}", data?.goodsId ?: 0,fr = "comment",fidt = "${data?.id}")

            // The position is reported 1-based: the first row reports 1.
            mCommentListFragment?.trackClickEvent(true, "${data?.id}", holder.adapterPosition + 1, "product", (Constant.APP_CLASS_NAME + "GoodsDetailActivity"), "${data?.goodsId}", data?.goodsName ?: "")
        }

        // The icon is set on every bind because recycled views keep whatever icon they showed
        // before.
        holder.retrieveView<ImageView>(R.id.mIvPrise).setImageResource(if (data?.isStar == true) R.mipmap.icon_prise else R.mipmap.icon_prise_normal)

        holder.retrieveView<ImageView>(R.id.mIvPrise).setOnClickListener {

            // The toggle runs only when needLogin returns false. The tracking call after this
            // block runs in either case.
            if (!UserUtil.needLogin(mContext as Activity, EventBusModel("KEY_ACTION_NO_NEED_HANDLE", mContext.getString(R.string.comment_list)))) {
                // Flipping the flag on the bean itself means later binds of this row show the new
                // state, and the request below sends that new value.
                data?.isStar = !(data?.isStar ?: false)
                // The callbacks do nothing, so the icon and count below change without waiting for
                // the request.
                HomeReq.instance.handleCommentPrise(data?.isStar ?: false, data?.id ?: 0, object : DisposableSubscriber<Any>() {
                    override fun onNext(t: Any) {
                    }

                    override fun onError(t: Throwable) {
                    }

                    override fun onComplete() {
                    }
                })

                holder.retrieveView<ImageView>(R.id.mIvPrise).setImageResource(if (data?.isStar == true) R.mipmap.icon_prise else R.mipmap.icon_prise_normal)

                if (data?.isStar == true) {
                    // The count is taken from the displayed text. For example, "12" becomes 13
                    // when liked and goes back to 12 when unliked.
                    holder.setText(R.id.mTvPriseNum, (holder.retrieveView<TextView>(R.id.mTvPriseNum).text.toString().trim().toInt() + 1).toString())
                } else {
                    holder.setText(R.id.mTvPriseNum, (holder.retrieveView<TextView>(R.id.mTvPriseNum).text.toString().trim().toInt() - 1).toString())
                }
            }
            mCommentListFragment?.trackClickEvent(true, "${data?.id}", holder.adapterPosition + 1, "like", "", "")
        }


        // The label is hidden first and shown again only when there are more than three pictures,
        // so recycled rows don't keep it.
        holder.setVisiable(R.id.mTvEvidenceNum, false)
        val mLlEvidence = holder.retrieveView<RecyclerView>(R.id.mLlEvidence)
        // A null pic leaves picImages null, which takes the branch that hides the grid.
        val picImages = data?.pic?.split(",")//评论图片

        if (picImages != null && picImages.isNotEmpty()) {

            mLlEvidence.visibility = View.VISIBLE
            mLlEvidence.layoutManager = GridLayoutManager(mContext, 3)
            var adapter: CommentImgListAdapter
            // With 5 pictures, the grid shows the first 3 and the label carries 5 - 3 = 2.
            if (picImages.size > 3) {
                holder.setVisiable(R.id.mTvEvidenceNum, true)
                var evidenceNum = mContext.getString(R.string.img_evidence_num, "${picImages.size - 3}")
                holder.setText(R.id.mTvEvidenceNum, evidenceNum)
                var mData = picImages.subList(0, 3)
                adapter = CommentImgListAdapter(mContext, mData)

            } else {
                adapter = CommentImgListAdapter(mContext, picImages)

            }

            mLlEvidence.adapter = adapter
            adapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                override fun onItemClick(position: Int) {

                    // The preview gets the full list. A grid position from 0 to 2 is the same
                    // index in that list.
                    checkMoreImg(picImages, position)

                    mCommentListFragment?.trackClickEvent(true, "${data?.id}", holder.adapterPosition + 1, "picture", (Constant.APP_CLASS_NAME + "ImagePreviewDialog"), picImages[position])
                }
            })

            // Every picture is reported, including those beyond the three shown in the grid.
            for (i in picImages.indices) {

                mCommentListFragment?.trackClickEvent(false, "${data?.id}", holder.adapterPosition + 1, "picture", (Constant.APP_CLASS_NAME + "ImagePreviewDialog"), picImages[i])
            }

        } else {
            mLlEvidence.visibility = View.GONE
        }


        // Each bind reports the comment, product and like entries for this row.
        mCommentListFragment?.trackClickEvent(false, "${data?.id}", holder.adapterPosition + 1, "comment", "", "")

        mCommentListFragment?.trackClickEvent(false, "${data?.id}", holder.adapterPosition + 1, "product", (Constant.APP_CLASS_NAME + "GoodsDetailActivity"), "${data?.goodsId}", data?.goodsName ?: "")

        mCommentListFragment?.trackClickEvent(false, "${data?.id}", holder.adapterPosition + 1, "like", "", "")

    }


    /**
     * Opens the preview dialog on the full image list, starting at the tapped index.
     */
    private fun checkMoreImg(imgList: List<String>, currentPosition: Int) {
        ImagePreviewDialog(mContext, imgList, currentPosition).showDialog()
    }

}
