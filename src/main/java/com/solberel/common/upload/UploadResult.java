/*
 * Holds the outcome of one upload: the object key, the unsigned public URL and the signed URL.
 */
package com.solberel.common.upload;

public class UploadResult {

    public String objectKey = "";
    public String publicUrl = "";
    public String privateUrl = "";

    public UploadResult(String objectKey, String signedUrl, String publicUrl, String privateUrl) {
        this.objectKey = objectKey;
        this.publicUrl = publicUrl;
        this.privateUrl = privateUrl;
    }
}
