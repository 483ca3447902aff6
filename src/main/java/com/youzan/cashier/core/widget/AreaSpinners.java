/*
 * Shows three cascading spinners for province, city and county, fed from a three-level
 * LinkedHashMap that AreaCacheManager loads asynchronously. The constructor inflates the layout
 * and fills the spinners from the cached map. Choosing a province rebuilds the city list, and
 * choosing a city rebuilds the county list. Choosing a county stores that county's id in areaId
 * and reports it to the listener. setRegionInfo looks up one region over the network, inserts it
 * into the map if it is absent, and records its positions so the cascade preselects it. All loads
 * share one CompositeSubscription, which is cleared before each new load and when the view is
 * detached.
 */
package com.youzan.cashier.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RegionInfo;
import com.youzan.cashier.core.http.service.WithdrawService;
import com.youzan.cashier.core.logic.AreaCacheManager;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.subscriptions.CompositeSubscription;

public class AreaSpinners extends RelativeLayout {
    /**
     * Sentinel meaning no county has been chosen yet; the county listener skips the callback while
     * areaId still holds this value.
     */
    private long areaId = -1000;
    private Spinner[] spinners;
    /**
     * Preselection positions consumed by the cascade in setSpinners; cityIndex and countyIndex are
     * reset to 0 once their listener runs, so a preselection applies only once.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int countyIndex = 0;
    private Context context;
    /**
     * Set to true by addRegion whenever it inserts an entry into the map.
     */
    private boolean dataChanged = false;
    /**
     * clear() unsubscribes the pending loads but keeps the composite usable, so the same instance
     * can be reused for the next load.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AreaSpinners(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AreaSpinners(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private OnRegionSetListener listener;

    /**
     * The region is inserted before the indexes are computed, so indexOf finds the entry instead
     * of returning -1 for a region the cached map lacked.
     */
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> fillRegionMap(RegionInfo regionInfo, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> newMap = addRegion(regionInfo, regionMap);
        updateSelectedIndexes(regionInfo, newMap);
        return newMap;
    }

