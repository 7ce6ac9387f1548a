package com.belvalia.liudongbutai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Endpoints of the merchant and store applications. Tables: "merchants" (seed shape:
 * merId, userId, name, city, address, mapAddress, detailAddress, manage_poduct, linkman, phone,
 * ljingdu, lweidu, storefront_image, business_image, agent_image, balance, state, checks, reco,
 * status, create_time, past_time) and "stores" (storeId, userId, name, city, address, linkman,
 * phone, position, ljingdu, lweidu, storefront_image, business_image, agent_image, state,
 * createTime). state: "1" under review, "2" rejected, "3" approved; no row reads "4". There is no
 * reviewer: applications stay under review. Also the category list the application's type comes
 * from.
 */
public class MerchantApi {

    static void register(ApiServer s) {
        Store st = s.store;
        s.obj("/merchant/merChecks", f -> state(UserApi.merchantState(st, UserApi.user(st, f.get("userid")).getString("userId"))));
        s.obj("/merchant/storeChecks", f -> {
            JSONObject store = st.find("stores", "userId", UserApi.user(st, f.get("userid")).getString("userId"));
            return state(store == null ? "4" : store.getString("state"));
        });
        s.obj("/merchant/addMerchant", f -> addMerchant(st, f));
        s.obj("/merchant/addStore", f -> addStore(st, f));
    }

    static JSONObject state(String state) {
        JSONObject d = new JSONObject();
        d.put("state", state);
        return d;
    }

    /** A new application (under review), a resubmitted one, or an approved merchant's edit. */
    static JSONObject addMerchant(Store st, Map<String, String> f) {
        String userId = UserApi.user(st, f.get("userId")).getString("userId");
        if (f.get("name").isEmpty()) throw new ApiServer.Fail("请输入商家名称");
        if (f.get("storefrontImage").isEmpty()) throw new ApiServer.Fail("请上传门头照片");
        if (f.get("businessImage").isEmpty()) throw new ApiServer.Fail("请上传营业执照");
        JSONObject m = st.find("merchants", "userId", userId);
        if (m == null) {
            m = new JSONObject(true);
            m.put("merId", st.nextId());
            m.put("userId", userId);
            m.put("balance", "0.00");
            m.put("checks", "");
            m.put("reco", "");
            m.put("status", "1");
            m.put("create_time", Store.now());
            m.put("past_time", "");
            st.insert("merchants", m);
        }
        m.put("name", f.get("name"));
        m.put("city", f.get("city"));
        m.put("address", f.get("address"));
        m.put("mapAddress", f.get("mapAddress"));
        m.put("detailAddress", f.get("detailAddress"));
        m.put("manage_poduct", f.get("managePoduct"));
        m.put("linkman", f.get("linkman"));
        m.put("phone", f.get("phone"));
        m.put("ljingdu", f.get("ljingdu"));
        m.put("lweidu", f.get("lweidu"));
        m.put("storefront_image", st.name(f.get("storefrontImage")));
        m.put("business_image", st.name(f.get("businessImage")));
        m.put("agent_image", st.name(f.get("agentImage")));
        if (!"3".equals(m.getString("state"))) {
            m.put("state", "1");
        }
        return null;
    }

    /** A new store application (under review) or a resubmitted one. */
    static JSONObject addStore(Store st, Map<String, String> f) {
        String userId = UserApi.user(st, f.get("userId")).getString("userId");
        int position = Store.toInt(f.get("position"), 0);
        if (f.get("name").isEmpty()) throw new ApiServer.Fail("请输入店铺名称");
        if (position < 1 || position > 5) throw new ApiServer.Fail("请选择区域");
        if (f.get("storefrontImage").isEmpty()) throw new ApiServer.Fail("请上传门头照片");
        if (f.get("businessImage").isEmpty()) throw new ApiServer.Fail("请上传营业执照");
        JSONObject s = st.find("stores", "userId", userId);
        if (s == null) {
            s = new JSONObject(true);
            s.put("storeId", st.nextId());
            s.put("userId", userId);
            s.put("createTime", Store.now());
            st.insert("stores", s);
        }
        s.put("name", f.get("name"));
        s.put("city", f.get("city"));
        s.put("address", f.get("address"));
        s.put("linkman", f.get("linkman"));
        s.put("phone", f.get("phone"));
        s.put("position", String.valueOf(position));
        s.put("ljingdu", f.get("ljingdu"));
        s.put("lweidu", f.get("lweidu"));
        s.put("storefront_image", st.name(f.get("storefrontImage")));
        s.put("business_image", st.name(f.get("businessImage")));
        s.put("agent_image", st.name(f.get("agentImage")));
        if (!"3".equals(s.getString("state"))) {
            s.put("state", "1");
        }
        return null;
    }
}
