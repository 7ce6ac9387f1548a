/*
 * Robolectric tests of the merchant's money screens: withdrawing from the balance, and the capital
 * flow list with its paging. Amounts are compared as BigDecimal strings against the store's
 * merchant record. The text helper reads a row's TextView by child position and is also imported
 * by the coupon and message tests. The paging test pads merchant 1's flows to 20 and removes the
 * added rows in finally, so later tests see the seed table.
 */
package com.belvalia.liudongbutai.business;

import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static com.belvalia.liudongbutai.business.BusinessCenterTest.merchant;
import static com.belvalia.liudongbutai.business.BusinessCenterTest.openCentre;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.person.business.BusinessCenterActivity;
import com.belvalia.liudongbutai.classes.person.business.CapitalSubsidiaryActivity;
import com.belvalia.liudongbutai.classes.person.business.WithdrawalActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

// B2 withdraw part of the balance; B3 the money in and out page.
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

    /**
     * Positions count laid-out children, not adapter positions, so after scrolling, index 0 is the
     * first visible row. A position with no child throws.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Before
    public void setUp() {
        server();
    }

    @Test
    public void withdrawPartOfTheBalance() {
        BusinessCenterActivity centre = openCentre();
        // BigDecimal keeps the balance exact, so the expected string matches the server's.
        BigDecimal before = new BigDecimal(merchant().getString("balance"));
        WithdrawalActivity w = open(centre, "提现");
        RecyclerView records = w.findViewById(R.id.recyclerView);
        // Waiting for the existing records means the new one can later be checked at row 0.
        waitFor(() -> records.getChildCount() > 0);

        ((EditText) w.findViewById(R.id.money_editText)).setText("100");
        w.findViewById(R.id.saveButton).performClick();
        waitFor(() -> "申请成功!".equals(ShadowToast.getTextOfLatestToast()));
        // For example, 1200.00 minus 100 gives 1100.00; setScale(2) keeps the two decimals the
        // stored balance uses.
        String after = before.subtract(new BigDecimal("100")).setScale(2).toPlainString();
        assertEquals(after, merchant().getString("balance"));
        // The new record is shown first, as a negative amount with 元.
        waitFor(() -> text(records, 0, R.id.money_textView).equals("-100.00元"));
        assertEquals("审核中", text(records, 0, R.id.state_textView));
        // The centre hears refreshmw and shows the new balance.
        waitFor(() -> ((TextView) centre.findViewById(R.id.money_textView)).getText().toString().equals(after));

        ((EditText) w.findViewById(R.id.money_editText)).setText(new BigDecimal(after).add(BigDecimal.ONE).toPlainString());
        // Idles so the edited amount is settled before the tap.
        shadowOf(w.getMainLooper()).idle();
        w.findViewById(R.id.saveButton).performClick();
        waitFor(() -> "提现金额不能大于账户余额".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request leaves the balance where the first withdrawal put it.
        assertEquals(after, merchant().getString("balance"));
    }

    @Test
    public void moneyInAndOut() {
        BusinessCenterActivity centre = openCentre();
        CapitalSubsidiaryActivity page = open(centre, "资金明细");
        assertEquals("资金明细", ((TextView) page.findViewById(R.id.title_nav)).getText().toString());
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0);

        // The store keeps flows oldest first, while the list shows the newest at row 0.
        List<JSONObject> flows = BusinessCenterTest.store.where("capitalFlows", "merId", "1");
        JSONObject newest = flows.get(flows.size() - 1);
        assertEquals(newest.getString("capitalFlowCreattime"), text(list, 0, R.id.time_textView));
        // The seed's oldest rows: income 1200, then the commission on it.
        int n = list.getAdapter().getItemCount();
        // The first page holds at most 15 rows.
        assertEquals(Math.min(15, flows.size()), n);
        // Scrolls to the end so the oldest seed rows are laid out as the last two children.
        list.scrollToPosition(flows.size() - 1);
        shadowOf(page.getMainLooper()).idle();
        assertEquals("收入", text(list, list.getChildCount() - 1, R.id.name_textView));
        assertEquals("+1200.00元", text(list, list.getChildCount() - 1, R.id.money_textView));
        assertEquals("佣金扣除", text(list, list.getChildCount() - 2, R.id.name_textView));
        assertEquals("-50.00元", text(list, list.getChildCount() - 2, R.id.money_textView));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        BusinessCenterActivity centre = openCentre();
        // table() is the live list, so appended clones reach the server, each with its own id from
        // nextId.
        List<JSONObject> flows = BusinessCenterTest.store.table("capitalFlows");
        List<JSONObject> added = new java.util.ArrayList<>();
        // Clones are added until merchant 1 has 20 flows, which is more than one page of 15.
        synchronized (BusinessCenterTest.store) {
            while (BusinessCenterTest.store.where("capitalFlows", "merId", "1").size() < 20) {
                JSONObject flow = (JSONObject) flows.get(0).clone();
                flow.put("id", BusinessCenterTest.store.nextId());
                flows.add(flow);
                added.add(flow);
            }
        }
        try {
            int n = BusinessCenterTest.store.where("capitalFlows", "merId", "1").size();
            CapitalSubsidiaryActivity page = open(centre, "资金明细");
            RecyclerView list = page.findViewById(R.id.recyclerView);
            // The first page shows 15; failLoadMore then expects all n after the failed page is
            // fetched again.
            waitFor(() -> list.getAdapter().getItemCount() == 15);
            SmartRefreshLayout layout = page.findViewById(R.id.refreshLayout);
            TestSupport.failLoadMore(layout, () -> list.getAdapter().getItemCount() == n);
        } finally {
            // The clones are removed even if the test fails, under the same lock as when they were
            // added.
            synchronized (BusinessCenterTest.store) {
                flows.removeAll(added);
            }
        }
    }
}
