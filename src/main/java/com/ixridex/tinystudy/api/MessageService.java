/*
 * Wraps the Message endpoints: notifications, system notices, message lists, the detail of one
 * message, creating a message and replying to one. Reading methods post through PostRequestTask
 * and RequestHelper.execute, unwrap the reply with RequestHelper.parseResponse keyed by a method
 * name read from the stack trace, and turn each JSON array element into a Notification,
 * Announcement or GsMessage. Writing methods send two text fields through MultipartUploader.upload
 * and return true. Paging works by sending the id of a message the caller already holds, as max_id
 * or since_id. No state is shared between calls.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.Announcement;
import com.ixridex.tinystudy.model.GsMessage;
import com.ixridex.tinystudy.model.Notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class MessageService implements MessageApi {

    //获取通知
    @Override
    public final List getNotifyCount() throws NetworkErrorException, InvalidDataException, JSONException {

        // No form fields are added, so the request carries only the endpoint URI.
        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_notify_by_count");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Each array element becomes a Notification. An empty array gives an empty list.
            list.add(new Notification(array.getString(i)));
        }
        return list;
    }

    //获取消息列表，以 gsMess 的 id 作 max_id
    @Override
    public final List getMessageList(GsMessage gsMess) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_message_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        // gsMess must be non-null. Its time also goes out, as mtime, in its string form.
        postReq.addParam("max_id", new StringBuilder().append(gsMess.getId()).toString());
        postReq.addParam("mtime", new StringBuilder().append(gsMess.getTime()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new GsMessage(array.getString(i)));
        }
        return list;
    }

    //获取系统通知列表，以 gsMess 的 id 作 max_id

    @Override
    public final List getSystemNotifyList(Announcement gsMess) throws NetworkErrorException, InvalidDataException, JSONException {
        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_system_notify");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        // Only max_id is sent here. getSystemNotify calls the same action with no fields at all.
        postReq.addParam("max_id", new StringBuilder().append(gsMess.getId()).toString());

        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Announcement(array.getString(i)));
        }
        return list;

    }

    //获取指定消息详情  gsMess 为空时不带 max_id
    @Override
    public final List getMessageDetail(String mid, GsMessage gsMess) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_message_detail");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("id", mid);
        // With a null gsMess the request carries only id. With a message, max_id is added from its
        // id.
        if (gsMess != null)
            postReq.addParam("max_id", new StringBuilder().append(gsMess.getId()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Entries here use the two-argument GsMessage constructor with (byte) 0, unlike
            // getMessageList and getMessages, which use the one-argument form.
            list.add(new GsMessage(array.getString(i), (byte) 0));
        }
        return list;

    }

    //创建消息
    @Override
    public final boolean createMessage(String uid, String content) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "create");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        // The recipient and the text become the only two fields of the multipart body.
        Map params = new HashMap();
        params.put("to_uid", uid);
        params.put("content", content);
        // The cast to List fixes which upload overload the null argument binds to. Only the text
        // fields built above are passed.
        String respString = MultipartUploader.upload(builder.toString(), params, (List) null);

        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        // The method returns true whenever it returns normally, because the unwrapped reply is
        // ignored. Failure shows up only as an exception.
        return true;
    }

    //获取系统通知
    @Override
    public final List getSystemNotify() throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_system_notify");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Announcement(array.getString(i)));
        }
        return list;
    }

    //获取指定消息详情增量
    @Override
    public final List getMessageDetailSince(String mid, GsMessage gsMess) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_message_detail");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("id", mid);
        // Same as getMessageDetail, but the held message's id is sent as since_id instead of
        // max_id. With a null gsMess the two requests are identical.
        if (gsMess != null)
            postReq.addParam("since_id", new StringBuilder().append(gsMess.getId()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new GsMessage(array.getString(i), (byte) 0));
        }
        return list;

    }

    //回复消息
    @Override
    public final boolean replyMessage(String lid, String content) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "reply");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        Map params = new HashMap();
        // lid is sent under the key list_id, and the reply is handled the same way as in
        // createMessage.
        params.put("list_id", lid);
        params.put("content", content);
        String respString = MultipartUploader.upload(builder.toString(), params,
                (List) null);

        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return true;
    }

    //获取消息列表
    @Override
    public final List getMessages() throws NetworkErrorException, InvalidDataException, JSONException {

        // This uses the same action as getMessageList but sends no max_id or mtime.
        Uri.Builder builder = RequestHelper.newApiBuilder("Message",
                "get_message_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);

        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new GsMessage(array.getString(i)));
        }
        return list;
    }
}
