/*
 * Displays a product list in a RecyclerView where each row can switch its sale status, delete the
 * product, or open the edit screen. onBindViewHolder fills a row from a ProductModel and wires
 * three buttons. productX posts a flipped isSold flag to ApiConstants.productEdit. productD
 * confirms first, then posts to ApiConstants.productRemove. The third button starts
 * ProductModifyActivity. After a success the adapter never edits its own list; it calls the
 * registered onListener so the host can reload. The constructor's Context is cast to Activity for
 * the HUD and network calls.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.cazaea.sweetalert.SweetAlertDialog;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.business.ProductModifyActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductManagementAdapter extends RecyclerView.Adapter<ProductManagementAdapter.ViewHolder> {
  /**
   * Starts empty, so getItemCount returns 0 until setDataArray runs; setDataArray stores the
   * caller's list reference rather than a copy.
   */
  private List<ProductModel> dataArray = new ArrayList<>();
  private final Context mContext;
  private final LayoutInflater mLayoutInflater;
  private onListener listener;
  public int item = -1;
  /**
   * Set each time a delete reply has body status "500"; the popup's buttons dismiss whatever
   * dialog this field holds when they are tapped.
   */
  public Dialog dialog;
  /**
   * Root view of that popup, used to find its text and close controls after the dialog is shown.
   */
  private View popUpView;

  /**
   * Swaps the backing list and redraws every row; a null list would make getItemCount throw
   * NullPointerException.
   */
  public void setDataArray(List<ProductModel> dataArray) {
      this.dataArray = dataArray;
      notifyDataSetChanged();
  }

  public ProductManagementAdapter(Context context) {
      this.mContext = context;
      mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
      return dataArray.size();
  }

  @Override
  public ProductManagementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot is false because RecyclerView attaches the row itself, but the parent still
      // supplies layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product_management, parent, false);
      ProductManagementAdapter.ViewHolder holder = new ProductManagementAdapter.ViewHolder(view);
      return holder;
  }

  @Override
  public void onBindViewHolder(final ProductManagementAdapter.ViewHolder holder, final int position) {
      final ProductModel model = dataArray.get(position);

      // The status button appears only for state "2", and its label is the opposite of the current
      // sale flag: is_sold "1" offers 下架, any other value offers 上架; a null state or is_sold makes
      // these equals calls throw.
      holder.x_textView.setVisibility(model.state.equals("2") ? View.VISIBLE : View.GONE);
      holder.x_textView.setText(model.is_sold.equals("1") ? "下架" : "上架");

      Glide.with(mContext).load(model.proPic).placeholder(R.drawable.product).into(holder.product_imageView);//展示网络图片
      holder.product_name_textView.setText(model.product_name);
      holder.price_textView.setText("￥"+model.price);
      // Both branches set the text so a recycled row never keeps another product's label: state
      // "2" derives it from is_sold, other states use the server's stateName.
      if (model.state.equals("2")) {
          holder.state_textView.setText(model.is_sold.equals("1") ? "已上架" : "已下架");
      }else {
          holder.state_textView.setText(model.stateName);
      }

      // A reason line shows only for state "3" with a non-empty cause; the else branch hides and
      // clears it for recycled rows.
      if (model.state.equals("3") && model.cause.length() > 0) {
          holder.reason_textView.setVisibility(View.VISIBLE);
          holder.reason_textView.setText("未通过原因："+ model.cause);
      }else {
          holder.reason_textView.setVisibility(View.GONE);
          holder.reason_textView.setText("");
      }

      // Listeners are reset on every bind and capture this row's model, so a recycled holder
      // always acts on the product it currently shows.
      holder.x_textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              productX(model);
          }
      });
      holder.d_textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              productD(model);
          }
      });
      holder.m_textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              Intent intent = new Intent(mContext,ProductModifyActivity.class);
              // Only the product id travels in the Intent.
              intent.putExtra("proId",model.product_id);
              mContext.startActivity(intent);
          }
      });
  }

    //上下架操作
    private void productX(ProductModel model){
        // Sends the opposite sale flag: is_sold "1" posts isSold "2", any other value posts "1";
        // for example a product with is_sold "1" is sent "2".
        Map<String,String> params = new HashMap<>();
        params.put("productId",model.product_id);
        params.put("isSold",model.is_sold.equals("1")?"2":"1");

        // The loading HUD is dismissed first thing in the callback, whatever the reply.
        MBProgressHUD.getInstance().showLoading((Activity)mContext,"操作中,请稍后...");

        MWNetworking.getInstance().networking(ApiConstants.productEdit, params, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // Only HTTP code 200 is parsed; other codes just close the spinner silently.
                // Inside, model is the parsed BaseModel, shadowing the ProductModel parameter, and
                // its body status decides between notifying the listener and showing the server's
                // msg.
                if(code == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")){
                        if (listener!=null){
                            listener.onListener();
                        }
                    }else {
                        MBProgressHUD.getInstance().MBHUDShow((Activity)mContext,model.msg);
                    }
                }
            }
        });
    }

    //删除操作
    private void productD(ProductModel model){
        // Nothing is sent until the user confirms; the cancel button only closes the alert.
        SweetAlertDialog pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE);
        pDialog.setTitleText("温馨提示")
                .setContentText("是否删除该产品?")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();

                        Map<String,String> params = new HashMap<>();
                        // Deletion sends the id under the key proId, while productX sends it as
                        // productId.
                        params.put("proId",model.product_id);

                        MBProgressHUD.getInstance().showLoading((Activity)mContext,"删除中,请稍后...");

                        MWNetworking.getInstance().networking(ApiConstants.productRemove, params, (Activity) mContext, new MWNetworking.ValueCallBack() {
                            @Override
                            public void responseObject(String object, int code) {
                                MBProgressHUD.getInstance().dismissLoading();
                                if(code == 200) {
                                    JSONObject jsonObject = JSON.parseObject(object);
                                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                                    // Body status "200" notifies the listener, "500" opens a popup
                                    // saying the product has unfinished orders and cannot be
                                    // deleted yet, and any other status shows the server's msg.
                                    if (model.status.equals("200")){
                                        if (listener!=null){
                                            listener.onListener();
                                        }
                                    }else if (model.status.equals("500")) {
                                        // Inflated with a null parent because the Dialog supplies
                                        // the window; a fresh view and Dialog are built on every
                                        // "500" reply and stored in the fields.
                                        popUpView = LayoutInflater.from(mContext).inflate(R.layout.box_fh_layout, null);
                                        dialog = new Dialog(mContext, R.style.Dialog);
                                        dialog.setContentView(popUpView);
                                        dialog.setCanceledOnTouchOutside(true);
                                        dialog.setCancelable(true);

                                        dialog.show();

                                        // The lookups run after show() but still work, since
                                        // popUpView was inflated and set as content beforehand.
                                        TextView contentTextView = popUpView.findViewById(R.id.content_textView);
                                        contentTextView.setText("该产品存在未完成订单，暂不允许删除");
                                        TextView sureTextView = popUpView.findViewById(R.id.sure_textView);
                                        sureTextView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // The sure, delete and close controls all only dismiss the
                                        // popup; none of them retries the deletion.
                                        TextView deleteTextView = popUpView.findViewById(R.id.delete_textView);
                                        deleteTextView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });
                                        ImageView closeImageView = popUpView.findViewById(R.id.close_textView);
                                        closeImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.dismiss();
                                            }
                                        });

                                    } else {
                                        MBProgressHUD.getInstance().MBHUDShow((Activity)mContext,model.msg);
                                    }
                                }
                            }
                        });
                    }
                })
                .show();
    }


    /**
     * Finds each row control once when a row is inflated so binding can reuse the references.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView product_imageView;
        TextView product_name_textView;
        TextView price_textView;
        TextView state_textView;
        TextView m_textView;
        TextView d_textView;
        TextView x_textView;
        TextView reason_textView;



        //子项绑定
        public ViewHolder(View view) {
          super(view);
          contentView = view;

            m_textView = view.findViewById(R.id.m_textView);
            d_textView = view.findViewById(R.id.d_textView);
            x_textView = view.findViewById(R.id.x_textView);
            product_imageView = view.findViewById(R.id.product_imageView);
            product_name_textView = view.findViewById(R.id.product_name_textView);
            price_textView = view.findViewById(R.id.price_textView);
            state_textView = view.findViewById(R.id.state_textView);
            reason_textView = view.findViewById(R.id.reason_textView);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it and null stops the reload callbacks.
     */
    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Invoked with no arguments after a toggle or delete whose body status is "200", so any
     * refresh of the data is left to the host.
     */
    public interface onListener {
        void onListener();
    }
}
