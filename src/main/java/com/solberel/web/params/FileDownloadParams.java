/*
 * Reads url and name from the page's JSON with optString; the protected constructor sets both to
 * empty strings over empty JSON.
 */
package com.solberel.web.params;

/**
 * 文件下载接收到的参数
 */
public class FileDownloadParams extends ActionParams {
    public final String url;
    public final String name;

    protected FileDownloadParams() {
        super(null);
        url = "";
        name = "";
    }

    public FileDownloadParams(String params) {
        super(params);
        url = json.optString("url");
        name = json.optString("name");
    }
}
