/*
 * Robolectric tests for the Me tab's rows 消息, 帮助中心, 我的推荐 and 优惠券. Each test seeds what it needs,
 * either rows inserted into the server's store under its lock or referred users registered through
 * the server, then opens the row's screen from the Me tab. Lists are read with row, which waits
 * for the exact item count, runs a frame and returns the bound item view. Two tests seed sixteen
 * items: the first load shows fifteen, one load-more is made to fail, and a retry must bring the
 * list to sixteen.
 */
package com.belvalia.liudongbutai.person;

import static com.belvalia.liudongbutai.TestSupport.click;
import static com.belvalia.liudongbutai.TestSupport.frame;
import static com.belvalia.liudongbutai.TestSupport.newPhone;
import static com.belvalia.liudongbutai.TestSupport.newUser;
import static com.belvalia.liudongbutai.TestSupport.next;
import static com.belvalia.liudongbutai.TestSupport.open;
import static com.belvalia.liudongbutai.TestSupport.register;
import static com.belvalia.liudongbutai.TestSupport.server;
import static com.belvalia.liudongbutai.TestSupport.startApp;
import static com.belvalia.liudongbutai.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.HelpCenterActivity;
import com.belvalia.liudongbutai.classes.person.MessageActivity;
import com.belvalia.liudongbutai.classes.person.MessageDetailActivity;
import com.belvalia.liudongbutai.classes.person.MyCouponsActivity;
import com.belvalia.liudongbutai.classes.person.MyCouponsFragment;
import com.belvalia.liudongbutai.classes.person.MyRecActivity;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.server.ApiServer;
import com.belvalia.liudongbutai.server.Store;
import com.previewlibrary.GPreviewActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// U5-U8: the Me tab's rows 消息, 帮助中心, 我的推荐, 优惠券.
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private ApiServer server;
    private MainActivity main;
    private String userId;

    @Before
    public void setUp() {
        server = server();
        main = startApp();
        userId = newUser();
    }

    static RecyclerView list(View root, int id) {
        // Generic findViewById: the result is cast to whatever the caller assigns it to, and is
        // null if the id is absent.
        return root.findViewById(id);
    }

    /** Row i, once the list holds n rows and has laid them out. */
    static View row(RecyclerView list, int n, int i) {
        // An exact count is awaited, then a frame lays the rows out; without the frame,
        // findViewHolderForAdapterPosition could still return null.
        waitFor(() -> list.getAdapter().getItemCount() == n);
        frame();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Loads more once on a lost network, then again: the list comes to n rows, no page skipped. */
    static void loadMoreAfterFailure(View root, int n) {
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // The condition handed over is the list reaching exactly n rows, so a skipped or repeated
        // page would miss it.
        TestSupport.failLoadMore(refresh, () -> list(root, R.id.recyclerView).getAdapter().getItemCount() == n);
    }

    /** The app on the Me tab. */
    MainActivity meTab() {
        // Returns the same activity so the call can feed straight into open.
        click(TestSupport.text(main.getWindow().getDecorView(), "我的"));
        return main;
    }

    JSONObject message(String reply, String replyPics) {
        // Fastjson's JSONObject(true) keeps keys in insertion order.
        JSONObject m = new JSONObject(true);
        // nextId and insert happen under the store's lock, so no other thread can take the same id
        // or insert in between.
        synchronized (server.store) {
            m.put("msgId", server.store.nextId());
            m.put("userId", userId);
            // merId and productId "1" point at existing rows; U5 expects the shop name and ¥299.00
            // price to come from them.
            m.put("merId", "1");
            m.put("productId", "1");
            m.put("content", "这款座垫能装轿车吗？");
            m.put("pics", "seed-p1a.png");
            m.put("reply", reply);
            m.put("replyPics", replyPics);
            m.put("createTime", Store.now());
            // An empty reply also leaves updateTime empty, which is the unanswered case.
            m.put("updateTime", reply.isEmpty() ? "" : Store.now());
            server.store.insert("messages", m);
        }
        return m;
    }

    @Test
    public void U5_messagesAndDetail() {
        // The unanswered message is inserted first, yet U5 expects the replied one at row 0.
        message("", "");
        message("可以，通用款。", "seed-p1b.png,seed-p1c.png");
        MessageActivity messages = open(meTab(), "消息");
        RecyclerView rows = list(messages.getWindow().getDecorView(), R.id.recyclerView);
        View replied = row(rows, 2, 0);
        assertEquals("已回复", text(replied, R.id.tag_textView));
        assertEquals("临沂顺达汽车服务中心", text(replied, R.id.nickname_textView));
        assertEquals("¥299.00", text(replied, R.id.price_textView));
        assertEquals("未回复", text(row(rows, 2, 1), R.id.tag_textView));

        click(replied);
        MessageDetailActivity detail = next(messages);
        // The detail fills in the reply after it opens, so the test waits for text before reading
        // the screen.
        waitFor(() -> text(detail.getWindow().getDecorView(), R.id.reply_content_textView).length() > 0);
        View root = detail.getWindow().getDecorView();
        assertEquals("可以，通用款。", text(root, R.id.reply_content_textView));
        assertEquals("这款座垫能装轿车吗？", text(root, R.id.content_textView));
        assertEquals(MWDataSource.getInstance().model.name, text(root, R.id.nickname_textView));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout2).getVisibility());
        com.belvalia.liudongbutai.untils.controls.MultiImageView pics = root.findViewById(R.id.reply_multiImageView);
        // The two comma-separated replyPics names become two image views.
        assertEquals(2, pics.imageViewList.size());
        click(pics.imageViewList.get(1));
        assertEquals(GPreviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(row(rows, 2, 1));
        MessageDetailActivity open = next(messages);
        // The unanswered message's detail hides layout2, which the replied one showed.
        assertEquals(View.GONE, open.findViewById(R.id.layout2).getVisibility());
    }

    @Test
    public void U6_helpCentreOpensTopic() {
        HelpCenterActivity help = open(meTab(), "帮助中心");
        View first = row(list(help.getWindow().getDecorView(), R.id.recyclerview), 4, 0);
        assertEquals("如何注册和登录", text(first, R.id.title_textView));
        click(first);
        Intent web = shadowOf(help).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("帮助中心", web.getStringExtra("title"));
        // The topic URL is the server's base URL plus the help page with the first topic's id.
        assertEquals(server.baseUrl() + "/assets/appH5/help.html?id=1", web.getStringExtra("url"));
    }

    @Test
    public void U7_peopleIReferred() {
        // Registers a new phone with the current user's phone as referrer; the list shows 用户
        // followed by that phone from its eighth character on.
        String referred = register(newPhone(), MWDataSource.getInstance().model.phone);
        MyRecActivity rec = open(meTab(), "我的推荐");
        assertEquals("我的推荐", text(rec.getWindow().getDecorView(), R.id.title_nav));
        View first = row(list(rec.getWindow().getDecorView(), R.id.recyclerView), 1, 0);
        assertEquals("用户" + referred.substring(7), text(first, R.id.name_textView));
    }

    @Test
    public void U8_couponsByState() {
        synchronized (server.store) {
            JSONObject c = new JSONObject(true);
            // The same couponId links the user coupon inserted below to this coupon.
            String couponId = server.store.nextId();
            c.put("couponId", couponId);
            c.put("refMerchantId", "1");
            c.put("couponTitle", "满100减10");
            c.put("couponMoney", "10");
            c.put("couponCondition", "100");
            c.put("couponStarttime", "2024-01-01");
            // With an end date far ahead and state "1", the coupon is expected in the item 0 page,
            // and the item 1 page is expected to be empty.
            c.put("couponEndtime", "2099-12-31");
            c.put("couponGrounding", "0");
            c.put("couponNum", "10");
            c.put("createTime", Store.now());
            server.store.insert("coupons", c);
            JSONObject uc = new JSONObject(true);
            uc.put("id", server.store.nextId());
            uc.put("userId", userId);
            uc.put("couponId", couponId);
            uc.put("state", "1");
            uc.put("createTime", Store.now());
            server.store.insert("userCoupons", uc);
        }
        MyCouponsActivity coupons = open(meTab(), "优惠券");
        View usable = null, used = null;
        // Every fragment is cast to MyCouponsFragment, and the pages are told apart by their item
        // field; a fragment of another type would throw here.
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (((MyCouponsFragment) f).item == 0) usable = f.getView();
            if (((MyCouponsFragment) f).item == 1) used = f.getView();
        }
        View first = row(list(usable, R.id.recyclerView), 1, 0);
        assertEquals("¥10", text(first, R.id.money_textView));
        assertEquals("满100减10", text(first, R.id.name_textView));
        assertEquals("使用商家：临沂顺达汽车服务中心", text(first, R.id.des_textView));
        // The copy is effectively final, so the lambda below can use it.
        View usedView = used;
        waitFor(() -> usedView.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        assertTrue(list(used, R.id.recyclerView).getAdapter().getItemCount() == 0);
    }

    @Test
    public void U7_failedLoadMoreSkipsNoPage() {
        // Sixteen referred users: the first page holds fifteen, leaving one for the load-more.
        for (int i = 0; i < 16; i++) {
            register(newPhone(), MWDataSource.getInstance().model.phone);
        }
        View root = open(meTab(), "我的推荐").getWindow().getDecorView();
        waitFor(() -> list(root, R.id.recyclerView).getAdapter().getItemCount() == 15);
        loadMoreAfterFailure(root, 16);
    }

    @Test
    public void U8_failedLoadMoreSkipsNoPage() {
        synchronized (server.store) {
            for (int i = 0; i < 16; i++) {
                JSONObject uc = new JSONObject(true);
                uc.put("id", server.store.nextId());
                uc.put("userId", userId);
                // Each row points at coupon "1", which the test does not insert.
                uc.put("couponId", "1");
                uc.put("state", "1");
                server.store.insert("userCoupons", uc);
            }
        }
        MyCouponsActivity coupons = open(meTab(), "优惠券");
        View usable = null;
        for (Fragment f : coupons.getSupportFragmentManager().getFragments()) {
            if (((MyCouponsFragment) f).item == 0) usable = f.getView();
        }
        View root = usable;
        // Fifteen rows on the first load confirm that the paging leaves exactly one row for the
        // load-more step.
        waitFor(() -> list(root, R.id.recyclerView).getAdapter().getItemCount() == 15);
        loadMoreAfterFailure(root, 16);
    }
}
