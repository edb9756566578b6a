/*
 * Shows the signed-in member's settings: the avatar, the nickname, the cache size and logout. The
 * profile is fetched with the stored token in onCreate and again in onResume, so a nickname
 * changed in SettingNameActivity shows when the user returns. An avatar change starts in
 * seleImage, which opens the ImagePicker grid. The result comes back through onActivityResult and
 * is sent as a multipart upload via membermodify. initImagePicker must configure the shared picker
 * singleton before the grid opens.
 */
package com.calsarex.tcat.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.calsarex.tcat.R
import com.calsarex.tcat.model.Entity
import com.calsarex.tcat.utils.CacheUtil
import com.calsarex.tcat.utils.GlideImageLoader
import com.calsarex.tcat.utils.GlideUtils
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.lzy.imagepicker.view.CropImageView
import com.telsavia.xinquyingjzb.model.HttpMethod

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.jetbrains.anko.alert
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk25.coroutines.onClick

import rx.Subscriber

class SettingActivity : BaseActivity() {

    /**
     * Holds the last picker result. onActivityResult sets it, and the upload callback reads its
     * first path again later to decode the new avatar.
     */
    var images: ArrayList<ImageItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)

        initImagePicker()

        // Loads the profile with the stored token and fills in avatar and nickname. A failed
        // request leaves the nickname as it is.
        HttpMethod.httpMethod.memberMessage(spUtils.getString("token"), object : Subscriber<Entity.MemberMessage>() {
                    override fun onError(e: Throwable?) {
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(t: Entity.MemberMessage?) {
                        GlideUtils.loadCircleImageForUrl(this@SettingActivity, head, t?.profilePic)
                        name.text = t?.nickname ?: name.text
                    }
                })

        // Passes the nickname now on screen as the "name" extra, which SettingNameActivity puts in
        // its edit box.
        rl_name.onClick {
            startActivity<SettingNameActivity>("name" to name.text.toString())
        }
    }

    /**
     * On first start this runs right after onCreate, so two profile requests go out. This one
     * updates only the nickname, not the avatar.
     */
    override fun onResume() {
        super.onResume()
        HttpMethod.httpMethod.memberMessage(spUtils.getString("token"), object : Subscriber<Entity.MemberMessage>() {
                    override fun onError(e: Throwable?) {
                    }

                    override fun onCompleted() {
                    }

                    override fun onNext(t: Entity.MemberMessage?) {
                        name.text = t?.nickname ?: name.text
                    }
                })

        // The label is the size string followed by two spaces and the clear label, and it is
        // rebuilt the same way after clearing.
        cache.text = (CacheUtil.getTotalCacheSize(this)+ "  清理")
    }

    fun clear(v:View){
        // Clears only after the positive button is pressed. The label is then recomputed at once
        // so it shows what remains.
        alert("确定清除缓存？", "") {
            positiveButton("确定") {
                CacheUtil.clearAllCache(this@SettingActivity)
                cache.text = (CacheUtil.getTotalCacheSize(this@SettingActivity)+ "  清理")
                Toast.makeText(this@SettingActivity,"缓存已清理", Toast.LENGTH_SHORT).show()

            }
            negativeButton("取消") {}
        }.show()
    }


    /**
     * Sets options on the process-wide ImagePicker singleton. It is called from onCreate, before
     * seleImage can open the grid.
     */
    protected fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.imageLoader = GlideImageLoader()   //设置图片加载器
        imagePicker.isShowCamera = true  //显示拍照按钮
        imagePicker.isCrop = true        //允许裁剪
        imagePicker.isSaveRectangle = true //是否按矩形区域保存
        imagePicker.selectLimit = 1    //选中数量限制
        imagePicker.style = CropImageView.Style.RECTANGLE  //裁剪框的形状
        imagePicker.focusWidth = 800           //裁剪框的宽度
        imagePicker.focusHeight = 800          //裁剪框的高度
        imagePicker.outPutX = 1000//保存文件的宽度
        imagePicker.outPutY = 1000//保存文件的高度
    }

    //选择图片
    fun seleImage(v: View) {
        val imagePicker = ImagePicker.getInstance()
        // Sets the limit on the shared singleton again just before the grid opens. Request code 0
        // is the code onActivityResult checks for a chosen image.
        imagePicker.selectLimit = 1
        val intent = Intent(this@SettingActivity, ImageGridActivity::class.java)
        startActivityForResult(intent, 0)
    }

    //注销
    fun loginout(v: View){
        spUtils.put("token","")
        spUtils.put("WxToken","")
        // Both stored tokens are overwritten first. The new-task and clear-task flags remove every
        // activity in the task, so Back cannot return here.
        startActivity(Intent(this@SettingActivity,LoginActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Chosen items for request 0 upload the first image. A back result for request 1003 only
        // shows the first path in a toast. Other result codes are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 0) {
                images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                if (images != null){
                    // The part is named "face", takes its file name from the path, and sends the
                    // raw bytes as application/octet-stream.
                    var file : MultipartBody.Part = MultipartBody.Part.createFormData("face", File(images?.get(0)?.path).name, RequestBody.create(MediaType.parse("application/octet-stream"), File(images?.get(0)?.path)))
                    // The nickname on screen is sent along as a text part. Errors and completion
                    // are ignored.
                    HttpMethod.httpMethod.membermodify(RequestBody.create(MediaType.parse("multipart/form-data"), name.text.toString()), file, object : Subscriber<Entity.Status>() {
                                override fun onNext(t: Entity.Status?) {
                                    // The avatar changes only after the server accepts it, and it
                                    // is decoded from the local file.
                                    if (t?.status == "1") GlideUtils.loadCircleImageForBitmap(this@SettingActivity,head,BitmapFactory.decodeFile(images?.get(0)?.path.toString()))
                                }

                                override fun onCompleted() {
                                }

                                override fun onError(e: Throwable?) {
                                }
                            })
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            if (data != null && requestCode == 1003) {
                images = data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS) as ArrayList<ImageItem>
                if (images != null) {
                    Toast.makeText(this@SettingActivity,images?.get(0)?.path.toString(),Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
