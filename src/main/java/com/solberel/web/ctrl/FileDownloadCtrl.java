/*
 * Runs the page's file download action: the raw parameter string is parsed into a bean, and its
 * url and name go to the static download method. That method settles on a bare file name and
 * queues the file with the system DownloadManager, showing a toast either way.
 */
package com.solberel.web.ctrl;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.solberel.web.bean.FileDownloadBean;
import com.solberel.web.parser.FileDownloadParser;

/**
 * The page's "file_download": the system download manager saves the file to Downloads under the
 * name the page gives (else the url's last segment).
 */
public class FileDownloadCtrl extends BaseCtrl<FileDownloadBean> {
    public static final String ACTION = "file_download";

    public FileDownloadCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    FileDownloadBean parseInternal(String param) throws Exception {
        return new FileDownloadParser().parse(param);
    }

    @Override
    void dealInternal(FileDownloadBean data, String callback) {
        download(getContext(), data.downloadUrl, data.fileName);
    }

    public static void download(Activity activity, String url, String fileName) {
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(activity, "下载地址无效", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = Uri.parse(url);
        // A name given by the page wins. An empty one falls back to the url's last path segment,
        // which can be null.
        String name = TextUtils.isEmpty(fileName) ? uri.getLastPathSegment() : fileName;
        if (name != null) {
            // Keeps only what follows the last '/' or '\', so 'a/b.xls' becomes 'b.xls'. With
            // neither present, max(-1, -1) + 1 is 0 and the name stays whole.
            name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        }
        // Empty, '.' and '..' cannot serve as file names, so in those cases the name is guessed
        // from the url alone.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            name = URLUtil.guessFileName(url, null, null);
        }
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        Toast.makeText(activity, "开始下载：" + name, Toast.LENGTH_SHORT).show();
    }
}
