/*
 * Fills plain bean objects from org.json data by reflection. toBean creates the bean and hands it
 * the whole JSONObject through setJson. It then walks the class's own declared fields, finds for
 * each a public setter named after the field, and calls it with the JSON value read under the
 * field's key. toList applies toBean to each element of a JSONArray. Errors are logged rather than
 * thrown, so callers get partly filled beans or shorter lists instead of exceptions.
 */
package com.zendefen.jackson;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Json2Bean {
    private static final String TAG ="Json2Bean";


    /**
     * Stops at the first element that is not a JSON object and returns the beans converted before
     * it. toBean's own errors do not stop the loop, since toBean catches them.
     */
    public static <T> List<T> toList(JSONArray ary, Class<T> bean){
        List<T> list = new ArrayList<T>();
        try{
            int len = ary.length();
            for( int i=0; i<len; i++ ){
                JSONObject jsonObj = ary.getJSONObject(i);
                T obj = toBean(jsonObj,bean);
                list.add(obj);
            }
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
        return list;
    }
    /**
     * The bean needs a public no-argument constructor and a public setJson(JSONObject), either its
     * own or inherited. Without setJson the lookup throws, and the unfilled instance is returned.
     */
    public static <T> T toBean(JSONObject jsonObj,Class<T> bean){
        T obj = null;
        try{
            String className = bean.getName();
            Class<?> c = Class.forName(className);
            obj = (T)c.newInstance();
            Method setJson = obtainSetJsonMethod(bean);
            if( setJson!=null ){
                setJson.invoke(obj, jsonObj);
            }

            // getDeclaredFields lists only the bean class's own fields, so inherited fields are
            // not mapped here.
            Field[] fields = c.getDeclaredFields();

            Field.setAccessible(fields, true);
            for( Field f : fields ){
                String fieldTypeName = getFieldTypeName(f);
                String fieldName = f.getName();
                // name is the JSON key to read. It defaults to the field name; a JsonTag on the
                // field replaces it, and a JsonTag on the setter, checked next, wins over both.
                // For example, field createdDate tagged k="created_date" reads the key
                // created_date.
                String name = fieldName;
                boolean fieldHasIgnoreAnnotation = f.isAnnotationPresent(JsonIgnoreProperties.class);
                // 判断是否需要忽略该属性.
                if( fieldHasIgnoreAnnotation ){
                    continue;
                }
                // 判断是否属性名改变.
                boolean fieldHasAnnotation = f.isAnnotationPresent(JsonTag.class);
                if( fieldHasAnnotation ){
                    JsonTag JsonKey = f.getAnnotation(JsonTag.class);
                    String key = JsonKey.k();
                    if( key!=null ){
                        name = key;
                    }
                }
                //取set值
                String setMethod = obtainSetMethodName(fieldName);
                // A field type outside the ten handled in obtainSetMethod throws here; the
                // exception ends the loop and the remaining fields stay unset.
                Method m = obtainSetMethod(bean,setMethod,fieldTypeName);
                // 判断set是否改名字
                boolean methodHasAnnotation = m.isAnnotationPresent(JsonTag.class);
                if( methodHasAnnotation ){
                    JsonTag jsonMethod = m.getAnnotation(JsonTag.class);
                    String key = jsonMethod.k();
                    if( key!=null ){
                        name = key;
                    }
                }

                System.out.println(fieldName+"="+jsonObj.opt(name));

                // Missing keys read as defaults: optInt and optLong give 0, optDouble gives NaN
                // and optJSONObject gives null. Those values are still passed to the setter.
                if( "int".equals(fieldTypeName) || "Integer".equals(fieldTypeName) ){
                    Integer v = jsonObj.optInt(name);
                    m.invoke(obj, v);
                }else if( "double".equals(fieldTypeName) || "Double".equals(fieldTypeName)){
                    Double v = jsonObj.optDouble(name);
                    m.invoke(obj, v);
                }else if( "String".equals(fieldTypeName) ){
                    String v = jsonObj.optString(name);
                    m.invoke(obj, v);

                }else if( "long".equals(fieldTypeName) || "Long".equals(fieldTypeName) ){
                    Long v = jsonObj.optLong(name);
                    m.invoke(obj, v);
                }else if( "JSONObject".equals(fieldTypeName)){
                    JSONObject jo = jsonObj.optJSONObject(name);
                    m.invoke(obj, jo);

                }else if( "JSONArray".equals(fieldTypeName )){
                    Object v = jsonObj.opt(name);
                    m.invoke(obj, v);
                }else if( "Date".equals(fieldTypeName )){
                	Object v = jsonObj.opt(name);
                	// The raw value is turned into text with String.valueOf before it is parsed
                	// with the yyyy-MM-dd pattern.
                	String time = String.valueOf(v);
                	DateUtil du = new DateUtil("yyyy-MM-dd");
					Date d = du.getDate(time);
                	m.invoke(obj, d);
                }else{
                    Object v = jsonObj.opt(name);
                    m.invoke(obj, v);
                }
            }
        }catch(Exception ex){
            Log.e(TAG, ex.getMessage(), ex);
        }
        return obj;
    }
    private static String getFieldTypeName(Field f){
    	return f.getType().getSimpleName();
    }
    /**
     * getMethod finds only public methods, but it includes inherited ones.
     */
    private static Method obtainSetJsonMethod(Class bean) throws Exception{
        return bean.getMethod("setJson",JSONObject.class);
    }
    /**
     * Supports only these ten types; anything else throws.
     */
    private static Method obtainSetMethod(Class bean,String methodName,String parameterTypes) throws Exception{
        Method method;
        Log.e(TAG, "para "+parameterTypes);
        if( "int".equals(parameterTypes) ){
            method = bean.getMethod(methodName, int.class);
        }else if( "Integer".equals(parameterTypes) ){
            method = bean.getMethod(methodName, Integer.class);
        }else if( "double".equals(parameterTypes) ){
            method = bean.getMethod(methodName, double.class);
        }else if( "Double".equals(parameterTypes) ){
            method = bean.getMethod(methodName, Double.class);
        }else if( "long".equals(parameterTypes) ){
            method = bean.getMethod(methodName, long.class);
        }else if( "Long".equals(parameterTypes) ){
            method = bean.getMethod(methodName, Long.class);
        }else if( "String".equals(parameterTypes) ){
            method = bean.getMethod(methodName, String.class);
        }else if( "Date".equals(parameterTypes) ){
            method = bean.getMethod(methodName, Date.class);
        }else if( "JSONObject".equals(parameterTypes) ){
            method = bean.getMethod(methodName, JSONObject.class);
        }else if( "JSONArray".equals(parameterTypes) ){
            method = bean.getMethod(methodName, JSONArray.class);
        }else{
            throw new RuntimeException("目前不支持的数据类型 ： "+parameterTypes);
        }
        return method;
    }
    public static String obtainGetMethodName(String fieldName) throws Exception{
        return obtainMethodName("get", fieldName);
    }
    private static String obtainSetMethodName(String fieldName) throws Exception{
        return obtainMethodName("set", fieldName);
    }
    /**
     * Example: prefix set and field title give setTitle.
     */
    private static String obtainMethodName(String prefix, String fieldName) throws Exception{
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(toUpperFirstCharacter(fieldName));
        return sb.toString();
    }
    private static String toUpperFirstCharacter(String fieldName) throws Exception{
        byte[] items = fieldName.getBytes();

        // Shifts the first byte from lower to upper case by the distance between 'a' and 'A', so
        // title becomes Title. This assumes the first character is a lowercase ASCII letter.
        items[0] = (byte)((char)items[0]-'a'+'A');
        return new String(items);
    }
}
