/*
 * Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework), not served here: a dialog with
 * linked province / city / district wheels and a confirm button that reports the picked three
 * (city or district null when the province or city has none).
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

public class AddressPicker {

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final Dialog dialog;
    private final ArrayList<Province> provinces;
    private final NumberPicker provincePicker, cityPicker, countyPicker;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> data) {
        provinces = data;
        dialog = new Dialog(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(activity);
        provincePicker = new NumberPicker(activity);
        cityPicker = new NumberPicker(activity);
        countyPicker = new NumberPicker(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provincePicker, lp);
        wheels.addView(cityPicker, new LinearLayout.LayoutParams(lp));
        wheels.addView(countyPicker, new LinearLayout.LayoutParams(lp));
        // Only a confirm button is made, placed below the wheels, and the wheels are the
        // platform's NumberPickers. AndroidPicker's AddressPicker draws its own WheelView wheels
        // in a popup that has both a cancel and a confirm button. Here the dialog can only be
        // closed without picking by the platform's own ways of dismissing a Dialog, and that
        // reports nothing to the listener.
        Button confirm = new Button(activity);
        confirm.setText("确定");
        root.addView(wheels);
        root.addView(confirm);
        dialog.setContentView(root);

        fill(provincePicker, names(provinces));
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties();
            }
        });
        fillCities();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Province province = provinces.get(provincePicker.getValue());
                City city = province.getCities().isEmpty() ? null : province.getCities().get(cityPicker.getValue());
                County county = city == null || city.getCounties().isEmpty() ? null : city.getCounties().get(countyPicker.getValue());
                dialog.dismiss();
                if (listener != null) {
                    listener.onAddressPicked(province, city, county);
                }
            }
        });
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    private void fillCities() {
        fill(cityPicker, names(provinces.get(provincePicker.getValue()).getCities()));
        fillCounties();
    }

    private void fillCounties() {
        List<City> cities = provinces.get(provincePicker.getValue()).getCities();
        fill(countyPicker, cities.isEmpty() ? new String[0] : names(cities.get(cityPicker.getValue()).getCounties()));
    }

    private static void fill(NumberPicker picker, String[] names) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, names.length - 1));
        picker.setDisplayedValues(names.length == 0 ? new String[]{""} : names);
        picker.setValue(0);
    }

    private static String[] names(List<?> items) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            names[i] = item instanceof Province ? ((Province) item).getName()
                    : item instanceof City ? ((City) item).getName() : ((County) item).getName();
        }
        return names;
    }
}
