/*
 * Shows one shop's cart products as rows with plus and minus buttons, a selection mark and a sold
 * or unsold style. The plus and minus handlers read the count from the row's EditText, check it
 * against stock or zero, write the new count into the model and the field, and then send it with
 * cartCountrNetwork; when the server doesn't accept it, that method restores the old count and
 * redraws the list. Selection is not changed here: a tap on the choose area only passes the row
 * position to the ClickListener set with setClickItemListener, and isChoose is only read.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setDataArray; the list given later is kept by
     * reference, not copied.
     */
    private List<ProductModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Receives the row position when the selection area is tapped; CartShopAdapter uses it to pass
     * the tap up together with its own shop position.
     */
    public interface ClickListener {
        void Click(int position);
    }
    private ClickListener clickListener;

    public CartAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<ProductModel> array) {
        this.dataArray = array;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_cart_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ProductModel model = this.dataArray.get(position);
        holder.jia_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When shixiao is "1" the plus button does nothing; the minus button has the same
                // check.
                if (model.shixiao.equals("1")) {
                    return;
                }
                // The count is read from the EditText, not model.num, so it follows what the field
                // shows. With 5 shown and specNum "5", the new value 6 is over stock and only the
                // stock message appears; with 4 shown it becomes 5 and is sent.
                int number = Integer.valueOf(holder.number_editText.getText().toString());
                number = number + 1;
                if (number>Integer.valueOf(model.specNum)) {
                    MBProgressHUD.getInstance().MBHUDShow((Activity)mContext,"库存不足!");
                }else {
                    // Model, field and server are updated in this order. The local value is
                    // changed before the request, and a failed request puts the old one back.
                    String old = model.num;
                    dataArray.get(position).num = String.valueOf(number);
                    holder.number_editText.setText(dataArray.get(position).num);
                    cartCountrNetwork(dataArray.get(position).num,model.id,model,old);
                }
            }
        });

        holder.jian_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (model.shixiao.equals("1")) {
                    return;
                }

                int number = Integer.valueOf(holder.number_editText.getText().toString());
                number = number - 1;
                // Minus stops at 1: from 1 the new value 0 only shows a message and nothing
                // changes; from 3 it becomes 2 and is sent to the server.
                if (number == 0) {
                    MBProgressHUD.getInstance().MBHUDShow((Activity)mContext,"不能再减少了");
                }else {
                    String old = model.num;
                    dataArray.get(position).num = String.valueOf(number);
                    holder.number_editText.setText(dataArray.get(position).num);
                    cartCountrNetwork(dataArray.get(position).num,model.id,model,old);
                }
            }
        });

        Glide.with(this.mContext).load(model.picture).placeholder(R.drawable.product).into(holder.product_imageView);
        holder.name_textView.setText(model.productName);
        // Price is shown with a yuan sign in front.
        holder.price_textView.setText("¥"+model.price);
        holder.guige_textView.setText(model.specName);
        holder.number_editText.setText(model.num);

        // Both states set the image, so a reused holder never keeps the previous row's selection
        // mark.
        if (model.isChoose) {
            holder.choose_image.setImageDrawable(mContext.getDrawable(R.drawable.address_choose));
        }else {
            holder.choose_image.setImageDrawable(mContext.getDrawable(R.drawable.address_unchoose));
        }

        // Only reports the position; this adapter never changes isChoose itself, so the mark
        // updates only after the owner changes the flag and notifies.
        holder.choose_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.Click(position);
                }
            }
        });

        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows whose isSold is not "1" ignore taps; the others open ProductDetailActivity
                // with productId passed as the "productId" extra.
                if (!model.isSold.equals("1")) {
                    return;
                }
                Intent intent = new Intent(mContext, ProductDetailActivity.class);
                intent.putExtra("productId",model.productId);
                mContext.startActivity(intent);
            }
        });

        // The same isSold test picks the style: gray text, the overlay shown and gray plus and
        // minus icons, or black text, no overlay and normal icons. Each branch sets every one of
        // these so a recycled row gets the right look. The gray style does not block plus and
        // minus; only shixiao does.
        if (!model.isSold.equals("1")) {
            int color = mContext.getResources().getColor(R.color.colorlightgray);
            holder.name_textView.setTextColor(color);
            holder.price_textView.setTextColor(color);
            holder.guige_textView.setTextColor(color);
            holder.number_editText.setTextColor(color);
            holder.gray_view.setVisibility(View.VISIBLE);
            holder.jia_imageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_add_g));
            holder.jian_imageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_jian_g));
        }else {
            int color = mContext.getResources().getColor(R.color.black);
            holder.name_textView.setTextColor(color);
            holder.price_textView.setTextColor(color);
            holder.guige_textView.setTextColor(color);
            holder.number_editText.setTextColor(color);
            holder.gray_view.setVisibility(View.GONE);
            holder.jia_imageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_add));
            holder.jian_imageView.setImageDrawable(mContext.getDrawable(R.drawable.icon_jian));
        }

    }

    /**
     * Finds each child view once per inflated row; binding then only sets values and listeners.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView product_imageView;
        ImageView choose_image;
        RelativeLayout choose_layout;
        TextView name_textView;
        TextView guige_textView;
        TextView price_textView;
        EditText number_editText;
        RelativeLayout jia_layout;
        RelativeLayout jian_layout;
        TextView gray_view;

        ImageView jia_imageView;
        ImageView jian_imageView;

        View contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.product_imageView = itemView.findViewById(R.id.product_imageView);
            this.choose_image = itemView.findViewById(R.id.choose_image);
            this.choose_layout = itemView.findViewById(R.id.choose_layout);
            this.name_textView = itemView.findViewById(R.id.name_textView);
            this.guige_textView = itemView.findViewById(R.id.guige_textView);
            this.price_textView = itemView.findViewById(R.id.price_textView);
            this.number_editText = itemView.findViewById(R.id.number_editText);
            this.jia_layout = itemView.findViewById(R.id.jia_layout);
            this.jian_layout = itemView.findViewById(R.id.jian_layout);
            this.gray_view = itemView.findViewById(R.id.gray_view);
            this.jia_imageView = itemView.findViewById(R.id.jia_imageView);
            this.jian_imageView = itemView.findViewById(R.id.jian_imageView);
        }

    }

    /**
     * A later call replaces the earlier listener, and passing null makes selection taps do
     * nothing.
     */
    public void setClickItemListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Sends the new absolute quantity, not a difference, for one cart entry of the current user.
     * id is the cart entry id (shopCarId). If it isn't stored, model's count goes back to old.
     */
    private void cartCountrNetwork(String data,String id,ProductModel model,String old) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        map.put("shopCarId", id);
        map.put("num", data);

        MWNetworking.getInstance().networking(ApiConstants.cartCount, map, (Activity) mContext, new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String responseString, int statuesCode) {
                // Only an HTTP 200 whose body status is "200" keeps the new count. Another body
                // status shows its msg and then falls through to the rollback; any other HTTP code
                // rolls back with no message.
                if (statuesCode == 200) {
                    BaseModel baseModel = JSON.toJavaObject(JSON.parseObject(responseString), BaseModel.class);
                    if (baseModel.status.equals("200")) {
                        return;
                    }
                    MBProgressHUD.getInstance().MBHUDShow((Activity) mContext, baseModel.msg);
                }
                // Restoring the model alone would leave the field showing the new count, so
                // notifyDataSetChanged rebinds the rows and the EditText shows old again.
                model.num = old;
                notifyDataSetChanged();
            }
        });
    }

}
