/*
 * Shows the outcome of a merchant application, chosen by the "state" intent extra, and routes the
 * single button by that outcome. State "2" switches the screen to the rejected image, texts and a
 * resubmit label, and "3" switches it to the approved image and texts. Any other value, including
 * the default "1", leaves the layout's own content. On click, states "1" and "3" go to
 * MainActivity, and every other state goes back to one of two application screens, picked by the
 * "isStore" extra.
 */
package com.belvalia.liudongbutai.classes.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.classes.MainActivity;
import com.belvalia.liudongbutai.classes.person.IntegralMerchantsActivity;

/**
 * 商家入驻审核
 */

public class MerchantsAuditActivity extends BaseActivity {

    @BindView(R.id.state_imageView)
    ImageView state_imageView;
    @BindView(R.id.state_textView)
    TextView state_textView;
    @BindView(R.id.content_textView)
    TextView content_textView;
    @BindView(R.id.submit_textView)
    TextView submit_textView;

    /**
     * Defaults to "1" when the intent has no "state" extra, which keeps the layout's texts and
     * sends the button to MainActivity.
     */
    private String state = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_audit);
        ButterKnife.bind(this);

        if (getIntent().getStringExtra("state") != null) state = getIntent().getStringExtra("state");
        // The two checks are independent, so a value other than "2" or "3" changes nothing on
        // screen.
        if (state.equals("2")) {
            state_imageView.setImageDrawable(getDrawable(R.drawable.merchant_rejected));
            state_textView.setText("已驳回");
            content_textView.setText("资料已被管理员驳回，请重新提交信息审核");
            submit_textView.setText("重新提交");
        }

        if (state.equals("3")) {
            state_imageView.setImageDrawable(getDrawable(R.drawable.merchant_through));
            state_textView.setText("已通过");
            content_textView.setText("您已通过审核，管理员会尽快与您联系");
        }
    }

    @OnClick({R.id.submit_textView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.submit_textView:
                // Covers "1" and "3"; "2" and any unrecognised value fall to the re-application
                // branch below.
                if (state.equals("3") || state.equals("1")) {
                    startActivity(new Intent(this, MainActivity.class));
                } else {
                    // A non-null, non-empty "isStore" extra opens IntegralMerchantsActivity; a
                    // missing or empty one opens MerchantsActivity.
                    if (getIntent().getStringExtra("isStore") != null && getIntent().getStringExtra("isStore").length() > 0) {
                        startActivity(new Intent(this, IntegralMerchantsActivity.class));
                    } else {
                        startActivity(new Intent(this, MerchantsActivity.class));
                    }
                }
                break;
        }
    }
}
