/*
 * Turns a fixed list of GanhuoTopNavBean into ViewPager pages. Each position gets a new
 * GanhuoIndexPagerFragment whose arguments carry that entry's id under "index", and the tab title
 * comes from the same entry.
 */
package com.example.edanwenhua.edanwenhua.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Ganhuo.GanhuoTopNavBean
import com.example.edanwenhua.edanwenhua.fragment.GanhuoIndexPagerFragment

class GanhuoNavPagerAdapter(
    val list: List<GanhuoTopNavBean>, childFragmentManager: FragmentManager

) : FragmentPagerAdapter(childFragmentManager) {
    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so a
     * fresh instance is built here.
     */
    override fun getItem(position: Int): Fragment {
        val pagerFragment = GanhuoIndexPagerFragment()
        val bundle = Bundle()
        // The id is stored as text, so id 7 becomes "7" and must be read back with getString.
        bundle.putString("index", list[position].id.toString())
        pagerFragment.arguments=bundle
        return pagerFragment
    }


    override fun getCount(): Int {
        return list.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].title
    }
}
