/*
 * Shows the names of one category level as a list, chosen by the key extra: two lists
 * MWDataSource.classifyArray and three lists threeClassifyArray. The screen only reads shared
 * state; what a tap does is left to ProductAddClassifyAdapter.
 */
package com.belvalia.liudongbutai.classes.person.business;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvalia.liudongbutai.R;
import com.belvalia.liudongbutai.adapter.ProductAddClassifyAdapter;
import com.belvalia.liudongbutai.base.BaseActivity;
import com.belvalia.liudongbutai.model.LeaveThreeModel;
import com.belvalia.liudongbutai.model.LeaveTwoModel;
import com.belvalia.liudongbutai.networking.MWDataSource;

import java.util.ArrayList;
import java.util.List;

public class ProductAddClassifyActivity extends BaseActivity {
    
    
    ProductAddClassifyAdapter addClassifyAdapter;
    
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_add_classify);
        ButterKnife.bind(this);
        
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        addClassifyAdapter = new ProductAddClassifyAdapter(this);
        recyclerView.setAdapter(addClassifyAdapter);
    
        // The key extra must be present, and ProductAddActivity always sends two or three. isTwo
        // is set only in the two case, so the three case keeps the adapter's default.
        if (getIntent().getStringExtra("key").equals("two")) {
            List<String> array = new ArrayList<>();
            for (LeaveTwoModel item : MWDataSource.getInstance().classifyArray) {
                array.add(item.className);
            }
            addClassifyAdapter.isTwo = true;
            addClassifyAdapter.setDataArray(array);
        }
        if (getIntent().getStringExtra("key").equals("three")) {
    
            List<String> array = new ArrayList<>();
            for (LeaveThreeModel item : MWDataSource.getInstance().threeClassifyArray) {
                array.add(item.className);
            }
            addClassifyAdapter.setDataArray(array);
        }
    }
}
