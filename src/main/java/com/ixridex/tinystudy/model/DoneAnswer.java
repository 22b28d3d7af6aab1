/*
 * Parses an answer's JSON into picture URLs and a list of AttachAnswer objects. The constructor
 * fills the raw fields. buildAttachments then splits attach_list into the adopted entry and the
 * ordinary attachments, and getImageUrls flattens both into one URL list. Any parse failure,
 * including a bad attach_list element, surfaces as InvalidDataException. getAdopted and
 * getImageUrls fill their fields lazily on first call.
 */
package com.ixridex.tinystudy.model;

import java.util.ArrayList;
import java.util.List;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DoneAnswer extends Entity {
   private String answerId;
   private String miniPic;
   private String midPic;
   private String attachUrl;
   private List attachList;
   private List attachments = new ArrayList();
   private List imageUrls;
   private AttachAnswer adopted;
   
   public DoneAnswer(String content) throws InvalidDataException
   {
      try{
      JSONObject jsonObject = new JSONObject(content);
      if( jsonObject.has("id") && !jsonObject.isNull("id"))
         answerId = jsonObject.getString("id");
      if( jsonObject.has("minipic") && !jsonObject.isNull("minipic") )
         miniPic = jsonObject.getString("minipic");
      // The midPic field is read from the key "mimipic".
      if( jsonObject.has("mimipic") && !jsonObject.isNull("mimipic") )
         midPic = jsonObject.getString("mimipic");
      if( jsonObject.has("attach") && !jsonObject.isNull("attach"))
         attachUrl = jsonObject.getString("attach");
      if( jsonObject.has("attach_list") && !jsonObject.isNull("attach_list"))
      {
         List attaches = new ArrayList();
         Object obj = jsonObject.get("attach_list");
         // If attach_list is present but not an array, attachList still becomes an empty list, not
         // null.
         if(obj instanceof JSONArray)
         {
            JSONArray jsonarray = (JSONArray)obj;
            for( int i = 0 ; i < jsonarray.length(); i++ )
            {
               AttachAnswer attach = new AttachAnswer(jsonarray.getString(i));
               // id is parsed before this loop, so each attachment gets the answer id as its
               // title; without an id the title is null.
               attach.setTitle(answerId);
               attaches.add(attach);
            }
         }
         attachList = attaches;
         
      }
      // Must run after every field above is set, because it reads midPic, attachUrl and
      // attachList.
      buildAttachments();
      }catch(Exception e)
      {
         throw new InvalidDataException("DoneAnswer data invalid");
      }
   }
   
   /**
    * Attachment order is midPic, then attach, then each attach_list entry whose type is not 1; if
    * several entries have type 1, the last one becomes adopted.
    */
   private void buildAttachments()
   {
      if( midPic != null )
      {
         AttachAnswer attach = new AttachAnswer(6);
         attach.setUrl(midPic);
         attachments.add(attach);
      }
      if( attachUrl != null )
      {
         AttachAnswer attach = new AttachAnswer(5);
         attach.setUrl(attachUrl);
         attachments.add(attach);
      }
      if( attachList != null )
      {
         int listSize = attachList.size();
         for( int i = 0; i< listSize;i++)
         {
            // type 1 is kept apart as the adopted attachment
            if( 1 == ((AttachAnswer)attachList.get(i)).getType())
               this.adopted = (AttachAnswer)attachList.get(i);
            else
               attachments.add((AttachAnswer)attachList.get(i));
         }
      }
   }
   
   @Override
   public long getId()
   {
      // Throws NumberFormatException when the JSON had no id or a non-numeric one.
      return Long.parseLong(answerId);
   }
   public String getMiniPic(){
      return miniPic;
   }
   public String getMidPic(){
      return midPic;
   }
   public String getAttachUrl(){
      return attachUrl;
   }
   public AttachAnswer getAdopted(){
      // When attach_list held no type-1 entry, one is built from miniPic and cached, so later
      // calls return the same object.
      if( adopted == null ){
         adopted = new AttachAnswer();
         adopted.setUrl(miniPic);
         adopted.setType(1);
         adopted.setTitle(answerId);
      }
      return adopted;
   }
   public List getImageUrls()
   {
      // Built once and cached: the adopted URL comes first, then each attachment URL in order. For
      // example, with mimipic and attach present the result is [adopted, midPic, attach]. Later
      // changes to attachments are not reflected.
      if( this.imageUrls == null )
      {
         this.imageUrls = new ArrayList();
         this.imageUrls.add(getAdopted().getUrl());
         for(int i = 0; i< attachments.size();i++)
         {
            String url = ((AttachAnswer)attachments.get(i)).getUrl();
            this.imageUrls.add(url);
         }
      }
      return this.imageUrls;
   }
   public List getAttachments(){
      return attachments;
   }
   public List getAttachList(){
      return attachList;
   }
}
