/*
 * Posts the Ledger held in obj0 to the withdrawal submission endpoint and keeps only the returned
 * code in resultCode.
 */
package com.rensavio.admin.rest;

import com.rensavio.admin.domain.Ledger;
import com.rensavio.admin.http.RestClient;
import com.rensavio.admin.thread.MessageObject;

public class WithdrewRest {
	
	static String DO_SUBMIT_WITHDREW = "withdrew/submit_withdrew.rest";
	
	public static void doSubmitWithdrew(MessageObject msgObject) throws Exception {
		
		Ledger ledger = (Ledger)msgObject.obj0;
		msgObject.resultCode = 
				RestClient.doPost(DO_SUBMIT_WITHDREW, ledger).getInt("code");
	}
}
