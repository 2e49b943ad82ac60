/*
 * Album row for the article page. It reuses the inherited PaytemView display and, on tap, calls
 * the inherited addShoucang with "2", the album's title and the caller's item details.
 */
package com.example.edanwenhua.edanwenhua.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Album.Album
import com.xuexiang.xui.widget.dialog.MiniLoadingDialog
import org.jetbrains.anko.sdk27.coroutines.onClick

//专辑列表项(文章页),点击把文章收藏到该专辑
class AlbumItemView(context: Context?) : PaytemView(context) {
    fun setData(data: Album, bottomDialogList: Dialog, id: String, img: String, openid: String, mMiniLoadingDialog: MiniLoadingDialog,
                shoucangImg1: ImageView, scCode: Boolean, imgTestActivity: Activity) {
        // The inherited overload shows the album itself; the other arguments are kept only for the
        // click.
        setData(data)
        onClick {
            addShoucang(imgTestActivity, "2", data.title, id, img, openid, mMiniLoadingDialog, shoucangImg1, bottomDialogList)
        }
    }
}
