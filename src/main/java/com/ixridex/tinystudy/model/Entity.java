/*
 * Base for parsed records: two entities are equal when their numeric ids, supplied by each
 * subclass, match; otherwise equality falls back to identity.
 */
package com.ixridex.tinystudy.model;

import java.io.Serializable;

public abstract class Entity implements Serializable {
   
   public abstract long getId();
   
   @Override
   public boolean equals(Object o) {
      if (o instanceof Entity && ((Entity)o).getId() == this.getId()) {
            return true;
      }
      return super.equals(o);
   }
}
