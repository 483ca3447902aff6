/*
 * Shows three cascading spinners and a detail text field. Each spinner's tag holds the JsonArray
 * its names came from, so a selected position maps back to its region object. fill(level) loads
 * one level from the item selected above it and then refills every level below. A selection change
 * refills the lower levels only when the selected item differs from the one those lists were built
 * for. setAddress stores the names to preselect in pending and refills from the top, and
 * getAddress builds a new StoreAddress from the current selections and the detail text.
 */
package com.youzan.cashier.core.widget.area;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.StoreAddress;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a shop address: province, city and county from the bundled region table (res/raw/regions),
 * and the street detail. Position (lat, lng) is kept from setAddress.
 */
public class AddressSelector extends LinearLayout {

    /**
     * Index 0 is the province, 1 the city and 2 the county.
     */
    private final Spinner[] spinners = new Spinner[3];
    private final EditText detailView;
    private JsonArray provinces = new JsonArray();
    private StoreAddress address = new StoreAddress();
    /** Names to select once the list above is filled (from setAddress). */
    private final String[] pending = new String[3];
    /** The item above each list that the list was filled for. */
    private final JsonObject[] filledFor = new JsonObject[3];

    public AddressSelector(Context context) {
        this(context, null);
    }

    public AddressSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < 3; i++) {
            final int level = i;
            spinners[i] = new Spinner(context);
            row.addView(spinners[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            spinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // fill has already refilled the lower levels when it set this selection. The
                    // identity check against filledFor skips the listener call that setSelection
                    // triggers, which would otherwise rebuild those lists again, so only picking a
                    // different item refills.
                    if (level < 2 && selected(level) != filledFor[level + 1]) {
                        fill(level + 1);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
        detailView = new EditText(context);
        detailView.setHint(R.string.address_detail_hint);
        addView(detailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The root object holds a provinceList array whose entries have a name and a cityList;
        // cities have a countyList, and counties have the code read by getAddress. Any read or
        // parse failure leaves an empty list, and the spinners stay empty.
        try (InputStreamReader in = new InputStreamReader(getResources().openRawResource(R.raw.regions), StandardCharsets.UTF_8)) {
            provinces = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("provinceList");
        } catch (Exception e) {
            provinces = new JsonArray();
        }
        // Fills province, city and county in turn, each with its first item selected.
        fill(0);
    }

    public void setAddress(StoreAddress address) {
        this.address = address;
        // When the lists are refilled, these names are matched exactly against the table's names.
        // A name that is not found falls back to the first item.
        pending[0] = address.getProvince();
        pending[1] = address.getCity();
        pending[2] = address.getDistirct();
        detailView.setText(address.getAddressDetail());
        // The lists are rebuilt even when unchanged, so that the pending names get applied.
        fill(0);
    }

    /** The chosen address; the area code is the county's. */
    public StoreAddress getAddress() {
        StoreAddress out = new StoreAddress();
        out.setProvince(name(0));
        out.setCity(name(1));
        out.setDistirct(name(2));
        JsonObject county = selected(2);
        // This is null when the chosen city has no counties, for example with an empty table.
        out.setAreaCode(county == null ? null : county.get("code").getAsString());
        out.setAddressDetail(detailView.getText().toString().trim());
        // The position comes from the last address passed to setAddress, or from a new
        // StoreAddress if none was passed.
        out.setLat(address.getLat());
        out.setLng(address.getLng());
        return out;
    }

    /** True when a county is chosen and the detail is filled; otherwise marks the detail field. */
    public boolean isAddressValid() {
        // Without a county the choice is incomplete. The detail field is not marked in this case.
        if (selected(2) == null) {
            return false;
        }
        if (TextUtils.isEmpty(detailView.getText().toString().trim())) {
            detailView.setError(getResources().getString(R.string.address_detail_hint));
            return false;
        }
        return true;
    }

    /** Fills the spinner of this level with the children of the item chosen above it. */
    private void fill(int level) {
        // This is recorded before the children are read, so that the selection listener can tell
        // whether this list is still current.
        filledFor[level] = level == 0 ? null : selected(level - 1);
        JsonArray items = level == 0 ? provinces : children(filledFor[level], level == 1 ? "cityList" : "countyList");
        List<String> names = new ArrayList<>();
        int chosen = 0;
        for (int i = 0; i < items.size(); i++) {
            String name = items.get(i).getAsJsonObject().get("name").getAsString();
            names.add(name);
            // If a name appears twice, the last match wins. With no pending name, position 0 is
            // selected.
            if (name.equals(pending[level])) {
                chosen = i;
            }
        }
        // Cleared after one use, so a later refill (for example, after the user picks another
        // province) does not reselect the old city.
        pending[level] = null;
        spinners[level].setTag(items);
        spinners[level].setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names));
        // The selection is set before the recursive fill, so the level below reads this selection.
        spinners[level].setSelection(chosen);
        if (level < 2) {
            fill(level + 1);
        }
    }

    private static JsonArray children(JsonObject parent, String key) {
        JsonElement list = parent == null ? null : parent.get(key);
        // A missing or non-array key gives an empty list, so a province with no cities shows empty
        // city and county spinners.
        return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
    }

    private JsonObject selected(int level) {
        JsonArray items = (JsonArray) spinners[level].getTag();
        int position = spinners[level].getSelectedItemPosition();
        // This is null when the spinner is empty (position -1) or the position is past the end of
        // the list.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position).getAsJsonObject();
    }

    private String name(int level) {
        JsonObject item = selected(level);
        return item == null ? null : item.get("name").getAsString();
    }
}
