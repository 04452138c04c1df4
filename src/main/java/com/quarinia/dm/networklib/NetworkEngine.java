/*
 * Keeps one shared engine that owns the request header and hands each request to a new OKHttpImpl,
 * whose request builders read that header back through getInstance().getHeader(). init must be
 * called before request, which otherwise throws.
 */
package com.quarinia.dm.networklib;

import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkHeader;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.quarinia.dm.networklib.okhttp.OKHttpImpl;

import java.util.Map;

import rx.Observable;

public class NetworkEngine {
    private boolean mInitialized = false;
    private static NetworkEngine mInstance = null;

    private NetworkHeader mHeader = null ; //请求头

    private NetworkEngine(){
        mHeader = new NetworkHeader() ;
    }

    public static NetworkEngine getInstance(){
        if (mInstance == null){
            mInstance = new NetworkEngine() ;
        }
        return  mInstance ;
    }

    /**
     * Only the first call counts, and later calls return at once. Null or empty params still set
     * the flag but leave the header map empty.
     */
    public void init(Map<String, String> params){
        if (mInitialized){
            return;
        }

        mHeader.of(params);
        mInitialized = true ;
    }

    public void refreshHeader(Map<String, String> params){
        mHeader.of(params);
    }

    public NetworkHeader getHeader(){
        return mHeader;
    }

    public <T> Observable<T> request(final NetworkRequest networkRequest){
        if (!mInitialized){
            throw new IllegalStateException("Network engine must be initialized before used !!") ;
        }

        IBaseParser parser = networkRequest.getParser() ;
        if(parser == null){
            throw new IllegalStateException("Network request must have a parser !!") ;
        }

        return new OKHttpImpl().request(networkRequest);
    }


}
