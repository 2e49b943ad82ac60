// Stand-in for ijkplayer's PlayerView (com.dou361.ijkplayer.widget), which no registry here serves: only what this app calls.
package com.dou361.ijkplayer.widget

import android.app.Activity
import android.widget.VideoView

class PlayerView(activity: Activity) {
    private val videoView = VideoView(activity)

    fun stopPlay() {
        videoView.stopPlayback()
    }
}
