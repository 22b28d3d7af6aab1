/*
 * Parses a group membership record from JSON into string fields, taking the member's name and
 * avatar from a nested user_info parsed by UserInfo. Only JSONException is translated into
 * InvalidDataException. The getters return the stored strings unchanged, and getId parses the
 * membership id.
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupMember extends Entity {

   /**
    * memberId comes from the key "id", groupId from "gid" and uid from "uid".
    */
   private String memberId;
   private String groupId;
   private String userName;
   private String userAvatar;
   private String uid;
   private String reason;
   private String status;
   private String level;
   private String modifyTime;
   private String createTime;
   private String type;
   private String endTime;
   
   /**
    * Each key is optional; a missing key leaves its field null.
    */
   public GroupMember(String json) throws InvalidDataException{
      
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("id") && !jsonObject.isNull("id"))
         {
            memberId = jsonObject.getString("id");
         }
         if( jsonObject.has("gid") && !jsonObject.isNull("gid"))
         {
            groupId = jsonObject.getString("gid");
         }
         if( jsonObject.has("uid") && !jsonObject.isNull("uid"))
         {
            uid = jsonObject.getString("uid");
         }
         if( jsonObject.has("reason") && !jsonObject.isNull("reason"))
         {
            reason = jsonObject.getString("reason");
         }
         if( jsonObject.has("status") && !jsonObject.isNull("status"))
         {
            status = jsonObject.getString("status");
         }
         if( jsonObject.has("level") && !jsonObject.isNull("level"))
         {
            level = jsonObject.getString("level");
         }
         if( jsonObject.has("ctime") && !jsonObject.isNull("ctime"))
         {
            createTime = jsonObject.getString("ctime");
         }
         if( jsonObject.has("mtime") && !jsonObject.isNull("mtime"))
         {
            modifyTime = jsonObject.getString("mtime");
         }
         if( jsonObject.has("type") && !jsonObject.isNull("type"))
         {
            type = jsonObject.getString("type");
         }
         if( jsonObject.has("etime") && !jsonObject.isNull("etime"))
         {
            endTime = jsonObject.getString("etime");
         }
         if( jsonObject.has("user_info") && !jsonObject.isNull("user_info"))
         {
            // Only the name and avatar are kept; the UserInfo object is dropped after this step.
            UserInfo userInfo = new UserInfo(jsonObject.getString("user_info"));
            userName = userInfo.getUsername();
            userAvatar = userInfo.getAvatar();
         }
         
      }catch(JSONException e)
      {
         // Exceptions other than JSONException are not caught here and reach the caller as they
         // are.
         throw new InvalidDataException("GroupMember Data Invalid");
      }
   }
   
   @Override
   public long getId() {
      // Uses the record's own id, not gid or uid; throws NumberFormatException when id was absent.
      return Long.parseLong(memberId);
   }

   public String getUserName() {
      return userName;
   }
   public String getUid(){
      return uid;
   }

   public String getReason() {
      return reason;
   }

   public String getLevel() {
      return level;
   }

   public String getUserAvatar() {
      return userAvatar;
   }
}
