/*
 * Plays the video at the "url" intent extra in the player's normal window mode, with its back
 * button shown and its fullscreen button hidden. A back press goes to the player first, and
 * pausing the screen releases every player.
 */
package com.calsarex.tcat.activity

import android.os.Bundle
import android.view.View

import cn.jzvd.JZVideoPlayer

import com.calsarex.tcat.R

import kotlinx.android.synthetic.main.activity_videoplayer.*

class VideoPlayer : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videoplayer)
        // 普通(非全屏)播放模式
        videoplayer.setUp(intent.getStringExtra("url"), JZVideoPlayer.SCREEN_WINDOW_NORMAL, "视频播放")
        videoplayer.backButton.visibility = View.VISIBLE
        videoplayer.fullscreenButton.visibility = View.GONE
    }


    override fun onBackPressed() {
        // backPress returns true when the player handled the press, and then the activity stays
        // open.
        if (!JZVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        JZVideoPlayer.releaseAllVideos()
    }

}
