/*
 * Shows the current ledger balance and lets the chef request a withdrawal of it or open BillList.
 * A withdrawal goes through ThreadManager.doSubmitWithdrew only when a ledger exists and its
 * amount is above zero. On a success code, doSubmitWithdrewFinished sets the local balance to zero
 * and redraws it.
 */
package com.rensavio.admin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.admin.JCAActivity;
import com.rensavio.admin.R;
import com.rensavio.admin.domain.Ledger;
import com.rensavio.admin.svc.LedgerSvc;
import com.rensavio.admin.thread.MessageObject;
import com.rensavio.admin.thread.ThreadManager;
import com.rensavio.admin.thread.WebResultCode;

import java.math.BigDecimal;

public class ChefLedger extends JCAActivity implements View.OnClickListener{

	/**
	 * Taken from LedgerSvc.getCurrenLedger in onCreate. When it is null, the balance text keeps
	 * its layout value and withdrawal is refused.
	 */
	Ledger ledger;
	
	TextView tvLedger;
	Button btnWithdrew, btnOK;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_ledger);
		
		ledger = LedgerSvc.getCurrenLedger();
		tvLedger = (TextView) findViewById(R.id.tvLedger);
		btnWithdrew = (Button) findViewById(R.id.btnWithdrew);
		
		btnOK  = (Button) findViewById(R.id.btnOK);
		
		tvLedger.setOnClickListener(this);
		btnWithdrew.setOnClickListener(this);
		btnOK.setOnClickListener(this);
		
		if(ledger!=null){
			// Shows the balance with two decimals after a fixed prefix character; 85.5 shows as
			// that prefix followed by "85.50".
			tvLedger.setText(String.format("\uffe5%.2f", ledger.getAmount()));
		}
	}
	
	
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.btnWithdrew ){
			// The check compares a float, so any positive amount, even 0.001, passes.
			if(ledger != null && ledger.getAmount().floatValue()>0 ){
				showInProcess();
				ThreadManager.doSubmitWithdrew(this, ledger, true);
				
			}else{
				Toast.makeText(this, "余额不足，无法提取", Toast.LENGTH_SHORT).show();
			}
		}
		
		if(v.getId() == R.id.btnOK){
			Intent intent = new Intent(this,BillList.class);
			startActivity(intent);
		}

	}

	
	public void doSubmitWithdrewFinished(MessageObject msgObject) {

		if (msgObject.resultCode == WebResultCode.OPERATION_SUCCESS) {
			// Only the local copy is zeroed; the balance is not reloaded from LedgerSvc.
			ledger.setAmount(new BigDecimal(0));
			tvLedger.setText(String.format("\uffe5%.2f", ledger.getAmount()));
			Toast.makeText(this, "提现申请提交成功，正在受理中", Toast.LENGTH_SHORT).show();
		}
		
		// Progress is hidden whatever the result code.
		hideInProcess();
	
	}

	
	
}
