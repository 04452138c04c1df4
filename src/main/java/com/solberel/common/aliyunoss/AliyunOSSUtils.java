/*
 * Wraps one shared Aliyun OSS client for the app bucket. The constructor builds that client with
 * an STS-backed credential provider, and the instance methods upload, sign or download objects
 * with it. Synchronous uploads go through upload, which names each object by category, month and
 * file MD5. It returns an OSSObject holding the OSS-signed URL plus two variants rewritten onto
 * the static-resource host. The asynchronous upload reports an unsigned URL to one registered
 * UploadListener, and the asynchronous download reads the object's content and discards it.
 */
package com.solberel.common.aliyunoss;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.solberel.util.Logger;
import com.solberel.util.MD5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import org.json.JSONObject;

/**
 * 阿里云OSS存储工具，完成对每个模块上传下载所需功能
 */

public class AliyunOSSUtils {
    private Context mContext = null;
    /**
     * Lazily created shared instance; volatile lets the double-checked locking in getInstance hand
     * other threads a fully constructed object.
     */
    private static volatile AliyunOSSUtils mOSSUtils = null;

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static AliyunOSSUtils getInstance(Context context) {
        if (mOSSUtils == null) {
            synchronized (AliyunOSSUtils.class) {
                if (mOSSUtils == null) {
                    mOSSUtils = new AliyunOSSUtils(context);
                }
            }
        }

        return mOSSUtils;
    }

    private String mID = "";
    private String mKey = "";

    /**
     * Static, so constructing any instance (the constructor is public) replaces the client that
     * every instance and the static upload method use.
     */
    private static OSS oss;
    /**
     * Single listener slot read by upLoadMultipleFile's success callback.
     */
    private UploadListener listener;
    public interface UploadListener{
        void onUpLoadComplete(String url);
    }

    /**
     * The client's credentials come from the STS endpoint given here, through
     * OSSAuthCredentialsProvider, and not from any value stored in this class.
     */
    public AliyunOSSUtils(Context context) {
        // 凭证由服务端 STS 接口提供
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider("https://api.app-host.example/api/v1/user/getSTSSecurityKey");
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // Passing the application context keeps a caller's Activity out of the long-lived static
        // client; the endpoint fixes the Beijing region.
        oss = new OSSClient(context.getApplicationContext(), "https://oss-cn-beijing.aliyuncs.com/", credentialProvider, conf);
    }

