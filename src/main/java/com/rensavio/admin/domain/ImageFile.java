package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;

import java.io.Serializable;

/**
 * A picture on the media host; imageUrl is the file name that RestClient.downloadMedia fetches.
 */
public class ImageFile implements Serializable {

	public static final String TABLENAME = "ImageFile";

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "_id")
	private String	imageFileId;

	/**
	 * A file name, not a full URL; the same name is the file's name in the media cache.
	 */
	@DBField(fieldName = "image_url")
	private String	imageUrl;

	public ImageFile() {}

	public String getImageFileId() {
		return imageFileId;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
