package com.example.edanwenhua.edanwenhua.util

import android.view.View
import com.daimajia.slider.library.Animations.BaseAnimationInterface
import com.example.edanwenhua.R

//轮播图描述的动画: 离开时隐藏, 出现时从底部滑入
class DescriptionAnimation1 : BaseAnimationInterface {
    override fun onPrepareCurrentItemLeaveScreen(current: View?) {
        current?.findViewById<View>(R.id.description_layout)?.visibility = View.INVISIBLE
    }

    override fun onPrepareNextItemShowInScreen(next: View?) {
        next?.findViewById<View>(R.id.description_layout)?.visibility = View.INVISIBLE
    }

    override fun onCurrentItemDisappear(view: View?) {
    }

    override fun onNextItemAppear(view: View?) {
        val descriptionLayout = view?.findViewById<View>(R.id.description_layout) ?: return
        descriptionLayout.visibility = View.VISIBLE
        descriptionLayout.translationY = descriptionLayout.height.toFloat()
        descriptionLayout.animate().translationY(0f).setDuration(400).start()
    }
}
