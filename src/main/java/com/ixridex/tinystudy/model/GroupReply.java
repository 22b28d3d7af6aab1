/*
 * Parses a reply to a group post from JSON. The id, text and ctime are kept as strings, the author
 * becomes a UserInfo, and the attach array becomes a list of URL strings. Any exception while
 * parsing becomes InvalidDataException.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupReply extends Entity {

   private String commentId;
   private String content;
   private String createTime;
   private UserInfo user;
   private List attachments;
   
   /**
    * Leaves every field null; getId then returns 0.
    */
   public GroupReply(){}
   
   public GroupReply(String json) throws com.ixridex.tinystudy.error.InvalidDataException
   {
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("comment_id") && !jsonObject.isNull("comment_id"))
            commentId = jsonObject.getString("comment_id");
         // The content field is read from comment_content.
         if( jsonObject.has("comment_content") && !jsonObject.isNull("comment_content"))
            content = jsonObject.getString("comment_content");
         if( jsonObject.has("user_info") && !jsonObject.isNull("user_info"))
         {
            // user_info is passed to UserInfo as JSON text; a failure there also fails this parse.
            user = new UserInfo(jsonObject.getString("user_info"));
         }
         if( jsonObject.has("ctime") && !jsonObject.isNull("ctime"))
            createTime = jsonObject.getString("ctime");
         if( jsonObject.has("attach") && !jsonObject.isNull("attach"))
         {
            JSONArray jsonArray = jsonObject.getJSONArray("attach");
            // An empty attach array leaves attachments null. Entries lacking attach_url are
            // skipped, so the list can be shorter than the array.
            if( jsonArray != null && jsonArray.length() > 0 )
            {
               List attachList = new ArrayList();
               for(int i = 0;i<jsonArray.length();i++)
               {
                  JSONObject object = jsonArray.getJSONObject(i);
                  if( object.has("attach_url") && !object.isNull("attach_url"))
                  {
                     attachList.add(object.getString("attach_url"));
                  }
               }
               attachments = attachList;
            }
         }
         
      } catch (Exception e) {
         throw new InvalidDataException("GroupReply Data Invalid");
      }
   }
   @Override
   public long getId() {
      // An empty or missing comment_id gives 0; a non-numeric value throws NumberFormatException.
      return TextUtils.isEmpty(commentId)?0:Long.parseLong(commentId);
   }

   public String getContent() {
      return content;
   }

   public String getCreateTime() {
      return createTime;
   }

   public UserInfo getUser() {
      return user;
   }

   public List getAttachments() {
      return attachments;
   }

}
