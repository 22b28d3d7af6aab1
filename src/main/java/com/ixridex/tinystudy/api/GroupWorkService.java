/*
 * Wraps the GroupWork endpoints of the server in blocking calls. Each method builds its endpoint
 * URI with RequestHelper.newApiBuilder. It then sends form fields, either as a PostRequestTask run
 * through RequestHelper.execute or, when files are attached, through MultipartUploader.upload. The
 * raw reply goes to RequestHelper.parseResponse together with a method name read from the current
 * stack trace. Reading methods turn the unwrapped JSON into a GroupWork, or into a list of
 * GroupWork, DoneInfo or DoneAnswer objects built one array element at a time. Writing methods
 * ignore the unwrapped reply and return true. The class has no fields, so calls share no state and
 * need no particular order.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.MultipartUploader;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.DoneAnswer;
import com.ixridex.tinystudy.model.DoneInfo;
import com.ixridex.tinystudy.model.GroupWork;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class GroupWorkService implements GroupWorkApi {

    //小组作业信息
    @Override
    public final GroupWork getGroupWorkInfo(String gid, String groupWorkId) throws NetworkErrorException, InvalidDataException {

        // The two strings select the controller and the action of the endpoint. Every method in
        // this class uses the GroupWork controller with a different action.
        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_group_work_info");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("group_work_id", groupWorkId);
        String respString = RequestHelper.execute(postReq);
        // The name read from frame 2 of the stack trace is what parseResponse receives to identify
        // the call. That frame depends on how many frames sit above this method, so moving this
        // expression into a helper method would hand over a different name.
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        // No JSON handling happens here; the whole unwrapped reply is passed to GroupWork's string
        // constructor, which does the parsing.
        return new GroupWork(inner);
    }

    //获取单个小组的小组作业
    @Override
    public final List getGroupWorkList(String gid) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_group_work_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        // An empty array gives an empty list. A reply that is not a JSON array makes this
        // constructor throw JSONException, which the method passes on to its caller.
        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Each element is taken as a string and parsed by its own GroupWork, so the list keeps
            // the order the server sent.
            list.add(new GroupWork(array.getString(i)));
        }
        return list;
    }

    //获取单个小组的小组作业，以 lastWork 的 id 作 max_id
    @Override
    public final List getGroupWorkListAfter(String gid, GroupWork lastWork) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_group_work_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        // lastWork must be non-null, or getId throws NullPointerException before any request is
        // sent. Its id goes out as the max_id field, which is the only field that differs from
        // getGroupWorkList.
        postReq.addParam("max_id", new StringBuilder().append(lastWork.getId()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new GroupWork(array.getString(i)));
        }
        return list;
    }

    //获取某个作业完成情况列表
    @Override
    public final List getWorkDoneList(String gid, String groupWorkId, String workStatus) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_work_done_info");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("group_work_id", groupWorkId);
        // workStatus is sent unchanged. No value is checked here, so its accepted values are
        // whatever the server takes.
        postReq.addParam("work_status", workStatus);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Each element becomes a DoneInfo, in the order the server returned them.
            list.add(new DoneInfo(array.getString(i)));
        }
        return list;
    }

    //获取某个作业完成情况列表，以 lastDone 的 id 作 since_id
    @Override
    public final List getWorkDoneListAfter(String gid, String groupWorkId, String workStatus, DoneInfo lastDone) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_work_done_info");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("group_work_id", groupWorkId);
        postReq.addParam("work_status", workStatus);
        // This is the same request as getWorkDoneList with since_id added from lastDone, which
        // must be non-null. getWorkDoneListBefore sends the same id as max_id instead.
        postReq.addParam("since_id", new StringBuilder().append(lastDone.getId()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new DoneInfo(array.getString(i)));
        }
        return list;
    }

    //提交小组作业
    @Override
    public final boolean submitGroupWork(String gid, String groupWorkId, File xml, List pictures) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "stu_submit_group_work");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        // The text fields go into a plain map for the multipart body. The xml file is stored under
        // the part name xml, and the pictures list is passed to upload as a separate argument.
        Map params = new HashMap();
        params.put("gid", gid);
        params.put("group_work_id", groupWorkId);
        Map files = new HashMap();
        files.put("xml", xml);

        // builder.toString() gives the full endpoint URI as a string. The multipart upload then
        // does the sending in place of RequestHelper.execute.
        String respString = MultipartUploader.upload(builder.toString(), params, files, pictures);
        RequestHelper.parseResponse(Thread.currentThread().getStackTrace()[2].getMethodName(),
                respString);

        // The method returns true whenever it returns normally, because the result of
        // parseResponse is ignored. The only failure signal a caller can get is an exception from
        // upload or parseResponse.
        return true;
    }

    //发布作业
    @Override
    public final boolean publishGroupWork(String gid, String name, String description, List titleIds, List analys, String isOpen) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "publish_group_work");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("name", name);
        postReq.addParam("description", description);
        // RequestHelper.joinIds turns each id list into a single field value before it is sent;
        // the same is done for analys on the next line.
        postReq.addParam("title_ids", RequestHelper.joinIds(titleIds));
        postReq.addParam("analys", RequestHelper.joinIds(analys));
        // isOpen is passed through as a string, with no mapping from a boolean as the teacher
        // methods do for isPraise.
        postReq.addParam("is_open", isOpen);
        String respString = RequestHelper.execute(postReq);
        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return true;
    }


    //修改小组作业
    @Override
    public final boolean modifyGroupWork(String gid, String groupWorkId, String name, String description, List titleIds, List analys, String isOpen) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "mod_group_work");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        // This sends the same fields as publishGroupWork plus group_work_id, which names the work
        // to change. Every field is sent on each call, whatever the caller means to change.
        postReq.addParam("group_work_id", groupWorkId);
        postReq.addParam("name", name);
        postReq.addParam("description", description);
        postReq.addParam("title_ids", RequestHelper.joinIds(titleIds));
        postReq.addParam("analys", RequestHelper.joinIds(analys));
        postReq.addParam("is_open", isOpen);
        String respString = RequestHelper.execute(postReq);
        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return true;
    }

    //老师批改小组作业
    @Override
    public final boolean submitTeaGroupWork(String gid, String groupWorkId, String userId, boolean isPraise, String content, File record, File xml, List pictures) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder(
                "GroupWork", "tea_submit_group_work");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        Map params = new HashMap();
        params.put("gid", gid);
        params.put("group_work_id", groupWorkId);
        params.put("user_id", userId);
        // The boolean is sent as the string 1 or 0, so true becomes isPraise=1. This key is
        // camelCase, unlike the snake_case keys around it.
        params.put("isPraise", isPraise ? "1" : "0");
        params.put("content", content);
        Map files = new HashMap();
        files.put("xml", xml);
        // The xml and record files go into the same map under the part names xml and record. The
        // pictures again travel as the separate list argument to upload.
        files.put("record", record);
        String respString = MultipartUploader.upload(builder.toString(), params, files, pictures);
        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return true;
    }


    //老师修改作业批改
    @Override
    public final boolean modifyTeaSubmitGroupWork(String gid, String groupWorkId, String userId, boolean isPraise, String content, boolean isDelete, File record) throws NetworkErrorException {

        Uri.Builder builder = RequestHelper.newApiBuilder(
                "GroupWork", "tea_mod_submit_group_work");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        Map params = new HashMap();
        params.put("gid", gid);
        params.put("group_work_id", groupWorkId);
        params.put("user_id", userId);
        params.put("isPraise", isPraise ? "1" : "0");
        params.put("content", content);
        // is_del uses the same 1/0 encoding as isPraise, so isDelete=false is sent as 0.
        params.put("is_del", isDelete ? "1" : "0");
        Map files = new HashMap();
        files.put("record", record);
        // Only the record file is uploaded here, through the upload overload that takes no picture
        // list.
        String respString = MultipartUploader.upload(builder.toString(), params, files);
        RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return true;
    }

    //获取学生的所有附件
    @Override
    public final List getStudentAttachments(String gid, String groupWorkId, String userId) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_stu_all_attachs");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("group_work_id", groupWorkId);
        postReq.addParam("user_id", userId);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        // Each array element becomes a DoneAnswer. An empty array gives an empty list.
        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new DoneAnswer(array.getString(i)));
        }
        return list;
    }

    //获取某个作业完成情况列表，以 lastDone 的 id 作 max_id
    @Override
    public final List getWorkDoneListBefore(String gid, String groupWorkId, String workStatus, DoneInfo lastDone) throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder("GroupWork",
                "get_work_done_info");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("gid", gid);
        postReq.addParam("group_work_id", groupWorkId);
        postReq.addParam("work_status", workStatus);
        // This is the same request as getWorkDoneList with lastDone's id sent as max_id, where
        // getWorkDoneListAfter sends it as since_id. lastDone must be non-null.
        postReq.addParam("max_id", new StringBuilder().append(lastDone.getId()).toString());
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new DoneInfo(array.getString(i)));
        }
        return list;
    }

}
