/*
 * Holds a study group parsed from JSON, keeping each field as the raw string the server sent. The
 * constructor copies each present, non-null key. The getters return those strings or derive flags
 * from them, such as join state, mobile access and level. Only JSONException is turned into
 * InvalidDataException.
 */
package com.ixridex.tinystudy.model;

import android.text.TextUtils;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONException;
import org.json.JSONObject;

public final class Group extends Entity {
   private String groupId;
   private String groupNo;
   private String name;
   /**
    * Raw level string, read by isLevelOne, isLevelThree, isLevelFour and hasNoLevel.
    */
   private String level;
   private String gKey;
   private String uname;
   private String intro;
   private String memberCount;
   private String logo;
   private String cid0;
   private String cid1;
   private String instId;
   private String instName;
   private String price;
   private String etime;
   private String memberEtime;
   private String groupTag;
   /**
    * Raw is_join value, read by isJoinClosed and replaceable through setJoinState.
    */
   private String joinState;
   private String mobileEnable;
   private String cid0Name;
   private String cid1Name;
   private String announcement;
   private String maxMemberCount;

 
   /**
    * Every field stays null, so getId on such an instance throws NumberFormatException.
    */
   public Group(){}
   
   public Group(String json) throws com.ixridex.tinystudy.error.InvalidDataException
   {
      // Only JSONException is caught here; any other runtime exception reaches the caller
      // unwrapped.
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("group_no") && !jsonObject.isNull("group_no"))
            groupNo = jsonObject.getString("group_no");
         if( jsonObject.has("name") && !jsonObject.isNull("name"))
            name = jsonObject.getString("name");
         if( jsonObject.has("intro") && !jsonObject.isNull("intro"))
            intro = jsonObject.getString("intro");
         if( jsonObject.has("member_count") && !jsonObject.isNull("member_count"))
            memberCount = jsonObject.getString("member_count");
         if( jsonObject.has("logo") && !jsonObject.isNull("logo"))
            logo = jsonObject.getString("logo");
         if( jsonObject.has("cid0") && !jsonObject.isNull("cid0"))
            cid0 = jsonObject.getString("cid0");
         if( jsonObject.has("cid1") && !jsonObject.isNull("cid1"))
            cid1 = jsonObject.getString("cid1");
         if( jsonObject.has("cid0_name") && !jsonObject.isNull("cid0_name"))
            cid0Name = jsonObject.getString("cid0_name");
         if( jsonObject.has("cid1_name") && !jsonObject.isNull("cid1_name"))
            cid1Name = jsonObject.getString("cid1_name");
         if( jsonObject.has("inst_id") && !jsonObject.isNull("inst_id"))
            instId = jsonObject.getString("inst_id");
         if( jsonObject.has("price") && !jsonObject.isNull("price"))
            price = jsonObject.getString("price");
         if( jsonObject.has("member_etime") && !jsonObject.isNull("member_etime"))
            memberEtime = jsonObject.getString("member_etime");
         if( jsonObject.has("etime") && !jsonObject.isNull("etime"))
            etime = jsonObject.getString("etime");
         // groupId can come from "gid" or "id". Because "id" is read later, its value wins when
         // both are present: gid 7 and id 9 give groupId 9.
         if( jsonObject.has("gid")&& !jsonObject.isNull("gid"))
            groupId = jsonObject.getString("gid");
         if( jsonObject.has("inst_name") && !jsonObject.isNull("inst_name"))
            instName = jsonObject.getString("inst_name");
         if( jsonObject.has("level") && !jsonObject.isNull("level"))
            level = jsonObject.getString("level");
         if( jsonObject.has("uname") && !jsonObject.isNull("uname"))
            uname = jsonObject.getString("uname");
         if( jsonObject.has("max_member_count") && !jsonObject.isNull("max_member_count"))
            maxMemberCount = jsonObject.getString("max_member_count");
         if( jsonObject.has("announce") && !jsonObject.isNull("announce"))
            announcement = jsonObject.getString("announce");
         if( jsonObject.has("id") && !jsonObject.isNull("id"))
            groupId = jsonObject.getString("id");
         if( jsonObject.has("is_join") && !jsonObject.isNull("is_join"))
            joinState = jsonObject.getString("is_join");
         if( jsonObject.has("mobile_enable") && !jsonObject.isNull("mobile_enable"))
            mobileEnable = jsonObject.getString("mobile_enable");
         
      } catch (JSONException e) {
         throw new InvalidDataException("Group Data Invalid");
      }
   }

   @Override
   public long getId() {
      // Throws NumberFormatException if neither gid nor id was present.
      return Long.parseLong(groupId);
   }
   
   /**
    * setMemberCount and setJoinState replace the parsed values locally without rereading JSON.
    */
   public void setMemberCount(String memberCount)
   {
      this.memberCount = memberCount;
   }
   
   public void setJoinState(String joinState)
   {
      this.joinState = joinState;
   }
   public boolean isJoinClosed()
   {
      // True only when the join state is exactly "0"; null or any other value gives false.
      return  TextUtils.equals("0", joinState);
   }
   
   public String getCid0Name()
   {
      return cid0Name;
   }
   public String getCid1Name()
   {
      return cid1Name;
   }
   
   /**
    * Parses mobile_enable as an integer and compares it with 1. Null, empty or non-numeric text
    * such as "yes" all give false, because the exception is swallowed.
    */
   public boolean isMobileEnabled() {
      try {
         if (mobileEnable != null) 
         {
            return Integer.parseInt(mobileEnable) == 1;
         }
      } catch (Exception e) {
      }
      return false;
   }

   public String getLogo(){
      return logo;
   }
   
   public String getCid1()
   {
      return cid1;
   }
   /**
    * Level checks compare exact strings, so a level of " 1" or "01" matches none of them.
    */
   public boolean isLevelOne() {
      return TextUtils.equals("1", level);
   }
   
   public boolean isLevelThree() {
      return TextUtils.equals("3", level);
   }
   
   public boolean isLevelFour() {
      return TextUtils.equals("4", level);
   }
   
   public String getGroupNo() {
      return groupNo;
   }

   public String getMemberCount() {
      return memberCount;
   }

   public String getName() {
      return name;
   }

   public String getPrice() {
      return price;
   }

   public String getIntro() {
      return intro;
   }
   
   public String getAnnouncement() {
      return announcement;
   }
   
   public String getMaxMemberCount() {
      return maxMemberCount;
   }

   public String getEtime() {
      return etime;
   }
   public String getMemberEtime(){
      return memberEtime;
   }
   public String getGroupTag(){
      return groupTag;
   }
   public String getUname(){
      return uname;
   }
   
   public String getInstId(){
      return instId;
   }
   
   public String getInstName(){
      return instName;
   }
   
   public String getGroupKey(){
      return gKey;
   }
   
   public String getCid0(){
      return cid0;
   }
   
   public String getJoinState(){
      return joinState;
   }
   /**
    * True for a null or empty level, which also makes every isLevel check false.
    */
   public boolean hasNoLevel()
   {
      return TextUtils.isEmpty(this.level);
   }
   @Override
   public String toString() {
      // Returns the group name, or null when the JSON had none.
      return name;
   }
}