    /**
     * Sends the region id as a one-element list serialized with JsonUtil to
     * WithdrawService.getRegionInfo and emits the RegionInfo that comes back.
     */
    private Observable<RegionInfo> fetchRegionInfo(final String regionId){
        return Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                List<String> ids = new ArrayList<>();
                ids.add(regionId);
                subscriber.onNext(JsonUtil.toJson(ids));
            }
        })
                .flatMap(new Func1<String, Observable<RegionInfo>>() {
                    @Override
                    public Observable<RegionInfo> call(String s) {
                        return NetSZServiceFactory.create(WithdrawService.class).getRegionInfo(s)
                                .compose(new NetTransformer());
                    }
                });
    }

    /**
     * The map keys are the province code, the city code and the county name, and the county code
     * parsed as a long is the value; a non-numeric county code makes Long.parseLong throw. Only
     * the first missing level is created, together with everything below it, and an existing chain
     * leaves the map unchanged. The map passed in is modified and returned as the same instance.
     */
    private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> addRegion(RegionInfo regionInfo, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
        String provinceName = regionInfo.province.code;
        String cityName = regionInfo.city.code;
        String countyName = regionInfo.county.name;
        long countyId = Long.parseLong(regionInfo.county.code);
        if (!regionMap.keySet().contains(provinceName)){
            LinkedHashMap<String, Long> city = new LinkedHashMap<>();
            city.put(countyName, countyId);
            LinkedHashMap<String, LinkedHashMap<String, Long>> province = new LinkedHashMap<>();
            province.put(cityName, city);
            regionMap.put(provinceName, province);
            dataChanged = true;
        } else if (!regionMap.get(provinceName).containsKey(cityName)) {
            LinkedHashMap<String, Long> city = new LinkedHashMap<>();
            city.put(countyName, countyId);
            regionMap.get(provinceName).put(cityName, city);
            dataChanged = true;
        }
        else if(!regionMap.get(provinceName).get(cityName).containsKey(countyName)) {
            regionMap.get(provinceName).get(cityName).put(countyName, countyId);
            dataChanged = true;
        }
        return regionMap;
    }

    private void initViews() {
        inflate(context, R.layout.view_area_spinners, this);
        // The array order is province, city, county; setSpinners cascades from index 0 to index 2.
        spinners = new Spinner[3];
        spinners[0] = (Spinner)findViewById(R.id.withdraw_account_address_province);
        spinners[1] = (Spinner)findViewById(R.id.withdraw_account_address_city);
        spinners[2] = (Spinner)findViewById(R.id.withdraw_account_address_area);
        subscriptions.clear();
        subscriptions.add(new AreaCacheManager()
                .getAreaMap()
                .compose(new NetSchedulerTransformer<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>())
                .subscribe(new Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                    @Override
                    public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                        setSpinners(stringLinkedHashMapLinkedHashMap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
        );
    }

    /**
     * LinkedHashMap keeps insertion order, so an index into the key list matches the item's
     * position in the adapters that setSpinners builds from the same keySet. For example, with
     * province keys [A, B, C] and a region in B, provinceIndex becomes 1. Each deeper level is
     * read only when the level above it is non-null; when a level is null, that index and every
     * index below it keep their previous values.
     */
    private void updateSelectedIndexes(RegionInfo regionInfo, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regions) {
        if (regionInfo.province.code != null) {
            provinceIndex = new ArrayList<>(regions.keySet()).indexOf(regionInfo.province.code);
            if (regionInfo.city.code != null) {
                cityIndex = new ArrayList<>(regions.get(regionInfo.province.code).keySet()).indexOf(regionInfo.city.code);
                if(regionInfo.county.name != null){
                    countyIndex = new ArrayList<>(regions.get(regionInfo.province.code).get(regionInfo.city.code).keySet()).indexOf(regionInfo.county.name);
                }
            }
        }
    }

    /**
     * Only the province adapter is built immediately; the city and county adapters are rebuilt
     * inside the selection listeners, which run later, outside this try block.
     */
    private void setSpinners(final LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
        try {
            final int itemLayout = R.layout.simple_spinner_item;
            final int dropDownLayout = R.layout.simple_spinner_dropdown_item;
            final List<String> provinces = new ArrayList<>(regionMap.keySet());
            ArrayAdapter<String> provinceAdapter = new ArrayAdapter<>(context, itemLayout, provinces);
            provinceAdapter.setDropDownViewResource(dropDownLayout);
            spinners[0].setAdapter(provinceAdapter);
            spinners[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    String province = provinces.get(pos);
                    // The city map and county map are captured by the nested listeners, so each
                    // listener reads the branch that was selected when it was attached.
                    final LinkedHashMap<String, LinkedHashMap<String, Long>> cityMap = regionMap.get(province);
                    final List<String> cities = new ArrayList<>(cityMap.keySet());
                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(context, itemLayout, cities);
                    cityAdapter.setDropDownViewResource(dropDownLayout);
                    spinners[1].setAdapter(cityAdapter);
                    spinners[1].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            // Reset here because setSelection(cityIndex) has already run for this
                            // province, so later province changes start at the first city.
                            cityIndex = 0;
                            String city = cities.get(pos);
                            final LinkedHashMap<String, Long> countyMap = cityMap.get(city);
                            final List<String> counties = new ArrayList<>(countyMap.keySet());
                            ArrayAdapter<String> countyAdapter = new ArrayAdapter<>(context, itemLayout, counties);
                            countyAdapter.setDropDownViewResource(dropDownLayout);
                            spinners[2].setAdapter(countyAdapter);
                            spinners[2].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    countyIndex = 0;
                                    String county = counties.get(position);
                                    // The Long value is unboxed into areaId, which getAreaId then
                                    // returns.
                                    areaId = countyMap.get(county);
                                    if (listener != null && areaId != -1000){
                                        listener.onRegionSet(areaId);
                                    }
                                }
                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {}
                            });
                            // Uses the countyIndex in effect when this city is chosen; on the
                            // first pass after setRegionInfo, that is the preselected county.
                            spinners[2].setSelection(countyIndex);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {}
                    });
                    // Selecting a city fires the city listener, which cascades down to the county
                    // spinner.
                    spinners[1].setSelection(cityIndex);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the map, resets all three positions to 0 and selects the first province. Clearing
     * first drops any load still in flight so it cannot overwrite the spinners afterwards.
     */
    public void reload(){
        subscriptions.clear();
        subscriptions.add(new AreaCacheManager().getAreaMap()
                .compose(new NetSchedulerTransformer<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>())
                .subscribe(new Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
            @Override
            public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
                provinceIndex = 0;
                cityIndex = 0;
                countyIndex = 0;
                setSpinners(regionMap);
                try{
                    // Selecting a province triggers the whole cascade, which ends with the
                    // listener receiving the first county's id.
                    spinners[0].setSelection(provinceIndex);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        }));
    }

    /**
     * Returns -1000 until a county has been selected.
     */
    public long getAreaId() {
        return areaId;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes pending loads so their callbacks do not touch a detached view.
        subscriptions.clear();
    }

    public void setListener(OnRegionSetListener listener){
        this.listener = listener;
    }

    public interface OnRegionSetListener{
        void onRegionSet(long regionId);
    }

    public void setRegionInfo(String regionId){
        subscriptions.clear();
        // zip pairs the single fetched RegionInfo with the area map. fillRegionMap runs inside the
        // zip function, so provinceIndex, cityIndex and countyIndex are set before the subscriber
        // builds the spinners. An exception there, such as from parsing the county code, goes to
        // the empty error handler.
        subscriptions.add(Observable.zip(fetchRegionInfo(regionId), new AreaCacheManager().getAreaMap(), new Func2<RegionInfo, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
            @Override
            public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> call(RegionInfo regionInfo, LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> stringLinkedHashMapLinkedHashMap) {
                return fillRegionMap(regionInfo, stringLinkedHashMapLinkedHashMap);
            }
        })
                .compose(new NetSchedulerTransformer<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>())
                .subscribe(new Action1<LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>>>() {
                    @Override
                    public void call(LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Long>>> regionMap) {
                        setSpinners(regionMap);
                        try{
                            // Selecting the preselected province starts the cascade, which then
                            // applies cityIndex and countyIndex.
                            spinners[0].setSelection(provinceIndex);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }));
    }
}
