/*
 * Reads a JSON string into a file-download bean, taking the download link from "url" and the file
 * name from "name".
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.FileDownloadBean;

import org.json.JSONObject;

public class FileDownloadParser implements IBaseParser<FileDownloadBean> {
    @Override
    public FileDownloadBean parse(String originStr) throws Exception {
        // Null or empty input returns null, and no JSON parsing is attempted.
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        // Non-JSON input throws here. Absent keys do not throw, because optString returns an empty
        // string instead.
        JSONObject jsonObject = new JSONObject(originStr);
        String url = jsonObject.optString("url");
        String name = jsonObject.optString("name");

        FileDownloadBean bean = new FileDownloadBean("file_download");
        bean.downloadUrl = url;
        bean.fileName = name;
        return bean;
    }
}
