/*
 * Lists plain strings, one per row, and reports a tapped row to a single registered listener.
 * setDataArray swaps the list and redraws; onBindViewHolder sets each row's text and puts a click
 * handler on the whole row.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;

import java.util.ArrayList;
import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ViewHolder> {
  private List<String> dataArray = new ArrayList<>();
  private final Context mContext;
  private final LayoutInflater mLayoutInflater;
  private onListener listener;

  /**
   * Stores the caller's list reference and redraws every row; a null list would make getItemCount
   * throw.
   */
  public void setDataArray(List<String> dataArray) {
      this.dataArray = dataArray;
      notifyDataSetChanged();
    }

  public ReasonAdapter(Context context) {
      this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

  @Override
  public int getItemCount() {
      return dataArray.size();
    }

  @Override
  public ReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reason, parent, false);
        ReasonAdapter.ViewHolder holder = new ReasonAdapter.ViewHolder(view);
        return holder;
  }

  @Override
  public void onBindViewHolder(final ReasonAdapter.ViewHolder holder, final int position) {

      holder.title_textView.setText(dataArray.get(position));

      // The handler reads dataArray at the position captured during bind, so it reports whatever
      // string sits at that index at tap time; with no listener set, taps do nothing.
      holder.contentView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (listener != null){
                  listener.onListener(dataArray.get(position),v);
              }
          }
      });
  }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView title_textView;

        //子项绑定
        public ViewHolder(View view) {
          super(view);
          contentView = view;

          title_textView = view.findViewById(R.id.title_textView);
        }
    }

    public void setListener(onListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the tapped string together with the clicked row view.
     */
    public interface onListener {
        void onListener(String str, View view);
    }
}
