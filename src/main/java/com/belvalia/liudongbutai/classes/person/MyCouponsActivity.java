/*
 * Shows coupons in three pages, one per label in nameArr, each a MyCouponsFragment given its page
 * index through its item field. nameList supplies both the MagicIndicator titles and the ViewPager
 * page titles, and fragmentList supplies the pages, so the two lists must stay the same length and
 * order. ViewPagerHelper links the indicator and pager so swipes move the indicator line, while
 * tapping a title moves the pager. A caller can open a given page with the "item" int extra.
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

public class MyCouponsActivity extends BaseActivity {

    /**
     * Built once in onCreate; getItem hands out these same instances rather than creating new
     * fragments.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();   //viewPager页面列表
    private final List<String> nameList = new ArrayList<>();   //指示器文字列表

    MagicIndicator magicIndicator;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);

        // Index i supplies both the title at position i and the fragment whose item is i.
        // Reordering the labels therefore relabels the pages, but each fragment's item still
        // equals its position.
        String[] nameArr = new String[]{"未使用", "已使用", "已过期"};   //指示器文字
        //初始化指示器
        for (int i = 0; i < nameArr.length; i++) {
            nameList.add(nameArr[i]);

            MyCouponsFragment fragment = new MyCouponsFragment();
            fragment.item = i;
            fragmentList.add(fragment);
        }


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        //指示器
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the three titles across the indicator's full width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList == null ? 0 : nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(nameList.get(index));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTheme));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each listener keeps its own page number; tapping the
                        // second title calls setCurrentItem(1).
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below, 33 dp converted by
                // dip2px, instead of matching the title's width.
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

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        // FragmentPagerAdapter keeps fragments held by the FragmentManager, so getItem is only
        // asked for a position whose fragment is not already held there.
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
        // The extra defaults to 0, the first page. ViewPager clamps any other value into the valid
        // range 0 to 2.
        viewPager.setCurrentItem(item);
    }
}
