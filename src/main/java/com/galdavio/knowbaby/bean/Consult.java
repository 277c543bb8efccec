/*
 * Serializable record of an id, a question and its time, an answer and its time, and an image
 * string.
 */
package com.galdavio.knowbaby.bean;

import java.io.Serializable;

public class Consult implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String ask;
	/**
	 * Times are held as strings; nothing here parses or orders them.
	 */
	private String ask_time;
	/**
	 * answer and answer_time stay null until set, so a record can carry a question on its own.
	 */
	private String answer;
	private String answer_time;
	private String image;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAsk() {
		return ask;
	}
	public void setAsk(String ask) {
		this.ask = ask;
	}
	public String getAsk_time() {
		return ask_time;
	}
	public void setAsk_time(String ask_time) {
		this.ask_time = ask_time;
	}
	public String getAnswer() {
		return answer;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public String getAnswer_time() {
		return answer_time;
	}
	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
}
