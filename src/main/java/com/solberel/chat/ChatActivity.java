/*
 * Hosts a one-to-one chat screen: it renders history and live messages as inflated rows and sends
 * new text, image and task-card messages over a WebSocket. onCreate binds views, reads the peer
 * and task from the launching Intent, and asks ChatPresenter for recent messages, while onResume
 * opens the socket and arms a 30-second heartbeat. The heartbeat Runnable, reconnectWebSocket and
 * the client's onClose share one Handler and the webSocket field, and each re-arms the heartbeat
 * so a single cycle keeps checking and restoring the connection. Outgoing messages go through
 * sendMessage, which sends the JSON and then renders a local copy; incoming frames are shown only
 * when they pass a sender and recipient check. onDestroy raises the destroyed flag before
 * releasing the presenter, socket and Handler, so late callbacks return early.
 */
package com.solberel.chat;

import com.bumptech.glide.request.RequestOptions;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog2;
import com.solberel.common.ApiConfig;
import com.solberel.common.upload.UploadResult;
import com.solberel.common.user.UserManager;
import com.solberel.common.websocket.ChatWebSocketClient;
import com.solberel.detail.MissionDetailActivity;
import com.huantansheng.easyphotos.utils.settings.SettingsUtils;
import com.solberel.bigimg.library.ImagePreview;
import com.solberel.util.BitmapUtils;
import com.solberel.util.Logger;
import com.solberel.util.TimeUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;

import org.java_websocket.handshake.ServerHandshake;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

/**
 * Implements ChatView, so the presenter created in onCreate can hand results back through the
 * overridden methods below, such as onHistoryLoaded, appendMessages, onImageUploaded and the
 * refresh finishers.
 */
public class ChatActivity extends BaseActivity implements ChatView {

    /**
     * Only the current client; it is replaced in connectWebSocket, nulled in reconnectWebSocket
     * and releaseResources, and read from the heartbeat and from socket threads.
     */
    public ChatWebSocketClient webSocket;
    /**
     * Each request code does double duty: it selects the permission flow in
     * checkPermissionsAndPick and is the startActivityForResult code that onActivityResult
     * matches.
     */
    public final static int REQUEST_CAMERA = 0x3D;// 拍照权限请求码
    public final static int REQUEST_ALBUM = 0x3E; // 相册权限请求码


    String TAG = "ChatActivity";
    private LinearLayout takePhotoBtn = null;
    private LinearLayout albumBtn = null;


    private RelativeLayout topBar = null;
    private RelativeLayout chatBar = null;
    private TextView sendBtn = null;
    private TextView tipText = null;
    private TextView addonsBtn = null;
    private LinearLayout addonBox = null;
    /**
     * These four are filled from the Intent extras in onCreate and keep the same value for the
     * life of the screen.
     */
    private String toUserId = null;
    private String toUserAvatar = null;
    private String taskTitle = null;
    private String taskId = null;
    /**
     * Compared with each message's fromUserId to decide whether a row is drawn as our own or as
     * the peer's.
     */
    private String selfUserId = null;
    private String selfAvatar = null;
    private EditText messageInput = null;

    public static final String EXTRA_TO_USER_ID = "to_user_id";
    public static final String EXTRA_TO_USER_AVATAR = "to_user_avatar";
    public static final String EXTRA_TASK_TITLE = "task_title";
    public static final String EXTRA_TASK_ID = "task_id";
    /**
     * The container inside this ScrollView holds one inflated row per message, with index 0 at the
     * top.
     */
    private ScrollView messageScroll = null;
    private LinearLayout messageContainer = null;
    private LinearLayout noticeContainer = null;
    private ChatPresenter presenter = null;
    private MarqueeView noticeMarquee = null;
    private SmartRefreshLayout refreshLayout = null;
    private LayoutInflater inflater = null;
    private TextView titleText = null;