    public void instanceOSSClient(Context context) {
        OSSFederationCredentialProvider provider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                try {
                    URL stsUrl = new URL("https://api.app-host.example/api/v1/user/getSTSSecurityKey");
                    //open连接
                    HttpURLConnection conn = (HttpURLConnection) stsUrl.openConnection();
                    //获得结果的输入流
                    InputStream input = conn.getInputStream();
                    //获取字符串内容
                    String content = IOUtils.readStreamAsString(input, "utf-8");
                    JSONObject json = new JSONObject(content);
                    JSONObject dataJson = json.optJSONObject("data");
                    if (dataJson != null) {
                        String ak = dataJson.getString("accessKeyId");
                        String sk = dataJson.getString("accessKeySecret");
                        String token = dataJson.getString("securityToken");
                        String expiration = dataJson.getString("expiration");
                        return new OSSFederationToken(ak, sk, token, expiration);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * 同步上传文件
     *
     * @param mObjectKey 服务器上文件名
     * @param filePath   本地文件路径
     * @return 公共访问地址，失败返回 null
     */
    private String uploadFile(String mObjectKey, String filePath) {
        String mUrl = null;
        String mBucket = "app-bucket";
        PutObjectRequest put = new PutObjectRequest(mBucket, mObjectKey, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        try {
            PutObjectResult result = oss.putObject(put);
            Logger.d("【aliyun oss uploadFile】", "upload: result=" + result);
            mUrl = oss.presignPublicObjectURL(mBucket, mObjectKey);
            Logger.e("【aliyun oss uploadFile】", "--------------同步上传：" + mUrl + "-----------");
            Logger.d("【aliyun oss uploadFile】", String.format("PublicObjectURL:%s", mUrl));
            return mUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Stores the file as upload/image/<yyyyMM>/<md5>.jpg and returns upload's result, which is
     * null on any failure.
     */
    public OSSObject uploadImage(String filePath) {
        String objectKey = getImageObjKey(filePath);
        return upload(objectKey, filePath);
    }

    /**
     * Same flow as uploadImage, under the upload/portrait/ prefix.
     */
    public OSSObject uploadPortrait(String filePath) {
        String objectKey = getPortraitObjKey(filePath);
        return upload(objectKey, filePath);
    }

    /**
     * Same flow under upload/audio/, always with an .mp3 key whatever the source file's format.
     */
    public OSSObject uploadAudio(String filePath) {
        String objectKey = getAudioObjKey(filePath);
        return upload(objectKey, filePath);
    }


    /**
     * Runs synchronously on the calling thread. Any exception from the put, signing or URL
     * rewriting is printed and turns into a null return, so callers must null-check.
     */
    private static OSSObject upload(String objectKey, String filePath) {
        String bucket = "app-bucket";
        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        try {
            PutObjectResult result = oss.putObject(put);
            Logger.d("AliyunOSSUtils", "upload: result=" + result);
            // The signed URL is valid for 3 * 24 * 60 * 60 = 259200 seconds, i.e. three days.
            String privateURL = oss.presignConstrainedObjectURL(bucket, objectKey, 3 * 24 * 60 * 60);
            Uri uri = Uri.parse(privateURL);
            String publicURL = uri.getScheme() + "://statics.app-host.example" + uri.getPath();
            // Same host swap, but the encoded query that carries the signature is appended after a
            // question mark.
            String privateHostURL = uri.getScheme() + "://statics.app-host.example" + uri.getPath() + "?" + uri.getEncodedQuery();
            Logger.d("AliyunOSSUtils", String.format("【privateURL】%s", privateURL));
            Logger.d("AliyunOSSUtils", String.format("【privateHostURL】%s", privateHostURL));
            Logger.d("AliyunOSSUtils", String.format("【publicURL】%s", publicURL));
            // Argument order is key, host-swapped URL with query, host-swapped URL without query,
            // then the original signed URL, matching the OSSObject constructor.
            return new OSSObject(objectKey, privateHostURL, publicURL, privateURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Signs an existing key without uploading anything. The URL is valid for 7 * 24 * 60 * 60 =
     * 604800 seconds, seven days, and an empty string rather than null comes back if signing
     * throws.
     */
    public String getUrlByKey(String objectName) {
        String bucket = "app-bucket";
        try {
            return oss.presignConstrainedObjectURL(bucket, objectName, 7 * 24 * 60 * 60);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 异步上传单个文件，成功后通知 UploadListener
     * @param name 服务器上文件名
     * @param filePath 本地文件路径
     */
    public void upLoadMultipleFile(final String name, String filePath) {
        // The bucket and name are captured by the success callback, which builds its URL from the
        // same pair.
        String mBucket = "app-bucket";
        PutObjectRequest put = new PutObjectRequest(mBucket, name, filePath);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // The method returns at once. Only success reaches the listener; onFailure just logs, so a
        // listener waiting for completion is never told about a failure.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Logger.d("PutObject", "UploadSuccess");
                Logger.d("ETag", result.getETag());
                Logger.d("RequestId", result.getRequestId());
                // Unlike upload, this URL carries no signature or expiry.
                String objUrl = oss.presignPublicObjectURL(mBucket, name);//presignPublicObjectURL仅用在object公共读Bucket时使用
                Logger.e("【aliyun oss upLoadMultipleFile】", "图片地址--------------" + objUrl + "-----------------");
                // The field is read when the callback fires, so a listener set or replaced after
                // the upload started still receives the URL, and none is called if it is null
                // then.
                if (listener != null){
                    listener.onUpLoadComplete(objUrl);
                }
            }

            // Either exception may be null, so each is checked and logged separately.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops success notifications.
     */
    public void setUpLoadListener(UploadListener listener){
        this.listener = listener;
    }

    /**
     * 异步下载文件
     *
     * @param objectKey 服务器上文件名
     */
    public void downLoadFile(String objectKey) {
        String mBucket = "app-bucket";
        GetObjectRequest get = new GetObjectRequest(mBucket, objectKey);
        // The download result is handled entirely inside this callback: nothing is returned or
        // stored, and failures are only logged.
        oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                Logger.d("asyncGetObject", "DownloadSuccess");
                Logger.d("Content-Length", "" + result.getContentLength());
                // Content is consumed in 2048-byte reads until read returns -1, and the finally
                // block closes the stream even when a read throws.
                InputStream inputStream = result.getObjectContent();
                byte[] buffer = new byte[2048];
                int len;
                try {
                    // 读完内容，数据不做处理
                    while ((len = inputStream.read(buffer)) != -1) {

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Logger.e("ErrorCode", serviceException.getErrorCode());
                    Logger.e("RequestId", serviceException.getRequestId());
                    Logger.e("HostId", serviceException.getHostId());
                    Logger.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });

    }

    /**
     * Year and month with no separator, taken from the device clock, so keys fall into monthly
     * folders and a new folder starts each month.
     */
    private static String getDateString() {
        return DateFormat.format("yyyyMM", new Date()).toString();
    }

    /**
     * The key depends only on MD5Util's value for the file and the current month, so equal values
     * within one month give the same key and a later put replaces the earlier object.
     */
    private static String getImageObjKey(String filePath) {
        String md5 = MD5Util.md5(new File(filePath));
        return String.format("upload/image/%s/%s.jpg", getDateString(), md5);
    }

    private static String getPortraitObjKey(String filePath) {
        String md5 = MD5Util.md5(new File(filePath));
        return String.format("upload/portrait/%s/%s.jpg", getDateString(), md5);
    }

    private static String getAudioObjKey(String filePath) {
        String md5 = MD5Util.md5(new File(filePath));
        return String.format("upload/audio/%s/%s.mp3", getDateString(), md5);
    }

    /**
     * Returns its argument unchanged.
     */
    public String getUrlByPublicUrl(String publicUrl) {
        return publicUrl;
    }
}
