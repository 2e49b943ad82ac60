/*
 * Builds a profile screen. Each row of the inflated layout opens its own activity, and the header
 * shows the avatar and name of the first user stored under the "user" key. All wiring happens in
 * onActivityCreated, after the view exists, which is why the view!! lookups are made there. The
 * stored user text comes from BaseFunction.getData, and Gson parses it as a list, of which only
 * index 0 is shown. The switch-account row asks for confirmation, then clears that stored user and
 * returns to LoginActivity.
 */
package com.example.edanwenhua.edanwenhua.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.activity.BrowseRecordActivity
import com.example.edanwenhua.edanwenhua.activity.LoginActivity
import com.example.edanwenhua.edanwenhua.activity.MainActivity
import com.example.edanwenhua.edanwenhua.activity.MyCollectionActivity
import com.example.edanwenhua.edanwenhua.activity.MyCompositionActivity
import com.example.edanwenhua.edanwenhua.activity.YSXYActivity
import com.example.edanwenhua.edanwenhua.activity.YhxzActivity
import com.example.edanwenhua.edanwenhua.activity.huifangActivity
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.UserBean.UserInfoBean
import com.example.edanwenhua.util.BaseFunction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class WodeFragment() : BaseFragment() {
    constructor(mainActivity: MainActivity) : this()
    /**
     * Cast again on each access; throws if the fragment is detached or its host is not a
     * MainActivity.
     */
    val mainActivity get() = requireActivity() as MainActivity
    override fun initView(): View {
       return View.inflate(context, R.layout.edanwenhua_wode_fragment, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<LinearLayout>(R.id.my_collection).onClick {
            startActivity<MyCollectionActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.my_browse_record).onClick {
            startActivity<BrowseRecordActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.wode_pingtu).onClick {
            startActivity<MyCompositionActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.wode_huifang).onClick {
            startActivity<huifangActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.wode_pingtu_list).onClick {
            startActivity<MyCompositionActivity>()
        }
        BaseFunction.getData(mainActivity,"phone").toString()
        val json=BaseFunction.getData(mainActivity,"user")
        // The anonymous TypeToken subclass keeps the List<UserInfoBean> element type at runtime,
        // so Gson builds UserInfoBean objects rather than generic maps.
        val type =  object : TypeToken<List<UserInfoBean>>(){}.type
        val user_list = Gson().fromJson<List<UserInfoBean>>(json, type)
        // Requires at least one stored user entry; an empty list makes the index access throw
        // before the name and the remaining rows are set up.
        Glide.with(mainActivity).load(user_list[0].img).into(view!!.findViewById<ImageView>(R.id.dynamic_list_item_head_portrait))
        view!!.findViewById<TextView>(R.id.user_name).text=user_list[0].name
        view!!.findViewById<LinearLayout>(R.id.wode_yhxz).onClick {
            startActivity<YhxzActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.wode_fwxy).onClick {
            startActivity<YSXYActivity>()
        }
        view!!.findViewById<LinearLayout>(R.id.wode_qiehuan).onClick {
            MaterialDialog.Builder(context!!)
                .content("切换会退出当前账号 确定继续吗 ?")
                .title("切换账号")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive { _, _ ->
                    // Log out: drop the stored user and return to the login screen
                    BaseFunction.clearData(mainActivity, "user")
                    // finish() only schedules teardown, so the activity is still a usable context
                    // for the following start call.
                    mainActivity.finish()
                    mainActivity.startActivity<LoginActivity>()
                }
                .show()
        }
    }
}
