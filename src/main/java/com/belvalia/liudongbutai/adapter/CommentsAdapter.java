/*
 * Shows product reviews, each with avatar, user name, text, first spec name, time, star rating and
 * a grid of evidence images. onBindViewHolder fills a row from an EvaluationModel. Tapping an
 * image builds one UserViewInfo per evidence URL, carrying the on-screen bounds of its thumbnail,
 * and opens GPreviewBuilder's full-screen preview at the tapped index with a number indicator. The
 * bounds are read at tap time, when the thumbnails are laid out, so the preview can animate from
 * where each image sits.
 */
package com.belvalia.liudongbutai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.EvaluationModel;
import com.belvalia.liudongbutai.untils.controls.MultiImageView;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.controls.UserViewInfo;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setDataArray; the list given later is kept by
     * reference.
     */
    private List<EvaluationModel> dataArray = new ArrayList<>();
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;

    public CommentsAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    public void setDataArray(List<EvaluationModel> array) {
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        EvaluationModel model = this.dataArray.get(position);
        Glide.with(this.mContext).load(model.avatar).placeholder(R.drawable.head).into(holder.head_imageView);
        holder.name_textView.setText(model.userName);
        holder.content_textView.setText(model.evaContent);
        // Only the first spec name is shown; an empty list clears the field so a reused row
        // doesn't keep the previous review's text.
        if (model.specName.size()>0) {
            holder.spec_textView.setText(model.specName.get(0));
        }else {
            holder.spec_textView.setText("");
        }

        holder.time_textView.setText(model.createTime);
        // level is a numeric string parsed as a float, so "4" sets four stars and "4.5" sets four
        // and a half.
        holder.ratingBar.setRating(Float.valueOf(model.level));

        // Reviews without evidence get an empty image list, so a recycled row shows no other review's images.
        if (model.evidence != null) {
            holder.multiImageView.setList(model.evidence);
            holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<UserViewInfo> list = new ArrayList<>();
                    for(int i = 0;i < model.evidence.size();i++){

                        //查找在当前视图窗口的位置
                        View item = holder.multiImageView.imageViewList.get(i);
                        Rect bounds = new Rect();
                        if (item != null) {
                            item.getGlobalVisibleRect(bounds);
                        }

                        UserViewInfo viewInfo = new UserViewInfo(model.evidence.get(i));
                        viewInfo.setBounds(bounds);//设置item图片的显示动画坐标
                        viewInfo.setUrl(model.evidence.get(i));
                        list.add(viewInfo);
                    }
                    // The context is cast to Activity, so this adapter has to be built with an
                    // Activity context for the preview to start.
                    GPreviewBuilder.from((Activity) CommentsAdapter.this.mContext)
                            .setData(list)
                            .setCurrentIndex(position)
                            .setType(GPreviewBuilder.IndicatorType.Number)
                            .start();
                }
            });
        } else {
            holder.multiImageView.setList(null);
        }

    }

    /**
     * Finds each child view once per inflated row and sets the avatar's corner radius there, since
     * it is the same for every review.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        RoundImageView head_imageView;
        MultiImageView multiImageView;
        TextView name_textView;
        TextView content_textView;
        TextView spec_textView;
        TextView time_textView;
        RatingBar ratingBar;


        View contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentView = itemView;
            this.head_imageView = itemView.findViewById(R.id.head_imageView);
            // Sets mBorderRadius from Methods.dip2px(20f) once per holder rather than on every
            // bind.
            this.head_imageView.mBorderRadius = Methods.dip2px(20f);
            this.multiImageView = itemView.findViewById(R.id.multiImageView);
            this.name_textView = itemView.findViewById(R.id.name_textView);
            this.content_textView = itemView.findViewById(R.id.content_textView);
            this.spec_textView = itemView.findViewById(R.id.spec_textView);
            this.time_textView = itemView.findViewById(R.id.time_textView);
            this.ratingBar = itemView.findViewById(R.id.ratingBar);
        }

    }

}
