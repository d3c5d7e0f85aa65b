/*
 * Converts a JSONObject's top-level entries into a new ContentValues, keeping numbers, booleans
 * and byte arrays typed and storing anything else, such as nested objects, arrays or
 * JSONObject.NULL, as its toString text.
 */
package com.zendefen.persistence;

import android.content.ContentValues;
import android.util.Log;

import java.util.Iterator;

import org.json.JSONObject;

public class ContentValues2JSONObjectMapping {
    private static final String TAG = "ContentValues2JSONObjectMapping";
    
    public static ContentValues json2ContentValues(JSONObject json){
    	ContentValues cv = new ContentValues();
    	try {
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object obj = json.get(key);
				if(obj instanceof Byte){
					cv.put(key, (Byte)obj);
				}else if(obj instanceof Short){
					cv.put(key, (Short)obj);
				}else if(obj instanceof Integer){
					cv.put(key, (Integer)obj);
				}else if(obj instanceof Long){
					cv.put(key, (Long)obj);
				}else if(obj instanceof Float){
					cv.put(key, (Float)obj);
				}else if(obj instanceof Double){
					cv.put(key, (Double)obj);
				}else if(obj instanceof Boolean){
					cv.put(key, (Boolean)obj);
				}else if(obj instanceof byte[]){
					cv.put(key, (byte[])obj);
				}else{
					cv.put(key, obj.toString());
				}
			}
			return cv;
    	} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
        return cv;
    }
}
