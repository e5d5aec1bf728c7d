/*
 * Describes one form option of an activity: its type code, required flag, bounds, select choices,
 * current value and nested parent and child options. toJSONObject turns an option into the id and
 * data pair, and only input-type options include their text.
 */
package com.talbeto.android.response.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOption {
	
	public static final byte TYPE_INPUT = 1;
	public static final byte TYPE_SINGLE_SELECT = 2;
	public static final byte TYPE_TIME = 3;
	public static final byte TYPE_PHONE = 5;
	public static final byte TYPE_NUM = 4;
    public static final byte TYPE_PICTURE = 6;
    public static final byte TYPE_SWITCH = 7;
	
	public static final byte REQUIRE_YES = 1;
	public static final byte REQUIRE_NO = 2;

    public static final byte TAG_REGION = 7;
	
	public int id;
	public String name;
	public byte type;
	public String strValue;
	public ArrayList<String> strListValue;
	public byte requiredType;
	public long longValue;
	public boolean boolValue;
	public long minValue;
	public long maxValue;
	public String placeholder;
	//Items for single select type
	public List<String> singleSelectOptions;
	public Integer dependOptionIdx;
    public ActivityOption parentActivityOption;
    public List<ActivityOption> childOptions;

    // Binding activity option controls
    public Object value;

    //图片
    public Map<String, String> imageMap = new LinkedHashMap<>();

    //是否是被选中状态
    public boolean isChecked;

    /**
     * This is separate from type: TAG_REGION and TYPE_SWITCH are both 7, so the two fields must
     * not be confused.
     */
    public byte tag;

    /**
     * Builds a new JSONObject holding the option id, and for TYPE_INPUT it also puts strValue
     * under dataJson, so id 3 with text abc gives {"id":3,"dataJson":"abc"}. Other types get only
     * the id. A null strValue leaves no dataJson key, because org.json put with a null value
     * removes the key. A JSONException is printed, and the object built so far is returned.
     */
    public JSONObject toJSONObject()
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id",id);
            switch (type)
            {
                case TYPE_INPUT:
                    jsonObject.put("dataJson",strValue);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

	public boolean validateInput()
    {
        return false;
    }
}
