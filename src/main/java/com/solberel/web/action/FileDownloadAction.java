/*
 * Passes the url and name fields the page sent, together with the current activity, to
 * FileDownloadCtrl.download.
 */
package com.solberel.web.action;

import android.app.Activity;
import android.os.Environment;

import com.just.agentweb.AgentWeb;
import com.solberel.web.ctrl.FileDownloadCtrl;
import com.solberel.web.params.FileDownloadParams;

import java.io.File;

/**
 * 文件下载
 */
public class FileDownloadAction extends ActionHandler<FileDownloadParams> {
    public FileDownloadAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);

        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bankerCache";
        File cachDir = new File(dirPath);
    }

    @Override
    FileDownloadParams parse(String params) {
        return new FileDownloadParams(params);
    }

    @Override
    void handle(FileDownloadParams fileDownloadParams, String callbackFunction) {
        // Missing url or name keys arrive as empty strings, since FileDownloadParams reads them
        // with optString.
        FileDownloadCtrl.download(getActivity(), fileDownloadParams.url, fileDownloadParams.name);
    }
}
