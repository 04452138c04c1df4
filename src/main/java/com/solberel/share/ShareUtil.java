/*
 * Static helpers that hand a web link to the WeChat and QQ SDKs for sharing. The two WeChat
 * methods build the same webpage message with a title, description and thumbnail, and differ only
 * in the target scene. The two QQ methods fill a Bundle of share parameters for a Tencent instance
 * and pass the caller's listener, which receives the SDK's result callbacks. Both QQ methods need
 * ctx to be an Activity. No method returns a result, so success is known only through each SDK's
 * own callbacks.
 */
package com.solberel.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class ShareUtil {

    /**
     * 分享到微信会话
     *
     * @param ctx   上下文
     * @param appId 应用ID
     * @param route 分享网页地址
     * @param tTitle 分享标题
     * @param tTip 分享简介
     * @param logo logo
     */
    public static void shareWebToSession(Context ctx,
                                         String appId,
                                         String route,
                                         String tTitle,
                                         String tTip,
                                         Bitmap logo
    ) {
        // A new IWXAPI is created for every share from the given appId.
        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = route;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = tTitle;
        msg.description = tTip;
        // setThumbImage turns the bitmap into the message's thumbnail bytes.
        msg.setThumbImage(logo);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Fixed tag shared by both WeChat methods; the SDK echoes it back in its response.
        req.transaction = "webpage";
        req.message = msg;
        // WXSceneSession sends the link to a chat; shareWebToFriend is identical apart from using
        // WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Same webpage message as shareWebToSession, but posted to the WeChat timeline (Moments)
     * instead of a chat.
     */
    public static void shareWebToFriend(Context ctx,
                                        String appId,
                                        String route,
                                        String tTitle,
                                        String tTip,
                                        Bitmap logo) {

        IWXAPI api = WXAPIFactory.createWXAPI(ctx, appId);
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = route;

        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        msg.title = tTitle;
        msg.description = tTip;
        msg.setThumbImage(logo);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享到QQ会话
     *
     * @param ctx 上下文
     * @param appId 应用ID
     * @param targetUrl 分享链接
     * @param tTitle 分享标题
     * @param tTip 分享简介
     * @param logoAddress logo（未使用）
     */
    public static void shareWebToQQSession(Context ctx,
                                           String appId,
                                           String targetUrl,
                                           String tTitle,
                                           String tTip,
                                           Bitmap logoAddress,
                                           QQUIListener listener
    ) {
        // createInstance gets the application context, while the share call below still needs the
        // Activity itself.
        Tencent tencent = Tencent.createInstance(appId, ctx.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", tTitle);
        params.putString("summary", tTip);
        params.putString("targetUrl", targetUrl);

        // The share is sent with an empty image address, so no thumbnail is attached.
        params.putString("imageUrl", "");

        params.putString("appName", "企鹅互助");
        // The cast throws ClassCastException if ctx is not an Activity.
        tencent.shareToQQ((Activity) ctx, params, listener);
    }

    /**
     * Qzone share: here imageUrl is a list rather than a single string, and it holds one fixed
     * icon address.
     */
    public static void shareWebToQQSpace(Context ctx,
                                         String appId,
                                         String targetUrl,
                                         String tTitle,
                                         String tTip,
                                         QQUIListener listener) {
        Tencent tencent = Tencent.createInstance(appId, ctx.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", tTitle);
        params.putString("summary", tTip);
        params.putString("targetUrl", targetUrl);

        ArrayList<String> imgUrlList = new ArrayList<String>();
        String tempUrl = "https://statics.mutual-aid.example/h5-statics/favicon.ico";
        imgUrlList.add(tempUrl);
        params.putStringArrayList("imageUrl", imgUrlList);

        params.putInt("cflag", 1);
        tencent.shareToQzone((Activity) ctx, params, listener);
    }

    /**
     * Adds nothing to IUiListener; callers pass one to the QQ methods to receive their callbacks.
     */
    public interface QQUIListener extends IUiListener {

    }
}
