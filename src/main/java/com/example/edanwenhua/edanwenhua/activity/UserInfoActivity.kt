/*
 * Shows the user info screen and can save a bitmap as a JPEG file. savePicture writes into a test
 * folder under external storage, creating the folder and the file when they are missing. It
 * reports success or failure with a toast.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.User.BrowseRecordAdapter
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class UserInfoActivity:AppCompatActivity
() {
    val initAdapter: BrowseRecordAdapter by lazy {
        BrowseRecordAdapter(this);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edanwenhua_user_info_activity)
    }

    // Shows toasts directly, so it must run on a thread with a Looper, such as the main thread; a
    // null bitmap returns after logging, with no toast.
    fun savePicture(bm: Bitmap?, fileName: String) {
        Log.i("PictureTag", "savePicture: ------------------------");
        if (bm == null) {
            Log.i("PictureTag", "savePicture: ------------------图片为空------");
            return
        }

        //创建自定目录用于存储图片
        val foder = File(Environment.getExternalStorageDirectory().absolutePath + "/test")
        if (!foder.exists()) {
            foder.mkdirs()
        }

        //创建保存在自定目录的文件
        val myCaptureFile = File(foder, fileName)
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }


            // FileOutputStream truncates an existing file, and use closes both streams even when
            // compress or flush throws.
            BufferedOutputStream(
                FileOutputStream(myCaptureFile)
            ).use { bos ->

                //压缩图片
                bm.compress(
                    Bitmap.CompressFormat.JPEG,
                    90,
                    bos
                )

                bos.flush()
            }
        } catch (e: IOException) {
            // An IOException from creating or writing the file ends the method with the failure
            // toast instead of the success one.
            e.printStackTrace()
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            return
        }
        Toast.makeText(
            this,"保存成功!", Toast.LENGTH_SHORT
        ).show()
    }

}
