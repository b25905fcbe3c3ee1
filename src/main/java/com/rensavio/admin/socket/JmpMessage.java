/*
 * Plain message record for the socket protocol with hand-written JSON conversion. readValue builds
 * a message from one JSON object that SocketThread receives, and writeValueAsString turns a queued
 * message into the text SocketThread encodes and writes.
 */
package com.rensavio.admin.socket;

import org.json.JSONException;
import org.json.JSONObject;

public class JmpMessage {

	private String id;
	private String opeType;
	private String from;
	private String to;
	private String contents;
	private int result;
	private int notifyType;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOpeType() {
		return opeType;
	}

	public void setOpeType(String opeType) {
		this.opeType = opeType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getNotifyType() {
		return notifyType;
	}

	public void setNotifyType(int notifyType) {
		this.notifyType = notifyType;
	}

	/**
	 * Copies each key only when it is present, so absent fields stay null or 0. A JSONException
	 * from bad text or a mistyped value is swallowed, and the fields read before it are kept, so
	 * the result is never null.
	 */
	public static JmpMessage readValue(String val) {

		JmpMessage msg = new JmpMessage();
		try {
			JSONObject objs = new JSONObject(val);
			if (objs.has("opeType")) {
				msg.opeType = objs.getString("opeType");
			}
			if (objs.has("notifyType")) {
				msg.notifyType = objs.getInt("notifyType");
			}
			if (objs.has("from")) {
				msg.from = objs.getString("from");
			}
			if (objs.has("to")) {
				msg.to = objs.getString("to");
			}
			if (objs.has("contents")) {
				msg.contents = objs.getString("contents");
			}
			if (objs.has("result")) {
				msg.result = objs.getInt("result");
			}
		} catch (JSONException e) {
		}
		return msg;
	}

	/**
	 * Writes only opeType, from, to, contents and result; id and notifyType are never sent, and
	 * org.json drops a key whose value is null.
	 */
	public static String writeValueAsString(JmpMessage msg) {
		JSONObject objs = new JSONObject();
		try {
			objs.put("opeType", msg.opeType);
			objs.put("from", msg.from);
			objs.put("to", msg.to);
			objs.put("contents", msg.contents);
			objs.put("result", msg.result);
		} catch (Exception r) {
		}
		return objs.toString();
	}

}
