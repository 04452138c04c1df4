/*
 * Keeps the task-type list in memory and in a file named cates. fetchAll always goes to the
 * network, and its parser fills both caches only for a response with code 0 and only after
 * getInstance has created the singleton. getCachedCategories returns the copy in memory, otherwise
 * re-parses the file, otherwise null. The singleton keeps the first Context passed to it.
 */
package com.solberel.common.category;

import rx.Observable;

import android.content.Context;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.quarinia.dm.networklib.request.Parser;
import com.solberel.common.ApiConfig;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.util.FileUtils;

import java.io.File;

public class CategoryCache {

    private static CategoryCache instance = null;

    private CategoryListResponse categories = null;

    private Context context = null;

    private CategoryCache(Context context) {
        this.context = context;
    }


    public static CategoryCache getInstance(Context context) {
        // The check is not synchronized, and later calls reuse the first caller's context.
        if (instance == null) {
            instance = new CategoryCache(context);
        }
        return instance;
    }

    /**
     * Goes straight to the network; a good answer fills the memory and the "cates" file that
     * getCachedCategories reads.
     */
    public static Observable<CategoryListResponse> fetchAll() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/tasktype/findAll");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new Parser<CategoryListResponse>() {
            @Override
            public CategoryListResponse parse(String resp) throws Exception {
                CategoryListResponse response = new CategoryListResponseParser().parse(resp);
                // The cache directory comes from the instance's context, so without an instance
                // the response is only returned and nothing is stored.
                if (response != null && response.code == 0 && instance != null) {
                    // Memory is set before the file write, so it is updated even if the write then
                    // throws out of parse.
                    instance.categories = response;
                    File cateFile = new File(CacheDirManager.getCatesCacheDir(instance.context), "cates");
                    // The raw response text is written, and Files.write truncates any earlier
                    // file, so the file holds exactly what the parser reads back later.
                    java.nio.file.Files.write(cateFile.toPath(), resp.getBytes("utf-8"));
                }
                return response;
            }
        });
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public CategoryListResponse getCachedCategories() {
        //内存
        if (categories != null) {
            return categories;
        }

        File dir = CacheDirManager.getCatesCacheDir(context);
        File cateFile = new File(dir, "cates");

        //硬盘
        String content = "";
        try {
            // Any read error leaves content empty, which is handled the same way as a missing
            // file.
            content = FileUtils.readFile(cateFile, "utf-8");
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            CategoryListResponseParser parser = new CategoryListResponseParser();
            // The result from the file is not stored back into categories, so every call re-reads
            // the file until a fetchAll succeeds.
            CategoryListResponse categoryListResponse = parser.parse(content);
            return categoryListResponse;
        } catch (Exception e) {
            return null;
        }
    }
}
