/*
 * Opens the ShareSDK one-key share screen for the app, filling the title, text, image and site
 * fields, with every link pointing at the download page.
 */
package com.zendefen.gkjy.common;

import android.content.Context;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import fenrinex.com.R;

public class SysUtil {
    public static int EXIT_APPLICATION = 1;
    private static final String OFFICIAL_WEBSITE = "http://www.app-host.example/weixin/appDownloadAction.action";
    /**
     * showShare appends OFFICIAL_WEBSITE to this text before sharing it.
     */
    private static final String SHARE_TEXT = "学生减压神器是一款由示例工作室倾力打造的针对高压人群，提供免费音频减压服务的APP，其中的所有减压音频均为原创作品，通过长期测试，能够有效地减缓高压人群的压力。";

    public static void showShare(Context c) {

        // The SDK is initialised on every call, before the share object is built.
        ShareSDK.initSDK(c);

        // A new OnekeyShare is configured on each call, so no settings carry over between shares.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 分享时Notification的图标和文字
        oks.setNotification(R.drawable.app_icon, c.getString(R.string.app_name));
        // title标题
        oks.setTitle(c.getString(R.string.share));
        // titleUrl是标题的网络链接
        oks.setTitleUrl(OFFICIAL_WEBSITE);
        // text是分享文本
        oks.setText(SHARE_TEXT + OFFICIAL_WEBSITE);
        //分享网络图片
        oks.setImageUrl("http://www.app-host.example/images/app/app_icon.png");
        // url是分享链接
        oks.setUrl(OFFICIAL_WEBSITE);
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称
        oks.setSite(c.getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(OFFICIAL_WEBSITE);

        // 启动分享GUI
        oks.setDialogMode();
        oks.show(c);
    }
}
