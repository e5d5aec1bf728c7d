/*
 * One filled-in option of an order: id, name, type and tag codes, plus value slots for boolean,
 * number, string, string list and raw JSON data. Every field is private and is reached only
 * through plain getters and setters, which check nothing; setDataStrList keeps the caller's list
 * itself. The boxed slots stay null unless set, so readers should check the slot that matches the
 * type.
 */
package com.talbeto.android.response.vo;

import java.util.ArrayList;

public class OrderOption {
	
	private int id;
	private Boolean dataBool;
	private String dataJson;
	private Long dataNumber;
	private String dataStr;
	private ArrayList<String> dataStrList;
	private String name;
	private byte type;
	private byte tag;
	
	public byte getTag() {
		return tag;
	}
	public void setTag(byte tag) {
		this.tag = tag;
	}
	public Boolean getDataBool() {
		return dataBool;
	}
	public String getDataJson() {
		return dataJson;
	}
	public Long getDataNumber() {
		return dataNumber;
	}
	public String getDataStr() {
		return dataStr;
	}
	public ArrayList<String> getDataStrList() {
		return dataStrList;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public byte getType() {
		return type;
	}
	public void setDataBool(Boolean dataBool) {
		this.dataBool = dataBool;
	}
	public void setDataJson(String dataJson) {
		this.dataJson = dataJson;
	}
	public void setDataNumber(Long dataNumber) {
		this.dataNumber = dataNumber;
	}
	public void setDataStr(String dataStr) {
		this.dataStr = dataStr;
	}
	public void setDataStrList(ArrayList<String> dataStrList) {
		this.dataStrList = dataStrList;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(byte type) {
		this.type = type;
	}

}
