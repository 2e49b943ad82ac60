/*
 * Entry screen. Without a saved user it opens LoginActivity and closes. Otherwise it copies the
 * stored user's openid into BaseURL and shows five tabs over one fragment container. Tab positions
 * index the fragments list directly, so titles and fragments must stay in the same order.
 */
package com.example.edanwenhua.edanwenhua.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.BaseUserBean
import com.example.edanwenhua.edanwenhua.fragment.GanhuoFragment
import com.example.edanwenhua.edanwenhua.fragment.HomeFragment
import com.example.edanwenhua.edanwenhua.fragment.Videos.VideoIndexFragment
import com.example.edanwenhua.edanwenhua.fragment.WodeFragment
import com.example.edanwenhua.edanwenhua.fragment.ZhaotuFragment
import com.example.edanwenhua.util.BaseFunction
import com.example.edanwenhua.util.BaseURL
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.jetbrains.anko.startActivity

//主界面
class MainActivity : AppCompatActivity() {
    /**
     * Built on first read, which is the changeFragment(0) call, so all five fragments exist once
     * per activity and each later switch reuses the same instance.
     */
    val fragments by lazy {
        listOf(HomeFragment(), ZhaotuFragment(this), GanhuoFragment(), VideoIndexFragment(this), WodeFragment(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = BaseFunction.getData(this, "user")
        //未登录
        if (user == "") {
            startActivity<LoginActivity>()
            finish()
            return
        }
        val list = Gson().fromJson<List<BaseUserBean>>(user, object : TypeToken<List<BaseUserBean>>() {}.type)
        // The stored value is a JSON array, and only its first user's openid is kept. This is the
        // global that later requests, such as MyCollectionActivity's query, read.
        BaseURL.OPENID = list[0].openid
        setContentView(R.layout.edanwenhua_main_activity)
        val tabLayout = findViewById<TabLayout>(R.id.main_tab_layout)
        for (title in arrayOf("首页", "找图", "干货", "视频", "我的")) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                changeFragment(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // Adding the first tab selects it before the listener is attached, so no callback fires
        // for it; this call shows page 0.
        changeFragment(0)
    }

    //切换页面
    private fun changeFragment(index: Int) {
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_box, fragments[index]).commit()
    }
}
