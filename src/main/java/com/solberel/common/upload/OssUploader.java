/*
 * Uploads local images to an OSS bucket and returns the object key with signed and rewritten URLs.
 * The constructor builds one shared client that fetches credentials from the server's
 * getSTSSecurityKey path, with addresses passed through ServerRedirect, and getInstance creates it
 * once. uploadImage and uploadPortrait build a key from the current month and the file's MD5.
 * putFile then uploads the file synchronously and returns an UploadResult, or null on any failure.
 */
package com.solberel.common.upload;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quarinia.dm.networklib.utils.ServerRedirect;
import com.solberel.common.ApiConfig;
import com.solberel.util.MD5Util;
import com.solberel.util.Logger;

import java.io.File;
import java.util.Date;

public class OssUploader {

    private static OssUploader instance = null;
    /**
     * oss is static but assigned in the constructor, so the static putFile works only after an
     * instance has been constructed, and each new instance replaces the client.
     */
    private static OSS oss = null;

    public OssUploader(Context context) {
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(ServerRedirect.apply(ApiConfig.Api.baseUrl + "/user/getSTSSecurityKey"));
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // An endpoint that the server.url setting turns into an IP address still needs a Host header.
        conf.setIpWithHeader(android.net.Uri.parse(ServerRedirect.apply("https://oss-cn-beijing.aliyuncs.com/")).getHost());
        // The client keeps the application context, not the caller's context.
        oss = new OSSClient(context.getApplicationContext(), ServerRedirect.apply("https://oss-cn-beijing.aliyuncs.com/"), credentialProvider, conf);
    }

    private static UploadResult putFile(String remoteKey, String localPath) {
        PutObjectRequest putRequest = new PutObjectRequest("example-bucket", remoteKey, localPath);
        try {
            // putObject blocks until the upload ends, so uploads must run off the main thread.
            PutObjectResult result = oss.putObject(putRequest);

            Logger.info("AliyunOSSUtils", "upload: result=" + result);

            // The expiry is 1*24*60*60*3 = 259200 seconds, which is three days.
            String privateURL = oss.presignConstrainedObjectURL("example-bucket", remoteKey, 1 * 24 * 60 * 60 * 3);
            Uri privateURI = Uri.parse(privateURL);
            // publicURL keeps only the scheme and the path on the statics host and drops the
            // signature query; privateHostURL keeps that query.
            String publicURL = privateURI.getScheme() + "://statics.service.example" + privateURI.getPath();
            String privateHostURL = privateURI.getScheme() + "://statics.service.example" + privateURI.getPath() + "?" + privateURI.getEncodedQuery();

            // 签名参数不写入日志
            Logger.info("AliyunOSSUtils", String.format("【privateURL】%s", privateURI.getScheme() + "://" + privateURI.getHost() + privateURI.getPath()));
            Logger.info("AliyunOSSUtils", String.format("【privateHostURL】%s", publicURL));
            Logger.info("AliyunOSSUtils", String.format("【publicURL】%s", publicURL));

            return new UploadResult(remoteKey, privateHostURL, publicURL, privateURL);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String currentMonth() {
        // Six digits, year then month, taken from the device clock at the time of upload.
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    private static String imageKey(String localPath) {
        File imageFile = new File(localPath);
        // The same file contents in the same month give the same key, so uploading them again
        // writes to that same object; the .jpg suffix is fixed whatever the source format.
        String md5 = MD5Util.md5(imageFile);
        return String.format("upload/image/%s/%s.jpg", currentMonth(), md5);
    }

    private static String portraitKey(String localPath) {
        File imageFile = new File(localPath);
        String md5 = MD5Util.md5(imageFile);
        // Differs from imageKey only in the upload/portrait prefix.
        return String.format("upload/portrait/%s/%s.jpg", currentMonth(), md5);
    }

    public static OssUploader getInstance(Context context) {
        if (instance == null) {
            // The second check inside the lock stops two racing first callers from each building a
            // client.
            synchronized (OssUploader.class) {
                if (instance == null) {
                    instance = new OssUploader(context);
                }
            }
        }
        return instance;
    }

    public String identity(String filePath)
    {
        String identity = filePath;
        return identity;
    }

    /**
     * Blocks until the upload ends; null means the upload or the signing failed.
     */
    public UploadResult uploadImage(String localPath) {
        //上传OSS
        String remoteKey = imageKey(localPath);
        return putFile(remoteKey, localPath);
    }

    public UploadResult uploadPortrait(String localPath) {
        //上传OSS
        String remoteKey = portraitKey(localPath);
        return putFile(remoteKey, localPath);
    }
}
