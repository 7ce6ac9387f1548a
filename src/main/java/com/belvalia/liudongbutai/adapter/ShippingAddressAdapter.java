/*
 * Shows shipping addresses with four row actions. The default area posts to ApiConstants.changeDef
 * and, on success, marks only that row default locally. Delete posts to ApiConstants.removeAddress
 * and drops the address on success. Modify stores the address in MWDataSource and opens
 * AddAddressActivity. Tapping the row picks the address, finishes the hosting Activity and
 * broadcasts KeyConstants.refreshAddress. This adapter edits its own list after successful
 * requests instead of asking for a reload. The Context is cast to Activity for the HUD, network
 * calls and finish().
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.AddAddressActivity;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShippingAddressAdapter extends RecyclerView.Adapter<ShippingAddressAdapter.ViewHolder> {
  /**
   * setDataArray stores the caller's list reference, so the in-place edits made by defaultNetwork
   * and deleteNetwork also change the caller's list and its objects.
   */
  private List<AddressModel> dataArray = new ArrayList<>();
  private final Context mContext;
  private final LayoutInflater mLayoutInflater;


  public void setDataArray(List<AddressModel> dataArray) {
      this.dataArray = dataArray;
      notifyDataSetChanged();
  }

  public ShippingAddressAdapter(Context context) {
      this.mContext = context;
      mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public int getItemCount() {
      return dataArray.size();
  }

  @Override
  public ShippingAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_shipping_address, parent, false);
      ShippingAddressAdapter.ViewHolder holder = new ShippingAddressAdapter.ViewHolder(view);
      return holder;
  }

  @Override
  public void onBindViewHolder(final ShippingAddressAdapter.ViewHolder holder, final int position) {
      final AddressModel model = dataArray.get(position);

      // Name and phone are separated by two spaces, while city and detail are concatenated with
      // nothing between them.
      holder.contact_textView.setText(model.userName + "  " + model.phone);
      holder.address_textView.setText(model.addressCity + model.addressDet);

      // isDef "1" gets the chosen icon and theme color; every other value, including the "2"
      // written by defaultNetwork, gets the unchosen look, and both branches reset recycled rows.
      if (model.isDef.equals("1")) {
          holder.default_imageView.setImageDrawable(mContext.getDrawable(R.drawable.address_choose));
          holder.default_textView.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
      }else {
          holder.default_imageView.setImageDrawable(mContext.getDrawable(R.drawable.address_unchoose));
          holder.default_textView.setTextColor(mContext.getResources().getColor(R.color.colorlightgray));
      }

      holder.default_layout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The position captured during bind is what both network helpers index into.
              defaultNetwork(position);
          }
      });
      holder.modify_textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The full model goes through the MWDataSource singleton, while only the id travels
              // in the Intent.
              MWDataSource.getInstance().addressModel = dataArray.get(position);
              Intent intent = new Intent(mContext,AddAddressActivity.class);
              intent.putExtra("addressId",dataArray.get(position).addressId);
              mContext.startActivity(intent);
          }
      });
      holder.delete_textView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              deleteNetwork(position);
          }
      });

      holder.contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              ((Activity)mContext).finish();
              // finish() only schedules the Activity to close, so this line and the broadcast
              // still run: the chosen address lands in MWDataSource and an intent with action
              // KeyConstants.refreshAddress and extra refresh=refresh goes to any registered
              // receiver.
              MWDataSource.getInstance().addressModel = model;
              Intent intent = new Intent(KeyConstants.refreshAddress);
              intent.putExtra("refresh","refresh");
              mContext.sendBroadcast(intent);
          }
      });
  }

    //设为默认操作
    private void defaultNetwork(final int position){
        // Sends the current user id from MWDataSource together with the row's address id.
        Map<String, String> params = new HashMap<>();
        params.put("userId", MWDataSource.getInstance().userid);
        params.put("addressId", dataArray.get(position).addressId);

        MBProgressHUD.getInstance().showLoading((Activity) mContext, "操作中,请稍后...");

        MWNetworking.getInstance().networking(ApiConstants.changeDef, params, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // Replies with any HTTP code other than 200 only close the spinner.
                if (code == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    // Updates locally instead of refetching: every address gets isDef "2", then
                    // the tapped one gets "1", so exactly one row looks default. For example, with
                    // three addresses and the second tapped, the flags become 2, 1, 2.
                    if (model.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, "操作成功!");
                        for (int i = 0; i < dataArray.size(); i++) {
                            dataArray.get(i).isDef = "2";
                        }
                        dataArray.get(position).isDef = "1";

                        notifyDataSetChanged();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, model.msg);
                    }
                }
            }

        });
    }


    //删除操作
    private void deleteNetwork(final int position){
        // Captured before the request so it serves both as the id source and as the object removed
        // later.
        final AddressModel address = dataArray.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("userId", MWDataSource.getInstance().userid);
        params.put("addressId", address.addressId);

        MBProgressHUD.getInstance().showLoading((Activity) mContext, "删除中,请稍后...");

        MWNetworking.getInstance().networking(ApiConstants.removeAddress, params, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int code) {
                MBProgressHUD.getInstance().dismissLoading();
                // As in defaultNetwork, body status "200" updates the list and any other status
                // shows the server's msg.
                if (code == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, "删除成功!");
                        // Removes the deleted address (not whatever row now stands at its
                        // position), then redraws the whole list.
                        dataArray.remove(address);
                        notifyDataSetChanged();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, model.msg);
                    }
                }
            }

        });
    }

    /**
     * Finds each row control once per inflated row; contentView keeps the row root for the
     * pick-address click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView contact_textView;
        TextView address_textView;
        RelativeLayout default_layout;
        ImageView default_imageView;
        TextView default_textView;
        TextView modify_textView;
        TextView delete_textView;

        //子项绑定
        public ViewHolder(View view) {
          super(view);
          contentView = view;

            contact_textView = view.findViewById(R.id.contact_textView);
            address_textView = view.findViewById(R.id.address_textView);
            default_layout = view.findViewById(R.id.default_layout);
            default_imageView = view.findViewById(R.id.default_imageView);
            default_textView = view.findViewById(R.id.default_textView);
            modify_textView = view.findViewById(R.id.modify_textView);
            delete_textView = view.findViewById(R.id.delete_textView);
        }
    }
}
