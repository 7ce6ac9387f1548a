/*
 * Renders money records in one of two modes chosen by the public isCapitalSubsidiary flag. In
 * capital-flow mode each row shows a signed amount and a label taken from capitalFlowState, with
 * the status and reason lines hidden. Otherwise each row is a withdrawal showing its name, a
 * negative amount, a review status and, when rejected, the reason. The flag is read during bind,
 * so it has to be set before setDataArray or be followed by a redraw.
 */
package com.belvalia.liudongbutai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.model.CouponsModel;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalRecordAdapter extends RecyclerView.Adapter<WithdrawalRecordAdapter.ViewHolder> {
  private List<CouponsModel> dataArray = new ArrayList<>();
  private final Context mContext;
  private final LayoutInflater mLayoutInflater;
  /**
   * Boxed Boolean: setting it to null makes the if in onBindViewHolder throw when unboxed.
   */
  public Boolean isCapitalSubsidiary = false;

    public void setDataArray(List<CouponsModel> dataArray) {
      this.dataArray = dataArray;
      notifyDataSetChanged();
    }

  public WithdrawalRecordAdapter(Context context) {
      this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

  @Override
  public int getItemCount() {
      return dataArray.size();
    }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_withdrawal_record, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
      final CouponsModel model = dataArray.get(position);

    if (isCapitalSubsidiary) {
        holder.state_textView.setVisibility(View.GONE);
        holder.reason_textView.setVisibility(View.GONE);

        // States "0" and "2" get a minus sign, "1" a plus, and any other value the bare amount
        // labelled 未知状态; for example state "1" with capitalFlowMoney "50" shows +50元.
        if (model.capitalFlowState.equals("0")){
            holder.money_textView.setText("-"+model.capitalFlowMoney+"元");
            holder.name_textView.setText("提现");
        } else if (model.capitalFlowState.equals("1")) {
            holder.money_textView.setText("+"+model.capitalFlowMoney+"元");
            holder.name_textView.setText("收入");
        } else if (model.capitalFlowState.equals("2")) {
            holder.money_textView.setText("-"+model.capitalFlowMoney+"元");
            holder.name_textView.setText("佣金扣除");
        }else {
            holder.money_textView.setText(model.capitalFlowMoney+"元");
            holder.name_textView.setText("未知状态");
        }
        holder.time_textView.setText(model.capitalFlowCreattime);
    } else {
        // The reason is cleared and hidden first so that only a state "3" row shows it again.
        holder.reason_textView.setText("");
        holder.reason_textView.setVisibility(View.GONE);

        holder.name_textView.setText(model.name);
        // In this mode the amount is always prefixed with a minus sign.
        holder.money_textView.setText("-"+model.money+"元");

        if (model.state.equals("1")){//审核中
            holder.state_textView.setText("审核中");
        }
        if (model.state.equals("2")){//已到账
            holder.state_textView.setText("已到账");
        }
        if (model.state.equals("3")){//已拒绝
            holder.state_textView.setText("已拒绝");
            holder.reason_textView.setText("拒绝原因："+model.cause);
            holder.reason_textView.setVisibility(View.VISIBLE);
        }
        holder.time_textView.setText(model.createTime);
    }
  }

    /**
     * Finds the five text views once per inflated row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View contentView;
        TextView name_textView;
        TextView time_textView;
        TextView money_textView;
        TextView state_textView;
        TextView reason_textView;


        //子项绑定
        public ViewHolder(View view) {
          super(view);
          contentView = view;

          name_textView = view.findViewById(R.id.name_textView);
            time_textView = view.findViewById(R.id.time_textView);
            money_textView = view.findViewById(R.id.money_textView);
            state_textView = view.findViewById(R.id.state_textView);
            reason_textView = view.findViewById(R.id.reason_textView);
        }
    }
}
