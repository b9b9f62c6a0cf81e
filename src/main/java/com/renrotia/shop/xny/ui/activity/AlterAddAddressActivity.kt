/*
 * Edits an existing delivery address or creates a new one, choosing the region through three
 * cascading NumberPicker wheels. Opening the region panel for the first time loads the provinces.
 * Each list that arrives fills the wheel for the level last requested, selects its first entry and
 * runs the same handler as a user scroll. That handler records the name, clears the wheels below
 * it and requests the next level, so province, city and county load one after another. Saving
 * validates the fields and calls either the alter or the add request, depending on whether an
 * address bean was passed in.
 */
package com.renrotia.shop.xny.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import com.renrotia.shop.R
import com.renrotia.shop.xny.base.BaseActivity
import com.renrotia.shop.xny.bean.ProvinceBean
import com.renrotia.shop.xny.bean.UserAddressBean
import com.renrotia.shop.xny.config.Constant
import com.renrotia.shop.xny.presenter.AlterAddAddressPresenter
import com.renrotia.shop.xny.ui.adapter.AddressWhellAdapter
import com.renrotia.shop.xny.utils.ToastUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.xny.utils.bus.EventBusModel
import com.renrotia.shop.xny.viewImp.AlterAddAddressView
import com.renrotia.shop.xny.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_alter_add_address.*

/*新增或修改收货地址, 省市区三级滚轮逐级加载*/
class AlterAddAddressActivity : BaseActivity<AlterAddAddressPresenter>(), AlterAddAddressView {

