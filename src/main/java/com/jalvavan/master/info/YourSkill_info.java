/*
 * Holds a skill name, a super skill name and a father_or_son flag. The constructor sets all three
 * together, and each can then be read or replaced on its own.
 */
package com.jalvavan.master.info;

public class YourSkill_info {

	private String skillName;
	private String superSkillName;
	private boolean father_or_son;
	
	
	public String getSkillName() {
		return skillName;
	}
	public void setSkillName(String skillName) {
		this.skillName = skillName;
	}
	public String getSuperSkillName() {
		return superSkillName;
	}
	public void setSuperSkillName(String superSkillName) {
		this.superSkillName = superSkillName;
	}
	public boolean isFather_or_son() {
		return father_or_son;
	}
	public void setFather_or_son(boolean father_or_son) {
		this.father_or_son = father_or_son;
	}
	@Override
	public String toString() {
		return "YourSkill_info [skillName=" + skillName + ", superSkillName="
				+ superSkillName + ", father_or_son=" + father_or_son + "]";
	}
	/**
	 * There is no no-argument constructor, so every instance starts with all three values given.
	 * Either name may be null.
	 */
	public YourSkill_info(String skillName, String superSkillName,
			boolean father_or_son) {
		super();
		this.skillName = skillName;
		this.superSkillName = superSkillName;
		this.father_or_son = father_or_son;
	}

}
