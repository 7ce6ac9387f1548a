/*
 * Keeps shared app state in one object that every screen reaches through getInstance: the user id,
 * user and merchant models, the current city, the selected address, shop and product
 * specification, cart lists and coupon lists. getInstance builds the object on its first call and
 * returns that same object afterwards, so values written by one screen are read by later screens
 * for as long as the process lives. All fields are public and writable, and no method here changes
 * them.
 */
package com.belvalia.liudongbutai.networking;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belvalia.liudongbutai.model.AddressModel;
import com.belvalia.liudongbutai.model.CartModel;
import com.belvalia.liudongbutai.model.CouponsModel;
import com.belvalia.liudongbutai.model.LeaveOneModel;
import com.belvalia.liudongbutai.model.LeaveThreeModel;
import com.belvalia.liudongbutai.model.LeaveTwoModel;
import com.belvalia.liudongbutai.model.MerchantsInfoModel;
import com.belvalia.liudongbutai.model.PersonModel;
import com.belvalia.liudongbutai.model.ProductModel;
import com.belvalia.liudongbutai.model.ProductSpecModel;
import com.belvalia.liudongbutai.model.ShopModel;

import java.util.ArrayList;
import java.util.List;

public class MWDataSource {

    /**
     * Starts as null, because the constructor does not fill it; twoModel, threeModel and
     * threeClassifyArray also start as null.
     */
    public List<LeaveTwoModel> classifyArray;
    public List<LeaveThreeModel> threeClassifyArray;
    public LeaveTwoModel twoModel;
    public LeaveThreeModel threeModel;

    /**
     * Null until a caller assigns it, so code that reads it must allow for null.
     */
    public PoiInfo poiInfo;
    //用户id
    public String userid = "";

    //用户信息
    public PersonModel model = new PersonModel();

    //商户信息
    public MerchantsInfoModel merModel = new MerchantsInfoModel();

    //城市
    public String cityString = "临沂市";

    public AddressModel addressModel = new AddressModel();

    public ShopModel shopModel = new ShopModel();

    public List<LeaveOneModel> leaveList = new ArrayList<LeaveOneModel>();

    //选中的商品规格
    public ProductSpecModel selectSpecificationsModel = new ProductSpecModel();

    //总价
    public String totalPrice = "";

    public List<CartModel> cartProductList = new ArrayList<CartModel>();

    public List<ProductModel> interProductList = new ArrayList<ProductModel>();

    /**
     * Plain int index that starts at 0, the first entry.
     */
    public int selItem = 0;

    /**
     * Boxed Boolean that starts at false; a caller that sets it to null would cause a
     * NullPointerException where it is unboxed in a condition.
     */
    public Boolean isLoadAdvertising = false;

    public Boolean isEnterExchange = false;

    public List<CouponsModel> conponsArray = new ArrayList<CouponsModel>();

    public String reasonString = "";

    //商品规格
    public List<ProductSpecModel> dataArray;
    /**
     * Null until assigned, unlike dataArray, which the constructor creates.
     */
    public ProductSpecModel productSpecModel;
    public String specidString = "";
    public int selSpec = 0;


    /**
     * Shared instance, created only on the first call to getInstance.
     */
    private static MWDataSource instance = null;
    private MWDataSource(){
        // dataArray is the only field the constructor sets; fields with initialisers start with
        // empty models or lists, and the rest start as null.
        dataArray = new ArrayList<ProductSpecModel>();

    }
    //实例化对象
    public static MWDataSource getInstance(){
        // The first call builds the object; each later call returns the same object with whatever
        // state earlier callers left in it.
        if(instance==null){
            instance = new MWDataSource();
        }
        return instance;
    }

}
