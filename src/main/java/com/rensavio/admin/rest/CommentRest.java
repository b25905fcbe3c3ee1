/*
 * Sends a chef's reply to a comment and fetches pages of comments for the logged-in chef's
 * kitchen. Both methods report the server's code through resultCode. Only the sync call also
 * returns data, as a Comment list in list0.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.domain.Chef;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.svc.ChefSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.JsonUtil;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentRest {
	
	static String DO_REPLAY_COMMENT = "comment/replay.rest";
	static String DO_SYNC_CHEF_COMMENTS = "comment/sync_chef_comments.rest";
	
	public static void doReplayComment(MessageObject msgObject) throws Exception {
		Comment comment = (Comment)msgObject.obj0;
		JSONObject dict = RestClient.doPost(DO_REPLAY_COMMENT, comment);
		// The reply call keeps only the code and ignores any msg or obj in the response.
		int code = dict.getInt("code");
		msgObject.resultCode = code;
	}
	
	public static void doSyncChefComments(MessageObject msgObject) throws Exception {
		Chef chef = ChefSvc.loginChef();
		// Comments are selected by kitchen id (k), not chef id; num0 is the page index (pi).
		String urlString = 
				String.format(Locale.CHINA, "%s?k=%s&pi=%d", 
						DO_SYNC_CHEF_COMMENTS, chef.getKitchenId(), msgObject.num0);
		JSONObject dict = RestClient.doGet(urlString);
		int code = dict.getInt("code");
		msgObject.resultCode = code;
		if (code == WebResultCode.OPERATION_SUCCESS && dict.has("obj")) {
			JSONArray cometArray = dict.getJSONArray("obj");
			List<Comment> comments =
					JsonUtil.objectsFromJson(Comment.class, cometArray);
			msgObject.list0 = comments;
		}
	}
}
