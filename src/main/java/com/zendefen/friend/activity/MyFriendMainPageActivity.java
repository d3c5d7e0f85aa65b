/*
 * A screen that shows the social_contact layout and reacts to clicks on only two of its rows. The
 * back row is handled by BackButtonEventListener. The "originate activity" row opens
 * WebViewActivity on a page on the server at Contants.ip. The activity adds itself to
 * GlobalApplication's activity registry when created and removes itself when destroyed.
 */
package com.zendefen.friend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zendefen.common.BackButtonEventListener;
import com.zendefen.common.GlobalApplication;
import com.zendefen.common.activity.WebViewActivity;
import com.zendefen.madaptor.common.Contants;

import fenrinex.com.R;

/**
 * @description 我的首页
 */
public class MyFriendMainPageActivity extends Activity {
    private LinearLayout llAddContactsFriends;
    private LinearLayout llYaoYiYao;
    private LinearLayout llRadarAddFriends;
    private LinearLayout llNearbyPeople;
    private LinearLayout llOriginateActivity;

    /**
     * initView must run before addEventListener, because the listener is attached to
     * llOriginateActivity, which initView assigns; in the reverse order that field would still be
     * null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        addEventListener();
        GlobalApplication.addActivity(this);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // The content view is set first, so every findViewById below searches this layout.
        setContentView(R.layout.social_contact);
        llAddContactsFriends = (LinearLayout) findViewById(R.id.llAddContactsFriends);
        llYaoYiYao = (LinearLayout) findViewById(R.id.llYaoYiYao);
        llRadarAddFriends = (LinearLayout) findViewById(R.id.llRadarAddFriends);
        llNearbyPeople = (LinearLayout) findViewById(R.id.llNearbyPeople);
        llOriginateActivity = (LinearLayout) findViewById(R.id.llOriginateActivity);
    }

    /**
     * 绑定事件监听器
     */
    private void addEventListener() {
        // backLayout is looked up from the same social_contact layout, and the shared back-button
        // listener receives this activity.
        LinearLayout ll = (LinearLayout) findViewById(R.id.backLayout);
        BackButtonEventListener listener = new BackButtonEventListener(this);
        ll.setOnClickListener(listener);

        //跳转到发起活动的界面
        llOriginateActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is assembled at click time, so the current value of Contants.ip is used
                // for each click, and it is handed to WebViewActivity under the extra key "url".
                Intent i = new Intent(MyFriendMainPageActivity.this, WebViewActivity.class);
                String url = "http://" + Contants.ip + "/app/activeWebListAction.action" + "#";
                i.putExtra("url", url);
                startActivity(i);
            }
        });
    }

    /**
     * 活动销毁时处理
     */
    @Override
    protected void onDestroy() {
        // The activity leaves the GlobalApplication registry before the framework tears it down.
        GlobalApplication.removeActivity(this);
        // Replacing the content with view_null detaches the social_contact views from the window
        // before super.onDestroy runs.
        setContentView(R.layout.view_null);
        super.onDestroy();
    }
}
