/*
 * Runs the search-entry screen: a pull-to-refresh list whose header shows saved search history and
 * server hot words as tag flows, and a suggestion list that replaces it while the input holds
 * non-blank text. Typing triggers a suggestion request through the presenter, and the results come
 * back in suggestSuccess. Choosing a word from the input, history, hot words or suggestions goes
 * through skipSearchResult. That method stores the word as the newest history entry. Depending on
 * mType, it then opens the result screen or posts the word on the event bus and closes.
 */
package com.renrotia.shop.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.qiyukf.unicorn.widget.flowlayout.TagFlowLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.renrotia.shop.R
import com.renrotia.shop.base.BaseMvpActivity
import com.renrotia.shop.bean.GetHotWordBean
import com.renrotia.shop.bean.SuggestBean
import com.renrotia.shop.constants.AppConstants
import com.renrotia.shop.constants.UserConstants
import com.renrotia.shop.mvp.presenter.SearchWordsPresenter
import com.renrotia.shop.mvp.viewImp.SearchWordsView
import com.renrotia.shop.request.SuggestRequest
import com.renrotia.shop.ui.adapter.AssociationalWordAdapter
import com.renrotia.shop.ui.adapter.SearchHistoryAdapter
import com.renrotia.shop.ui.adapter.SearchHotWordAdapter
import com.renrotia.shop.ui.adapter.SearchListAdapter
import com.renrotia.shop.utils.UrlUtil
import com.renrotia.shop.xny.utils.bus.BusUtil
import com.renrotia.shop.widget.TextWatcherListener
import com.renrotia.shop.xny.utils.bus.EventBusModel
import kotlinx.android.synthetic.main.activity_search_words.*
import java.util.ArrayList

