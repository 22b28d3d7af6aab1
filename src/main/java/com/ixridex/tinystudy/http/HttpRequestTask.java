/*
 * Runs one HTTP request built by a subclass and turns the response into a string or a saved file.
 * A caller either attaches a Uri.Builder with attachUri or passes a URL to the constructor, then
 * calls executeForString or downloadToFile. Each of those calls createRequest and sends the
 * request through the client from HttpClientFactory. Status 200 maps to the body, 404 to
 * NetworkException, and other statuses to a failure value. The OAuth token and secret are static
 * and shared by every task. Checked exceptions leave both execute methods unwrapped through
 * sneakyThrow.
 */
package com.ixridex.tinystudy.http;

import android.net.Uri;
import android.util.Log;

import com.ixridex.tinystudy.error.NetworkException;
import com.ixridex.tinystudy.error.ParseException;
import com.ixridex.tinystudy.util.GSLog;
import com.ixridex.tinystudy.util.SdCardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * 支持OAuth的HttpRequest类
 * 
 */
public abstract class HttpRequestTask {
    
    protected HttpClient httpClient;
    
    protected static final String logTag = HttpRequestTask.class.getSimpleName();
    
    /**
     * These are read only inside attachUri, so they must be set before the builder is attached.
     */
    private static String oauthToken;
    private static String oauthTokenSecret;
    
    protected Uri.Builder uriBuilder;
    
    protected String url;
    
    public HttpRequestTask()
    {
        super();
        this.httpClient = HttpClientFactory.getClient();
    }
    
    /**
     * @param url url
     */
    public HttpRequestTask(String url)
    {
        super();
        this.url = url;
        this.httpClient = HttpClientFactory.getClient();
    }
    
    /**
     * Returns the whole body as UTF-8 text, gunzipping it first when it starts with the gzip magic
     * bytes. Any exception is logged and gives null, which executeForString then returns.
     */
    private static String readBody(HttpResponse response)
    {
        String result = null;
        try
        {
                 String encode ="utf-8";
                 // 前两个字节为 0x1f 0x8b 时为gzip数据
                 int GZIP_MAGIC = 0x1F8B;
                 
                 InputStream inputStream = response.getEntity().getContent();
                 BufferedInputStream bis = new BufferedInputStream(inputStream);
                                  
                 // mark(2) and reset let the first two bytes be peeked and then read again by
                 // whichever stream wraps bis.
                 bis.mark(2);
                 byte[] header =new byte[2];
                 int bytesRead=bis.read(header);
                 bis.reset();
                 // Example: bytes 0x1f and 0x8b give 0x1f00 | 0x8b = 0x1F8B. Masking stops the
                 // negative byte 0x8b from setting the high bits.
                 int headerData=((header[0] <<8) |(header[1] &0xff));
                 if(bytesRead!=-1 && headerData ==GZIP_MAGIC){
                     
                     Log.d("HttpTask", " use GZIPInputStream  ");
                     inputStream=new GZIPInputStream(bis);
                 }else {
                     Log.d("Request", " not use GZIPInputStream");
                     inputStream =bis;
                     
                 }
                 
                 InputStreamReader reader = new InputStreamReader(inputStream,encode);
                                 
                 char[] buffer = new char[100];
                 int count;
                 StringBuffer text = new StringBuffer();
                 while ((count = reader.read(buffer)) > 0)
                 {
                     text.append(buffer,0, count);
                 }
                 result =  text.toString();
                 bis.close();
                 reader.close();

            
        }
        catch (Exception e)
        {
            GSLog.logException(e);
        }
        
        return result;
    }
    
    /**
     * 设置全局oauthToken
     * @param myOauthToken 全局oauthToken
     */
    public static void setOauthToken(String myOauthToken)
    {
        oauthToken = myOauthToken;
    }
    
    /**
     * 设置全局oauthTokenSecret
     * @param myOauthTokenSecret 全局oauthTokenSecret
     */
    public static void setOauthTokenSecret(String myOauthTokenSecret)
    {
        oauthTokenSecret = myOauthTokenSecret;
    }
    
    
    /**
     * 创建任务
     * @return 任务
     */
    protected abstract HttpRequestBase createRequest();

