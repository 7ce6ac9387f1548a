/*
 * Adds two reviews for product "2" to the server store, then checks the review count on the
 * product page, the order and content of the rows in CommentsActivity, and that tapping a review
 * photo starts GPreviewActivity. The reviews are inserted only when the product has none, so
 * reruns against the same store still see exactly two.
 */
package com.belvalia.liudongbutai.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.TestSupport;
import com.belvalia.liudongbutai.classes.shop.CommentsActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.server.ApiServer;
import com.belvalia.liudongbutai.untils.controls.MultiImageView;
import com.previewlibrary.GPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// P4: a product's reviews, from its page.
@RunWith(RobolectricTestRunner.class)
public class ProductReviewsTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void productPageOpensItsReviews() {
        // The same server that setUp fetched, used here to add the reviews before the page loads.
        ApiServer s = TestSupport.server();
        synchronized (s.store) {
            // The guard keeps a repeat run from inserting the two reviews twice, which would
            // change the expected count.
            if (s.store.where("evaluations", "productId", "2").isEmpty()) {
                // As /evaluate/addCom (issue I) leaves them.
                s.store.insert("evaluations", JSON.parseObject("{\"evaId\":\"9001\",\"productId\":\"2\",\"userId\":\"2\",\"orderId\":\"\",\"level\":\"4\","
                        + "\"evaContent\":\"做工不错\",\"evidence\":\"seed-p2a.png,seed-p2b.png\",\"specName\":\"黑红\",\"createTime\":\"2024-04-01 10:00:00\"}", JSONObject.class));
                // A level-5 review by user "1" with no evidence; it is expected as row 0, above
                // the first review inserted.
                s.store.insert("evaluations", JSON.parseObject("{\"evaId\":\"9002\",\"productId\":\"2\",\"userId\":\"1\",\"orderId\":\"\",\"level\":\"5\","
                        + "\"evaContent\":\"很合适\",\"evidence\":\"\",\"specName\":\"黑米\",\"createTime\":\"2024-04-02 10:00:00\"}", JSONObject.class));
            }
        }
        ProductDetailActivity page = Mall.product("全包围丝圈脚垫");
        // The label counts both reviews of product "2".
        assertEquals("商品评价(2)", ((android.widget.TextView) page.findViewById(R.id.comment_textView)).getText().toString());
        TestSupport.click(page.findViewById(R.id.comment_layout));
        CommentsActivity comments = TestSupport.next(page);
        assertEquals("2", comments.getIntent().getStringExtra("productId"));
        RecyclerView rows = comments.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("很合适", Mall.rowText(rows, 0, R.id.content_textView));
        assertEquals("顺达汽服", Mall.rowText(rows, 0, R.id.name_textView));
        assertEquals("黑米", Mall.rowText(rows, 0, R.id.spec_textView));
        // The rating bar shows the review's level, 5.
        assertEquals(5f, ((RatingBar) Mall.row(rows, 0).findViewById(R.id.ratingBar)).getRating(), 0f);
        assertEquals("做工不错", Mall.rowText(rows, 1, R.id.content_textView));
        // The evidence string names two comma-separated files, so the row shows two image views;
        // tapping the second starts the preview.
        MultiImageView pictures = Mall.row(rows, 1).findViewById(R.id.multiImageView);
        assertEquals(2, pictures.imageViewList.size());
        pictures.imageViewList.get(1).performClick();
        Intent preview = shadowOf(comments).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
    }
}
