/*
 * Gives chef c1 a balance of 30.50 and eleven income bills, then opens the ledger from home. The
 * whole balance is withdrawn, and a second withdrawal is refused. The bill list's first page shows
 * the withdrawal and nine income bills, newest first. A further page fails while the backend is
 * closed, then brings the oldest bill once it is back.
 */
package com.rensavio.admin;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.rensavio.admin.ui.BillList;
import com.rensavio.admin.ui.ChefLedger;
import com.rensavio.admin.ui.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the balance, a withdrawal of it, and the bills page by page. */
public class LedgerTest extends AppTest {

	@Test
	public void withdrawsAndListsBills() throws Exception {
		StringBuilder bills = new StringBuilder(",ledgers:[{ledgerId:'l1',targetId:'c1',amount:30.5}],bills:[");
		// Bill i is worth i.5 and dated i+1 days ago at noon. So b0 (0.50, yesterday) is the
		// newest, and b10 (10.50, eleven days ago) is the oldest.
		for (int i = 0; i < 11; i++) {
			bills.append(i == 0 ? "" : ",").append(String.format("{billId:'b%d',chefId:'c1',type:2,amount:%d.5,"
					+ "billDate:%d,desc:'Order %d'}", i, i, Data.at(-i - 1, 12), i));
		}
		BillList billList;
		ListView lvBills;
		try (Backend backend = new Backend(Data.data("", bills + "]"))) {
			MainActivity main = ProcessingTest.home();
			main.findViewById(R.id.rlMyIncome).performClick();
			ChefLedger ledger = Data.next(main, ChefLedger.class);
			TextView tvLedger = ledger.findViewById(R.id.tvLedger);
			assertEquals("￥30.50", tvLedger.getText().toString());

			ledger.findViewById(R.id.btnWithdrew).performClick();
			// The withdrawal answer arrives off the test thread; the balance must drop to ￥0.00.
			until(() -> "￥0.00".equals(tvLedger.getText().toString()));
			assertEquals("提现申请提交成功，正在受理中", ShadowToast.getTextOfLatestToast());
			// The refusal toast is checked at once, with no wait, after the balance has reached
			// zero.
			ledger.findViewById(R.id.btnWithdrew).performClick();
			assertEquals("余额不足，无法提取", ShadowToast.getTextOfLatestToast());

			ledger.findViewById(R.id.btnOK).performClick();
			billList = Data.next(ledger, BillList.class);
			lvBills = billList.findViewById(R.id.lvBills);
			// the list's header, then the withdrawal and nine income bills
			until(() -> lvBills.getAdapter().getCount() == 11);
			TextView withdrawal = Data.row(lvBills, 1).findViewById(R.id.tvAmount);
			// Withdrawals show with a minus sign in black, and income with a plus sign in yellow.
			assertEquals("-30.50", withdrawal.getText().toString());
			assertEquals(billList.getColor(R.color.text_black), withdrawal.getCurrentTextColor());
			TextView income = Data.row(lvBills, 2).findViewById(R.id.tvAmount);
			assertEquals("+0.50", income.getText().toString());
			assertEquals(billList.getColor(R.color.text_yellow), income.getCurrentTextColor());
			assertEquals("Order 0", ((TextView) Data.row(lvBills, 2).findViewById(R.id.tvDesc)).getText());
		}
		// the next page cannot be had, then it can, from data without the withdrawal
		billList.onLoad();
		until(() -> "未能连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
		try (Backend backend = new Backend(Data.data("", bills + "]"))) {
			billList.onLoad();
			// One more row, twelve in all: the oldest bill, +10.50, at position 11.
			until(() -> lvBills.getAdapter().getCount() == 12);
			assertEquals("+10.50", ((TextView) Data.row(lvBills, 11).findViewById(R.id.tvAmount)).getText());
		}
	}
}
