/*
 * Shows a web page in a WebView: initView inflates the layout, and onActivityCreated, which runs
 * after that view exists, tunes the WebView settings and then loads a fixed address into it.
 */
package com.example.edanwenhua.edanwenhua.fragment.fragmentwebview

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.example.edanwenhua.BaseFragment
import com.example.edanwenhua.R

class homefragmentwebview : BaseFragment() {
    override fun initView(): View {
        return View.inflate(context,R.layout.edanwenhua_homefragmentwebview,null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireView throws if no view has been created yet, so this lookup has to stay in
        // onActivityCreated or later.
        var webSettings:WebSettings = requireView().findViewById<android.webkit.WebView>(R.id.home_webview).getSettings()
        //设置适应Html5的一些方法
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS //设置内容布局方式

        webSettings.useWideViewPort = true //关键点

        webSettings.loadWithOverviewMode = true

        webSettings.javaScriptEnabled = true
        //设置是否启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置开启DOM存储功能
        webSettings.setDomStorageEnabled(true);


        requireView().findViewById<WebView>(R.id.home_webview).requestFocus()
        // The settings are applied before loadUrl so that the page starts with JavaScript, DOM
        // storage and geolocation already on.
        requireView().findViewById<WebView>(R.id.home_webview).loadUrl("https://xc.cultureapp.example/public/ios_web_app/flutter_web/index.html#/zhaotu");
    }
}
