/*
 * Parses a work record's JSON into flat string fields. The submitter is lifted from user_info, and
 * the remark's text, praise flag, attached content, time and remarker are lifted from remark.
 * Getters turn stored codes into booleans and supply fallbacks for missing times. Setters let
 * callers change status, praise, remark content and a local note after parsing. Any exception
 * during parsing becomes InvalidDataException.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class DoneInfo extends Entity{
   private String id;
   private String gid;
   private String ctime;
   private String workStatus;
   private String remarkCtime;
   private String uid;
   private String uname;
   private String avatarSmall;
   private String content;
   private String praise;
   private String attachContent;
   private String localNote;
   private String remarkUname;
   private String remarkAvatar;
   
   public DoneInfo(String json) throws InvalidDataException
   {
      try{
      JSONObject jsonObject = new JSONObject(json);
      if( jsonObject.has("id") && !jsonObject.isNull("id"))
         id = jsonObject.getString("id");
      if( jsonObject.has("gid") && !jsonObject.isNull("gid"))
         gid = jsonObject.getString("gid");
      if( jsonObject.has("ctime") && !jsonObject.isNull("ctime"))
         ctime = jsonObject.getString("ctime");
      if( jsonObject.has("work_status") && !jsonObject.isNull("work_status"))
         workStatus = jsonObject.getString("work_status");
      if( jsonObject.has("user_info") && !jsonObject.isNull("user_info"))
      {
         // A user_info that is not a JSON object causes ClassCastException, which the catch below
         // turns into InvalidDataException.
         JSONObject user = (JSONObject)jsonObject.get("user_info");
         if( user.has("uid") && !user.isNull("uid"))
            uid = user.getString("uid");
         if( user.has("uname") && !user.isNull("uname"))
            uname = user.getString("uname");
         if( user.has("avatar_small") && !user.isNull("avatar_small") )
            avatarSmall = user.getString("avatar_small");
      }
      if( jsonObject.has("remark") && !jsonObject.isNull("remark") )
      {
         JSONObject remark = (JSONObject)jsonObject.get("remark");
         // The content field holds the remark's text, not a top-level value.
         if( remark.has("content") && !remark.isNull("content"))
            content = remark.getString("content");
         if( remark.has("isPraise") && !remark.isNull("isPraise"))
            praise = remark.getString("isPraise");
         if( remark.has("attach_content") && !remark.isNull("attach_content"))
            attachContent = remark.getString("attach_content");
         if( remark.has("ctime") && !remark.isNull("ctime"))
            remarkCtime = remark.getString("ctime");
         
         // Unlike the keys above, remark.user_info is required: get throws when it is missing, so
         // the whole parse fails.
         JSONObject remarkUser = (JSONObject)remark.get("user_info");
         if(remarkUser.has("uname") && !remarkUser.isNull("uname"))
            remarkUname = remarkUser.getString("uname");
         if(remarkUser.has("avatar_small") && !remarkUser.isNull("avatar_small"))
            remarkAvatar = remarkUser.getString("avatar_small");
      }
      }catch(Exception e){
         throw new InvalidDataException("DoneInfo data invalid");
      }
   }
   
   @Override
   public long getId(){
      // Throws NumberFormatException when id was absent or not numeric.
      return Long.parseLong(id);
   }
   
   public void setWorkStatus(String status)
   {
      this.workStatus = status;
   }
   public boolean isWorkDone(){
      // True only for the exact string "2"; a null status gives false.
      return TextUtils.equals(workStatus, "2");
   }
   public String getCtime(){
      // A missing or empty ctime reads as "0".
      return TextUtils.isEmpty(ctime)?"0":ctime;
   }
   public String getUid(){
      return uid;
   }
   public String getUname(){
      return uname;
   }
   public String getRemarkUname()
   {
      return remarkUname;
   }
   public String getRemarkAvatar()
   {
      return remarkAvatar;
   }
   public String getRemarkTime(){
      // Falls back to the record's own ctime and from there to "0", so with neither time set the
      // result is "0".
      return TextUtils.isEmpty(remarkCtime)?getCtime():remarkCtime;
   }
   public String getAvatarSmall(){
      return avatarSmall;
   }
   public String getContent(){
      return content;
   }
   public boolean isPraised(){
      // True only for "1"; setPraise lets callers change this without reparsing.
      return TextUtils.equals(praise, "1");
   }
   public void setPraise(String praise)
   {
      this.praise = praise;
   }
   public boolean hasAttachContent(){
      return !TextUtils.isEmpty(attachContent);
   }
   public String getAttachContent(){
      return attachContent;
   }
   public void setAttachContent(String attachContent)
   {
      this.attachContent = attachContent;
   }
   /**
    * localNote is never read from JSON; it holds only what this setter stores.
    */
   public void setLocalNote(String localNote)
   {
      this.localNote = localNote;
   }
   public String getLocalNote(){
      return localNote;
   }
   public void setContent(String content){
      this.content = content;
   }
}