    companion object {
        /**
         * A null data starts a new address, and save then calls addUserAddress instead of
         * alterUserAddress.
         */
        fun startActivity(activity: Activity, title: String, data: UserAddressBean?, type: Int) {
            val intent = Intent(activity, AlterAddAddressActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("data", data)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    private var mAddressBean: UserAddressBean? = null
    // These three names are what save sends. They are pre-filled from the edited bean, and an
    // empty string means that level has not been chosen.
    private var mProvince = ""
    private var mCity = ""
    private var mCounty = ""

    /** The three wheels (province, city, county) and the region lists shown in them. */
    private val mWheels: List<NumberPicker> by lazy { listOf(mNpProvince, mNpCity, mNpCounty) }
    // Holds one adapter per level. A null entry means that level's list has not arrived yet or was
    // cleared, and index 0 being null is what triggers the first province load.
    private val mWheelAdapters = arrayOfNulls<AddressWhellAdapter>(3)
    /** The wheel that the pending getAddressInfo answer fills. */
    private var mLoadingLevel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(intent.getStringExtra("title") ?: "")
        mAddressBean = intent.getSerializableExtra("data") as UserAddressBean?
        mAddressBean?.let {
            mEtName.setText(it.name)
            mEtPhone.setText(it.tel)
            mEtAddress.setText(it.address)
            mCbDefault.isChecked = it.isDefault == 1
            mProvince = it.province ?: ""
            mCity = it.city ?: ""
            mCounty = it.county ?: ""
            showRegion()
        }
        mWheels.forEachIndexed { level, wheel ->
            wheel.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            wheel.setOnValueChangedListener { _, _, _ -> onWheelChanged(level) }
        }
        mTvRegion.setOnClickListener {
            if (mLlRegionWheel.visibility == View.VISIBLE) {
                mLlRegionWheel.visibility = View.GONE
            } else {
                mLlRegionWheel.visibility = View.VISIBLE
                // Only the first opening loads the provinces, with parent id 0. Later openings
                // keep the wheels that are already loaded.
                if (mWheelAdapters[0] == null) loadLevel(0, 0)
            }
        }
        mTvSave.setOnClickListener { save() }
    }

    // The level must be stored before the request, because showAddressInfo reads mLoadingLevel to
    // decide which wheel the answer fills.
    private fun loadLevel(level: Int, pid: Int) {
        mLoadingLevel = level
        mIPresenter.getAddressInfo(pid)
    }

    override fun showAddressInfo(provinceBean: List<ProvinceBean>) {
        val level = mLoadingLevel
        val adapter = AddressWhellAdapter(provinceBean)
        mWheelAdapters[level] = adapter
        val wheel = mWheels[level]
        // The old labels are dropped before the range changes, so the label array and the new
        // min/max never disagree in size.
        wheel.displayedValues = null
        wheel.minValue = 0
        // An empty list still gets a 0..0 range with one blank label. For example, 0 items gives
        // max 0 and labels [""], while 12 items gives max 11.
        wheel.maxValue = Math.max(adapter.itemsCount - 1, 0)
        wheel.displayedValues = if (adapter.itemsCount == 0) arrayOf("") else
            Array(adapter.itemsCount) { adapter.getItem(it).pickerViewText }
        wheel.value = 0
        // Treating the first entry as chosen cascades the load downward without any user scroll.
        onWheelChanged(level)
    }

    /** Takes the wheel's current region and loads the next level below it. */
    private fun onWheelChanged(level: Int) {
        val adapter = mWheelAdapters[level] ?: return
        // An empty list yields a null bean, which records an empty name and stops the cascade.
        val bean = if (adapter.itemsCount == 0) null else adapter.getItem(mWheels[level].value)
        when (level) {
            0 -> mProvince = bean?.name ?: ""
            1 -> mCity = bean?.name ?: ""
            else -> mCounty = bean?.name ?: ""
        }
        // Levels below the changed one are cleared until their list arrives.
        for (lower in level + 1 until mWheels.size) {
            mWheelAdapters[lower] = null
            mWheels[lower].displayedValues = null
            mWheels[lower].maxValue = 0
            // Index 1 clears the city and index 2 clears the county. A province change (level 0)
            // therefore clears both.
            if (lower == 1) mCity = "" else mCounty = ""
        }
        showRegion()
        // The county level (2) is last and loads nothing further. The chosen bean's id becomes the
        // parent id of the next list.
        if (bean != null && level < mWheels.size - 1) loadLevel(level + 1, bean.id)
    }

    private fun showRegion() {
        // trim removes trailing spaces left by empty lower levels, e.g. "A  " becomes "A".
        mTvRegion.text = "$mProvince $mCity $mCounty".trim()
    }

    private fun save() {
        val name = mEtName.text.toString().trim()
        val tel = mEtPhone.text.toString().trim()
        val address = mEtAddress.text.toString().trim()
        // The county is not required; only the province and city must be set.
        if (name.isEmpty() || address.isEmpty() || mProvince.isEmpty() || mCity.isEmpty()) {
            ToastUtil.showToastShort(this, getString(R.string.scr_fill_complete))
            return
        }
        // Only the length is checked: the phone must be exactly 11 characters.
        if (tel.length != 11) {
            ToastUtil.showToastShort(this, getString(R.string.please_input_right_phone))
            return
        }
        val isDefault = if (mCbDefault.isChecked) 1 else 0
        val bean = mAddressBean
        if (bean != null) {
            mIPresenter.alterUserAddress(bean.id, name, mProvince, mCity, mCounty, address, tel, isDefault)
        } else {
            mIPresenter.addUserAddress(name, mProvince, mCity, mCounty, address, tel, isDefault)
        }
    }

    override fun alterAddressSuccess(bean: UserAddressBean) {
        // OrderConfirmActivity listens for this action and adopts the bean as the order's address
        // when its id is non-zero.
        BusUtil.post(EventBusModel(Constant.KEY_ACTION_ALTER_ADDRESS_SUCCESS, bean))
        finish()
    }

    override fun showOrDisLoading(isShowLoading: Boolean) {
        setLoadingView(isShowLoading, mLoadingProgress)
    }

    override fun getScreenUrl(): String = "edit_address"

    override fun getAllClassName(): String = "AlterAddAddressActivity"

    override fun getPresenter(): AlterAddAddressPresenter = AlterAddAddressPresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_alter_add_address
}
