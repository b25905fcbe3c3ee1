/*
 * Carries a request and its result between the UI and the worker threads. Callers fill the generic
 * numbered slots, the worker reads and updates them, and the UI handler reads them back. What each
 * slot holds depends on the message code that carries the object.
 */
package com.rensavio.admin.thread;

import android.graphics.Bitmap;
import android.widget.Button;
import android.widget.ImageView;

import com.rensavio.admin.JCAActivity;

import java.util.Date;
import java.util.List;

public class MessageObject {
	//消息对象，用于发送各种状态和数据
	//消息处理完毕时，通知的消息类型
	public int resultCode;
	
	//消息处理结果的描述
	public String resultMsg;

	//默认消息对象错误时是否显示提示
	public boolean showError;	
	
	//消息对象的源
	public JCAActivity srcActivity;
		
	//消息对象中相关的Button
	public Button srcButton;

	//消息对象中相关的ImageView
	public ImageView srcImgView;
	
	//消息对象错误时，用户的描述
	public String errorMsg;
	
	//是否需要发送到UI处理器处理
	public boolean needHandler;	
		
	//数字
	public Integer num0, num1, num2, num3;
	
	//日期
	public Date date0, date1, date2, date3;
	
	//字符串
	public String str0, str1, str2, str3;

	//对象
	public Object obj0, obj1, obj2, obj3;

	//类
	public Class<?> restClass;
		
	//列表
	public List<?> list0, list1, list2, list3;

	//位图
	public Bitmap bitmap0;
	
	/**
	 * Used for REST requests: restClass names the class whose do method the pull thread invokes by
	 * reflection.
	 */
	public MessageObject(boolean showError,JCAActivity activity, Class<?> restClass){
		this.showError = showError;
		this.srcActivity = activity;
		this.needHandler = true;
		this.restClass = restClass;
	}

	/**
	 * Leaves srcActivity and restClass null; image downloads use this form.
	 */
	public MessageObject(boolean showError){
		this.showError = showError;
		this.needHandler = true;
	}
}
