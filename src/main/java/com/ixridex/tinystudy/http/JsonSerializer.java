/*
 * Turns an object graph into a JSON string by recursive reflection. toJson starts a JSONStringer,
 * and writeValue sorts each value into null, basic (boolean, number, string or character), array,
 * Collection, or anything else. Anything else is written as an object built from map entries and
 * public instance fields. Every child value is written by recursing into writeValue. Errors are
 * logged per value or container instead of being thrown.
 */
package com.ixridex.tinystudy.http;

import com.ixridex.tinystudy.util.GSLog;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Json序列化工具类    
 *        
 */
public final class JsonSerializer {
    
    /**
     * object to json string 
     * @param object
     * @return json string
     */
    public static String toJson(Object object){
        JSONStringer json=new JSONStringer();
        writeValue(json, object);
        return json.toString();
    }
    
    private static void writeValue(JSONStringer json, Object value){
        
        Class classFrom = null;
        boolean isObject = false;
        boolean isBasic = false;
        boolean isArray = false;
        boolean isCollection = false;
        
        
        // A null value is written as JSON null.
        if((value instanceof JSONObject)? JSONObject.NULL.equals(value):value==null){
            try {
                json.value(null);
            } catch (JSONException e) {
                GSLog.logException(e);
            }
        }else{
            classFrom = value.getClass();
           
            // getClass returns boxed classes, so a value such as Integer 3 is matched by the
            // Number test and written as 3.
            isBasic = classFrom != null
            && ((classFrom != null && (boolean.class.isAssignableFrom(classFrom) || Boolean.class
                    .isAssignableFrom(classFrom)))
                    || (classFrom != null && (byte.class.isAssignableFrom(classFrom)
                            || short.class.isAssignableFrom(classFrom)
                            || int.class.isAssignableFrom(classFrom)
                            || long.class.isAssignableFrom(classFrom)
                            || float.class.isAssignableFrom(classFrom)
                            || double.class.isAssignableFrom(classFrom) || Number.class
                            .isAssignableFrom(classFrom))) || (classFrom != null
                            && (String.class.isAssignableFrom(classFrom) || char.class
                                    .isAssignableFrom(classFrom) || Character.class
                                    .isAssignableFrom(classFrom))));
            
            isArray = isArray(classFrom);
            isCollection = isCollection(classFrom);
            // Anything that is not basic, an array or a Collection is written as a JSON object.
            // Maps also land here, and are written by their entries.
            isObject = !isBasic && !isArray && !isCollection;
            
            // Example: an object whose only public instance field is int x = 3 becomes {"x":3},
            // because the Integer read from the field recurses as a basic value.
            if(isObject){
                try {
                    json.object();
                    if (value instanceof Map) {
                        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                            json.key(String.valueOf(entry.getKey()));
                            writeValue(json, entry.getValue());
                        }
                    }
                    // getFields returns only public fields, inherited ones included. Private
                    // and static fields are never written.
                    Field[] fields = value.getClass().getFields();
                    // Any exception from reading a field or writing a key ends this object's loop
                    // and is logged.
                    for (Field field : fields) {
                        if (Modifier.isStatic(field.getModifiers())) {
                            continue;
                        }
                        Object fieldValue = field.get(value);
                        
                        json.key(field.getName());
                        
                        writeValue(json, fieldValue);
                        
                    }
                    json.endObject();
                } catch (Exception e) {
                    GSLog.logException(e);
                }
            }else if(isArray){
                try {
                    json.array();
                    // Array.get boxes primitive elements, so int[]{1,2} becomes [1,2] through the
                    // basic branch.
                    for (int j = 0; j < Array.getLength(value); j++) {
                        Object element = Array.get(value, j);
                        writeValue(json, element);
                    }
                    json.endArray();
                } catch (Exception e) {
                    GSLog.logException(e);
                }
            }else if(isCollection){
                Collection<Object> arrayCollection = (Collection<Object>) value;
               
                   try {
                    json.array();
                    // Elements are written in the collection's iteration order, so for a HashSet
                    // the order is not fixed.
                    for (Object object : arrayCollection) {
                            writeValue(json, object);
                        }
                    json.endArray();
                } catch (Exception e) {
                    GSLog.logException(e);
                }
            }else{
                try {
                    // Only basic values reach this branch. A non-finite double makes JSONStringer
                    // throw JSONException, which is logged.
                    json.value(value);
                } catch (JSONException e) {
                    GSLog.logException(e);
                }
            }
        }
        
    }
    
            
    
    /**
     * 是否数组
     * @param type 类型
     * @return 判定结果
     */
    public static boolean isArray(Class type) {
        // True for arrays of any element type, primitive ones included; null gives false.
        if (type != null && type.isArray()) {
            return true;
        } else
            return false;
    }
    
    /**
     * 是否 Collection 类型
     * @param type 类型
     * @return 判定结果
     */
    public static  boolean isCollection(Class type)
    {
        // True for any Collection subtype such as List or Set. A Map is not a Collection and gives
        // false.
        if (type != null && Collection.class.isAssignableFrom(type))
        {
            return true;
        }
        else {
            return false;
        }
    }


}