class SearchWordsActivity : BaseMvpActivity<SearchWordsPresenter>(), SearchWordsView,
    OnRefreshLoadMoreListener, View.OnClickListener {
    /**
     * 0 opens SearchResultActivity for the chosen word; any other value posts
     * "send_search_words_event" and finishes this screen.
     */
    private var mType = 0

    private val mSearchListAdapter by lazy {
        SearchListAdapter(ArrayList())
    }

    private val mAssociationalWordAdapter by lazy {
        AssociationalWordAdapter(ArrayList())
    }

    private val mSearchHistoryAdapter by lazy {
        SearchHistoryAdapter(this, ArrayList())
    }

    private val mSearchHotWordAdapter by lazy {
        SearchHotWordAdapter(this, ArrayList())
    }

    /**
     * Inflated once with no parent and added as the search list's only header; history, hot words
     * and the delete-history button are all looked up inside it.
     */
    private val mSearchListHeaderView by lazy {
        View.inflate(this, R.layout.header_search_list, null)
    }

    private var searchWords = ""

    /**
     * Shown as the input hint, and used as the search word when the input is blank.
     */
    private var mHintWords = ""

    override fun getPresenter(): SearchWordsPresenter {
        return SearchWordsPresenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_words
    }

    override fun initView() {
        setTitleVisibility(View.GONE)

        initSearchList()
        initAssociationalWord()

        et_search?.requestFocus()

        et_search?.addTextChangedListener(object : TextWatcherListener() {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // Only spaces are stripped before the check, so "   " counts as empty and returns
                // to the search list without a request.
                if (s.toString().replace(" ", "").isNotEmpty()) {
                    iv_clear_search?.visibility = View.VISIBLE
                    setShowType(1)
                    // Fires on every non-blank change, including text set by setSearchText, so
                    // programmatic text also requests suggestions.
                    suggest()
                } else {
                    iv_clear_search?.visibility = View.GONE
                    setShowType(0)
                }
            }
        })
        // The trimmed input is passed even when empty; skipSearchResult then falls back to the
        // hint.
        et_search?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                skipSearchResult(et_search?.text.toString().trim())
                true
            } else {
                false
            }
        }

        // Only pull-to-refresh is used, and it reloads hot words.
        srl_refresh_layout?.setEnableLoadMore(false)
        srl_refresh_layout?.setOnRefreshLoadMoreListener(this)

        iv_clear_search?.setOnClickListener(this)
        tv_cancel?.setOnClickListener(this)

        mSearchListHeaderView.findViewById<ImageView>(R.id.iv_delete_search_history)
            .setOnClickListener(this)
    }

    override fun initData() {
        // Missing extras become "" and 0, so later code never sees null here.
        searchWords = intent.getStringExtra(M_SEARCH_WORDS) ?: ""
        mHintWords = intent.getStringExtra(M_HINT_WORDS) ?: ""
        mType = intent.getIntExtra(M_TYPE, 0)

        // Setting non-empty initial text fires the watcher, which switches to the suggestion list
        // and requests suggestions.
        setSearchText(searchWords)
        et_search?.hint = SpannableString(mHintWords)

        refreshData()

        initSearchHistory()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> finish()
            // Emptying the text fires the watcher, which hides this button and shows the search
            // list again.
            R.id.iv_clear_search -> setSearchText("")
            R.id.iv_delete_search_history -> showHintDialog()
        }
    }

    //初始化搜索列表
    private fun initSearchList() {
        rv_search_list?.layoutManager = LinearLayoutManager(this)
        rv_search_list?.adapter = mSearchListAdapter

        mSearchListAdapter.addHeaderView(mSearchListHeaderView)

        initSearchListHeader()
    }

    //初始化搜索列表Header
    private fun initSearchListHeader() {
        mSearchListHeaderView.findViewById<TagFlowLayout>(R.id.tfl_search_history).adapter =
            mSearchHistoryAdapter
        mSearchListHeaderView.findViewById<TagFlowLayout>(R.id.tfl_hot_word).adapter =
            mSearchHotWordAdapter

        mSearchListHeaderView.findViewById<TagFlowLayout>(R.id.tfl_search_history)
            .setOnTagClickListener { view, position, parent ->
                val keyWord = mSearchHistoryAdapter.getItem(position)
                skipSearchResult(keyWord!!)
                true
            }

        mSearchListHeaderView.findViewById<TagFlowLayout>(R.id.tfl_hot_word)
            .setOnTagClickListener { view, position, parent ->
                val item = mSearchHotWordAdapter.getItem(position)!!
                // A hot word with a jumpUrl is opened as a link and is not added to history.
                if (!TextUtils.isEmpty(item.jumpUrl)) {
                    UrlUtil.processUrl(this@SearchWordsActivity, item.jumpUrl)
                } else {
                    skipSearchResult(item.keyWord)
                }
                true
            }
    }

    //初始化搜索联想词列表
    private fun initAssociationalWord() {
        rv_associational_word?.layoutManager = LinearLayoutManager(this)
        rv_associational_word?.adapter = mAssociationalWordAdapter

        mAssociationalWordAdapter.setOnItemChildClickListener { adapter, view, position ->
            val keyWord = mAssociationalWordAdapter.getItem(position)
                ?: return@setOnItemChildClickListener
            when (view?.id) {
                R.id.cl_associational_word_root -> {
                    skipSearchResult(keyWord)
                }
            }
        }
    }

    //查询搜索历史
    private fun initSearchHistory() {
        // History is kept as a JSON array string of words, newest first.
        val list = JSON.parseArray(UserConstants.searchHistory, String::class.java)
        mSearchHistoryAdapter.setNewData(list)

        // The history title and tags are shown only when at least one word is stored.
        if (list.size > 0) {
            mSearchListHeaderView.findViewById<Group>(R.id.group_history).visibility = View.VISIBLE
        } else {
            mSearchListHeaderView.findViewById<Group>(R.id.group_history).visibility = View.GONE
        }
    }

    //添加搜索历史
    private fun addSearchHistory(keyWord: String) {
        // Shown right away because the list will hold at least keyWord after this call.
        mSearchListHeaderView.findViewById<Group>(R.id.group_history).visibility = View.VISIBLE

        var list = JSON.parseArray(UserConstants.searchHistory, String::class.java)

        // A repeated word moves to the front instead of being stored twice: history [a, b, c] plus
        // "b" becomes [b, a, c].
        if (list.contains(keyWord)) {
            list.remove(keyWord)
        }
        list.add(0, keyWord)

        // Capped at the 15 newest words: a 16th entry drops the oldest one.
        if (list.size > 15) {
            list = list.subList(0, 15)
        }

        UserConstants.searchHistory = JSON.toJSONString(list)
        mSearchHistoryAdapter.setNewData(list)

        // This fires the text watcher, which switches to the suggestion list; the setShowType(0)
        // that follows must stay after it to bring the search list back.
        setSearchText(keyWord)

        setShowType(0)
    }

    //清空搜索历史
    fun clearSearchHistory() {
        // Both the adapter and the stored string are reset, so a later initSearchHistory also
        // finds no entries.
        mSearchHistoryAdapter.setNewData(ArrayList())
        UserConstants.searchHistory = "[]"
        mSearchListHeaderView.findViewById<Group>(R.id.group_history).visibility = View.GONE
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more is disabled in initView, so this only closes the footer.
        refreshLayout.finishLoadMore(AppConstants.REFRESH_TIMEOUT_TIME)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The timeout closes the header if no response arrives; getHotWordSuccess closes it
        // sooner.
        refreshLayout.finishRefresh(AppConstants.REFRESH_TIMEOUT_TIME)
        refreshData()
    }

    private fun refreshData() {
        //获取热搜词
        getHotWord()
    }

    //0：显示搜索列表，其他：显示联想词列表
    private fun setShowType(type: Int) {
        // Only one of the two lists is visible at a time: 0 shows history and hot words, any other
        // value shows suggestions.
        if (type == 0) {
            srl_refresh_layout?.visibility = View.VISIBLE
            rv_associational_word?.visibility = View.GONE
        } else {
            srl_refresh_layout?.visibility = View.GONE
            rv_associational_word?.visibility = View.VISIBLE
        }
    }

    private fun skipSearchResult(keyWord: String) {
        // A blank or spaces-only keyWord is replaced by the hint: empty input with hint "phone"
        // searches "phone".
        val searchWord = if (TextUtils.isEmpty(keyWord.replace(" ", "")))
            et_search?.hint.toString()
        else
            keyWord

        // Nothing happens when both the input and the hint are empty.
        if (TextUtils.isEmpty(searchWord)) {
            return
        }

        // The word is saved to history before either way of leaving this screen, so both ways keep
        // it.
        addSearchHistory(searchWord)

        //0：打开搜索结果，其他：发送搜索词事件
        when (mType) {
            0 -> SearchResultActivity.skip(this, searchWord)

            else -> {
                // A caller that set a non-zero type receives the word by this event instead of the
                // result screen being opened.
                BusUtil.post(EventBusModel("send_search_words_event", searchWord))
                finish()
            }
        }
    }

    private fun setSearchText(keyWord: String) {
        et_search?.setText(keyWord)
        // Puts the cursor after the last character so typing continues at the end.
        Selection.setSelection(et_search.text as Spannable, et_search.text.length)
    }

    override fun onEventMainThread(model: EventBusModel) {
        super.onEventMainThread(model)
        // "send_search_words_event" adds the posted word to history, "REFRESH_SEARCH_HINT_EVENT"
        // replaces the hint, and "clear_search_words_event" empties the input.
        when (model.eventBusAction) {
            "send_search_words_event" -> {
                val words = model.eventBusObject as String
                addSearchHistory(words)
            }

            "REFRESH_SEARCH_HINT_EVENT" -> {
                mHintWords = model.eventBusObject as String
                et_search?.hint = SpannableString(mHintWords)
            }

            "clear_search_words_event" -> {
                setSearchText("")
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }

    //联想词
    private fun suggest() {
        // Sends the trimmed input; the response replaces the whole suggestion list in
        // suggestSuccess.
        val keyWord = et_search?.text.toString().trim()
        val request = SuggestRequest(keyWord)
        mIPresenter.suggest(request)
    }

    override fun suggestSuccess(data: SuggestBean) {
        // Each response replaces the previous suggestions rather than adding to them.
        mAssociationalWordAdapter.setNewData(data.list)
    }

    //获取热搜词
    private fun getHotWord() {
        mIPresenter.getHotWord()
    }

    override fun getHotWordSuccess(data: GetHotWordBean) {
        // Ends the pull-to-refresh started in onRefresh, before its timeout.
        srl_refresh_layout?.finishRefresh()
        // A null list leaves the hot-word header as it was. An empty list hides the title and the tags.
        if (data.hotWords != null) {
            if (data.hotWords!!.size > 0) {
                mSearchListHeaderView.findViewById<TextView>(R.id.tv_hot_word).visibility =
                    View.VISIBLE
                mSearchHotWordAdapter.setNewData(data.hotWords)
            } else {
                mSearchListHeaderView.findViewById<TextView>(R.id.tv_hot_word).visibility =
                    View.GONE
                mSearchHotWordAdapter.setNewData(data.hotWords)
            }
        }
    }

    override fun getScreenUrl(): String {
        // Fixed name that identifies this screen.
        return "search_word"
    }

    /**
     * 提示弹窗
     */
    private fun showHintDialog() {
        // Confirmation dialog for deleting history; tapping outside does not close it, so only its
        // two buttons dismiss it.
        NiceDialog.init()
            .setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.tv_content).text =
                        getString(R.string.clear_search_history)
                    holder.getView<TextView>(R.id.tv_title).text =
                        getString(R.string.warm_prompt)

                    holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                        dialog.dismiss()
                        // History is deleted only after the user confirms.
                        clearSearchHistory()
                    })
                    holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                        dialog.dismiss()
                    })
                }
            })
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
            .show(supportFragmentManager)
    }

    companion object {
        /**
         * Intent extra keys written by skip and read back in initData.
         */
        const val M_SEARCH_WORDS = "mSearchWords"
        const val M_HINT_WORDS = "mHintWords"
        const val M_TYPE = "mType"              //打开类型

        /**
         * A null context does nothing; null words or hint are passed on as "", and type defaults
         * to 0, which opens the result screen.
         */
        fun skip(context: Context?, searchWords: String? = "", hintWords: String? = "", type: Int = 0) {
            if (context == null) {
                return
            }

            val intent = Intent(context, SearchWordsActivity::class.java)
            intent.putExtra(M_SEARCH_WORDS, searchWords ?: "")
            intent.putExtra(M_HINT_WORDS, hintWords ?: "")
            intent.putExtra(M_TYPE, type)
            context.startActivity(intent)
        }
    }
}
