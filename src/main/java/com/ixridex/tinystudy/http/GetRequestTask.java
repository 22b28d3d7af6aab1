/*
 * Supplies the GET request for HttpRequestTask's execute methods, asking for gzip so readBody can
 * unpack compressed bodies.
 */
package com.ixridex.tinystudy.http;

import android.util.Log;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Get请求
 * 
 */
public final class GetRequestTask extends HttpRequestTask {

    public GetRequestTask()
    {
        super();
    }
    
    
    /**
     * @param url url
     */
    public GetRequestTask(String url)
    {
        super(url);
    }
    
    @Override
    public HttpRequestBase createRequest() {
        String url;
        // A null or empty URL string falls back to uriBuilder, which attachUri must have set
        // first.
        if(super.url != null && !super.url.equals("")){
            url = super.url;
        }
        else{
            url = uriBuilder.build().toString();        
        }
        
        Log.d(logTag, "Request with GET to" + url);
        
        HttpGet get = new HttpGet(url);
        get.addHeader("Accept-Encoding", "gzip");
        return get;
    }
    
    

}
