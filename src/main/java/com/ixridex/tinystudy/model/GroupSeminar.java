/*
 * Builds a CategoryInfo from JSON, adds the group id from gid, then fixes it as a top-level,
 * childless, expanded node with level 1 and parent "0".
 */
package com.ixridex.tinystudy.model;

import com.ixridex.tinystudy.error.InvalidDataException;

import org.json.JSONObject;

public final class GroupSeminar extends CategoryInfo {

   private String groupId;
   
   public GroupSeminar()
   {
      super();
   }

   public GroupSeminar(String json) throws InvalidDataException {
      // The parent parses the same JSON first; the fixed values set below overwrite whatever it
      // set.
      super(json);
      try {
         JSONObject jsonObject = new JSONObject(json);
         if( jsonObject.has("gid") && !jsonObject.isNull("gid"))
            groupId = jsonObject.getString("gid");
         
         this.setLevel(1);
         this.setParentId("0");
         this.setHasChildren(false);
         this.setExpanded(true);
      } catch (Exception e) {
         throw new InvalidDataException("GroupSerminar data invalid");
      }
   }
   
}
