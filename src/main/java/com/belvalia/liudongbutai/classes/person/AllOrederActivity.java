/*
 * Shows the user's orders as six swipeable pages, one MyOrderFragment per order state, with a tab
 * strip above them. onCreate fills two parallel lists, titles and fragments, at the same index.
 * The tab adapter reads the titles and the page adapter reads the fragments, so tab i and page i
 * always refer to the same state. Tapping a tab moves the ViewPager, and ViewPagerHelper feeds
 * page changes back to the tab strip. The int extra "item" picks the page shown first.
 */
package com.belvalia.liudongbutai.classes.person;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.untils.tool.Methods;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 我的订单：全部、待付款、待发货、待收货、待评价、退款，每页一个 MyOrderFragment，extra item 选中打开的页
 */
public class AllOrederActivity extends BaseActivity {

    /**
     * Index i holds the page for nameArr[i]. Both pager adapters read this list by position, so it
     * must keep the same length and order as nameList.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();   //viewPager页面列表
    private final List<String> nameList = new ArrayList<>();   //指示器文字列表

    MagicIndicator magicIndicator;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_oreder);
        findViewById(R.id.back_imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This order fixes the page indices used everywhere else: 0 全部, 1 待付款, 2 待发货, 3 待收货, 4
        // 待评价, 5 退款. A caller passing item 2 opens 待发货.
        String[] nameArr = new String[]{"全部", "待付款", "待发货", "待收货", "待评价", "退款"};   //指示器文字
        //初始化指示器
        for (int i = 0; i < nameArr.length; i++) {
            nameList.add(nameArr[i]);

            MyOrderFragment fragment = new MyOrderFragment();
            // Each fragment is given its own position as item, so the 待收货 page, for example, gets
            // 3.
            fragment.item = i;
            fragmentList.add(fragment);
        }


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        //指示器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the six titles evenly across the strip's width instead of letting
        // them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title color blends from the gray normal color to the theme color as its page
                // scrolls into place.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(nameList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTheme));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so the listener can capture it, and a tap jumps the pager
                        // to that same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed width set below, not at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setRoundRadius(Methods.dip2px(2));
                linePagerIndicator.setLineHeight(Methods.dip2px(2));
                linePagerIndicator.setLineWidth(Methods.dip2px(33));
                linePagerIndicator.setYOffset(Methods.dip2px(1));
                linePagerIndicator.setColors(getResources().getColor(R.color.colorTheme));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Pages come straight from fragmentList, so both lists must be filled before this adapter
        // is set.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return nameList.get(position);
            }
        };
        //设置viewPager的适配器
        viewPager.setAdapter(adapter);
        //绑定伸缩指示器，并关联viewPager
        ViewPagerHelper.bind(magicIndicator, viewPager);

        //外面跳转进来
        int item = getIntent().getIntExtra("item",0);
        // This runs after the adapter is set and the indicator is bound, so the pager has pages to
        // select and the tab strip hears the change. ViewPager clamps an out-of-range value, so
        // item 9 would open the last page (退款). A missing extra defaults to 0 (全部).
        viewPager.setCurrentItem(item);
    }
}
