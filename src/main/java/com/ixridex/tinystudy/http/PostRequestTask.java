/*
 * Builds a form-encoded POST for HttpRequestTask's execute methods from the name/value pairs
 * gathered by addParam. No constructor here sets the URL string, so the URL comes from the builder
 * set by attachUri. attachUri must therefore be called before executing.
 */
package com.ixridex.tinystudy.http;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * POST请求
 * 
 */
public final class PostRequestTask extends HttpRequestTask {
    
    private List params;
    
    /**
     * 构造
     */
    public PostRequestTask()
    {
        super();
        
        this.params = new ArrayList();
        
    }
    
    /**
     * 添加POST参数
     * @param name 参数键
     * @param value 参数值
     * @return 链式调用
     */
    public HttpRequestTask addParam(String name, Object value)
    {
        
        if(value != null)
        {
            // Arrays and Collections are sent as JSON text, e.g. int[]{1,2} as "[1,2]". Other
            // values use their string form, and null values are dropped.
            if (JsonSerializer.isArray(value.getClass()) || JsonSerializer.isCollection(value.getClass())){
                
                this.params.add(new BasicNameValuePair(name, JsonSerializer.toJson(value)));
                
            }
            else {
                this.params.add(new BasicNameValuePair(name, "" + value));                
            }
        }
        return this;
    }
    
    @Override
    protected HttpRequestBase createRequest()
    {
        String url = null;
        if (super.url != null && !super.url.equals(""))
        {
            url = super.url;
        }
        else
        {
            url = uriBuilder.build().toString();
        }

        HttpPost post = new HttpPost(url);
        post.addHeader("Accept-Encoding", "gzip");
        try
        {
            if (null != this.params)
            {
                HttpEntity entity = new UrlEncodedFormEntity(this.params, HTTP.UTF_8);
                post.setEntity(entity);
                // The pairs are consumed here. A second createRequest on the same task sends an
                // empty form unless addParam is called again.
                this.params.clear();
            }
        }
        catch (UnsupportedEncodingException e)
        {
            
        }
        
        return post;
    }
    

}
