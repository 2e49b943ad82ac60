/*
 * Shows one package option as a list row: every constructor inflates the same item layout into
 * this RelativeLayout, and setData keeps the bean in res and fills two TextViews from it.
 */
package com.example.edanwenhua.edanwenhua.widget.Taocan

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.example.edanwenhua.R
import com.example.edanwenhua.edanwenhua.bean.HomeFragmentBean.Taocan.TaocanBaseBean

class TaocanItemView : RelativeLayout {
    lateinit var activity: Activity
    lateinit var res: TaocanBaseBean

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.edanwenhuan_taocan_base_list_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.edanwenhuan_taocan_base_list_item, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.edanwenhuan_taocan_base_list_item, this)
    }

    public fun setData(data: TaocanBaseBean) {
        this.res = data
        // Labels are built by plain string concatenation, so a month of "3" shows as "3个月" and a
        // money1 of "30" as "30元".
        findViewById<TextView>(R.id.taocan_item_month).text = data.month + "个月"
        findViewById<TextView>(R.id.taocan_item_money).text = data.money1 + "元"
    }

}
