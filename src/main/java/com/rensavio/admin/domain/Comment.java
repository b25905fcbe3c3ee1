/*
 * Extends the base comment with the customer's name and picture; as a COMPOSITION the whole
 * ImageFile is stored inside the comment's own JSON, not only its key.
 */
package com.rensavio.admin.domain;

import com.rensavio.admin.dao.DBField;
import com.rensavio.admin.dao.Relation;
import com.rensavio.admin.dao.RelationType;
import com.rensavio.admin.domain.base.BaseComment;

/**
 * A customer's comment on the kitchen, with the customer's name and face.
 */
public class Comment extends BaseComment {

	final static long serialVersionUID = 1L;

	@DBField(fieldName = "user_name")
	private String	userName;

	@Relation(fieldName = "user_face", multi = false, type = RelationType.COMPOSITION)
	private ImageFile	userFace;

	public Comment() {}

	public String getUserName() {
		return userName;
	}

	public ImageFile getUserFace() {
		return userFace;
	}
}
