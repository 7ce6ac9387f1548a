/*
 * Binds a list of GeneralModel news items into rows inflated from adapter_news. Each row shows a
 * title, a view count, a time and a picture loaded with Glide. Tapping a row opens WebActivity
 * with the item's url. The caller replaces the whole list through setDataArray, which redraws
 * every row. onBindViewHolder then picks one of two field sets on each model, depending on whether
 * jourTime is empty.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.model.GeneralModel;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {

    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    //数据
    private List<GeneralModel> dataArray = new ArrayList<>();
    /**
     * mContext is kept for Glide loads and for starting WebActivity from row clicks, so it must
     * stay usable while the list is on screen.
     */
    public NewsAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }
    /**
     * Keeps the caller's list object itself and refreshes every row; later edits to that same list
     * appear only after another notify call.
     */
    public void setDataArray(List<GeneralModel> data) {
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
        // attachToRoot is false because RecyclerView attaches the row to the parent on its own.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_news, parent, false);
        ViewHolder viewHolder=new ViewHolder(contentView);
        return  viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GeneralModel model = dataArray.get(position);
        // A non-empty jourTime selects the jour* fields, while an empty one falls back to title,
        // pageView, createTime and image. For example, a model with jourTime "" shows its
        // createTime as the time.
        if (model.jourTime.length() > 0){
            holder.title_textView.setText(model.jourTitle);
            holder.number_textView.setText(model.jourView);
            holder.time_textView.setText(model.jourTime);
            // The product drawable stays in place until the picture arrives, and Glide replaces
            // whatever image a recycled view still held.
            Glide.with(mContext)
                    .load(model.jourImg)
                    .placeholder(R.drawable.product)
                    .into(holder.product_imageView);
        }else{
            holder.title_textView.setText(model.title);
            holder.number_textView.setText(model.pageView);
            holder.time_textView.setText(model.createTime);
            Glide.with(mContext)
                    .load(model.image)
                    .placeholder(R.drawable.product)
                    .into(holder.product_imageView);
        }
        //cell整体的点击，即空白点击
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind and captures this row's final model, so
                // a recycled row opens the url of the item it now shows, always under the title
                // 新闻详情.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url",model.url);
                intent.putExtra("title","新闻详情");
                mContext.startActivity(intent);
            }
        });

    }

    //这里面要有与xml文件对应的资源
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView title_textView;
        TextView number_textView;
        TextView time_textView;
        RoundImageView product_imageView;
        public ViewHolder(final View contentView){
            super(contentView);
            this.contentView = contentView;
            title_textView = (TextView)contentView.findViewById(R.id.title_textView);
            number_textView = (TextView)contentView.findViewById(R.id.number_textView);
            time_textView = (TextView)contentView.findViewById(R.id.time_textView);
            product_imageView = (RoundImageView) contentView.findViewById(R.id.product_imageView);

        }
    }
}
