/*
 * Runs the profile tab: it shows a name, a masked phone number, an avatar, a five-column order
 * shortcut grid and a second list. What it shows depends on whether MWDataSource holds a user id;
 * an empty id means the logged-out layout with a login prompt. Each onStart either redraws the
 * logged-out state or calls getPersonInfo. getPersonInfo fetches the profile, stores it in
 * MWDataSource.model and SharedPreferences, and then calls refresh() to redraw. initView also
 * fetches a customer service phone number and saves it to preferences.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.PersonAdapter;
import com.belvalia.liudongbutai.adapter.PersonOrderAdapter;
import com.belvalia.liudongbutai.classes.login.LoginActivity;
import com.belvalia.liudongbutai.model.BaseModel;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.networking.ApiConstants;
import com.belvalia.liudongbutai.networking.KeyConstants;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.networking.MWNetworking;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.controls.RoundImageView;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonFragment extends Fragment {

    @BindView(R.id.tel_layout)
    RelativeLayout tel_layout;
    @BindView(R.id.login_textView)
    TextView login_textView;
    @BindView(R.id.nickname_textView)
    TextView nickname_textView;
    @BindView(R.id.tel_textView)
    TextView tel_textView;
    @BindView(R.id.head_imageView)
    RoundImageView head_imageView;
    @BindView(R.id.order_recyclerview)
    RecyclerView order_recyclerview;
    /**
     * Feeds the order shortcut grid: personModel.list when logged in, an empty list when logged
     * out.
     */
    PersonOrderAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Adapter for the lower list, created once in initView.
     */
    PersonAdapter personAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_person, container, false);
        // initView binds the views, draws from cached state and starts the phone request before
        // the view is returned.
        initView(view);
        return view;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    private void initView(View view) {
        // Must run first, since every @BindView field stays null until bound.
        ButterKnife.bind(this,view);
        // A 28dp corner radius is converted to pixels before any image is loaded into the view.
        head_imageView.mBorderRadius = Methods.dip2px(28);
        // Five columns, with scrolling turned off in both directions so the grid never scrolls by
        // itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(),5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        order_recyclerview.setLayoutManager(gridLayoutManager);
        adapter = new PersonOrderAdapter(view.getContext());
        order_recyclerview.setAdapter(adapter);

        // Also non-scrolling, so the list lays out all its rows in place.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        personAdapter = new PersonAdapter(getContext());
        recyclerView.setAdapter(personAdapter);
        // Draws from whatever MWDataSource holds right now; onStart later redraws with fresh data
        // when a user is logged in.
        refresh();
        // Sent with no parameters every time the view is created; the result is only saved, not
        // shown.
        MWNetworking.getInstance().networking(ApiConstants.cusPhone, new HashMap<>(), getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int errorCode) {
                // The loading indicator is dismissed whether or not the request succeeded.
                MBProgressHUD.getInstance().dismissLoading();
                if (errorCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        String string = jsonObject.getString("data");
                        PersonModel personModel = JSON.toJavaObject(JSON.parseObject(string), PersonModel.class);
                        //编辑存储
                        if (personModel.customerServicePhone.length()>0){
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString(KeyConstants.pt_tel,personModel.customerServicePhone).apply();
                        }

                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                }
            }
        });
    }

    /**
     * One handler serves three views, told apart by their id.
     */
    @OnClick({R.id.all_oreder_textView,R.id.login_textView, R.id.setting_imageView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_oreder_textView:
                // An empty user id means nobody is logged in, so opening the order list goes to
                // login instead.
                if (MWDataSource.getInstance().userid.length()==0){
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
                    Intent intent = new Intent(getContext(), AllOrederActivity.class);
                    intent.putExtra("item",0);
                    getActivity().startActivity(intent);
                }
                break;
            case R.id.login_textView:
                // Always opens login; refresh() makes this view visible only in the logged-out
                // state.
                getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.setting_imageView:
                if (MWDataSource.getInstance().userid.length()==0){
                    getActivity().startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
                    getActivity().startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;
        }
    }
    @Override
    public void onStart(){
        super.onStart();
        // onStart runs every time the fragment becomes visible, so returning to the tab, for
        // example after logging in, re-fetches the profile.
        if (MWDataSource.getInstance().userid.length()==0){
            refresh();
        }else {
            getPersonInfo();
        }
    }
    private void refresh(){
        // The logged-out branch hides the name and phone, empties the grid and restores the
        // default head image.
        if (MWDataSource.getInstance().userid.length()==0){
            nickname_textView.setVisibility(View.GONE);
            tel_textView.setVisibility(View.GONE);
            login_textView.setVisibility(View.VISIBLE);
            adapter.setDataArray(new ArrayList<>());
            head_imageView.setImageDrawable(getActivity().getDrawable(R.drawable.head));

        }else {
            nickname_textView.setVisibility(View.VISIBLE);
            tel_textView.setVisibility(View.VISIBLE);
            login_textView.setVisibility(View.GONE);

            // The logged-in branch reads the profile cached in MWDataSource, which getPersonInfo
            // sets before calling here.
            PersonModel personModel = MWDataSource.getInstance().model;
            adapter.setDataArray(personModel.list);
            nickname_textView.setText(personModel.name);
            // A phone longer than 8 characters keeps its first 3 characters and everything from
            // index 7 on, masking indexes 3 to 6; for example "abcdefghijk" becomes "abc****hijk".
            // Shorter values are shown whole.
            if (personModel.phone.length()>8){
                tel_textView.setText(personModel.phone.substring(0,3)+"****"+personModel.phone.substring(7));
            }else {
                tel_textView.setText(personModel.phone);
            }
            //margin
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tel_layout.getLayoutParams();
            if (personModel.name.length()==0){
                params.topMargin = Methods.dip2px(47);
            }else {
                params.topMargin = Methods.dip2px(62);
            }
            tel_layout.setLayoutParams(params);
            // The default head image shows until the avatar has loaded.
            Glide.with(getContext()).load(personModel.avatar).placeholder(R.drawable.head)
                    .into(head_imageView);
        }
    }
    private void getPersonInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("userId", MWDataSource.getInstance().userid);
        MWNetworking.getInstance().networking(ApiConstants.myUser, map, getActivity(), new MWNetworking.ValueCallBack() {
            @Override
            public void responseObject(String object, int errorCode) {
                // The loading indicator is dismissed whatever the result.
                MBProgressHUD.getInstance().dismissLoading();
                if (errorCode == 200) {
                    JSONObject jsonObject = JSON.parseObject(object);
                    BaseModel model = JSON.toJavaObject(jsonObject, BaseModel.class);
                    if (model.status.equals("200")) {
                        String string = jsonObject.getString("data");
                        // Replaces the cached profile before refresh() reads it below.
                        MWDataSource.getInstance().model = JSON.toJavaObject(JSON.parseObject(string), PersonModel.class);
                        //编辑存储
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(KeyConstants.MySharedPreference, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The raw data JSON text is persisted under personInfo alongside the
                        // in-memory model.
                        editor.putString(KeyConstants.personInfo,string).apply();
                        // Redraws only after both the model and the stored copy have been updated.
                        refresh();
                    } else {
                        MBProgressHUD.getInstance().MBHUDShow(getActivity(), model.msg);
                    }
                }
            }
        });
    }
}
