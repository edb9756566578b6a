/*
 * A search screen that shows two sets of tappable keyword tags: hot keywords fetched from the
 * server and the 10 newest entries of a local history table. It also shows a suggestion list that
 * fills while the user types. Typed text goes through mOptionSearch, whose callback runs
 * startSearch and a searchTip request that refills the list. A tag, a suggestion or the search
 * action opens SearchActivity with the keyword in the "keyword" extra. Every resume clears and
 * reloads both tag sets, and onDestroyView drops the pending requests.
 */
package com.calsarex.tcat.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.support.v7.widget.LinearLayoutManager
import com.calsarex.tcat.R
import com.calsarex.tcat.activity.InviteFriendActivity
import com.calsarex.tcat.activity.SearchActivity
import com.calsarex.tcat.adapter.SearchTipListAdapter
import com.calsarex.tcat.customview.FlowLayout
import com.calsarex.tcat.model.Domains.SearchHistory
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.model.db.MyDbHelper
import com.calsarex.tcat.utils.OptionSearch
import com.telsavia.xinquyingjzb.model.HttpMethod
import kotlinx.android.synthetic.main.fragment_search.*
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.SqlOrderDirection
import org.jetbrains.anko.db.TEXT
import org.jetbrains.anko.db.UNIQUE
import org.jetbrains.anko.db.createTable
import org.jetbrains.anko.db.dropTable
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.select
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.rightPadding
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.toast
import org.jetbrains.anko.topPadding
import rx.Subscriber
import rx.subscriptions.CompositeSubscription

class SearchFragment : BaseFragment() {
    /**
     * Built in onViewCreated before the TextWatcher that uses it is registered, so it is set
     * before the first text change.
     */
    lateinit var mOptionSearch: OptionSearch

    /**
     * Replaced by each non-empty or empty suggestion answer; the item click handler reads the
     * tapped keyword from it by position.
     */
    var searchResults: MutableList<String> = arrayListOf()
    /**
     * The keyword last put into the field by a tag or suggestion tap; afterTextChanged asks for no
     * suggestions while the trimmed text equals it, and onTextChanged resets it to "" once the
     * field is empty.
     */
    var tempKeyword = ""
    // Requests in flight, dropped with the view so that no answer reaches its views afterwards.
    val requests = CompositeSubscription()

    /**
     * The paged variant is unused here; the screen loads through the no-argument getData below.
     */
    override fun getData(page: Int) {
    }

