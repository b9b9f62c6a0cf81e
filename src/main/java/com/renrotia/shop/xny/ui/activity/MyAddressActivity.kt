/*
 * Shows the user's saved addresses in a pull-to-refresh list. A tap picks an address, a long press
 * deletes one after confirmation, and the header row opens AlterAddAddressActivity to add one. The
 * presenter loads and deletes addresses and reports back through showDefaaultAddress,
 * refreshOrDisLayout and deleteAddressSuccess. Choices, deletions and edits travel as event-bus
 * messages keyed by action strings. The type extra is read before the adapter is built and decides
 * whether choosing or saving an address closes this screen (value 1). Tracking calls accompany
 * each exposure and click.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.listener.OnItemClickListenerImp
import com.renrotia.shop.xny.presenter.MyAddressPresenter
import com.renrotia.shop.xny.ui.adapter.MyAddressItemAdapter
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.MyAddressView
import com.renrotia.shop.xny.widget.RefreshConstantSet
import com.renrotia.shop.xny.widget.dialog.SingleDeleteDialog
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_my_address.*

class MyAddressActivity : BaseActivity<MyAddressPresenter>(), MyAddressView {

    // Holds 0 until onCreate reads the intent extra.
    var type = 0
    companion object {

        /**
         * With type 1 the screen closes after an address is chosen or saved; any other value keeps
         * it open.
         */
        fun startActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, MyAddressActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    private val mLoadingProgress: LoadingProgress by lazy {
        LoadingProgress(this)
    }
    //删除确认对话框
    private val mDeleteConfirmDialog: SingleDeleteDialog by lazy {
        SingleDeleteDialog(this)
    }


    // Starts empty and is replaced wholesale by each presenter result.
    private var mAddressBeanList: List<UserAddressBean> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_my_address
    }

    override fun getPresenter(): MyAddressPresenter {
        return MyAddressPresenter(this, this)
    }

    override fun getScreenUrl(): String {
        return "address_list"
    }

    private val mMyAddressItemAdapter: MyAddressItemAdapter by lazy {
        // The lazy adapter captures type when first accessed, which happens only after onCreate
        // has read the extra.
        MyAddressItemAdapter(this, mAddressBeanList, type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the adapter is first touched below, or the adapter would keep type 0.
        type = intent.getIntExtra("type", 0)
        initActivityTitle(getString(R.string.my_address))
        //地址列表展示
        mRvCommonList.layoutManager = LinearLayoutManager(this)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mMyAddressItemAdapter
        // Only pull-to-refresh is used; every load calls getUserAddress with the same argument 0.
        mSRFreshList.setEnableLoadMore(false)
        RefreshConstantSet.setSpace(mRvCommonList, 0, 0, 0, 1, false)
        //先初始化一次数据
        mIPresenter.getUserAddress(0)
        //刷新监听
        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener {
            mIPresenter.getUserAddress(0)
        }
        mMyAddressItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp(){
            override fun onItemClick(position: Int) {
                // Posts the chosen item, which getData may return as null, to subscribers; only
                // type 1 then closes the screen.
                BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_ADDRESS_SUCCESS", mMyAddressItemAdapter.getData(position)))
                trackClickEvent(true,"address_list",position,mMyAddressItemAdapter.getData(position)?.id.toString(),"address","${Constant.APP_CLASS_NAME}OrderConfirmActivity")
                if(type==1){
                    finish()
                }
            }

            override fun onItemLongClick(position: Int): Boolean {
                //弹出确认删除弹窗
                mDeleteConfirmDialog.showDialog()
                // The confirm listener is replaced on every long press, so confirming deletes the
                // most recently long-pressed item; a null item sends id 0.
                mDeleteConfirmDialog.setOnConfirmListener(object : SingleDeleteDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.deleteUserAddress(mMyAddressItemAdapter.getData(position)?.id?:0)
                        trackClickEvent(true,"address_list",position,mMyAddressItemAdapter.getData(position)?.id.toString(),"delete","")
                    }
                })
                // Records the dialog exposure (isClick false); the click event is recorded only
                // when deletion is confirmed.
                trackClickEvent(false,"address_list",position,mMyAddressItemAdapter.getData(position)?.id.toString(),"delete","")
                return true
            }

        })
        //添加地址
        trackClickEvent(false,"add",-1,"","add","${Constant.APP_CLASS_NAME}AlterAddAddressActivity")
        // The exposure above is tracked once at setup; a tap opens the add screen with no existing
        // address and passes type along.
        mLLAddress?.setOnClickListener {
            AlterAddAddressActivity.startActivity(this, getString(R.string.add_user_address), null, type)
            trackClickEvent(true,"add",-1,"","add","${Constant.APP_CLASS_NAME}AlterAddAddressActivity")
        }
    }

    // Only the action string spelled exactly as KEY_ACTION_ALTER_ADDRESS_SUCESS is handled; every
    // other event is ignored.
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {

            "KEY_ACTION_ALTER_ADDRESS_SUCESS" -> {
                //添加数据或者修改数据成功
                mIPresenter.getUserAddress(0)
                if(type==1){
                    finish()
                }
            }
        }
    }


    //删除成功之后进行刷新
    override fun deleteAddressSuccess() {
        (mSRFreshList as SmartRefreshLayout).autoRefresh()
        // autoRefresh fires the refresh listener, which reloads the list; this post tells
        // subscribers that a deletion happened, with no payload.
        BusUtil.post(EventBusModel("KEY_ACTION_DELETE_ADDRESS_SUCECSS",null))
    }


    // For example, an empty result shows the empty-address image, while three addresses fill the
    // list and hide it.
    override fun showDefaaultAddress(data: List<UserAddressBean>) {
        mAddressBeanList = data
        mMyAddressItemAdapter.setDataList(mAddressBeanList)
        if (mAddressBeanList.isEmpty()){
            mEmptyView?.findViewById<ImageView>(R.id.mIvEmpty)?.setImageResource(R.mipmap.icon_empty_address)
            mEmptyView?.visibility = View.VISIBLE
        }else{
            mEmptyView?.visibility = View.GONE
        }
    }

    // Status 0 ends a pull-to-refresh; any other value ends load-more.
    override fun refreshOrDisLayout(status: Int) {
        when (status) {
            0 -> {
                (mSRFreshList as SmartRefreshLayout).finishRefresh()
            }

            else -> {
                (mSRFreshList as SmartRefreshLayout).finishLoadMore()
            }
        }
    }


    override fun onLeftBack() {
        finish()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // Unlike a tap in the list, this posts the address and always closes, whatever type is.
    override fun alterSuccess(data: UserAddressBean?) {
        BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_ADDRESS_SUCCESS", data))
        finish()
    }

    /**
     * 神策数据埋点
     */
    fun trackClickEvent(isClick: Boolean, cardType: String, cardPosition: Int, materId: String, materType: String, link: String) {
        // Forwards to the base tracker with this screen's name, blank placeholder fields and a
        // fixed -1.
        trackViewAndClickEvent(
            isClick, getScreenUrl(),
            "", "", "",
            "",
            cardType, cardPosition, materId.toString(), materType, -1, link, ""
        )
    }

    override fun getAllClassName(): String {
        return MyAddressActivity::class.java.simpleName
    }

}
