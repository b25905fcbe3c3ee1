/*
 * Lets the user write a reply to one Comment passed in the starting intent under the key
 * "Comment". onCreate shows that comment's author, text, face image and score, then opens the
 * keyboard on the reply box. onClick writes the reply text and the current time onto that same
 * Comment and hands it to ThreadManager.doReplayComment. On a success code,
 * doReplayCommentFinished returns the updated Comment to the caller with RESULT_OK and closes the
 * screen.
 */
package com.rensavio.admin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.widget.BSUserFace;

public class AddReplay extends JCAActivity implements View.OnClickListener {
	
	/**
	 * The comment being answered. It is read from the intent only when the "Comment" extra is
	 * present, and onClick writes the reply into it.
	 */
	Comment comment;
	
	LayoutInflater inflater;
	Button btnOK;
	BSUserFace ivUserFace;
	TextView tvUserName, tvComment;
	EditText etContents;
	int score;
	ImageView ivScroe0,ivScroe1, ivScroe2, ivScroe3, ivScroe4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_comment_replay);
		
		inflater = LayoutInflater.from(this);
		
		btnOK = (Button) findViewById(R.id.btnOK);
		ivUserFace = (BSUserFace) findViewById(R.id.ivUserFace);
		tvUserName = (TextView) findViewById(R.id.tvUserName);
		tvComment = (TextView) findViewById(R.id.tvComment);
		etContents = (EditText) findViewById(R.id.etContents);
		
		ivScroe0 = (ImageView) findViewById(R.id.ivScroe0);
		ivScroe1 = (ImageView) findViewById(R.id.ivScroe1);
		ivScroe2 = (ImageView) findViewById(R.id.ivScroe2);
		ivScroe3 = (ImageView) findViewById(R.id.ivScroe3);
		ivScroe4 = (ImageView) findViewById(R.id.ivScroe4);
		
		btnOK.setOnClickListener(this);
		
		if(getIntent().hasExtra("Comment")){
			comment = (Comment) getIntent().getSerializableExtra("Comment");
			tvUserName.setText(comment.getUserName());
			tvComment.setText(comment.getContents());
			MediaUtil.setFaceImage(ivUserFace, comment.getUserFace().getImageUrl());
			ImageView[] ivScroes = {ivScroe0,ivScroe1, ivScroe2, ivScroe3, ivScroe4};
			// Fills the five score icons: icon i is lit when i is below the score. A score of 3
			// lights icons 0 to 2 and dims 3 and 4; a score of zero or less dims all five.
			for(int i=0; i<ivScroes.length;i++){
				if(i<comment.getScroe()){
					ivScroes[i].setImageResource(R.drawable.ic_score_on);
				}else{
					ivScroes[i].setImageResource(R.drawable.ic_score_off);
				}
			}
		}
		
		showSoftKeyBoard(etContents);
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnOK){
			if(ValueUtil.isEmpty(etContents.getText().toString())){
				Toast.makeText(this, "请输入回复内容", Toast.LENGTH_SHORT).show();
			}else{
				// The reply is set on the object before the request is sent, so the object sent
				// back on success already carries the reply and its time.
				comment.setChefReplay(etContents.getText().toString());
				comment.setReplayTime(DateTimeUtil.now());
				hideSoftKeyBoard(etContents);
				showInProcess();
				ThreadManager.doReplayComment(this, comment, true);
			}
		}

	}
	
	public void doReplayCommentFinished(MessageObject msgObject) {

		// Progress is hidden whatever the result; on any other code the screen stays open with the
		// typed reply.
		hideInProcess();
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS){
			hideSoftKeyBoard(etContents);
			// The updated Comment goes back in the result intent; CommentList matches it by
			// comment id and replaces its row.
			setResult(RESULT_OK, getIntent().putExtra("Comment", comment));
			Toast.makeText(this, "评论回复成功", Toast.LENGTH_SHORT).show();
			finish();
		}
	
	}

	
	
}
