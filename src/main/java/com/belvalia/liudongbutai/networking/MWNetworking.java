/*
 * Sends HTTP POST requests with OkHttp and passes the reply to a ValueCallBack on the UI thread of
 * the given Activity. networking posts form fields to ApiConstants.ApiUrl plus a relative path.
 * uploadImage and uploadMultipleImage post image files as multipart data to a complete address.
 * Each method creates its own client, queues the call and returns at once, and the result arrives
 * later through the callback. A transport failure passes e.toString() with failed_code and also
 * shows a message through MBProgressHUD. A received reply passes its body with the real HTTP
 * status, so a 404 arrives as code 404 together with its body. When activity is null the callback
 * is never called.
 */
package com.belvalia.liudongbutai.networking;

import android.app.Activity;

import com.belvalia.liudongbutai.untils.controls.MBProgressHUD;
import com.belvalia.liudongbutai.untils.tool.XQLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

///----   请求接口
public class MWNetworking {

    /**
     * The class keeps no other state, so this instance only gives callers one shared handle.
     */
    private static MWNetworking instance = null;
    private MWNetworking(){

    }
    //实例化对象
    public static MWNetworking getInstance(){
        if(instance==null){
            instance = new MWNetworking();
        }
        return instance;
    }
    /**
     * @Description 返回码
     * */
    public static final int success_code = 200;
    /**
     * Passed only on transport failure; a server reply with status 500 also arrives with this
     * code, so the code alone cannot tell the two cases apart.
     */
    public static final int failed_code = 500;

    /**
     * @Description 接口返回数据 -- interface,返回码
     * */
    public interface ValueCallBack
    {
        /**
         * object holds the raw reply body or the exception text; code holds the HTTP status or
         * failed_code.
         */
        void responseObject(String object,int code);
    }

    /**
     * @Description 接口返回数据
     * */
    public void networking(String urlPath, final Map<String, String> params, final Activity activity, final ValueCallBack valueCallBack)
    {

        /** 打印输出参数名（不含参数值，避免密码等写入日志）*/
        XQLogger.d("XQ_log", "接口名："+ urlPath + " -- 传参："+params.keySet());

        // Each call builds a separate client, so no connection pool or settings are shared between
        // requests.
        OkHttpClient mOkHttpClient = new OkHttpClient();

        /**
         * @Description 传输类型
         * */
        FormBody.Builder builder = new FormBody.Builder();
        // params must not be null, or keySet throws; an empty map sends an empty form. Each entry
        // becomes one URL-encoded field, so {"phone": "1"} becomes the body phone=1.
        Set<String> keys = params.keySet();
        for (String key : keys)
        {
            builder.add(key, params.get(key));
        }
        FormBody body = builder.build();

        /**
         *@Description  请求连接
         */
        String url = ApiConstants.ApiUrl + urlPath;

        /**
         *@Description  构造请求体
         */
        final Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call mcall = mOkHttpClient.newCall(request);

        /**
         *@Description 调用 代码框架 ...  enqueue
         */
        mcall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, final IOException e)
            {
                // OkHttp calls this on its own background thread, and the callback and HUD touch
                // UI, so both are posted to the Activity's UI thread.
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The callback runs before the HUD message is shown.
                            valueCallBack.responseObject(e.toString(), failed_code);
                            MBProgressHUD.getInstance().MBHUDShow(activity, e.toString());
                        }
                    });
                }
                // Printed even when activity is null, which is then the only trace of the failure.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // The body is read fully here on the background thread, because Android does not
                // allow network reads on the main thread; the text and status are kept in final
                // variables so the Runnable can use them.
                final String result = response.body().string();
                // No status check is made; any status reaches the callback unchanged.
                final int code = response.code();
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Logs the full reply body, unlike the request log, which shows only
                            // parameter names.
                            XQLogger.d("XQ_log", "请求结果：" + result);
                            valueCallBack.responseObject(result, code);
                        }
                    });
                }
            }
        });

    }

    /**
     * @Description 上传图片
     * */
    public void uploadImage(String urlPath, final String filePath, final Activity activity, final ValueCallBack valueCallBack)
    {

        OkHttpClient mOkHttpClient = new OkHttpClient();
        // The part is named "file", its file name is the full path string and its type is always
        // image/png, whatever the file holds.
        File file=new File(filePath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"),file);
        MultipartBody  requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", filePath, fileBody)
                .build();

        /**
         * @Description 请求地址
         * */
        String url = urlPath;

        /**
         * @Description 构造请求体
         * */
        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        /** @Description 调用 代码框架 ...  enqueue  */
        Call mcall = mOkHttpClient.newCall(request);
        mcall.enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, final IOException e)
            {
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            valueCallBack.responseObject(e.toString(), failed_code);
                            MBProgressHUD.getInstance().MBHUDShow(activity, e.toString());
                        }
                    });
                }
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                final String result = response.body().string();
                final int code = response.code();
                if (activity != null)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            XQLogger.d("XQ_log", "单张图片上传结果：" + result);
                            valueCallBack.responseObject(result, code);
                        }
                    });
                }
            }
        });

    }

    /**
     * @Description 上传多张图片
     * */
    public void uploadMultipleImage(String urlPath, final List<String> filePaths, final Activity activity, final ValueCallBack valueCallBack)
    {

        OkHttpClient mOkHttpClient = new OkHttpClient();
        MultipartBody.Builder requestBody=new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each path adds one part, and all parts share the name "files"; for example, two paths
        // give two "files" parts. An empty list gives no parts, and OkHttp's
        // MultipartBody.Builder.build then throws IllegalStateException.
        for (int i = 0; i < filePaths.size(); i++)
        {
            String filePath = filePaths.get(i);
            File file=new File(filePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            requestBody.addFormDataPart("files", filePath, fileBody);
        }
        MultipartBody multipartBody = requestBody.build();

        //请求地址
        String url = urlPath;

        /**
         * @Description 构造请求体
         * */
        final Request request = new Request.Builder()
                .url(url)
                .post(multipartBody)
                .build();

        /**
         * @Description 调用 代码框架 ...  enqueue
         * */
        Call mcall = mOkHttpClient.newCall(request);
        mcall.enqueue(new Callback(){
            @Override
            public void onFailure(Call call, final IOException e) {
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            valueCallBack.responseObject(e.toString(), failed_code);
                            MBProgressHUD.getInstance().MBHUDShow(activity, e.toString());
                        }
                    });
                }
                e.printStackTrace();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here for the same reason as in networking: network reads must stay off the
                // main thread.
                final String result = response.body().string();
                final int code = response.code();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            XQLogger.d("XQ_log", "多张图片上传结果：" + result);
                            valueCallBack.responseObject(result, code);
                        }
                    });
                }
            }});
    }

}
