/*
 * Parses a private message from one of two JSON shapes. The one-argument constructor reads a
 * conversation summary: list_id, the new flag, times, content, the sender from
 * last_message.user_info and the other party from to_user_info. The two-argument constructor reads
 * a single message: message_id, mtime, content and user_info. Both wrap any parsing exception in
 * InvalidDataException, and getTime chooses between the two stored times.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class GsMessage extends Entity{
   private String messageId; //id
   private String uid;
   private String uname;
   private String avatarMiddle;
   private int newFlag;// 是否是新消息
   private String modifyTime;
   private String createTime;
   private String content;
   /**
    * toUid, toUname and toAvatar are filled only by the one-argument constructor, from
    * to_user_info.
    */
   private String toUid;
   private String toUname;
   private String toAvatar;
   
   /**
    * Keys missing from the JSON leave their fields null and newFlag at 0.
    */
   public GsMessage(String json) throws InvalidDataException
   {
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("list_id") && !jsonObject.isNull("list_id"))
            messageId = jsonObject.getString("list_id");
         if( jsonObject.has("new") && !jsonObject.isNull("new"))
            newFlag = jsonObject.getInt("new");
         if( jsonObject.has("ctime") && !jsonObject.isNull("ctime"))
            createTime = jsonObject.getString("ctime");
         if( jsonObject.has("mtime") && !jsonObject.isNull("mtime"))
            modifyTime = jsonObject.getString("mtime");
         if( jsonObject.has("content") && !jsonObject.isNull("content"))
            content = jsonObject.getString("content");
         
         if( jsonObject.has("last_message") && !jsonObject.isNull("last_message"))
         {
            JSONObject last = jsonObject.getJSONObject("last_message");
            // The sender comes only from last_message; this constructor ignores a top-level
            // user_info.
            if( last.has("user_info") && !last.isNull("user_info"))
            {
               JSONObject user = last.getJSONObject("user_info");
               if( user.has("uid") && !user.isNull("uid"))
                  uid = user.getString("uid");
               if( user.has("uname") && !user.isNull("uname"))
                  uname = user.getString("uname");
               if( user.has("avatar_middle") && !user.isNull("avatar_middle") )
                  avatarMiddle = user.getString("avatar_middle");
            }
         }
         
         if( jsonObject.has("to_user_info") && !jsonObject.isNull("to_user_info"))
         {
            JSONObject touser = jsonObject.getJSONObject("to_user_info");
            if( touser.has("uid") && !touser.isNull("uid"))
               toUid = touser.getString("uid");
            if( touser.has("uname") && !touser.isNull("uname"))
               toUname = touser.getString("uname");
            if( touser.has("avatar_middle") && !touser.isNull("avatar_middle") )
               toAvatar = touser.getString("avatar_middle");
         }
      }catch(Exception e)
      {
         throw new InvalidDataException("GSMessage data invalid");
      }
   }
   
   /**
    * The byte argument only selects this overload; its value does not affect parsing.
    */
   public GsMessage(String json,byte singleMessage)  throws InvalidDataException
   {
      try {
         JSONObject jsonObject = new JSONObject(json);
         // This shape sets no ctime, new flag or recipient, so getTime depends on mtime alone and
         // otherwise returns "0".
         if( jsonObject.has("message_id") && !jsonObject.isNull("message_id"))
            messageId = jsonObject.getString("message_id");

         if( jsonObject.has("mtime") && !jsonObject.isNull("mtime"))
            modifyTime = jsonObject.getString("mtime");
         if( jsonObject.has("content") && !jsonObject.isNull("content"))
            content = jsonObject.getString("content");
         
         if( jsonObject.has("user_info") && !jsonObject.isNull("user_info"))
         {
            JSONObject user = jsonObject.getJSONObject("user_info");
            if( user.has("uid") && !user.isNull("uid"))
               uid = user.getString("uid");
            if( user.has("uname") && !user.isNull("uname"))
               uname = user.getString("uname");
            if( user.has("avatar_middle") && !user.isNull("avatar_middle") )
               avatarMiddle = user.getString("avatar_middle");
         }
         
      }catch(Exception e)
      {
         throw new InvalidDataException("GSMessage data invalid");
      }
   }
   
   @Override
   public long getId()
   {
      // Throws NumberFormatException when the id key of the shape that was parsed was missing or
      // not numeric.
      return Long.parseLong(messageId);
   }
   public String getUid()
   {
      return uid;
   }
   public String getUname()
   {
      return uname;
   }
   public String getToUname()
   {
      return toUname;
   }
   public String getToAvatar()
   {
      return toAvatar;
   }
   public String getAvatarMiddle(){
      return avatarMiddle;
   }
   public int getNewFlag()
   {
      return newFlag;
   }
   public String getTime()
   {
      // Prefers mtime unless it is missing, empty or "0", then falls back to ctime and finally to
      // "0"; for example, mtime "0" with ctime "123" returns "123".
      if( !TextUtils.isEmpty(modifyTime))
      {
         if( !TextUtils.equals("0", modifyTime))
            return modifyTime;
      }
      
      return TextUtils.isEmpty(createTime)?"0":createTime;
   }
   public String getContent()
   {
      return content;
   }
}
