/*
 * Wraps the Inst endpoints: one institution, the list of institutions, lesson categories, and
 * lesson lists filtered by a domain pair and three category ids. Each method posts its form fields
 * as a PostRequestTask run through RequestHelper.execute. The reply is unwrapped by
 * RequestHelper.parseResponse, keyed by a method name read from the stack trace. The result is
 * built into Institution, CategoryInfo or Lesson objects, either from the whole JSON string or
 * from each element of a JSON array. The class has no fields, so calls are independent of each
 * other.
 */
package com.ixridex.tinystudy.api;

import android.accounts.NetworkErrorException;
import android.net.Uri;

import com.ixridex.tinystudy.error.InvalidDataException;
import com.ixridex.tinystudy.http.PostRequestTask;
import com.ixridex.tinystudy.model.CategoryInfo;
import com.ixridex.tinystudy.model.Institution;
import com.ixridex.tinystudy.model.Lesson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class InstService implements CertifyApi {

    /**
     * Fetches a single institution by id and lets Institution's string constructor parse the
     * unwrapped reply.
     */
    @Override
    public final Institution getInstInfo(String id) throws NetworkErrorException, InvalidDataException {

        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Inst", "get_inst_info");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("id", id);
        String respString = RequestHelper.execute(postReq);
        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        return new Institution(inner);
    }

    /**
     * Fetches institutions as a list, one Institution per JSON array element. An empty array gives
     * an empty list.
     */
    @Override
    public final List getInstList() throws NetworkErrorException, InvalidDataException, JSONException {

        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Inst", "get_inst_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        // type is the only field sent. It is passed as an Integer rather than a String, so
        // addParam accepts both kinds of value.
        postReq.addParam("type", Integer.valueOf(1));

        String respString = RequestHelper.execute(postReq);

        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Institution(array.getString(i)));
        }
        return list;
    }

    /**
     * Returns the categories for a domain pair and a pid, one CategoryInfo per array element. A
     * reply that is not a JSON array throws JSONException.
     */
    @Override
    public final List getLessonCategories(String domain, String subDomain, String pid) throws NetworkErrorException,
            InvalidDataException, JSONException {
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Inst", "get_lesson_category");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("domain", domain);
        postReq.addParam("sub_domain", subDomain);
        // The three fields are sent exactly as given; no argument is checked or dropped here.
        postReq.addParam("pid", pid);

        String respString = RequestHelper.execute(postReq);

        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new CategoryInfo(array.getString(i)));
        }
        return list;

    }

    /**
     * Returns lessons filtered by the domain pair and three category ids, one Lesson per array
     * element.
     */
    @Override
    public final List getLessonList(String domain, String subDomain, String cid1, String cid2, String cid3) throws NetworkErrorException,
            InvalidDataException, JSONException {
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Inst", "get_lesson_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("domain", domain);
        postReq.addParam("sub_domain", subDomain);
        postReq.addParam("cid1", cid1);
        postReq.addParam("cid2", cid2);
        // All three category ids are always added as fields, whatever their values.
        postReq.addParam("cid3", cid3);

        String respString = RequestHelper.execute(postReq);

        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(new Lesson(array.getString(i)));
        }
        return list;
    }

    @Override
    public final List getLessonListAfter(String domain, String subDomain, String cid1, String cid2, String cid3, Lesson lastLesson) throws NetworkErrorException,
            InvalidDataException, JSONException {
        // This is the same request as getLessonList with one extra max_id field, and the reply is
        // parsed the same way.
        Uri.Builder builder = RequestHelper.newApiBuilder(
                "Inst", "get_lesson_list");

        PostRequestTask postReq = new PostRequestTask();
        postReq.attachUri(builder);
        postReq.addParam("domain", domain);
        postReq.addParam("sub_domain", subDomain);
        postReq.addParam("cid1", cid1);
        postReq.addParam("cid2", cid2);
        postReq.addParam("cid3", cid3);
        // lastLesson must be non-null. Its id goes out as a decimal string, so 120 is sent as
        // max_id "120".
        postReq.addParam("max_id", new StringBuilder().append(lastLesson.getId()).toString());

        String respString = RequestHelper.execute(postReq);

        String inner = RequestHelper.parseResponse(
                Thread.currentThread().getStackTrace()[2].getMethodName(), respString);

        JSONArray array = new JSONArray(inner);
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            // Each element becomes a Lesson, in the server's order.
            list.add(new Lesson(array.getString(i)));
        }
        return list;

    }

}
