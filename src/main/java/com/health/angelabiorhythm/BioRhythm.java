package com.health.angelabiorhythm;

/**
 * One stored record: its database id, the person's name and the birth date as epoch milliseconds.
 */
public class BioRhythm {
	private int id;
	private String name;
	private long birth;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getBirth() {
		return birth;
	}

	public void setBirth(long birth) {
		this.birth = birth;
	}
}
