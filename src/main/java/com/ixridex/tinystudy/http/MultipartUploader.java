/*
 * Sends a multipart POST holding text fields and files and returns the response body. Each public
 * upload overload fills the unused arguments with null and calls the private upload. That method
 * adds string parameters, named file parameters, a single file and a file list to one entity, in
 * that order. It posts the entity with the client from HttpClientFactory. Status 200 maps to the
 * body text, 404 to NetworkException, and other statuses to "ERROR". Failures are rethrown
 * unwrapped through sneakyThrow.
 */
package com.ixridex.tinystudy.http;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.ixridex.tinystudy.error.NetworkException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * MultipartEntity封装器
 */
public final class MultipartUploader {

    /**
     * 标准化上传文件
     * @param uri 上传地址
     * @param params 参数
     * @param file  文件
     * @return String 上传结果
     */
    public static String upload(String uri, Map params, File file)
    {
        // The part is named after the file, e.g. photo.jpg, not after a form field.
        return MultipartUploader.upload(uri, params, null, file, null);
    }
    
    /**
     * 标准化多文件上传
     * @param uri 地址
     * @param params  参数
     * @param files  文件
     * @return  上传结果
     */
    public static String upload(String uri, Map params, List files)
    {
        return MultipartUploader.upload(uri, params, null, null, files);
    }
    
    /**
     * 无特殊文件的上传参数
     * @param uri 上传地址
     * @param params 上传参数
     * @param fileParams 特殊文件参数
     * @return 上传结果
     */
    public static String upload(String uri, Map params, Map fileParams)
    {
        return MultipartUploader.upload(uri, params, fileParams, null, null);
    }
    
    
    /**
     * 极端情况上传参数
     * @param uri  上传地址
     * @param params 参数
     * @param fileParams 特殊参数
     * @param file 文件
     * @param files  多个文件
     * @return 上传结果
     * @throws ClientProtocolException  
     * @throws IOException 
     */
    private static String upload(String uri, Map params, Map fileParams, File file, List files)
    {
        try
        {
            // Only the empty string is rejected, and the check runs before anything is built.
            if ("".equals(uri))
            {
                throw new ClientProtocolException("Uri Is Null");
            }
            
            HttpPost post = new HttpPost(uri);
            
            MultipartEntity entity = new MultipartEntity();
            
            if (null != params)
            {
                for (Iterator it = params.entrySet().iterator(); it.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    // Entries with null values are skipped. Every key and non-null value must be a
                    // String; otherwise the cast throws ClassCastException, which leaves through
                    // sneakyThrow.
                    if (entry.getValue() != null)
                    {
                        StringBody sb = new StringBody((String)entry.getValue(), Charset.forName(HTTP.UTF_8));
                        entity.addPart(new FormBodyPart((String)(entry.getKey()), sb));
                    }
                }
            }
            
            if (null != fileParams)
            {
                for (Iterator it = fileParams.entrySet().iterator(); it.hasNext(); )
                {
                    Map.Entry entry = (Map.Entry)it.next();
                    if (entry.getValue() != null)
                    {
                        // Here the map key becomes the form field name, and the value must be a
                        // File.
                        entity.addPart((String)(entry.getKey()), new FileBody((File)entry.getValue()));
                    }
                }
            }
            
            if (null != file)
            {
                entity.addPart(file.getName(), new FileBody(file));
            }
            
            if (null != files)
            {
                // Each list element must be a File. Two files with the same name produce two parts
                // with the same field name.
                for (Iterator it = files.iterator(); it.hasNext(); )
                {
                    File temp = (File)it.next();
                    entity.addPart(temp.getName(), new FileBody(temp));
                }
            }
            
            post.setEntity(entity);
            
            HttpClient client = HttpClientFactory.getClient();
            
            HttpResponse response = client.execute(post);
            
            String result = "ERROR";
            
            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
            {
                // EntityUtils.toString decodes the body with the charset the entity declares.
                result = EntityUtils.toString(response.getEntity());
            }
            else if (HttpStatus.SC_NOT_FOUND == response.getStatusLine().getStatusCode())
            {
                throw new NetworkException("Host Not Found");
            }
            
            return result;
            
        }
        catch (Exception e)
        {
            // Callers can receive checked exceptions such as IOException even though no throws
            // clause is declared.
            throw MultipartUploader.sneakyThrow(e);
        }
    }

    /**
     * 多文件上传
     * @param uri 上传地址
     * @param params 参数
     * @param fileParams 特殊文件参数
     * @param files 多个文件
     * @return 上传结果
     */
    public static String upload(String uri, Map params, Map fileParams, List files)
    {
        // Combines named file fields with a file list; the list's parts are added after the named
        // ones.
        return MultipartUploader.upload(uri, params, fileParams, null, files);
    }
    
    /**
     * Same technique as in HttpRequestTask: T is inferred as RuntimeException and the cast is
     * erased, so the original throwable propagates.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
    {
        throw (T)t;
    }
}