    /**
     * Packs the peer id, peer avatar, task title and task id under the EXTRA_ keys that onCreate
     * reads back; an empty title or id means no task card is sent for a new conversation.
     */
    public static void openChat(Activity context, String toUserId, String toUserAvatar, String taskTitle, String taskId) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_TO_USER_ID, toUserId);
        intent.putExtra(EXTRA_TO_USER_AVATAR, toUserAvatar);
        intent.putExtra(EXTRA_TASK_TITLE, taskTitle);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    /**
     * Defers the scroll to a later main-thread message so it runs after the rows added in the
     * current pass have been laid out; scrolling at once could stop short of the newest row.
     */
    private void scrollToBottom() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                messageScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Posted for the same reason as scrollToBottom; used after older messages are inserted at the
     * top.
     */
    private void scrollToTop() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                messageScroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Volatile because socket callbacks, the reconnect thread and the connect thread read it off
     * the main thread; onDestroy sets it and it is never cleared.
     */
    private volatile boolean destroyed = false;
    /**
     * Created on the main thread, so every posted Runnable, including the heartbeat, runs on the
     * UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Takes one of three branches each cycle: a missing client gets a fresh connect, a closed
     * client goes through reconnectWebSocket, and an open client is sent a heartbeat frame.
     */
    private Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the cycle after onDestroy, since it returns before reposting itself.
            if (destroyed) {
                return;
            }
            if (webSocket != null) {
                if (webSocket.isClosed()) {
                    Logger.log("心跳包检测websocket连接状态", "已断开");
                    reconnectWebSocket();
                } else {
                    Logger.log("心跳包检测websocket连接状态", "连接正常");
                    // The frame goes through sendMessage, which sends it and then renders nothing,
                    // because it has no branch for the type "heartbeat".
                    try {
                        JSONObject root = new JSONObject();
                        root.put("type", "heartbeat");
                        root.put("fromUserId", selfUserId);
                        root.put("toUserId", toUserId);
                        root.put("message", "heartbeat");
                        sendMessage(root);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null client here means none was built yet or one was released;
                // connectWebSocket then builds a new one.
                Logger.log("心跳包检测websocket连接状态重新连接", "again");
                webSocket = null;
                connectWebSocket(toUserId);
            }
            // Reposting last, after dropping any copy that reconnectWebSocket above has just
            // posted, keeps a single cycle going. This literal must stay equal to
            // HEARTBEAT_INTERVAL_MS, which sets only the first delay, in onResume.
            handler.removeCallbacks(this);
            handler.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Closes an open socket, drops every pending Handler callback (the heartbeat included) and
     * pauses Glide loads for this activity.
     */
    private void releaseResources() {
        try {
            if (webSocket != null && webSocket.isOpen()) {
                webSocket.close();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            Glide.with(this).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when close throws, so no later caller sees a half-released client.
            webSocket = null;
        }
    }


    /**
     * 30,000 ms is 30 seconds; used as the first heartbeat delay in onResume and when
     * reconnectWebSocket or onClose re-arms the cycle.
     */
    private static final long HEARTBEAT_INTERVAL_MS = 30_000;


    /**
     * Returns true when the touch lies above the top edge of the input bar, which
     * dispatchTouchEvent uses to close the add-on panel.
     */
    private boolean isTouchAboveChatBar(View v, MotionEvent e) {
        //在消息输入框上方
        float y = chatBar.getY();
        if (e.getY() < y) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * bounds; a null or non-EditText focus gives false, so the keyboard is left alone.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent e) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates are used because MotionEvent positions seen in
            // Activity.dispatchTouchEvent are relative to the window's root view.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Bounds are strict, so a touch exactly on an edge counts as outside. Example: an
            // input at left 0, top 1000, width 720 and height 100 covers x 0–720 and y 1000–1100;
            // a touch at y 500 returns true.
            if (e.getX() > left && e.getX() < right
                    && e.getY() > top && e.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Re-arms the heartbeat, then rebuilds the connection on a background thread, because closing
     * and connecting must not run on the UI thread.
     */
    private void reconnectWebSocket() {
        if (destroyed) {
            return;
        }

        // 移除心跳任务
        handler.removeCallbacks(heartbeatRunnable);
        handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);

        // The heartbeat is rescheduled one interval from now, so it keeps running whoever
        // called this.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Closing with code 1000 keeps the old client's onClose from re-arming the
                    // heartbeat again, and nulling the field makes connectWebSocket's open check
                    // fail, so a new client is always built.
                    if (webSocket != null) {
                        try {
                            if (webSocket.isOpen()) {
                                webSocket.close(1000, "正常关闭");
                            }
                        } catch (Exception ignore) {
                        }
                        webSocket = null;
                    }
                    connectWebSocket(toUserId);
                } catch (Exception e) {
                    Logger.log(TAG, "重连失败: " + e.getMessage());
                }
            }
        }.start();
    }


    /**
     * Holds the camera's output location between launchCamera and onActivityResult, which uploads
     * from it.
     */
    private Uri photoUri;

    /**
     * Hands the camera app a fresh empty file at a fixed path in the external cache, so each
     * capture replaces the previous one.
     */
    private void launchCamera(int requestCode) {
        // getExternalCacheDir can return null when external storage is unavailable; string
        // concatenation then gives a path that begins with "null".
        String photoPath = getExternalCacheDir() + File.separator + "output_image.jpg";
        File outputImage = new File(photoPath);
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            // Deleting and recreating the file ensures the camera writes into an empty file rather
            // than leaving an earlier photo in place.
            outputImage.createNewFile();
            if (Build.VERSION.SDK_INT >= 24) {
                photoUri = FileProvider.getUriForFile(ChatActivity.this,
                        "com.solberel.workwall.fileprovider",
                        outputImage);
            } else {
                photoUri = Uri.fromFile(outputImage);
            }
            // On IOException no intent is started and photoUri keeps its previous value.
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both arrays are requested with request code 1; onRequestPermissionsResult tells them apart
     * by the first permission name, not by the code.
     */
    private String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraPermissions = {android.Manifest.permission.CAMERA};

    /**
     * Requests the missing permission for the chosen flow or proceeds at once; the action after a
     * grant is resumed in onRequestPermissionsResult. Any request value other than the two
     * constants does nothing.
     */
    private void checkPermissionsAndPick(int request) {
        if (request == REQUEST_ALBUM) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
                //1为requestCode，需要自己定义，可用来回调时判断
            } else {
                // Passes REQUEST_ALBUM as the result code, so the picked photos come back to
                // onActivityResult under that code.
                BitmapUtils.pickImage(this, 1, 0, false, request);
            }
        } else if (request == REQUEST_CAMERA) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, cameraPermissions, 1);
                //1为requestCode，需要自己定义，可用来回调时判断
            } else {
                launchCamera(request);
            }
        }
    }

    /**
     * A null result or empty public URL ends with a toast; otherwise the URL becomes the body of
     * an image message, which sendMessage sends and renders locally.
     */
    @Override
    public void onImageUploaded(UploadResult result) {
        if (result == null || TextUtils.isEmpty(result.publicUrl)) {
            showToast("图片上传失败");
            return;
        }

        JSONObject chatInfo = new JSONObject();
        try {
            chatInfo.put("type", "image");
            chatInfo.put("toUserId", toUserId);
            chatInfo.put("fromUserId", UserManager.getInstance(ChatActivity.this).getUserId());
            chatInfo.put("message", result.publicUrl);
            sendMessage(chatInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime permission checks exist only from API 23 (M); on older versions permissions are
     * granted at install, so the picker opens directly.
     */
    public void onAlbumClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndPick(REQUEST_ALBUM);
        } else {
            BitmapUtils.pickImage(ChatActivity.this, 1, 0, false, REQUEST_ALBUM);
        }
    }

    /**
     * Same version split as onAlbumClick, for the camera permission.
     */
    public void onCameraClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissionsAndPick(REQUEST_CAMERA);
        } else {
            launchCamera(REQUEST_CAMERA);
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Passing true marks the footer as having no more data; false only ends the current load.
     */
    @Override
    public void finishLoadMore(boolean noMoreData) {
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Inserts each message at index 0, so the list is reversed on screen. Example: [A, B, C] ends
     * up as C, B, A above the rows already shown, and then the view scrolls to the top.
     */
    @Override
    public void appendMessages(ChatMessageBean chatMessageBean) {
        // An empty or missing list returns without scrolling.
        if (chatMessageBean == null || chatMessageBean.messages == null || chatMessageBean.messages.size() == 0) {
            return;
        }
        for (int i = 0; i < chatMessageBean.messages.size(); i++) {
            ChatMessage messageItem = chatMessageBean.messages.get(i);
            // Both layouts are inflated for every message and only the one that matches the sender
            // is added; unknown types add neither.
            @SuppressLint("InflateParams") View selfChatView = inflater.inflate(R.layout.chat_self_layout, null);
            @SuppressLint("InflateParams") View otherChatView = inflater.inflate(R.layout.chat_other_layout, null);
            if (TextUtils.equals(messageItem.type, "text")) {
                if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                    addTextMessage(messageItem.content, selfChatView, true, true);
                } else {
                    addTextMessage(messageItem.content, otherChatView, false, true);
                }
            } else if (TextUtils.equals(messageItem.type, "image")) {
                if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                    addImageMessage(messageItem.content, selfChatView, true, true);
                } else {
                    addImageMessage(messageItem.content, otherChatView, false, true);
                }
            } else if (TextUtils.equals(messageItem.type, "taskLink")) {
                if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                    addTaskLinkMessage(messageItem.content, selfChatView, true, true);
                } else {
                    addTaskLinkMessage(messageItem.content, otherChatView, false, true);
                }
            }
        }
        scrollToTop();
    }

    /**
     * 拦截触摸事件，隐藏键盘和面板
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, once per gesture, and always passes the event on to super so
        // the touched child still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Uses the focused view's window token; the check above is true only when that
                // focus is an EditText.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Tapping anywhere above the input bar, including the message list, hides the add-on
            // panel.
            if (isTouchAboveChatBar(v, ev)) {
                addonBox.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * Calls the same finishLoadMore as finishLoadMore(false), so the footer is not marked as
     * having no more data.
     */
    @Override
    public void finishLoadMoreNoData() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Pull-down refresh is the only gesture left on; it triggers loadHistory in the listener set
     * up in onCreate.
     */
    @Override
    public void setupRefreshLayout() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableRefresh(true);
    }

    /**
     * 添加聊天的图片信息，根据是否是自己添加到左边还是右边
     *
     * @param message  图片地址
     * @param view     消息布局
     * @param isMyself 是不是自己的发的
     * @param placeTop 是否插入到最上方
     */
    public void addImageMessage(final String message, View view, Boolean isMyself, Boolean placeTop) {
        // The view must be an inflated chat_self_layout or chat_other_layout; the image and avatar
        // are looked up by id inside it.
        ImageView messageView = (ImageView) view.findViewById(R.id.upload_image);
        ImageView headImgView = (ImageView) view.findViewById(R.id.head_img);
        messageView.setVisibility(View.VISIBLE);
        // The URL is loaded asynchronously, so the ImageView stays empty until Glide delivers the
        // bitmap.
        Glide.with(this).load(message).into(messageView);
        int defaultAvatarResId = R.drawable.default_head_img;

        if (isMyself) {
            if (TextUtils.isEmpty(selfAvatar)) {
                Glide.with(this).load(defaultAvatarResId).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(this).load(selfAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        } else {
            if (TextUtils.isEmpty(toUserAvatar)) {
                Glide.with(this).load(defaultAvatarResId).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(this).load(toUserAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        }
        // The preview is started from the URL string, not from the bitmap on screen, and the
        // drawable check only blocks opening it before the first load finishes.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes Glide placed a BitmapDrawable here; a null drawable means
                // nothing has loaded yet.
                BitmapDrawable drawable = (BitmapDrawable) messageView.getDrawable();
                if (drawable == null) {
                    Toast.makeText(ChatActivity.this, "图片未加载，请稍后或重试！", Toast.LENGTH_LONG).show();
                    return;
                }
                Bitmap imageBitmap = drawable.getBitmap();
                ImagePreview.getInstance().setContext(ChatActivity.this).setImage(message).start();
            }
        });
        // true puts the row at the top for older messages; false appends it at the bottom for new
        // or live ones.
        if (placeTop) {
            messageContainer.addView(view, 0);
        } else {
            messageContainer.addView(view);
        }
    }

    /**
     * Stops the refresh spinner first, so it ends whether or not any history came back.
     */
    @Override
    public void onHistoryLoaded(ChatMessageBean chatMessageBean) {
        finishRefresh();
        if (chatMessageBean == null || chatMessageBean.messages == null || chatMessageBean.messages.size() == 0) {
            // 如果历史消息为空，并且task任务id不为空，则以task卡片的主体
            if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(taskTitle)) {
                // 如果都没有则不发送消息，没有已有的会话列表
            } else {
                // Only a conversation with no history and both a task id and title gets the task
                // card; sendMessage renders it only if the socket is already open, otherwise it is
                // dropped.
                JSONObject chatInfo = new JSONObject();
                try {
                    chatInfo.put("type", "taskLink");
                    chatInfo.put("toUserId", toUserId);
                    chatInfo.put("fromUserId", UserManager.getInstance(ChatActivity.this).getUserId());
                    chatInfo.put("message", taskTitle);
                    sendMessage(chatInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Skips the scroll, since sendMessage does not scroll after a taskLink.
                return;
            }
        } else {
            // Reverses the list in place, then each row is appended at the bottom. Example: a
            // result of [X, Y, Z] is drawn as Z, Y, X from top to bottom.
            Collections.reverse(chatMessageBean.messages); // 翻转
            for (int i = 0; i < chatMessageBean.messages.size(); i++) {
                ChatMessage messageItem = chatMessageBean.messages.get(i);
                @SuppressLint("InflateParams") View selfChatView = inflater.inflate(R.layout.chat_self_layout, null);
                @SuppressLint("InflateParams") View otherChatView = inflater.inflate(R.layout.chat_other_layout, null);
                if (TextUtils.equals(messageItem.type, "text")) {
                    if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                        addTextMessage(messageItem.content, selfChatView, true, false);
                    } else {
                        addTextMessage(messageItem.content, otherChatView, false, false);
                    }
                } else if (TextUtils.equals(messageItem.type, "image")) {
                    if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                        addImageMessage(messageItem.content, selfChatView, true, false);
                    } else {
                        addImageMessage(messageItem.content, otherChatView, false, false);
                    }
                } else if (TextUtils.equals(messageItem.type, "taskLink")) {
                    if (TextUtils.equals(messageItem.fromUserId, selfUserId)) {
                        addTaskLinkMessage(messageItem.content, selfChatView, true, false);
                    } else {
                        addTaskLinkMessage(messageItem.content, otherChatView, false, false);
                    }
                }
            }
            // Leaves the newest rows in view after the batch is added.
            scrollToBottom();
        }
    }

    /**
     * Shows a task card whose text is a fixed prefix plus the message content; tapping it opens
     * the task detail.
     */
    public void addTaskLinkMessage(String message, View view, Boolean isMyself, Boolean insertFirst) {
        TextView messageView = (TextView) view.findViewById(R.id.chat_message);
        ImageView headImgView = (ImageView) view.findViewById(R.id.head_img);
        // The content is just the task title carried in the message.
        messageView.setText("我来自这个悬赏:\n" + message);
        int defaultAvatarResId = R.drawable.default_head_img;
        if (isMyself) {
            if (TextUtils.isEmpty(selfAvatar)) {
                Glide.with(this).load(defaultAvatarResId).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(this).load(selfAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        } else {
            if (TextUtils.isEmpty(toUserAvatar)) {
                Glide.with(this).load(defaultAvatarResId).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(this).load(toUserAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        }
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page opens with this screen's taskId, not with anything from the
                // message, and nothing happens when taskId is empty.
                if(!TextUtils.isEmpty(taskId)){
                    MissionDetailActivity.start(ChatActivity.this,taskId, 0);
                }
            }
        });
        if (insertFirst) {
            messageContainer.addView(view, 0);
        } else {
            messageContainer.addView(view);
        }

    }

    /**
     * 添加聊天的文字信息，根据是否是自己添加到左边还是右边
     *
     * @param message     文字内容
     * @param view        消息布局
     * @param isMyself    是不是自己的发的
     * @param insertFirst 是否插入到最上方
     */
    public void addTextMessage(String message, View view, Boolean isMyself, Boolean insertFirst) {
        // Same layout contract as addImageMessage: the view must contain chat_message and
        // head_img.
        TextView messageView = (TextView) view.findViewById(R.id.chat_message);
        ImageView headImgView = (ImageView) view.findViewById(R.id.head_img);
        messageView.setText(message);
        // An empty avatar string falls back to the default image; any other string is passed to
        // Glide as a URL.
        if (isMyself) {
            if (TextUtils.isEmpty(selfAvatar)) {
                Glide.with(headImgView.getContext()).load(R.drawable.default_head_img).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(headImgView.getContext()).load(selfAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        } else {
            if (TextUtils.isEmpty(toUserAvatar)) {
                Glide.with(headImgView.getContext()).load(R.drawable.default_head_img).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            } else {
                Glide.with(headImgView.getContext()).load(toUserAvatar).apply(bitmapTransform(new CircleCrop())).into(headImgView);
            }
        }
        if (insertFirst) {
            messageContainer.addView(view, 0);
        } else {
            messageContainer.addView(view);
        }
    }

    /**
     * Returns at once when the current client is open; otherwise it builds a new client, stores it
     * in the webSocket field and connects it on a background thread.
     */
    public void connectWebSocket(final String toUserId) {
        if (webSocket != null && webSocket.isOpen()) {
            return;
        }
        // Example: token "abc" and peer "42" give the path "/websocket/abc?toUserId=42", appended
        // to ApiConfig.ApiHost.baseUrl.
        String path = "/websocket/" + UserManager.getInstance(ChatActivity.this).getToken() + "?toUserId=" + toUserId;
        URI uri = URI.create(ApiConfig.ApiHost.baseUrl + path);
        // The anonymous subclass captures the activity, so every callback checks destroyed or the
        // current field before it acts.
        webSocket = new ChatWebSocketClient(uri) {
            @Override
            public void onMessage(final String message) {
                super.onMessage(message);
                // onMessage runs on the socket's read thread, so row creation is moved to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Frames that arrive after onDestroy are dropped before any view is
                        // inflated.
                        if (destroyed) {
                            return;
                        }
                        @SuppressLint("InflateParams") View otherChatView = inflater.inflate(R.layout.chat_other_layout, null);
                        try {
                            // optString gives "" for missing keys, so a frame without ids fails
                            // the filter below and is ignored.
                            JSONObject messageObject = new JSONObject(message);
                            String type = messageObject.optString("type");
                            String receiveToUserId = messageObject.optString("toUserId");
                            String receiveFromUserId = messageObject.optString("fromUserId");
                            String receiveMessage = messageObject.optString("message");
                            // Only frames addressed to us from the current peer are shown; a copy
                            // of our own message coming back would have the ids the other way
                            // round and be skipped, so the echo drawn by sendMessage is the only
                            // copy.
                            if (TextUtils.equals(receiveToUserId, selfUserId) && TextUtils.equals(receiveFromUserId, ChatActivity.this.toUserId)) {
                                if (TextUtils.equals(type, "text")) {
                                    addTextMessage(receiveMessage, otherChatView, false, false);
                                    scrollToBottom();
                                } else if (TextUtils.equals(type, "image")) {
                                    addImageMessage(receiveMessage, otherChatView, false, false);
                                    scrollToBottom();
                                } else if (TextUtils.equals(type, "taskLink")) {
                                    addTaskLinkMessage(receiveMessage, otherChatView, false, false);
                                    scrollToBottom();
                                } else if (TextUtils.equals(type, "systemMsg")) {
                                    showToast(receiveMessage);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A client that connects after the screen was destroyed, or after a newer client
            // replaced it in the field, closes itself with 1000 so it neither stays open nor
            // triggers a reconnect.
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                super.onOpen(handshakedata);
                if (destroyed || ChatActivity.this.webSocket != this) {
                    close(1000, "正常关闭");
                    return;
                }
                Logger.log(TAG, "websocket连接成功");
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                // Any close code other than 1000 schedules a reconnect through the next heartbeat,
                // one interval away. Closes started in this class use 1000 or the no-argument
                // close, so they do not loop.
                if (code != 1000 && !destroyed) {
                    handler.removeCallbacks(heartbeatRunnable);
                    handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);
                }
                Logger.log(TAG, "websocket断开连接：·code:" + code + "·reason:" + reason + "·remote:" + remote);
            }

            // Errors are only logged; recovery is left to onClose and the heartbeat.
            @Override
            public void onError(Exception ex) {
                super.onError(ex);
                Logger.log(TAG, "websocket连接错误：" + ex);
            }
        };
        // Java-WebSocket's lost-connection check, in seconds; it runs beside this class's own
        // 30-second heartbeat.
        webSocket.setConnectionLostTimeout(110);

        // Captured in a local so the thread connects this exact client even if the field is
        // replaced or nulled before it runs.
        final ChatWebSocketClient client = webSocket;
        new Thread() {
            public void run() {
                try {
                    // connectBlocking waits for the handshake, which is why it runs off the UI
                    // thread.
                    client.connectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    /**
     * Results that are not RESULT_OK are ignored, so a cancelled pick or capture leaves nothing to
     * upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the first picked photo is uploaded, which fits the picker being opened for
                // a single image.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                presenter.uploadImage(resultPhotos.get(0).uri, REQUEST_ALBUM);
            }
        } else if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                // Uploads from the Uri prepared in launchCamera, which the camera app wrote into.
                presenter.uploadImage(photoUri, requestCode);
            }
        }
    }

    /**
     * Binds the views, reads the Intent extras, sets up listeners and asks for recent messages;
     * the socket and heartbeat start later in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.activity_chat);
        initTitleBar();
        chatBar = (RelativeLayout) findViewById(R.id.chat_bar);
        sendBtn = (TextView) findViewById(R.id.send_btn);
        noticeContainer = (LinearLayout) findViewById(R.id.notice_container);
        tipText =(TextView) findViewById(R.id.tv_tip);
        addonsBtn = (TextView) findViewById(R.id.addons_btn);
        addonBox = (LinearLayout) findViewById(R.id.addon_box);
        messageInput = (EditText) findViewById(R.id.message_input);
        messageScroll = (ScrollView) findViewById(R.id.message_scroll_wrapper);
        // toUserId must be non-null, since the title check and the send handler call equals on it.
        this.toUserId = getIntent().getStringExtra(EXTRA_TO_USER_ID);
        this.toUserAvatar = getIntent().getStringExtra(EXTRA_TO_USER_AVATAR);
        this.taskTitle = getIntent().getStringExtra(EXTRA_TASK_TITLE);
        this.taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
        // Prefixing "" turns the id into a String so it can be compared with the string ids in
        // messages.
        this.selfUserId = "" + UserManager.getInstance(this).getUserId();
        this.selfAvatar = "" + UserManager.getInstance(this).getAvatar();
        messageContainer = (LinearLayout) findViewById(R.id.message_container);
        // Created before any listener that calls it and before loadRecentMessages at the end of
        // onCreate.
        presenter = new ChatPresenter(this, this);
        noticeMarquee = (MarqueeView) findViewById(R.id.notice_title);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        inflater = LayoutInflater.from(this);
        takePhotoBtn = (LinearLayout) findViewById(R.id.take_photo_btn);
        albumBtn = (LinearLayout) findViewById(R.id.culm_btb);
        titleText = (TextView) findViewById(R.id.title_text);
        // This one peer id switches the title, shows the tip and hides the notice bar; every other
        // peer shows its id in the title.
        if(toUserId.equals("775606")){
            titleText.setText("客服消息");
            tipText.setVisibility(View.VISIBLE);
            noticeContainer.setVisibility(View.GONE);
        }else{
            titleText.setText("咨询-对方ID "+toUserId);
            tipText.setVisibility(View.GONE);
            noticeContainer.setVisibility(View.VISIBLE);
        }
        // Must follow the refreshLayout lookup above, which it configures.
        setupRefreshLayout();   //刷新加载动作
        setupMarqueeNotice();   //通知公告

        albumBtn.setOnClickListener(new View.OnClickListener() {
            //相册
            @Override
            public void onClick(View v) {
                onAlbumClick();
            }
        });

        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            //相机
            @Override
            public void onClick(View v) {
                onCameraClick();
            }
        });

        // Pull-down loads history for the same peer; load-more is disabled, and if it fires it
        // only ends its own animation.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 加载历史消息
                presenter.loadHistory(toUserId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                finishLoadMore(false);// 结束加载
            }
        });

        // 点击输入框时收起附加面板
        messageInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addonBox.setVisibility(View.GONE);
            }
        });
        // Shows the send button while the input has text and the add-on button while it is empty,
        // so only one of them is visible at a time.
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(messageInput.getText().toString())) {
                    sendBtn.setVisibility(View.VISIBLE);
                    addonsBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.GONE);
                    addonsBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Checks run in order: the working-hours gate for the special peer, the empty-input check,
        // then the text message is built and sent.
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(toUserId.equals("775606")){
                    //如果是和客服对话 ，看是否是在工作时间
                    Date date = new Date();
                    // Builds today's 9:30:00 and 22:30:00 through TimeUtils; both comparisons are
                    // strict, so exactly 9:30:00 counts as outside hours.
                    Date amBegin = TimeUtils.getTodayTime(9,30,0);
                    Date pmEnd = TimeUtils.getTodayTime(22,30,0);

                    if((date.compareTo(amBegin)>0 && date.compareTo(pmEnd)<0) ){

                    }else{
                        // Outside hours a dialog explains the schedule and the message is not
                        // sent; both buttons only dismiss it.
                        ConfirmDialog2 dialog = new ConfirmDialog2(ChatActivity.this);
                        dialog.setCancelText("取消");
                        dialog.setConfirmText("知道了");
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.setMessage("人工客服工作时间为:9:30-22:30，当前非客服工作时间，请在工作时间再来吧",new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        return;
                    }
                }

                if (TextUtils.isEmpty(messageInput.getText().toString())) {
                    showToast("请输入信息");
                    return;
                }
                // sendMessage clears the input only after a successful send; if the socket is not
                // open, the typed text stays.
                JSONObject chatInfo = new JSONObject();
                try {
                    chatInfo.put("type", "text");
                    chatInfo.put("toUserId", toUserId);
                    chatInfo.put("fromUserId", UserManager.getInstance(ChatActivity.this).getUserId());
                    chatInfo.put("message", messageInput.getText().toString());
                    sendMessage(chatInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only shows the panel; it is hidden again by a tap on the input or a touch above the
        // input bar.
        addonsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addonBox.setVisibility(View.VISIBLE);
            }
        });
        // Runs once per creation; later history comes from pull-down refresh.
        presenter.loadRecentMessages(toUserId);
    }

    /**
     * Sets destroyed before any teardown so the heartbeat, socket callbacks and sendMessage stop
     * at once, then releases the presenter and the socket.
     */
    @Override
    protected void onDestroy() {
        destroyed = true;
        Logger.log(TAG, "onDestroy");
        super.onDestroy();
        presenter.release();
        releaseResources();
    }

    /**
     * Both permission flows use request code 1, so permissions[0] picks the branch; a grant
     * resumes the action that asked for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode 即所声明的权限获取码，在requestPermissions时传入
        if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // 第一次请求权限时，用户如果拒绝，下一次请求 shouldShowRequestPermissionRationale() 返回 true
            // 向用户解释为什么需要这个权限；权限引导，当用户点击不再提示时，弹出引导提示框
            // 存储读写权限当前没有打开，则弹窗提示前往开启
            if (permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // isTip is the inverse of the rationale check; a false rationale after a denial
                // leads to the dialog that sends the user to settings.
                boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ? false : true;
                if (isTip) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(this);
                    dialog.setCancelText("暂不开启");
                    dialog.setConfirmText("前往开启");
                    dialog.setMessage("请到系统相关设置中手动开启：外部存储读写权限", new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                // Errors while opening the settings page are caught, so a failed
                                // launch leaves the dialog dismissed without crashing.
                                SettingsUtils.startMyApplicationDetailsForResult(ChatActivity.this, ChatActivity.this.getPackageName());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    showToast("未开启：外部存储读写权限，无法使用此功能");
                }
            } else if (permissions[0].equals(android.Manifest.permission.CAMERA)) {
                boolean isTip = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]) ? false : true;
                if (isTip) {
                    ConfirmDialog2 dialog = new ConfirmDialog2(this);
                    dialog.setCancelText("暂不开启");
                    dialog.setConfirmText("前往开启");
                    dialog.setMessage("请到系统相关设置中手动开启：相机权限", new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            try {
                                SettingsUtils.startMyApplicationDetailsForResult(ChatActivity.this, ChatActivity.this.getPackageName());
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    showToast("未开启：相机权限，无法使用此功能");
                }
            }
        } else {
            // 权限已被用户授权，可以做相关操作
            if (requestCode == 1 && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Resumes the original action: the album picker under REQUEST_ALBUM or the camera
                // under REQUEST_CAMERA.
                BitmapUtils.pickImage(ChatActivity.this, 1, 0, false, REQUEST_ALBUM);
            } else if (requestCode == 1 && permissions[0].equals(android.Manifest.permission.CAMERA)) {
                launchCamera(REQUEST_CAMERA);
            }
        }
    }

    /**
     * Runs after onCreate and on every return to the screen, re-arming the heartbeat and restoring
     * the socket.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 避免每次回到页面都叠加一条心跳任务
        handler.removeCallbacks(heartbeatRunnable);
        handler.postDelayed(heartbeatRunnable, HEARTBEAT_INTERVAL_MS);
        // A null client means none was built yet or it was released, so a plain connect is enough;
        // an existing but not open client goes through the close-and-reconnect path.
        if (webSocket == null) {
            Logger.log(TAG, "``````````````````````onResume");
            connectWebSocket(toUserId);
        } else if (!webSocket.isOpen()) {
            reconnectWebSocket();
        }
    }

    /**
     * Only logs; the socket and heartbeat stay active while the screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(TAG, "``````````````````````````````onStop");
    }

    /**
     * Builds a view intent from a fixed URI with a value from UserManager appended, and returns
     * false when no activity can handle it or starting it throws.
     */
    public boolean openQqCustomerService(Activity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + UserManager.getInstance(ChatActivity.this).getQq()));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }



    /**
     * Sends the JSON and then draws our own copy, so the screen only shows messages the socket
     * accepted.
     */
    public void sendMessage(JSONObject chatInfo) {
        // After onDestroy nothing is sent or drawn.
        if (destroyed) {
            return;
        }
        // When the socket is missing or not open, the message is dropped with no feedback and the
        // input is left as it is.
        if (webSocket != null && webSocket.isOpen()) {
            String jsonString = chatInfo.toString();
            webSocket.send(jsonString);
            // Always inflates the self layout, since every message sent from here is ours.
            View selfChatView = inflater.inflate(R.layout.chat_self_layout, null);
            try {
                // Text clears the input and scrolls, image only scrolls, taskLink neither; any
                // other type, such as heartbeat, is sent but not drawn.
                if (TextUtils.equals(chatInfo.getString("type"), "text")) {
                    addTextMessage(chatInfo.getString("message"), selfChatView, true,false);
                    messageInput.setText("");
                    scrollToBottom();
                } else if (TextUtils.equals(chatInfo.getString("type"), "image")) {
                    addImageMessage(chatInfo.getString("message"), selfChatView, true,false);
                    scrollToBottom();
                } else if (TextUtils.equals(chatInfo.getString("type"), "taskLink")) {
                    addTaskLinkMessage(chatInfo.getString("message"), selfChatView, true,false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Presenter errors are shown only as a toast.
     */
    @Override
    public void onError(final String err) {
        showToast(err);
    }

    /**
     * Sends the string unchanged with no local row, and drops it when the socket is not open.
     */
    public void sendRawMessage(String message) {
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.send(message);
        }
    }

    /**
     * Fills the marquee with four fixed warning lines that MarqueeView rotates through.
     */
    public void setupMarqueeNotice() {
        List<String> info = new ArrayList<>();
        info.add("切勿相信加QQ或微信进行私下交易，给他人转账等操作！");
        info.add("严禁索要联系方式，私下做单等行为，发现则封号！");
        info.add("如遇诱导私加账号、投资、广告等行为请及时向客服举报！");
        info.add("系统实时排查聊天消息，发现违规则自动永久封号！");
        // Needs noticeMarquee bound first, which onCreate does before calling this method.
        noticeMarquee.startWithList(info);
    }
}
