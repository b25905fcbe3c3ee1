/*
 * A dialog fragment that gets a rejection reason, either typed into a text field or taken from the
 * label of one of two preset buttons, and passes it to the hosting activity. The title travels in
 * the arguments bundle set by newInstance, and onCreateView reads it back. The host activity must
 * implement OnReasonSelectedListener, because onClick casts it directly.
 */
package com.rensavio.admin.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.rensavio.admin.R;
import com.rensavio.admin.utils.ValueUtil;

public class RejectDialog extends DialogFragment implements View.OnClickListener {
	EditText etReason;
	Button btnReason1, btnReason2, btnOK;

	String title;
	String reason;
	TimePicker tpShipTime;
	
	public static RejectDialog newInstance(String title) {
		RejectDialog frag = new RejectDialog();
		      
        Bundle args = new Bundle();
        // The key "Title" must match the one read in onCreateView. Arguments kept this way are
        // restored when the fragment is recreated.
        args.putString("Title", title);     
        frag.setArguments(args);

        return frag;
    }
	
	public RejectDialog() {
	}
	 
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v_reject_reason, container);

		title = getArguments().getString("Title");
		
		getDialog().setTitle(title);
		
		etReason = (EditText) view.findViewById(R.id.etReason);
		btnReason1 = (Button) view.findViewById(R.id.btnReason1);
		btnReason2 = (Button) view.findViewById(R.id.btnReason2);
		btnOK = (Button) view.findViewById(R.id.btnOK);

		btnReason1.setOnClickListener(this);
		btnReason2.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		if (v.getId() == R.id.btnOK) {
			// Empty input shows a toast and returns early, so no reason is sent and the dialog
			// stays open.
			if (ValueUtil.isEmpty(etReason.getText()))
			{
				Toast.makeText(getActivity(), "请填写拒单理由哦", Toast.LENGTH_LONG).show();
				return;
			}
			OnReasonSelectedListener listner = (OnReasonSelectedListener)getActivity();
			listner.onReasonSelected(etReason.getText().toString());
		}
		// The preset buttons send their own label text as the reason.
		if (v.getId() == R.id.btnReason1) {
			OnReasonSelectedListener listner = (OnReasonSelectedListener)getActivity();
			listner.onReasonSelected(btn.getText().toString());
		}
		if (v.getId() == R.id.btnReason2) {
			OnReasonSelectedListener listner = (OnReasonSelectedListener)getActivity();
			listner.onReasonSelected(btn.getText().toString());
		}	

		// Every button click reaches this line unless the empty-text check returned first.
		RejectDialog.this.dismiss();
	}

	public interface OnReasonSelectedListener {
		public void onReasonSelected(String reason);
	}
}
