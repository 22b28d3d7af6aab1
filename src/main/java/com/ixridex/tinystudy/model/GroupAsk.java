/*
 * Parses a group feed post from JSON. Raw counters and flags stay strings, the poster becomes a
 * UserInfo, the "from" code becomes a ClientPlatform, and the attach array becomes a list of URL
 * strings. Any exception during parsing, including a bad platform code or a failure inside
 * UserInfo, is rethrown as InvalidDataException. Getters substitute "0" for a missing id, reply
 * count and extra.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupAsk extends Entity{

   private String feedId;
   private String type;
   private String publishTime;
   private String deleted;
   /**
    * Stays null when the JSON has no from key; only setPlatformByCode assigns it.
    */
   private ClientPlatform platform;
   private String extra;
   private String replyCount;
   private String diggCount;
   private String repost;
   private String dist;
   private String important;
   private String status;
   private String feedContent;
   private UserInfo user;
   private List attachments;
   private GroupAsk parent;
   
   
   /**
    * Leaves every field null; getId then returns 0 instead of throwing.
    */
   public GroupAsk(){}
   
   public GroupAsk(String json) throws com.ixridex.tinystudy.error.InvalidDataException
   {
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("feed_id") && !jsonObject.isNull("feed_id"))
            feedId = jsonObject.getString("feed_id");
         if( jsonObject.has("type") && !jsonObject.isNull("type"))
            type = jsonObject.getString("type");
         if( jsonObject.has("publish_time") && !jsonObject.isNull("publish_time"))
            publishTime = jsonObject.getString("publish_time");
         if( jsonObject.has("is_del") && !jsonObject.isNull("is_del"))
            deleted = jsonObject.getString("is_del");
         if( jsonObject.has("from") && !jsonObject.isNull("from"))
         {
            String from = jsonObject.getString("from");
            // An empty from string maps to code 0 (WEB); text that is not a number throws and
            // fails the whole parse.
            if( TextUtils.isEmpty(from))
               setPlatformByCode(0);
            else
               setPlatformByCode(Integer.parseInt(from));
         }
         if( jsonObject.has("reply_count") && !jsonObject.isNull("reply_count"))
            replyCount = jsonObject.getString("reply_count");
         if( jsonObject.has("digg_count") && !jsonObject.isNull("digg_count"))
            diggCount = jsonObject.getString("digg_count");
         if( jsonObject.has("is_repost") && !jsonObject.isNull("is_repost"))
            repost = jsonObject.getString("is_repost");
         if( jsonObject.has("is_dist") && !jsonObject.isNull("is_dist"))
            dist = jsonObject.getString("is_dist");
         if( jsonObject.has("is_important") && !jsonObject.isNull("is_important"))
            important = jsonObject.getString("is_important");
         if( jsonObject.has("status") && !jsonObject.isNull("status"))
            status = jsonObject.getString("status");
         if( jsonObject.has("feed_content") && !jsonObject.isNull("feed_content"))
            feedContent = jsonObject.getString("feed_content");
         if( jsonObject.has("user_info") && !jsonObject.isNull("user_info"))
         {
            // user_info is handed to UserInfo as its JSON text.
            user = new UserInfo(jsonObject.getString("user_info"));
         }
         if( jsonObject.has("attach") && !jsonObject.isNull("attach"))
         {
            JSONArray jsonArray = jsonObject.getJSONArray("attach");
            // An empty attach array leaves attachments null rather than an empty list, so callers
            // must handle null.
            if( jsonArray != null && jsonArray.length() > 0 )
            {
               List attachList = new ArrayList();
               for(int i = 0;i<jsonArray.length();i++)
               {
                  JSONObject object = jsonArray.getJSONObject(i);
                  // Entries without attach_url are skipped, so three entries with one URL missing
                  // yield a two-element list.
                  if( object.has("attach_url") && !object.isNull("attach_url"))
                  {
                     attachList.add(object.getString("attach_url"));
                  }
               }
               attachments = attachList;
            }
         }
         
      } catch (Exception e) {
         throw new InvalidDataException("GroupAsk Data Invalid");
      }
   }
   @Override
   public long getId() {
      // An empty or missing feed_id maps to 0 instead of throwing; a non-numeric one still throws
      // NumberFormatException.
      return TextUtils.isEmpty(feedId)?0:Long.parseLong(feedId);
   }
   
   /**
    * Replaces the parsed count; getReplyCount still maps null or empty to "0".
    */
   public void setReplyCount(String replyCount)
   {
      this.replyCount = replyCount;
   }
   
   public UserInfo getUser(){
      return user;
   }
   
   public String getFeedContent(){
      return feedContent;
   }
   
   public String getPublishTime(){
      return publishTime;
   }
   
   public ClientPlatform getPlatform(){
      return platform;
   }
   
   public String getExtra()
   {
      return TextUtils.isEmpty(extra)?"0":extra;
   }
   
   public String getReplyCount()
   {
      // A missing or empty reply_count reads as "0".
      return TextUtils.isEmpty(replyCount)?"0":replyCount;
   }
   
   public List getAttachments(){
      return attachments;
   }
   
   public GroupAsk getParent()
   {
      return this.parent;
   }
   
   /**
    * Codes 0 to 5 map in enum order to WEB, PHONE, ANDROID, IPHONE, IPAD and WINDOWSPHONE; any
    * other code, such as 9 or -1, falls back to WEB.
    */
   private void setPlatformByCode(int code)
   {
      switch(code)
      {
         case 0:
            platform = ClientPlatform.WEB;
            break;
         case 1:
            platform = ClientPlatform.PHONE;
            break;
         case 2:
            platform = ClientPlatform.ANDROID;
            break;
         case 3:
            platform = ClientPlatform.IPHONE;
            break;
         case 4:
            platform = ClientPlatform.IPAD;
            break;
         case 5:
            platform = ClientPlatform.WINDOWSPHONE;
            break;
         default:
            platform = ClientPlatform.WEB;
            break;
      }
   }
}
