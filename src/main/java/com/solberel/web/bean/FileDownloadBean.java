/*
 * Request bean carrying the URL to download and the file name.
 */
package com.solberel.web.bean;

public class FileDownloadBean extends BaseBean {
    public String downloadUrl = "";
    public String fileName = "";

    public FileDownloadBean(String act) {
        super(act);
    }
}
