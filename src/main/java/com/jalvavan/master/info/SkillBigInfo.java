/*
 * Holds one top-level skill category with its list of child entries, each a Small_type carrying
 * its own id, parentid, type_name and sort as strings. The outer object adds a childOpen flag and
 * an icon, which are set only through their setters and stay false and null after the constructor.
 * Because Small_type is an inner, non-static class, each child can only be created through an
 * existing SkillBigInfo instance.
 */
package com.jalvavan.master.info;

import java.util.List;

/*
* GroupId: "1",  
* parentid: "0",  
* Name: "安装",  
* sort: "0", 
* childOpen:boolean//是否打开子项
* icon:String
* List small_type:
*     @id:"1",  
*     @parentid:"1",
*     @Name:"安装空调",
*     @sort:"0"
* 
* */
public class SkillBigInfo {

	/**
	 * The four identifying fields are plain strings that nothing here parses or checks, so
	 * comparing two sort values as Strings compares them as text.
	 */
	private String id;
	private String parentid;
	private String type_name;
	private String sort;
	private boolean childOpen;
	private String icon;
	
	
	/**
	 * Sets every field except childOpen and icon. The list reference is stored as given, without a
	 * copy, and may be null.
	 */
	public SkillBigInfo(String id, String parentid, String type_name,
			String sort, List<Small_type> small_type) {
		super();
		this.id = id;
		this.parentid = parentid;
		this.type_name = type_name;
		this.sort = sort;
		this.small_type = small_type;
	}
	private List<Small_type> small_type;
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getParentid() {
		return parentid;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getType_name() {
		return type_name;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public String getSort() {
		return sort;
	}
	public void setSmall_type(List<Small_type> small_type) {
		this.small_type = small_type;
	}
	public List<Small_type> getSmall_type() {
		return small_type;
	}
	
	
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setChildOpen(boolean childOpen) {
		this.childOpen = childOpen;
	}
	public boolean isChildOpen() {
		return childOpen;
	}
	public class Small_type{
		/**
		 * type_id is public and separate from the private id below, and no accessor in this class
		 * reads or writes it.
		 */
		public String type_id;
		
		private String id;
		private String parentid;
		private String type_name;
		private String sort;
		public void setId(String id) {
			this.id = id;
		}
		public String getId() {
			return id;
		}
		public void setParentid(String parentid) {
			this.parentid = parentid;
		}
		public String getParentid() {
			return parentid;
		}
		public void setType_name(String type_name) {
			this.type_name = type_name;
		}
		public String getType_name() {
			return type_name;
		}
		public void setSort(String sort) {
			this.sort = sort;
		}
		public String getSort() {
			return sort;
		}
		
		
	}
}
