/*
 * Builds three bottom or centered Dialog popups: a consent box with two tappable links, a
 * refund-reason list and a product-spec picker with a quantity stepper. Each show method inflates
 * a fresh layout and overwrites the shared popUpView and dialog fields, so only the latest popup
 * is reachable through them. The reason and spec pickers hand their result through the
 * MWDataSource singleton (reasonString, selectSpecificationsModel). They then call clickItem,
 * which closes the current dialog and forwards the tapped view to the listener set with
 * setCustomOnClickListener. The listener must be set before the user picks, or the pick only
 * closes the box.
 */
package com.belvalia.liudongbutai.untils.controls;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.ReasonAdapter;
import com.belvalia.liudongbutai.base.WebActivity;
import com.belvalia.liudongbutai.model.ProductDetailModel;
import com.belvalia.liudongbutai.model.ProductSpecModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.tool.XQLogger;

import java.util.ArrayList;
import java.util.List;

//弹窗
public class PopUpBox {
    /**
     * Replaced on every show call; views are looked up from it after the dialog is shown.
     */
    private View popUpView;
    /**
     * May stay null; clickItem checks it before calling.
     */
    private ClickListener clickListener; //点击回调
    /**
     * 弹出框
     */
    public Dialog dialog;

    //协议
    @SuppressLint("ResourceAsColor")
    public void agreementShow(Activity context) {
        // Inflated without a parent, so layout params come from the dialog window.
        popUpView = LayoutInflater.from(context).inflate(R.layout.box_agreement_layout, null);
        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(popUpView);
        // Neither an outside touch nor Back dismisses the box: only 同意 or 不同意 closes it.
        dialog.setCanceledOnTouchOutside(false);//触摸屏幕不消失
        dialog.setCancelable(false); //是否可点击后退按钮
        // Lookups through dialog work only after setContentView has attached the layout.
        TextView contentTextView = dialog.findViewById(R.id.content_textView);
        // The span offsets below are character positions in this exact text; editing the wording
        // shifts them onto other characters.
        SpannableStringBuilder builder =  new SpannableStringBuilder("请您务必仔细阅读，充分了解“用户协议”和“隐私协议”各项条款内容，本软件将不会获取您的通讯录信息，请放心使用，《用户协议》和《隐私政策》在我的页面底部也可以查看。您可阅读《用户协议》和《隐私协议》了解详细信息。如果您同意，请点击“同意”开始接受我们的服务。");

        //点击打开用户协议
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiConstants.registeredUrl);
                intent.putExtra("title", "用户协议");
                context.startActivity(intent);
            }
        };
        // Characters 55 to 60 (end exclusive) open WebActivity with the user-agreement URL and
        // title as extras.
        builder.setSpan(clickableSpan,55, 61 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(builder);
        // Colors the same range as the clickable span so the link is visible.
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorTheme)),55,61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //点击打开隐私政策
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiConstants.policyUrl);
                intent.putExtra("title", "隐私政策");
                context.startActivity(intent);
            }
        };
        // Second range, characters 62 to 67, opens the privacy-policy page the same way.
        builder.setSpan(clickableSpan2,62, 68 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(builder);
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorTheme)),62,68, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans never receive taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // This last setText runs after all four spans and the movement method are in place.
        contentTextView.setText(builder);
        dialog.show();
        //不同意
        TextView quxiaoButton = dialog.findViewById(R.id.no_textView);
        // Declining finishes the hosting activity without writing the consent key.
        quxiaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /// 关闭页面
                context.finish();
            }
        });
        //同意
        TextView querenButton = dialog.findViewById(R.id.yes_textView);
        querenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes KeyConstants.xieyi into private preferences before closing; apply saves
                // asynchronously.
                context.getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE).edit().putString(KeyConstants.xieyi, "xieyi").apply();
                dialog.dismiss();
            }
        });
    }

    //申请售后
    public void applyRefundShow(Activity context, List<String> reasonArray) {
        popUpView = LayoutInflater.from(context).inflate(R.layout.box_refund, null);

        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(popUpView);
        // Unlike the consent box, an outside tap or Back closes this one with no callback.
        dialog.setCanceledOnTouchOutside(true); //触摸屏幕消失
        dialog.setCancelable(true); //是否可点击后退按钮
        // getWindow can return null, so the bottom anchoring and animation are skipped then.
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            // Sets the window to the full display width in pixels, sliding in from the bottom.
            lp.width = getScreenPixelsWidth(context);
            //添加动画
            dialogWindow.setWindowAnimations(R.style.pop_anim_style);
        }
        dialog.show();

        RecyclerView reasonRecyclerView = popUpView.findViewById(R.id.recyclerView);
        reasonRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        ReasonAdapter reasonAdapter = new ReasonAdapter(context);
        reasonRecyclerView.setAdapter(reasonAdapter);
        reasonAdapter.setDataArray(reasonArray);
        // A tapped row stores its reason in the singleton, then clickItem closes the box and
        // notifies the listener, which reads reasonString.
        reasonAdapter.setListener((reason, view) -> {
            MWDataSource.getInstance().reasonString = reason;
            clickItem(view);
        });
        TextView cancleTextView = popUpView.findViewById(R.id.cancle_textView);
        cancleTextView.setOnClickListener(view -> dialog.dismiss());
    }


    //商品规格
    public void productSpecificationsShow(Activity context, ProductDetailModel productDetailModel, Boolean isJump) {
        List<ProductSpecModel> guigeList = productDetailModel.specList;
        popUpView = LayoutInflater.from(context).inflate(R.layout.box_product_specifications, null);

        dialog = new Dialog(context, R.style.Dialog);
        dialog.setContentView(popUpView);
        // An outside tap does not close the picker, but Back does.
        dialog.setCanceledOnTouchOutside(false); //触摸屏幕不消失
        dialog.setCancelable(true); //是否可点击后退按钮
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = getScreenPixelsWidth(context);
            //添加动画
            dialogWindow.setWindowAnimations(R.style.pop_anim_style);
        }
        dialog.show();

