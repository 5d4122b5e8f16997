/*
 * Reads the province, city and district list from a raw JSON resource on a background thread. It
 * then tells the caller on the main thread whether usable data came back.
 */
package com.evtazo.evtazo.util;

import android.app.Activity;
import android.os.AsyncTask;

import com.evtazo.evtazo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;

/**
 * 读取省市区数据 (res/raw/city.json), 读完回调给地址选择器.
 */
public class AddressInitTask extends AsyncTask<Void, Void, ArrayList<Province>> {
    private final Activity activity;
    private final InitCallback callback;

    public interface InitCallback {
        void onDataInitFailure();

        void onDataInitSuccess(ArrayList<Province> provinces);
    }

    public AddressInitTask(Activity activity, InitCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(Void... params) {
        // try-with-resources closes the resource stream on both success and failure.
        try (InputStream in = activity.getResources().openRawResource(R.raw.city)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole file is buffered in memory, then decoded as UTF-8 before parsing.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The TypeToken keeps the generic element type, which erasure would lose, so Gson
            // builds Province objects rather than maps.
            return new Gson().fromJson(out.toString("UTF-8"), new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            // Any read or parse error becomes null, which onPostExecute reports as a failure.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> provinces) {
        // A null result and an empty list both count as failure, so onDataInitSuccess always gets
        // at least one province.
        if (provinces == null || provinces.isEmpty()) {
            callback.onDataInitFailure();
        } else {
            callback.onDataInitSuccess(provinces);
        }
    }
}
