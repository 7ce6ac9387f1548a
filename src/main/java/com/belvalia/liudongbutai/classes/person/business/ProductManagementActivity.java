/*
 * Hosts the product list as five tabs in a ViewPager, with one ProductManagementFragment per
 * title, each told its tab index through item. A MagicIndicator navigator mirrors the pager. The
 * search button broadcasts refreshOrder, which the fragments' receivers turn into a reload using
 * the shared search field. The add text opens ProductAddActivity, and the starting tab comes from
 * the "item" intent extra.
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

import butterknife.ButterKnife;
import butterknife.OnClick;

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
 * 商品管理
 */
public class ProductManagementActivity extends BaseActivity {
    MagicIndicator magicIndicator;
    ViewPager viewPager;

    private final List<Fragment> fragmentList = new ArrayList<Fragment>();

    EditText editText;
    TextView search_textView;


    private final List<String> nameList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_management);
        ButterKnife.bind(this);

        editText = findViewById(R.id.editText);
        search_textView = findViewById(R.id.search_textView);
        // The search click sends only the broadcast. Each fragment reads the query text itself
        // from the activity's editText when it reloads.
        search_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Methods.getInstance().hideKeyBoard(view);
                Intent intent = new Intent(KeyConstants.refreshOrder);
                sendBroadcast(intent);
            }
        });
        Button title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tab order matters, because position i becomes the fragment's item. The fragment maps 0
        // to no filter, 1 and 2 to isSold with state 2, 3 to state 1 and 4 to state 3.
        String[] titles = new String[]{"全部","已上架", "已下架", "审核中", "未通过"};

        for (int i = 0; i < titles.length; i++) {

            String title = titles[i];

            nameList.add(title);

            // The fragments are created up front. nameList and fragmentList are filled in the same
            // loop, so index i names and holds the same tab.
            ProductManagementFragment fragment = new ProductManagementFragment();
            fragment.item = i;
            fragment.editText = editText;

            fragmentList.add(fragment);

        }

        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the five titles evenly across the indicator's width instead of
        // letting them scroll.
        navigator.setAdjustMode(true);

        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return nameList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(nameList.get(index));
                titleView.setTextSize(14);
                titleView.setNormalColor(getResources().getColor(R.color.gary));
                titleView.setSelectedColor(getResources().getColor(R.color.colorTheme));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the indicator follows through
                        // ViewPagerHelper.bind below.
                        viewPager.setCurrentItem(index);
                    }
                });

                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 33dp width set below rather than
                // matching the title text. Methods.dip2px turns each dp value into pixels.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(Methods.dip2px(2));
                indicator.setLineHeight(Methods.dip2px(2));
                indicator.setLineWidth(Methods.dip2px(33));
                indicator.setYOffset(Methods.dip2px(1));
                indicator.setColors(getResources().getColor(R.color.colorTheme));

                return indicator;

            }
        });
        magicIndicator.setNavigator(navigator);

        // All three callbacks are empty; ViewPagerHelper.bind keeps the tabs in step with the
        // pager.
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
        // FragmentPagerAdapter calls getItem only for a position whose fragment the manager does
        // not already hold. After the activity is recreated, the restored fragments are reused
        // instead of the new ones in fragmentList.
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
        viewPager.setAdapter(adapter);
        // Binding after setAdapter lets the indicator follow page scrolls and selections.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The extra defaults to 0, the first tab. ViewPager.setCurrentItem clamps any value
        // outside 0 to 4 to the nearest tab.
        int item = getIntent().getIntExtra("item", 0);

        viewPager.setCurrentItem(item);
    }

    /**
     * Only add_textView is bound to this method, and it starts ProductAddActivity with no extras.
     */
    @OnClick(R.id.add_textView)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_textView:

                Intent intent = new Intent(this, ProductAddActivity.class);
                startActivity(intent);

                break;
        }
    }
}