//        顶部图片
        RoundImageView productImageView = popUpView.findViewById(R.id.product_imageView);
        // Only the first picture is loaded; an empty list leaves the layout's own image.
        if (productDetailModel.picture.size() > 0) {
            Glide.with(context).load(productDetailModel.picture.get(0)).placeholder(R.drawable.product).into(productImageView);
        }
//        数量-+
        @SuppressLint("SetTextI18n") EditText editText = (EditText) popUpView.findViewById(R.id.number_editText);
        @SuppressLint("SetTextI18n") RelativeLayout jiaLayout = (RelativeLayout) popUpView.findViewById(R.id.jia_layout);
        jiaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field takes digits only, and an empty quantity counts as 0.
                int s = Integer.valueOf("0" + editText.getText()) + 1;
               // Compares against the spec held in the singleton. Example: stock "3" and field "3"
               // give s = 4, so the toast shows and the field stays 3.
               if (s > Integer.valueOf(MWDataSource.getInstance().selectSpecificationsModel.specNum)) {
                   MBProgressHUD.getInstance().MBHUDShow(context, "库存不足!");
               }else {
                   editText.setText(String.valueOf(s));
               }

            }
        });

        RelativeLayout jianLayout = (RelativeLayout) popUpView.findViewById(R.id.jian_layout);
        jianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity never drops below 1 here. Example: field "1" gives s = 0, so the toast
                // shows and nothing changes.
                int s =  Integer.valueOf("0" + editText.getText()) - 1;
                if (s <= 0) {
                    MBProgressHUD.getInstance().MBHUDShow(context, "不能再减少了");
                }else {
                    editText.setText(String.valueOf(s));
                }
            }
        });
//        价格
        TextView priceTextView = popUpView.findViewById(R.id.price_textView);
