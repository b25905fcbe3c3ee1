/*
 * Runs the comment list and the reply screen against a backend process holding 11 comments:
 * paging, a refused empty reply, a sent reply shown in place of the row's reply button, and that
 * reply still there after a refresh.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.admin.ui.AddReplay;
import com.rensavio.admin.ui.CommentList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 8: the kitchen's comments page by page, and the chef's reply to one. */
public class CommentTest extends AppTest {

	@Test
	public void repliesToComment() throws Exception {
		StringBuilder comments = new StringBuilder(",comments:[");
		for (int i = 0; i < 11; i++) {
			comments.append(i == 0 ? "" : ",").append(String.format("{commentsId:'m%d',kitchenId:'k1',"
					+ "orderId:'o%d',contents:'Comment %d',scroe:4,commTime:%d,userName:'User %d',"
					+ "userFace:{imageFileId:'f1',imageUrl:'user.png'}}", i, i, i, Data.at(-i, 12), i));
		}
		// The backend process serves these comments and is stopped when the try block ends.
		try (Backend backend = new Backend(Data.data("", comments + "]"))) {
			Data.loggedIn();
			CommentList commentList = Robolectric.setupActivity(CommentList.class);
			ListView lvComments = commentList.findViewById(R.id.lvComments);
			until(() -> lvComments.getAdapter().getCount() == 11);
			assertEquals(View.INVISIBLE, commentList.findViewById(R.id.tvEmptyInfo).getVisibility());
			// The count rising from 11 to 12 shows the next page was appended, not swapped in.
			commentList.onLoad();
			until(() -> lvComments.getAdapter().getCount() == 12);

			View row = Data.row(lvComments, 1);
			assertEquals("Comment 0", ((TextView) row.findViewById(R.id.tvContents)).getText());
			assertEquals(View.VISIBLE, row.findViewById(R.id.btnReplay).getVisibility());
			row.findViewById(R.id.btnReplay).performClick();
			// Peeked without consuming it, so the same request can be answered through
			// receiveResult below.
			Intent open = shadowOf(commentList).peekNextStartedActivity();
			AddReplay addReplay = Data.next(commentList, AddReplay.class);
			assertEquals("Comment 0", ((TextView) addReplay.findViewById(R.id.tvComment)).getText());

			addReplay.findViewById(R.id.btnOK).performClick();
			// An empty reply is refused with a toast and the screen stays open.
			assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
			((EditText) addReplay.findViewById(R.id.etContents)).setText("Thank you");
			addReplay.findViewById(R.id.btnOK).performClick();
			// Sending is not immediate, so wait until the screen finishes.
			until(addReplay::isFinishing);
			assertEquals(Activity.RESULT_OK, shadowOf(addReplay).getResultCode());

			// Robolectric does not hand the result back by itself; delivering it updates the row
			// without a reload.
			shadowOf(commentList).receiveResult(open, Activity.RESULT_OK, shadowOf(addReplay).getResultIntent());
			row = Data.row(lvComments, 1);
			assertEquals(View.GONE, row.findViewById(R.id.btnReplay).getVisibility());
			assertEquals("【厨师回复】Thank you", ((TextView) row.findViewById(R.id.tvReplay)).getText());

			// the server keeps the reply
			commentList.onRefresh();
			// Refresh reloads the first page, so the count drops back to 11 and the reply now
			// comes from the backend.
			until(() -> lvComments.getAdapter().getCount() == 11);
			assertEquals("【厨师回复】Thank you",
					((TextView) Data.row(lvComments, 1).findViewById(R.id.tvReplay)).getText());
		}
	}
}
