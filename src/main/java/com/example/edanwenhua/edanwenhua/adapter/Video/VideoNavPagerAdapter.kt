/*
 * Gives a pager one page per GanhuoTopNavBean, titled by that bean's title field. Each page is a
 * VideoIndexGuanzhuFragment made with the MainActivity and the page index.
 */
package com.example.edanwenhua.edanwenhua.adapter.Video

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.edanwenhua.fragment.Videos.VideoIndexGuanzhuFragment

class VideoNavPagerAdapter(
    val list: List<GanhuoTopNavBean>, childFragmentManager: FragmentManager, val mainActivity: MainActivity
) : FragmentPagerAdapter(childFragmentManager) {
    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls this only when the manager holds no fragment for that
        // position yet, so pages are reused after that.
        return VideoIndexGuanzhuFragment(mainActivity, position)
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].title
    }
}
