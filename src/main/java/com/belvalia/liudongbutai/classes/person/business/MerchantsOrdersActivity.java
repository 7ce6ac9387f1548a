/*
 * Hosts five order-list tabs for a merchant, each a MerchantsOrdersFragment that knows its tab
 * index and the shared search field. onCreate builds the fragments and titles in the same order,
 * wires a MagicIndicator title bar and a ViewPager to those lists, and opens the tab given by the
 * "item" extra. Searching does not call the fragments directly: the search button broadcasts
 * KeyConstants.refreshOrder, and each fragment registered for it reloads, sending the search text
 * as the order id filter.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.networking.KeyConstants;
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
 * 订单管理
 */
public class MerchantsOrdersActivity extends BaseActivity {

    /**
     * Shared with every fragment, whose requests send its text as indentId.
     */
    EditText editText;

    TextView search_textView;
    /**
     * Index i here is both the fragment's tab and its pager position, and nameList must keep the
     * same length and order, since both adapters read these lists by position.
     */
    private final List<MerchantsOrdersFragment> fragmentList = new ArrayList<>();

    private final List<String> nameList = new ArrayList<>();

    ViewPager viewPager;
    MagicIndicator magicIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_merchants_orders);

        editText = (EditText) findViewById(R.id.editText);
        search_textView = (TextView) findViewById(R.id.search_textView);

        search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard so the refreshed list is not covered; the broadcast then
                // reaches every fragment whose view currently exists, not only the visible tab.
                Methods.getInstance().hideKeyBoard(v);
                Intent intent = new Intent(KeyConstants.refreshOrder);
                sendBroadcast(intent);
            }
        });

        Button title_back;
        title_back = (Button) findViewById(R.id.title_back);


        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Five titles; each index is later turned into a request status by the fragment, so
        // reordering these changes which orders each tab shows.
        String s[] = new String[]{"全部", "待发货", "待收货", "待评价", "退款"};
        for (int i = 0 ;i < s.length ; i++){
            nameList.add(s[i]);
            MerchantsOrdersFragment fragment = new MerchantsOrdersFragment();
            // Set before the pager creates the fragment's view, because initView copies item into
            // the adapter.
            fragment.item = i;
            fragment.editText = editText;
            fragmentList.add(fragment );
        }



        viewPager = (ViewPager) findViewById(R.id.view_pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the bar's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList.size();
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
                        // A tap on a title moves the pager; the indicator then follows through
                        // ViewPagerHelper.bind.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 33dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(Methods.dip2px(2));
                indicator.setLineHeight(Methods.dip2px(2));
                indicator.setLineWidth(Methods.dip2px(33));
                indicator.setYOffset(Methods.dip2px(1));
                indicator.setColors(getResources().getColor(R.color.colorTheme));
                return indicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);




        // All three callbacks are empty; the indicator is kept in step by ViewPagerHelper.bind
        // further down, not by this listener.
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

        FragmentManager fm = getSupportFragmentManager();
        // getItem hands out the instances built above instead of creating new ones, so each
        // fragment already carries its item and editText.
        FragmentPagerAdapter homeAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public Fragment getItem(int i) {
                return fragmentList.get(i);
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

        viewPager.setAdapter(homeAdapter);
        // Forwards the pager's scroll and selection to the indicator so the underline and title
        // colours track swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);


        // The caller picks the starting tab with an int extra "item", e.g. 2 opens the third
        // title; without it the first tab opens.
        int item = getIntent().getIntExtra("item",0);
        viewPager.setCurrentItem(item);
    }
}
