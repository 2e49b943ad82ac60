/*
 * Shows a two-page ViewPager2 test screen with screenshots blocked. Page 0 holds an image
 * fragment. Page 1 holds a list fragment built from the first item of JSON read through
 * BaseFunction.getData with "test1". Both fragments get the pager itself. Swiping is turned off
 * when a page is created, so moving between pages is left to code that holds the pager.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.adapter.ImgAdapter.ImgTestPagerAdapter
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.ImgDetailsBean.ImgDetailsBean
import com.example.edanwenhua.edanwenhua.fragment.ImgDetails.ImgDetailsListFragment
import com.example.edanwenhua.edanwenhua.fragment.ImgDetails.ImgDetailsTuFragment
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ImgTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * 设置截图权限
         */
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.edanwenhua_datu_test_activity)

        val testAdapter = ImgTestPagerAdapter(this)

        findViewById<ViewPager2>(R.id.datu_test_view_pager).adapter = testAdapter

        val json = BaseFunction.getData(this,"test1")
        // The data is parsed once in onCreate. Page 1 reads list[0] only when that page is
        // created.
        val list = Gson().fromJson<List<ImgDetailsBean>>(json, object : TypeToken<List<ImgDetailsBean?>?>() {}.type)

        // This adapter replaces the one set above, so the pager shows only these two pages.
        findViewById<ViewPager2>(R.id.datu_test_view_pager).adapter = object : FragmentStateAdapter(this){
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment {
                if (position == 0){
                    // Swiping is disabled on every page creation, not once for the whole screen.
                    findViewById<ViewPager2>(R.id.datu_test_view_pager).isUserInputEnabled = false
                    return ImgDetailsTuFragment(this@ImgTestActivity,findViewById<ViewPager2>(R.id.datu_test_view_pager))
                }else if (position == 1){
                    findViewById<ViewPager2>(R.id.datu_test_view_pager).isUserInputEnabled = false
                    // Page 1 needs at least one parsed item whose txt is not null, or creating it
                    // throws. Only the text before the first "、" is passed on: txt "a、b、c" gives
                    // "a", and a txt with no "、" is passed whole.
                    return ImgDetailsListFragment(this@ImgTestActivity,findViewById<ViewPager2>(R.id.datu_test_view_pager),list[0].txt!!.split("、")[0],list[0].id)
                }else{
                    return ImgDetailsTuFragment(this@ImgTestActivity,findViewById<ViewPager2>(R.id.datu_test_view_pager))
                }
            }
        }
    }
}
