/*
 * Static helpers that package an invite link for the WeChat and QQ SDKs. The two WeChat methods
 * build a web page message with a title, description and thumbnail and send it through an IWXAPI
 * created for the given app id. They differ only in the scene: chat session or timeline. The QQ
 * and Qzone methods fill a Bundle with the SDK's share keys and start the share from the given
 * context, reporting the result to the passed ShareListener.
 */
package com.solberel.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareHelper {

    //分享给微信朋友圈
    public static void shareWechatTimeline(Context context, String wechatAppId,
                                           String wechatLink, String wechatTitle, String wechatDescription,
                                           Bitmap wechatThumb
    ) {
        // A new IWXAPI is created for every share from the app id the caller passes in.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatAppId);
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wechatLink;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wechatTitle;
        msg.description = wechatDescription;
        // setThumbImage stores the bitmap as the message's thumbnail data, which is why
        // ShareDialogActivity scales and compresses it first.
        msg.setThumbImage(wechatThumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Both WeChat methods send every request with the same transaction string.
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneTimeline posts the page publicly to the timeline, while shareWechatSession uses
        // WXSceneSession to send it to a chosen chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        //调用api接口，发送数据到微信
        api.sendReq(req);
    }

    //分享给qq
    public static void shareQq(Context context,String qqAppId,
                               String qqTitleUrl, String qqText, String qqSilentShareInsteadItsTitle,
                               Bitmap qqImageData,
                               final ShareListener shareListener) {
        // The app id string matches the one ShareDialogActivity.onActivityResult uses when it
        // forwards QQ results.
        Tencent api = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT); //类型
        // qqText fills the title, qqSilentShareInsteadItsTitle the summary and qqTitleUrl the
        // link. With ShareDialogActivity's arguments, that is the nickname line, the fixed
        // description and the signup address.
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, qqText);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, qqSilentShareInsteadItsTitle);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, qqTitleUrl);
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "");
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, "任务乐园");
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException before anything is shared.
        api.shareToQQ((Activity)context, bundle, shareListener);
    }

    //分享给QQ空间
    public static void shareQzone(Context context, String qzoneAppId,
                                  String qzoneTitleUrl, String qzoneText, String qzoneSilentShareInsteadItsTitle,
                                  final ShareListener shareListener){
        Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, qzoneText);
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, qzoneSilentShareInsteadItsTitle);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, qzoneTitleUrl);
        //分享的图片, 以ArrayList<String>的类型传入
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add("https://statics.taskapp.example/h5-statics/favicon.ico");
        bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        bundle.putInt("cflag", 1);
        // As with shareQq, the context must be an Activity, and the outcome goes to shareListener.
        mTencent.shareToQzone((Activity)context, bundle, shareListener);
    }

    /**
     * Only renames IUiListener, so ShareDialogActivity can implement one type and pass itself to
     * both QQ methods.
     */
    public interface ShareListener extends IUiListener{
    }

    //分享给微信好友
    public static void shareWechatSession(Context context, String wechatAppId,
                                          String wechatLink, String wechatTitle, String wechatDescription,
                                          Bitmap wechatThumb
    ) {
        // Same steps as shareWechatTimeline, except for the scene set below.
        IWXAPI api = WXAPIFactory.createWXAPI(context, wechatAppId);
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = wechatLink;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = wechatTitle;
        msg.description = wechatDescription;
        msg.setThumbImage(wechatThumb);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        //调用api接口，发送数据到微信
        api.sendReq(req);
    }
}
