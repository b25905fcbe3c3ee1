/*
 * Lists the chef's comments page by page and lets the chef answer those without a reply. onCreate
 * and onRefresh ask ThreadManager.doSyncChefComments for page 0, and onLoad asks for the next
 * page. doSyncChefCommentsFinished replaces or extends the shared comments list, shows or hides
 * the empty notice and redraws. Tapping a row's reply button opens AddReplay with request code 8.
 * onActivityResult then swaps the returned Comment into the list by its comment id, so the row
 * shows the new reply.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Comment;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;
import com.rensavio.admin.utils.DateTimeUtil;
import com.rensavio.admin.utils.MediaUtil;
import com.rensavio.admin.utils.ValueUtil;
import com.rensavio.admin.widget.AutoListView;
import com.rensavio.admin.widget.BSUserFace;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends JCAActivity implements AutoListView.AutoListViewListener{

	AutoListView  lvComments;
	TextView tvEmptyInfo;
	CommentAdapter adapter;
	LayoutInflater inflater;
	List<Comment> comments; 
	
	/**
	 * Page index: onLoad raises it before asking, and onRefresh sets it back to 0.
	 */
	int pi = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_all_comment);
		
		comments = new ArrayList<Comment>();
		
		inflater= LayoutInflater.from(this);
		lvComments = (AutoListView) findViewById(R.id.lvComments);
		tvEmptyInfo = (TextView) findViewById(R.id.tvEmptyInfo);
		adapter = new CommentAdapter();
		lvComments.setAdapter(adapter);
		lvComments.setAutoListViewListener(this);
	
		showInProcess();
		ThreadManager.doSyncChefComments(this, pi, true);
		
	}
	
	public void doSyncChefCommentsFinished(MessageObject msgObject) {
		hideInProcess();
		// A success with a null list changes nothing on screen, but the indicators below are still
		// stopped.
		if(msgObject.resultCode == WebResultCode.OPERATION_SUCCESS && msgObject.list0 !=null){
			// num0 of 0 marks the first page, which replaces the list; later pages go through
			// ValueUtil.addListTo.
			if(msgObject.num0 == 0){
				comments = (List<Comment>) msgObject.list0 ;
			}else{
				ValueUtil.addListTo(msgObject.list0, comments);
			}
			if(comments.size()>0){
				// INVISIBLE rather than GONE, so the notice keeps its place in the layout.
				tvEmptyInfo.setVisibility(View.INVISIBLE);
			}else{
				tvEmptyInfo.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
		
		// Runs for every result, ending both the refresh and the load indicator.
		lvComments.stopRefresh();
		lvComments.stopLoad();
	}
	

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request code 8 matches the one used in CommentAdapter.onClick, so only replies from
		// AddReplay are handled here.
		if(resultCode == RESULT_OK && requestCode == 8 ){
			Comment comment = (Comment) data.getSerializableExtra("Comment");
			
			// Finds the index of the row with the same commentsId as the returned comment,
			// starting from 0. That row is replaced with the returned object so its reply fields
			// appear.
			int r = 0;
			for(Comment c:comments){
				if(c.getCommentsId().equals(comment.getCommentsId())){
					r = comments.indexOf(c);
					break;
				}
			}
			comments.set(r, comment);
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * A single adapter instance also serves as the click listener for every row's reply button.
	 */
	class CommentAdapter extends BaseAdapter implements View.OnClickListener {
		
		@Override
		public int getCount() {
			return comments.size();
		}
	
		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}
	
		@Override
		public long getItemId(int position) {
			// Each row's id is its position in comments.
			return position;
		}
	
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	
			ViewHolder holder = null;
			
			try {
				
				if (convertView != null) {
					if (convertView.getTag() instanceof ViewHolder) {
						holder = (ViewHolder) convertView.getTag();
					}
				}
		
		
				if (holder == null) {
		
					convertView = inflater.inflate(R.layout.v_comment_row, null);
					holder = new ViewHolder();
					holder.ivUserFace = (BSUserFace) convertView.findViewById(R.id.ivUserFace);
					holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
					holder.ivScroe0 = (ImageView) convertView.findViewById(R.id.ivScroe0);
					holder.ivScroe1 = (ImageView) convertView.findViewById(R.id.ivScroe1);
					holder.ivScroe2 = (ImageView) convertView.findViewById(R.id.ivScroe2);
					holder.ivScroe3 = (ImageView) convertView.findViewById(R.id.ivScroe3);
					holder.ivScroe4 = (ImageView) convertView.findViewById(R.id.ivScroe4);
					holder.tvContents = (TextView) convertView.findViewById(R.id.tvContents);
					holder.tvCometDate = (TextView) convertView.findViewById(R.id.tvCometDate);
					holder.tvReplay= (TextView) convertView.findViewById(R.id.tvReplay);
					holder.tvReplayDate = (TextView) convertView.findViewById(R.id.tvReplayDate);
					holder.btnReplay = (Button) convertView.findViewById(R.id.btnReplay);
					
					convertView.setTag(holder);
					
				}
				
				Comment comment = comments.get(position);
				MediaUtil.setFaceImage(holder.ivUserFace, comment.getUserFace().getImageUrl());
				holder.tvUserName.setText(comment.getUserName());
				holder.tvContents.setText(comment.getContents());
				holder.tvCometDate.setText(DateTimeUtil.formatDateTime(comment.getCommTime()));
				
				
				
				// An empty chefReplay shows the reply button and hides the reply text and date; a
				// filled one does the reverse.
				if(ValueUtil.isEmpty(comment.getChefReplay())){
					holder.tvReplay.setVisibility(View.GONE);
					holder.tvReplayDate.setVisibility(View.GONE);
					holder.btnReplay.setVisibility(View.VISIBLE);
				}else{
					holder.tvReplay.setVisibility(View.VISIBLE);
					holder.tvReplayDate.setVisibility(View.VISIBLE);
					holder.btnReplay.setVisibility(View.GONE);
				}
				
				// The texts are set even when hidden, so a recycled row never keeps an older
				// comment's reply.
				holder.tvReplay.setText("【厨师回复】"+comment.getChefReplay());
				holder.tvReplayDate.setText(DateTimeUtil.formatDateTime( comment.getReplayTime()));
				
				
				// Same rule as AddReplay: a score of 4 lights icons 0 to 3 and dims icon 4.
				ImageView[] ivScroes = {holder.ivScroe0,holder.ivScroe1, holder.ivScroe2, holder.ivScroe3, holder.ivScroe4};
				for(int i=0; i<ivScroes.length;i++){
					if(i<comment.getScroe()){
						ivScroes[i].setImageResource(R.drawable.ic_score_on);
					}else{
						ivScroes[i].setImageResource(R.drawable.ic_score_off);
					}
				}
				
				// The tag carries this row's Comment so onClick knows which comment to answer. It
				// is set again on every bind because rows are recycled.
				holder.btnReplay.setTag(comment);
				holder.btnReplay.setOnClickListener(this);
				
			} catch (Exception e) {
				// A binding error is printed, and the row is returned as far as it was filled.
				e.printStackTrace();
			}
	
			return convertView;
	
		}
		
		
		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.btnReplay){
				// The comment comes from the tag set in getView.
				Comment comment = (Comment) v.getTag();
				Intent intent = new Intent(CommentList.this,AddReplay.class);
				intent.putExtra("Comment", comment);
				// The result comes back to onActivityResult under request code 8.
				startActivityForResult(intent,8);
			}
			
		}


		class ViewHolder {
			ImageView ivScroe0, ivScroe1, ivScroe2, ivScroe3, ivScroe4;
			BSUserFace ivUserFace;
			TextView tvUserName, tvContents,tvCometDate,tvReplay,tvReplayDate;
			Button btnReplay;
			
		}
	
	}
	
	@Override
	public void onRefresh() {
		pi = 0;
		ThreadManager.doSyncChefComments(this, pi, true);
	}
	
	
	@Override
	public void onLoad() {
		// pi moves to the next page before that page arrives.
		pi++;
		ThreadManager.doSyncChefComments(this, pi, true);
	}
	
}
