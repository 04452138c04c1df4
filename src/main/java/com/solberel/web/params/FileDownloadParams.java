package com.solberel.web.params;

/**
 * 文件下载接收到的参数
 */
public class FileDownloadParams extends ActionParams {
    protected FileDownloadParams() {
        super(null);
    }
}