//        库存
        TextView kucuTextView = popUpView.findViewById(R.id.kucun_textView);
        // The first spec's stock and price are shown up front. A first spec with no stock sets the
        // quantity to 0, which Confirm treats as sold out.
        if (guigeList.size() > 0) {
            kucuTextView.setText("库存：" + guigeList.get(0).specNum + "件");
            priceTextView.setText("¥" + guigeList.get(0).specPrice);
            if (Integer.valueOf(guigeList.get(0).specNum) <= 0) {
                editText.setText("0");
            }
            // The first spec is preselected in the singleton. Confirm still checks the label
            // view's own selection.
            MWDataSource.getInstance().selectSpecificationsModel = guigeList.get(0);
        }
        //labels
        LabelsView labelsView = popUpView.findViewById(R.id.labelsView);
        // Labels keep the order of guigeList, so a click's position indexes straight back into it.
        ArrayList<String> labelArray = new ArrayList<String>();
        for (ProductSpecModel model : guigeList) {
            labelArray.add(model.specName);
        }
        labelsView.setLabels(labelArray);
        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                XQLogger.d("XQ_log",data+"数据"+position);
                // Switching spec updates the singleton, stock and price together.
                MWDataSource.getInstance().selectSpecificationsModel = guigeList.get(position);

                kucuTextView.setText("库存：" + guigeList.get(position).specNum + "件");
                priceTextView.setText("¥" + guigeList.get(position).specPrice);

                // Clamps the quantity to the new stock. Example: field 5 and stock "2" set the
                // field to "2".
                if (Integer.valueOf("0" + editText.getText()) > Integer.valueOf(guigeList.get(position).specNum)) {
                    editText.setText(guigeList.get(position).specNum);
                }

                // Raises a zero quantity to 1 when the new spec has stock. Example: after a
                // sold-out spec set 0, picking one with stock 4 sets "1".
                if (Integer.valueOf("0" + editText.getText()) == 0 && Integer.valueOf(guigeList.get(position).specNum) > 0) {
                    editText.setText("1");
                }
            }
        });

        ImageView cancleImageView = popUpView.findViewById(R.id.cancle_imageView);
        cancleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView sureTextView = popUpView.findViewById(R.id.sure_textView);
        // isJump changes only the button text; the tap handling is the same either way.
        if (isJump) {
            sureTextView.setText("立即购买");
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preselected first spec does not count; the user must have a label selected
                // in the view.
                if (labelsView.getSelectLabelDatas().size() == 0) {
                    MBProgressHUD.getInstance().MBHUDShow(context,"请选择规格");
                    return;
                }

                // Only a positive quantity is copied into the selected spec's number before
                // clickItem; "0" or empty shows the sold-out toast.
                if (Integer.valueOf("0" + editText.getText()) > 0) {
                    MWDataSource.getInstance().selectSpecificationsModel.number = editText.getText().toString();
                    clickItem(view);
                }else {
                    MBProgressHUD.getInstance().MBHUDShow(context,"该规格产品已售罄");
                    return;
                }

            }
        });
    }

    //    关闭弹窗并回调
    void clickItem(View v) {
        // Dismisses whichever dialog the field last held, so it acts on the most recent show call.
        dialog.dismiss();
        if (clickListener != null) {
            clickListener.Click(v);
        }
    }

    //    设置点击回调
    public void setCustomOnClickListener(ClickListener listener) {
        // One listener serves every popup from this instance; a later call replaces the earlier
        // one.
        this.clickListener = listener;
    }

    // 点击回调方法
    public interface ClickListener {
        /**
         * Receives the tapped view: the reason row's view from the adapter or the spec picker's
         * confirm button.
         */
        void Click(View v);
    }
    // 得到手机屏幕的宽度px
    private int getScreenPixelsWidth(Context context) {
        // Uses the current resources' display metrics, so the value follows the present
        // orientation.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
