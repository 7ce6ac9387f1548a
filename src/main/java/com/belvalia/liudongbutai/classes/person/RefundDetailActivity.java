/*
 * Shows one refund's detail. On creation it requests the refund whose id comes in the "orderId"
 * intent extra. When the server answers with status "200", it fills the order list and text views
 * and then reveals the content layout, which stays hidden until then. The phone number from that
 * reply is kept in telString, which the tel view's click handler dials after the user confirms. A
 * non-empty "isMer" extra hides the tel view.
 */
package com.belvalia.liudongbutai.classes.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.OrderListAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.OrderDetailModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.HashMap;
import java.util.Map;

public class RefundDetailActivity extends BaseActivity {

  OrderListAdapter adapter;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  OrderDetailModel model;

  @BindView(R.id.state_name_textView)
  TextView state_name_textView;
  @BindView(R.id.time_textView)
  TextView time_textView;
  @BindView(R.id.price_textView)
  TextView price_textView;
  @BindView(R.id.reason_textView)
  TextView reason_textView;
  @BindView(R.id.intro_textView)
  TextView intro_textView;
  @BindView(R.id.refund_textView)
  TextView refund_textView;
  @BindView(R.id.apply_textView)
  TextView apply_textView;
  @BindView(R.id.number_textView)
  TextView number_textView;
  @BindView(R.id.content_layout)
  RelativeLayout content_layout;
  @BindView(R.id.tel_textView)
  TextView tel_textView;

  /**
   * Starts empty, so a tap before the reply arrives offers to dial just "tel:" with no number.
   */
  String telString = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_refund_detail);
    ButterKnife.bind(this);
    // The content stays hidden until refresh has data to show, so the user never sees empty
    // labels.
    content_layout.setVisibility(View.GONE);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager manager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(manager);
    adapter = new OrderListAdapter(this);
    adapter.isOrderDetail = true;
    recyclerView.setAdapter(adapter);
    refundDetailNetwork();

    // Null is checked first so length is never called on null; an empty "isMer" counts as absent
    // and leaves the tel view visible.
    if (getIntent().getStringExtra("isMer")!=null && getIntent().getStringExtra("isMer").length()>0){
      tel_textView.setVisibility(View.GONE);
    }
  }

  private void refundDetailNetwork(){
    Map<String, String> map = new HashMap<String, String>();
    // The server expects the key "refundId", but its value is read from the "orderId" extra.
    map.put("refundId",getIntent().getStringExtra("orderId"));
    MBProgressHUD.getInstance().showLoading(this,"加载中,请稍后...");
    MWNetworking.getInstance().networking(ApiConstants.refundDetail, map, this, new MWNetworking.ValueCallBack() {
      @Override
      public void responseObject(String json, int errorCode) {
        // The spinner is dismissed before any checks, so it clears on every reply; a non-200
        // errorCode then ends silently with no message.
        MBProgressHUD.getInstance().dismissLoading();
        if (errorCode == 200) {
          JSONObject obj = JSON.parseObject(json);
          BaseModel baseModel = JSON.toJavaObject(obj, BaseModel.class);
          // Success needs two checks: the transport errorCode must be 200 and the body's status
          // must be the string "200". Otherwise the server's msg is shown.
          if (baseModel.status.equals("200")) {
            // The "data" field is read back as text and parsed again into OrderDetailModel.
            String objString = obj.getString("data");
            model = JSON.toJavaObject(JSON.parseObject(objString), OrderDetailModel.class);
            refresh();
          } else {
            MBProgressHUD.getInstance().MBHUDShow(RefundDetailActivity.this,baseModel.msg);
          }
        }
      }
    });
  }

  private void refresh(){
    telString = model.phone;
    content_layout.setVisibility(View.VISIBLE);
    adapter.setDataArray(model.list);

    // Only status "1" shows the in-progress label; any other value, including unknown ones, shows
    // the refund-succeeded label.
    state_name_textView.setText(model.status.equals("1")?"申请中":"退款成功");
    time_textView.setText(model.createTime);
    price_textView.setText("¥"+model.payPrice);
    reason_textView.setText(model.reason);
    intro_textView.setText("退款说明："+model.illustrate);
    // payPrice fills both the price line and the refund-amount line, so the two always match.
    refund_textView.setText("退款金额："+model.payPrice);
    apply_textView.setText("申请时间："+model.createTime);
    number_textView.setText("退款编号："+model.indent_id);
  }

  @OnClick(R.id.tel_textView)
  public void onViewClicked(View view) {
    if (view.getId() == R.id.tel_textView) {
      AlertDialog.Builder dia = new AlertDialog.Builder(this);
      // Buttons are added to the created dialog, not the builder. The negative button does nothing
      // beyond the default dismissal.
      AlertDialog dialog = dia.create();
      dialog.setTitle("温馨提示");
      dialog.setMessage("确定拨打电话？tel:" + telString);
      dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
        }
      });
      dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
          Intent intent = new Intent(Intent.ACTION_DIAL);
          Uri data = Uri.parse("tel:" + telString);
          intent.setData(data);
          startActivity(intent);
        }
      });
      dialog.show();
    }
  }
}
