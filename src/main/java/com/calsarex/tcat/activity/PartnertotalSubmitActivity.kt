/*
 * Shows a partner application form for the member passed in the "item" extra. onCreate fills in
 * the member's picture, nickname and rank, then requests the application conditions with the
 * stored token. For each condition it records the name and isMust flag in the parallel name and
 * value lists, and adds one EditText to the ll container with the name as hint. submit walks those
 * lists by index, treating the i-th child of ll as the i-th condition's field. It checks the
 * required fields and posts the answers as a JSON object keyed by condition name.
 */
package com.calsarex.tcat.activity

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.databinding.PartnertotalSubmitBinding
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.GlideUtils
import com.google.gson.Gson
import com.telsavia.xinquyingjzb.model.HttpMethod

import kotlinx.android.synthetic.main.activity_partnertotal_submit.*

import org.jetbrains.anko.dip

import rx.Subscriber

class PartnertotalSubmitActivity : BaseActivity() {
    lateinit var binding: PartnertotalSubmitBinding
    /**
     * Condition names, index-aligned with value and with the EditTexts added to ll.
     */
    var name= mutableListOf<String>()
    /**
     * Each condition's isMust as a string, which submit reads as "0" for optional and "1" for
     * required.
     */
    var value= mutableListOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= DataBindingUtil.setContentView(this, R.layout.activity_partnertotal_submit)
        // The cast throws if the extra is absent or is not a MemberMessage.
        val item=intent.getSerializableExtra("item") as Entity.MemberMessage
        GlideUtils.loadCircleImageForUrl(this,findViewById<ImageView>(R.id.iv_head),item.profilePic)
        tv_name.text=item.nickname
        tv_fer.text=item.rank
        HttpMethod.httpMethod.partnersisReach(spUtils.getString("token"),object :Subscriber<Entity.PartnerIsReach>(){
            override fun onNext(t: Entity.PartnerIsReach?) {
                // Setting bean records that the conditions have arrived; submit refuses to send
                // while it is still null.
                binding.bean=t?.condition
                t?.condition?.forEach {
                    name.add(it.name.toString())
                    value.add(it.isMust.toString())
                    var edit= EditText(this@PartnertotalSubmitActivity)
                    // Each field is 40dp high, with a 10dp top margin and 5dp padding on every
                    // side.
                    var params= LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,edit.dip(40))
                    params.topMargin=edit.dip(10)
                    edit.layoutParams=params
                    edit.setBackgroundColor(Color.WHITE)
                    edit.textSize=13f
                    edit.setPadding(edit.dip(5), edit.dip(5), edit.dip(5), edit.dip(5))
                    edit.setHint(it.name.toString())
                    edit.setHintTextColor(ContextCompat.getColor(this@PartnertotalSubmitActivity, R.color.deepgray))
                    // Fields are added in condition order, so child i of ll lines up with name[i]
                    // and value[i] only if ll holds no other children before them.
                    findViewById<LinearLayout>(R.id.ll).addView(edit)

                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

        })

    }

    /**
     * Until the conditions have loaded nothing is sent. Optional fields left blank are
     * sent as "". Duplicate condition names keep only the last value.
     */
    fun submit(v: View) {
        if (binding.bean == null) {
            Toast.makeText(this,"网络不给力，请检查网络设置",Toast.LENGTH_SHORT).show()
            return
        }
        val map = mutableMapOf<String,String>()
        for (i in name.indices)
        {
            // "0" marks an optional field; "1" must be filled in, anything else is rejected
            if (value[i]!="0")
            {
                // Example: for conditions A "0" and B "1", a blank B stops the loop and nothing is
                // sent, while B "x" builds {A: whatever was typed, B: "x"}. The text is not
                // trimmed, so a field holding only spaces passes the check.
                if (value[i]!="1" || (ll.getChildAt(i) as EditText).text.toString().length<=0)
                {
                    Toast.makeText(this,"请完整填写信息",Toast.LENGTH_SHORT).show()
                    return
                }
            }
                map.put(name.get(i),(ll.getChildAt(i) as EditText).text.toString())

        }
        // mutableMapOf keeps insertion order, so the JSON object lists its keys in condition
        // order, e.g. {"A":"","B":"x"}.
        HttpMethod.httpMethod.partnerApply(spUtils.getString("token"),Gson().toJson(map),object : Subscriber<Entity.Status>(){
            override fun onNext(t: Entity.Status?) {
                // Only status "1" counts as success and closes the screen; a null response shows
                // the failure toast.
                if (t?.status=="1")
                {
                    Toast.makeText(this@PartnertotalSubmitActivity,"申请成功,请等待审核完成!",Toast.LENGTH_SHORT).show()
                    finish()
                }
                else
                {
                    Toast.makeText(this@PartnertotalSubmitActivity,"申请失败",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCompleted() {
            }

            // Errors show nothing and leave the form open for another try.
            override fun onError(e: Throwable?) {
            }

        })
    }
}
