/*
 * Shows the shop's category tabs and a search box. The loop builds one ShopGateFragment page for
 * each entry of MWDataSource.leaveList and uses that entry's className as the matching tab title.
 * The pager adapter and the MagicIndicator navigator both read the two parallel lists filled in
 * that single loop. A non-empty search opens ProductListActivity instead of filtering on this
 * screen. The pager opens on the tab index stored in MWDataSource.selItem when that index is above
 * 0.
 */
package com.belvalia.liudongbutai.classes.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.networking.MWDataSource;
import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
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

public class ShopActivity extends BaseActivity {
    EditText search_editText;
    TextView search_textView;

    /**
     * Kept parallel to nameList: index i in both lists comes from leaveList entry i, which keeps
     * each tab title paired with its own page.
     */
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> nameList = new ArrayList<>();
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        search_editText = findViewById(R.id.search_editText);
        search_textView = findViewById(R.id.search_textView);
        search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Methods.getInstance().hideKeyBoard(v);
                // Empty text shows a prompt asking for a product name and stays on this screen.
                if (search_editText.getText().toString().length() == 0)
                {
                    MBProgressHUD.getInstance().MBHUDShow(ShopActivity.this, "请填写要搜索的产品名称");
                }
                else
                {
                    Intent i = new Intent(ShopActivity.this,ProductListActivity.class);
                    // The class id is empty because this search does not come from any tab.
                    // ProductListActivity sends it as classifyId together with the typed text,
                    // which it also puts in its own search box.
                    i.putExtra("classId","");
                    i.putExtra("searchContent",search_editText.getText().toString());
                    startActivity(i);
                }
            }
        });

        for (int count = 0; count < MWDataSource.getInstance().leaveList.size(); count++) {
            ShopGateFragment gateFragment = new ShopGateFragment();
            // The fragment receives the entry's list by reference before it is attached. Its
            // initView reads gateList, so this assignment must happen before the pager creates the
            // fragment's view.
            gateFragment.gateList = MWDataSource.getInstance().leaveList.get(count).list;
            nameList.add(MWDataSource.getInstance().leaveList.get(count).className);
            fragmentList.add(gateFragment);
        }

        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The navigator draws the tab titles from nameList. ViewPagerHelper.bind below passes
        // pager scrolling and selection on to the indicator.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends from the gray normal color to the theme
                // color as the pager scrolls between tabs.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(nameList.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.gary));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorTheme));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title only moves the pager, and the indicator follows it
                        // through the bind below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 33dp width set below instead of
                // the title's width. Methods.dip2px converts all of these sizes from dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(Methods.dip2px(2));
                indicator.setLineHeight(Methods.dip2px(2));
                indicator.setLineWidth(Methods.dip2px(33));
                indicator.setYOffset(Methods.dip2px(1));
                indicator.setColors(getResources().getColor(R.color.colorTheme));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);

        // Every callback here is empty, so page changes reach the indicator only through
        // ViewPagerHelper.bind.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // getItem returns the fragments already built in fragmentList and does not create new
        // ones.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(fragmentManager) {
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

        viewPager.setAdapter(fragmentPagerAdapter);
        ViewPagerHelper.bind(magicIndicator,viewPager);

        // Page 0 is already where the pager starts, so only a larger stored index needs to be set.
        if (MWDataSource.getInstance().selItem > 0)
        {//选择二级栏目
            viewPager.setCurrentItem(MWDataSource.getInstance().selItem);
        }
    }

}
