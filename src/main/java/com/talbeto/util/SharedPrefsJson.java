package com.talbeto.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 用于对 SharedPreferences 进行基本类型及 JSON 对象的存取。
 * Object prefsObject = getPrefsObject(Context, prefsName, key, Class);
 * 对于 List<T>，可以考虑先以 T[].class 反序列化为 T 数组后，
 * 再用 Arrays.asList(array) 转换。
 */
public class SharedPrefsJson {
    
    /**
     * One shared Gson with default settings serves every read and write here; Gson instances are
     * thread-safe, so sharing one is allowed.
     */
    private static Gson gson;
    
    static {
        gson = new GsonBuilder().create();
    }
	
	/** JSON 相关的函数 */
    public static Gson getGson() {
        return gson;
    }
    
    /** 从 Prefs 中读取 Java Object 对象 */
    public static <T> T getPrefsObject(Context context, String prefsName, String key, Class<T> toClass) {
        String json = getPrefsString(context, prefsName, key);
        return json != null ? fromJson(json, toClass) : null;
    }
    
    /**
     * JSON 反序列化。json 为 null 时返回 null。
     */
    public static <T> T fromJson(String json, Class<T> toClass) {
    	if (json == null) {
    		return null;
    	}
    	else {
    		return getGson().fromJson(json, toClass);
    	}
    }
    
    public static String getPrefsString(Context context, String prefsName, String key) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }
    
    /**
     * JSON 序列化。src 为 null 时返回 null。
     */
    public static String toJson(Object src) {
    	if (src == null) {
    		return null;
    	}
    	else {
    		return getGson().toJson(src);
    	}
    }

    /**
     * 计算字符串 UTF-8 编码的 MD5 摘要，以小写十六进制字符串返回。
     */
    public static final String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // A null s throws NullPointerException here, and it is not caught.
            digest.update(s.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes "ff" rather
                // than "ffffffff". The loop then pads, e.g. 0x0A "a" to "0a", which keeps the
                // result at 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 or UTF-8 is unavailable; callers then get null.
        return null;
    }
    
    /**
     * 将 params 与 token 拼接后计算 MD5 签名。
     * 计算 params 中各项的签名时，建议先取出 params 中的各个 param，按键名排序后，再调用此函数进行签名和设置。
     */
    public static String md5Sign(Map<String, String> params, String token) {
        
        // The signature follows the map's iteration order, so the same pairs in another order give
        // a different sign.
        return md5(buildQuery(params, token));
    }
    
    /** 往 Prefs 中存储 int 对象 */
    public static void putPrefsInt(Context context, String prefsName, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }
    
    /** 往 Prefs 中存储 long 对象 */
    public static void putPrefsLong(Context context, String prefsName, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }
	
	/** 往 Prefs 中存储 Java Object 类型对象 */
	public static void putPrefsObject(Context context, String prefsName, String key, Object object) {
		
		// A null object is passed on as null, which removes the key rather than storing a JSON
		// "null".
		String json = object != null ? toJson(object) : null;
		putPrefsString(context, prefsName, key, json);
	}
    
    /** 往 Prefs 中存储 String 对象 */
    public static void putPrefsString(Context context, String prefsName, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
		
		if (value == null) {
			// 如果存储的对象为 null，则删除该键值对
			editor.remove(key);
			editor.commit();
		}
		else {
			editor.putString(key, value);
			editor.commit();
		}
    }
    
    /** 从 Prefs 中读取 long 对象 */
    public static long getPrefsLong(Context context, String prefsName, String key, long defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs.getLong(key, defaultValue);
    }
    
    /**
     * 将各参数按 key=value 依次拼接，最后追加 token。
     */
    public static String buildQuery(Map<String, String> params, String token) {
        
        // Nothing separates the pairs or the token: {a=1, b=2} with token "t" gives "a=1b=2t". A
        // null key or value is appended as "null".
        StringBuffer query = new StringBuffer();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append(entry.getKey());
            query.append("=");
            query.append(entry.getValue());
        }
        query.append(token);
        return query.toString();
    }
}