    /**
     * Issues the hot-keyword request and reads the history table, adding one tag per keyword to
     * fl_resou and fl_lishi.
     */
    fun getData() {
        HttpMethod.httpMethod.hotKeyword(object : Subscriber<Entity.HotKeyword?>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: Entity.HotKeyword?) {
                // The tags of an earlier answer go first, so two resumes in quick succession show
                // each hot keyword once.
                view!!.findViewById<FlowLayout>(R.id.fl_resou).removeAllViews()
                // A null answer or null keyword list adds no tags.
                t?.hotKeyword?.forEach { s ->
                    view!!.findViewById<FlowLayout>(R.id.fl_resou)
                            .addView(platesTextView(s.toString()).apply {
                                onClick {
                                    // Set before setText below so that afterTextChanged finds the
                                    // trimmed text equal to it and hides the list instead of
                                    // looking up "s".
                                    tempKeyword = s.toString()

                                    var intent = Intent(activity, SearchActivity::class.java)
                                    tv_keyword.setText(s.toString())
                                    tv_keyword.setSelection(s!!.length)
                                    intent.putExtra("keyword", s.toString())
                                    startActivity(intent)
                                }
                            })
                }
            }
        }.also { requests.add(it) })


        MyDbHelper.instance.use {
            // Reads the 10 newest rows from the history table, taking only the "string" column.
            select(MyDbHelper.sht)
                    .orderBy("_id", SqlOrderDirection.DESC).limit(10).column("string").parseList(object : MapRowParser<SearchHistory> {
                // Copies the row's column map into a HashMap, from which SearchHistory supplies
                // the string shown on the tag.
                override fun parseRow(columns: Map<String, Any?>): SearchHistory {
                    return SearchHistory(HashMap(columns))
                }
            }).forEach { s ->
                view!!.findViewById<FlowLayout>(R.id.fl_lishi).addView(platesTextView(s.string).apply {
                    onClick {
                        tempKeyword = s.string
                        var intent = Intent(activity, SearchActivity::class.java)
                        tv_keyword.setText(s.string)
                        tv_keyword.setSelection(s.string.length)
                        intent.putExtra("keyword", s.string)
                        startActivity(intent)
                    }
                })
            }
        }
    }


    /**
     * Inflates without a parent; the container argument is ignored.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LayoutInflater.from(context).inflate(R.layout.fragment_search, null)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {

        // The listener ignores its keyword argument and searches with the field's current trimmed
        // text, only when the field is not empty.
        mOptionSearch = OptionSearch(Looper.myLooper()).apply {
            setListener(object : OptionSearch.IFinishListener {
                override fun getKeyword(keyword: String) {

                    if (tv_keyword.text.toString().length > 0) {
                        startSearch(tv_keyword.text.trim().toString())
                    }
                }
            })
        }
        super.onViewCreated(view, savedInstanceState)

        logo_s.setOnClickListener({
            startActivity<InviteFriendActivity>()
        })


        // Returning false leaves the editor action to the default handling as well.
        tv_keyword.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    search()
                }
            }

            false
        }

        search_result.layoutManager = LinearLayoutManager(context)
        search_result.adapter = SearchTipListAdapter(R.layout.item_search_tip, searchResults).apply {
            // Hides the list and opens SearchActivity for the tapped suggestion.
            setOnItemClickListener { adapter, view, position ->
                search_result.visibility = View.GONE
                // Set before setText, as for the tags, so that no suggestion lookup starts for it.
                tempKeyword = searchResults[position]
                tv_keyword.setText(searchResults[position])
                tv_keyword.setSelection(searchResults[position].length)
                val intent = Intent(activity, SearchActivity::class.java)
                intent.putExtra("keyword", searchResults[position])
                startActivity(intent)

            }
        }

        tv_keyword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Example: after tapping the tag "cat", the text is "cat" and equals tempKeyword,
                // so the list is hidden. Typing "cats" then differs and goes to mOptionSearch.
                var keyword = s!!.trim()

                if (keyword.length != 0 && tempKeyword != keyword.toString()) {
                    mOptionSearch.optionSearch(keyword.toString())
                } else {
                    search_result.visibility = View.GONE

                }


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs before afterTextChanged. On an emptied field it clears tempKeyword first,
                // so retyping the same keyword asks for suggestions again.
                if (tv_keyword.text.length > 0) {
                    iv_clear.visibility = View.VISIBLE
                } else {
                    iv_clear.visibility = View.GONE
                    tempKeyword = ""
                }
            }

        })


        tv_search.setOnClickListener({
            search()
        })

        // setText("") already resets tempKeyword through onTextChanged; the icon hides there too.
        iv_clear.setOnClickListener {
            tv_keyword.setText("")
            tempKeyword = ""

        }

        iv_del.setOnClickListener({
            // After confirmation, replaces the history table with an empty one of the same schema,
            // in which each string may appear once, and removes the shown history tags.
            showChioceDialog("确认清除历史搜索？", DialogInterface.OnClickListener { dialog, which ->
                MyDbHelper.instance.use {
                    dropTable(MyDbHelper.sht, true)
                    createTable(MyDbHelper.sht, true,
                            "_id" to INTEGER + PRIMARY_KEY + UNIQUE,
                            "string" to TEXT + UNIQUE)
                }
                fl_lishi.removeAllViews()
            })
        })

    }

    /**
     * Blank keywords send nothing. A failed request is ignored, leaving the list as it was.
     */
    private fun startSearch(keyword: String) {
        if (!TextUtils.isEmpty(keyword)) {
            Log.i("TEXT====>>>>", keyword)
            HttpMethod.httpMethod.searchTip(keyword, object : Subscriber<Entity.SearchTip?>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {

                }

                override fun onNext(t: Entity.SearchTip?) {
                    // The answer's list becomes the backing list; an empty list hides the
                    // suggestions instead of showing an empty list.
                    searchResults = t!!.result as MutableList<String>
                    if (searchResults.size > 0) {
                        (search_result.adapter as SearchTipListAdapter).setNewData(searchResults)
                        search_result.visibility = View.VISIBLE
                    } else {
                        search_result.visibility = View.GONE
                    }

                }

            }.also { requests.add(it) })

        }

    }

    /**
     * Checks the trimmed text before opening SearchActivity. Example: "  ab  " is sent as "ab". A
     * blank field or a trimmed length of 100 or more only shows a toast, so at most 99 characters
     * pass.
     */
    private fun search() {
        search_result.visibility = View.GONE
        var keyword = tv_keyword.text.toString()

        if (keyword.trim().length == 0) {
            toast("请输入搜索内容！")
        } else {
            if (tv_keyword.text.toString().trim().length >= 100) {
                toast("您输入内容过长！")
            } else {
                val intent = Intent(context, SearchActivity::class.java)
                intent.putExtra("keyword", tv_keyword.text.trim().toString())
                if (tv_keyword.text.trim().toString() != "") {
                    startActivity(intent)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Without these removals each resume would add the history tags again beside the previous
        // ones.
        view!!.findViewById<FlowLayout>(R.id.fl_resou).removeAllViews()
        view!!.findViewById<FlowLayout>(R.id.fl_lishi).removeAllViews()
        getData()
    }

    override fun onDestroyView() {
        // clear() unsubscribes the pending requests but keeps the composite usable, so a later
        // view of this fragment can add new ones.
        requests.clear()
        super.onDestroyView()
    }

    /**
     * Builds a one-line tag that ends in an ellipsis, with 30 px side and 15 px vertical padding
     * and 11 sp text, sized to its content.
     */
    fun platesTextView(st: String): TextView {
        return TextView(context).apply {

            text = st
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            backgroundResource = R.drawable.radius15_grey_border
            leftPadding = 30
            rightPadding = 30
            topPadding = 15
            bottomPadding = 15
            textSize = 11f
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            setTextColor(resources.getColor(R.color.font_plate))

        }

    }

}