    /**
     * 挂载参数构造类
     * @param uriBuilder 上传任务Uri构造器
     */
    public synchronized void attachUri(Uri.Builder uriBuilder)
    {

        // Appends the token and secret as they are at this moment, so later setter calls do not
        // change a builder that is already attached. Any value other than the empty string is
        // appended.
        this.uriBuilder = uriBuilder;
        
        if(!"".equals(oauthToken))
        {
            uriBuilder.appendQueryParameter("oauth_token", oauthToken);
        }
        
        if(!"".equals(oauthTokenSecret))
        {
            uriBuilder.appendQueryParameter("oauth_token_secret", oauthTokenSecret);
        }
        
    }
    
    /**
     * 执行，以字符串方式返回
     * @return 返回字符串
     */
    public synchronized String executeForString()
    {
        // Synchronized on the task, so calls on one instance run one at a time. Returns the body
        // on 200. Returns "ERROR" on any other non-404 status, e.g. 500, or when the client throws
        // IllegalStateException.
        try
        {
            if("".equals(uriBuilder))
            {
                throw new ClientProtocolException("Uri Is Null");
            }
            HttpRequestBase httpRequest = createRequest();
            String result = "ERROR";
            try
            {
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                
                if (HttpStatus.SC_OK == statusCode)
                {
                    result = readBody(httpResponse);
                }
                else if (HttpStatus.SC_NOT_FOUND == statusCode)
                {
                    throw new NetworkException("Host Not Found");
                }
            }
            catch (IllegalStateException e)
            {
                // 忽略，返回 "ERROR"
            }
            return result;
        }
        catch (Exception e)
        {
            // Rethrows the caught exception itself, checked or not, without wrapping it.
            throw HttpRequestTask.sneakyThrow(e);
        }
    }
    
    /**
     * 执行，文件直接保存
     * @param filePathStr 保存文件地址
     * @return 保存是否成功
     */
    public synchronized boolean downloadToFile(String filePathStr)
    {
        // Copies a 200 body as raw bytes into filePathStr, creating any missing parent folders.
        // Other non-404 statuses return false without creating the file.
        try
        {
            if("".equals(uriBuilder))
            {
                throw new ClientProtocolException("");
            }
            HttpRequestBase httpRequest = createRequest();
            boolean result = false;
            
            try
            {
                HttpResponse httpResponse = httpClient.execute(httpRequest);
                
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                
                if (HttpStatus.SC_OK == statusCode)
                {
                    
                    long contentLength = httpResponse.getEntity().getContentLength();
                    // Free space is checked against the declared length before the file is opened,
                    // and a shortage is thrown as ParseException.
                    if(!SdCardUtils.isSpaceAvailable(contentLength))
                    {
                        throw new ParseException("Space Not Enough");
                    }                  
                    
                    File file = new File(filePathStr);
                    if(!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    
                    byte[] buffer = new byte[1024];
                    
                    long currentSize = 0;
                    
                    int len = 0;
                    while((len = inputStream.read(buffer)) != -1){
                        fileOutputStream.write(buffer, 0, len);
                        currentSize += len;
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                        
                    // Example: a declared length of 2048 with 2048 bytes copied gives true. An
                    // unknown length, which HttpEntity reports as a negative value, never matches,
                    // so the result is false even though the file is written.
                    if(currentSize == contentLength)
                    {
                        result = true;
                    }
                    
                }
                else if (HttpStatus.SC_NOT_FOUND == statusCode)
                {
                    throw new NetworkException("Host Not Found");
                }
            }
            catch (IllegalStateException e)
            {
                // Unlike in executeForString, IllegalStateException here reaches the caller, as an
                // IOException.
                throw new IOException(e.getMessage());
            }
            return result;
        }
        catch (Exception e)
        {
            throw HttpRequestTask.sneakyThrow(e);
        }
    }
    
    /**
     * T is inferred as RuntimeException at each call site, so no throws clause is needed, and the
     * erased cast throws the original throwable unchanged. The return type exists only so callers
     * can write throw for flow analysis.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T)t;
    }
}
