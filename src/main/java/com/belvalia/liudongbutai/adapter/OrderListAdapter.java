/*
 * Shows the products of one order as rows, each with a picture, a name, a price prefixed with ￥,
 * the first spec name and a quantity prefixed with ×. Taps on the rows are routed by the public
 * fields isOrderDetail, isMer, orderId and status. The caller sets these fields and the click
 * handler reads them at tap time, so they apply to every row and must be set before rows can be
 * tapped. In order-detail mode a tap opens the product page. Otherwise it opens the order detail
 * or the refund detail for the shared orderId.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.classes.person.MyOrderDetailActivity;
import com.belvalia.liudongbutai.classes.person.RefundDetailActivity;
import com.belvalia.liudongbutai.classes.shop.ProductDetailActivity;
import com.belvalia.liudongbutai.model.ProductListModel;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    //数据
    private List<ProductListModel> dataArray = new ArrayList<>();
    /**
     * Checked first on click: when true, isMer and status are ignored and a tap opens the tapped
     * product instead of an order screen.
     */
    public Boolean isOrderDetail = false;
    public Boolean isMer = false;
    /**
     * Read at click time for every row, so all rows in this list open the same order.
     */
    public String orderId = "";
    //订单状态，商家端为"6"时点击进入退款详情
    public String status = "";
    public OrderListAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    public void setDataArray(List<ProductListModel> data) {
        dataArray = data;
        notifyDataSetChanged();
    }

    //返回条目个数
    public int getItemCount() {
        return dataArray.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_child_list, parent, false);
        ViewHolder viewHolder=new ViewHolder(contentView);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ProductListModel model = dataArray.get(position);

        // The placeholder shows while loading and replaces the previous product's picture on a
        // recycled row.
        Glide.with(mContext)
                .load(model.picture)
                .placeholder(R.drawable.product)//可在加载时预先放上一张图片
                .into(holder.product_imageView);
        holder.name_textView.setText(model.productName);
        // The price is shown as text after the prefix, so price "12.5" appears as ￥12.5; the
        // quantity is built the same way, so num 2 appears as ×2.
        holder.price_textView.setText("￥" + model.price);
        // Only the first spec name is shown. An empty list clears the field, so a recycled row
        // does not keep the previous product's spec.
        if (model.specName.size() > 0){
            holder.guige_textView.setText(model.specName.get(0));
        }else {
            holder.guige_textView.setText("");
        }
        holder.number_textView.setText("×" + model.num);
        //cell整体的点击，即空白点击
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three routes: order-detail mode goes to the product page, merchant
                // mode goes to the refund or order detail depending on status, and any other case
                // goes to the buyer's order detail.
                if (isOrderDetail){
                    // Only an isSold of exactly "1" opens the product; any other value, such as
                    // "0", shows a short message and stops. The cast requires the adapter's
                    // context to be an Activity.
                    if (!model.isSold.equals("1")){
                        MBProgressHUD.getInstance().MBHUDShow((Activity) mContext,"商品已失效!");
                        return;
                    }
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("productId",model.productId);
                    mContext.startActivity(intent);
                }else if(isMer){
                    // Both merchant targets receive isMer as the string "true" rather than as a
                    // boolean extra.
                    if (status.equals("6")){
                        Intent intent = new Intent(mContext, RefundDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("isMer","true");
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("isMer","true");
                        mContext.startActivity(intent);
                    }
                }else{
                    // The buyer path passes only orderId and adds no isMer extra.
                    Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
                    intent.putExtra("orderId",orderId);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    //这里面要有与xml文件对应的资源
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        ImageView product_imageView;
        TextView name_textView;
        TextView guige_textView;
        TextView price_textView;
        TextView number_textView;
        /**
         * Each child view is looked up once per inflated row, so binding a recycled row does not
         * repeat findViewById.
         */
        public ViewHolder(final View contentView){
            super(contentView);
            this.contentView = contentView;
            product_imageView = (ImageView)contentView.findViewById(R.id.product_imageView);
            name_textView = (TextView)contentView.findViewById(R.id.name_textView);
            guige_textView = (TextView)contentView.findViewById(R.id.guige_textView);
            price_textView = (TextView)contentView.findViewById(R.id.price_textView);
            number_textView = (TextView)contentView.findViewById(R.id.number_textView);

        }
    }
}
