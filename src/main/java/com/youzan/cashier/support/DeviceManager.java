/*
 * Keeps the process-wide list of devices, polls each one's status, saves the list to a cache file,
 * and offers printing, weighing and printer filtering over it. init must be called before
 * getInstance returns anything but null. Construction adds the built-in printer and cashier, then
 * merges devices read from the cache. Every device that enters the list gets a polling
 * subscription keyed by device id, and each result updates its state and is pushed to eventSubject
 * for observeChanges subscribers. register, update and unregister change the list and rewrite the
 * cache, and the DeviceInfo setters call update.
 */
package com.youzan.cashier.support;

import android.content.Context;
import android.util.Log;

import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IDevice;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.rx.RxDevice;
import com.youzan.cashier.support.utils.DeviceUtil;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.FuncN;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * 设备管理
 *
 */
public class DeviceManager {

    //实例
    private static DeviceManager instance;

    //设备列表
    private final List<DeviceInfo> devices;

    //上下文
    private final Context context;

    //订阅
    private Map<String, Subscription> subscriptions = new HashMap<>();

    /**
     * The serialized wrapper delivers onNext calls from different polling subscriptions one at a
     * time; as a PublishSubject it replays nothing, so subscribers see only changes made after
     * they subscribe.
     */
    private final SerializedSubject<Object, Object> eventSubject = new SerializedSubject<>(PublishSubject.create());

    private DeviceManager(Context context) {
        this.context = context;
        devices = new ArrayList<>();

        // Built-in devices are added before the cache is read, so a cached entry matching one of
        // them replaces it in place and brings the cached name and enabled flag.
        DeviceInfo deviceInfo = loadPrinter();
        if (deviceInfo != null) {
            addDevice(deviceInfo);
        }
        deviceInfo = loadCashier();
        if (deviceInfo != null) {
            addDevice(deviceInfo);
        }
        loadCache();
    }

    /**
     * 获取实例
     *
     * @return 管理
     */
    public static DeviceManager getInstance() {
        // Returns null until init has run.
        return instance;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Creation uses double-checked locking and keeps only the application context, so the
        // singleton does not hold on to an Activity passed in.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager(context.getApplicationContext());
                }
            }
        }
    }

    /**
     * 获取设备集合
     *
     * @param filter 过滤，按位组合：1 离线，2 在线，4 未启用，8 已启用
     * @param type   类型
     * @return 设备
     */
    private List<DeviceInfo> filterDevices(int filter, Class<? extends IDevice> type) {
        // Each device is added at most once: the branches are tried in the order online, disabled,
        // enabled, offline, and the first match adds it. For example, filter 10 (2|8) keeps online
        // devices and offline enabled ones but drops offline disabled ones, and filter 0 returns
        // an empty list.
        List<DeviceInfo> result = new ArrayList<>();
        for (DeviceInfo inf : devices) {
            // isAssignableFrom keeps subclasses and implementors of type, so IPrinter.class
            // selects every printer implementation.
            if (type.isAssignableFrom(inf.getDevice().getClass())) {
                if ((filter & 2) == 2 && inf.isOnline()) {
                    result.add(inf);
                } else if ((filter & 4) == 4 && !inf.isEnabled()) {
                    result.add(inf);
                } else if ((filter & 8) == 8 && inf.isEnabled()) {
                    result.add(inf);
                } else if ((filter & 1) == 1 && !inf.isOnline()) {
                    result.add(inf);
                }
            }
        }
        return result;
    }

    /**
     * Searches linearly with DeviceInfo.matches, so position depends only on id and category, not
     * on name or enabled flag; returns -1 when there is no match.
     */
    private int indexOf(IDevice device) {
        int index = -1;
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).matches(device)) {
                return i;
            }
        }
        return index;
    }

    /**
     * 替换设备
     *
     * @param info 设备
     * @return 是否
     */
    private boolean replaceDevice(DeviceInfo info) {
        boolean result = false;
        int i = indexOf(info.getDevice());
        if (i != -1) {
            // Removing and then adding at the same index keeps list order, which decides, for
            // example, which cashier getCashier returns.
            devices.remove(i);
            devices.add(i, info);
            // Polling restarts so that the subscription closes over the new DeviceInfo rather than
            // the replaced one.
            startPolling(info);
            result = true;
        }
        return result;
    }

    /**
     * 添加设备
     *
     * @param info 设备
     * @return 是否
     */
    private boolean addDevice(DeviceInfo info) {
        boolean result = false;
        int i = indexOf(info.getDevice());
        // A device already present by id and category is not added twice; loadCache falls back to
        // replaceDevice in that case.
        if (i == -1) {
            devices.add(info);
            startPolling(info);
            result = true;
        }
        return result;
    }

    /**
     * 加载打印机
     *
     * @return 设备
     */
    private DeviceInfo loadPrinter() {
        // A null from DeviceUtil means there is no built-in printer, and the constructor then adds
        // nothing for it.
        IPrinter printer = DeviceUtil.getPrinter(context);
        return printer == null ? null : new DeviceInfo(printer);
    }

    /**
     * 取消轮询
     *
     * @param device 设备
     */
    private void cancelPolling(DeviceInfo device) {
        Subscription subscription = subscriptions.get(device.getDevice().getId());
        // The map entry is removed whether or not a subscription existed, so this can be called
        // for a device that was never polled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscriptions.remove(device.getDevice().getId());
    }

    private DeviceInfo loadCashier() {
        ICashier cashier = DeviceUtil.getCashier(context);
        return cashier == null ? null : new DeviceInfo(cashier);
    }

    /**
     * 开始轮询设备状态
     *
     * @param info 设备
     */
    private void startPolling(final DeviceInfo info) {
        // Cancelling first leaves at most one polling subscription per device id.
        cancelPolling(info);
        // observeStatus is called with a 2000 ms period, and each emitted integer becomes the
        // device state.
        subscriptions.put(info.getDevice().getId(),
                RxDevice.observeStatus(info.getDevice(), 2 * 1000L)
                        .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                            @Override
                            public Observable<?> call(Observable<? extends Throwable> errors) {
                                // A polling error marks the device with state -1, which counts as
                                // offline, and polling starts again one period later.
                                return errors.doOnNext(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        info.setState(-1);
                                        handleStatus(info);
                                    }
                                }).delay(2 * 1000L, TimeUnit.MILLISECONDS);
                            }
                        })
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                info.setState(integer);
                                handleStatus(info);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // This runs only if the retry stream itself ends in error; the
                                // device is then marked -1 and is no longer polled.
                                info.setState(-1);
                                handleStatus(info);
                            }
                        }));
    }

    /**
     * 加载缓存设备
     */
    private void loadCache() {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(
                    new FileInputStream(context.getCacheDir() + File.separator + "devices_cache")
            );
            // Objects are read in the order saveCache wrote them. The loop ends when readObject
            // throws at end of stream, or when the file is missing on first run, and the
            // IOException catch absorbs this while keeping devices already added.
            while (true) {
                DeviceInfo info = (DeviceInfo) in.readObject();
                if (info == null) {
                    break;
                }
                // Entries already present, such as the built-in printer or cashier, are replaced
                // by the cached copy.
                if (!addDevice(info)) {
                    replaceDevice(info);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理状态
     *
     * @param info 设备
     */
    private void handleStatus(final DeviceInfo info) {
        // A status can arrive after unregister removed the device, so a device no longer in the
        // list has its stale polling cancelled and no event is published.
        if (indexOf(info.getDevice()) == -1) {
            cancelPolling(info);
        } else {
            eventSubject.onNext(info);
            // Reconnection is tried only for enabled IConnection devices that are offline and
            // report not connected; the connect result and any error are ignored, and later polls
            // update the state.
            if (info.isEnabled() && !info.isOnline() && info.getDevice() instanceof IConnection) {
                if (!((IConnection) info.getDevice()).isConnected()) {
                    Log.i("BTConnection", "reconnect!");
                    ((IConnection) info.getDevice()).connect()
                            .subscribe(new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Object o) {

                                }
                            });
                }
            }
        }
    }

    /**
     * 保存缓存
     *
     * @return 是否
     */
    private boolean saveCache() {
        ObjectOutputStream out = null;
        // Writes every device in list order, overwriting the same cache file. Only an IOException
        // while opening or writing makes the result false; a failure on close is ignored.
        boolean result = true;
        try {
            out = new ObjectOutputStream(
                    new FileOutputStream(context.getCacheDir() + File.separator + "devices_cache")
            );
            for (DeviceInfo d : devices) {
                out.writeObject(d);
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        return result;
    }

    /**
     * 注册设备
     *
     * @param device 设备
     * @return 设备
     */
    public DeviceInfo register(IDevice device) {
        DeviceInfo info = new DeviceInfo(device);
        // Returns null if a matching device is already registered or if writing the cache fails.
        if (!addDevice(info) || !saveCache()) {
            info = null;
        }
        return info;
    }

    /**
     * 获取称
     *
     * @param filter 过滤
     * @return 称的集合
     */
    public List<DeviceInfo> getWeightDevices(int filter) {
        return filterDevices(filter, IWeightDevice.class);
    }

    /**
     * 打印
     *
     * @param target 目标
     * @param list   指令
     * @param drawer 是否打开钱箱
     * @return 每台设备的结果
     */
    public synchronized Observable<List<Integer>> print(List<DeviceInfo> target, List<PrintInfoList> list, boolean drawer) {
        // The caller's list is copied so that appending the drawer-open job does not change it;
        // the cash box item goes last, after all print content.
        List<PrintInfoList> copy = new ArrayList<>();
        copy.addAll(list);
        if (drawer) {
            PrintInfoList cashBoxOpen = new PrintInfoList();
            cashBoxOpen.items = new ArrayList<>();
            cashBoxOpen.items.add(new CashBoxOpenItem());
            copy.add(cashBoxOpen);
        }
        List<Observable<Integer>> jobs = null;
        for (DeviceInfo info : target) {
            // jobs stays null only when target is empty, which yields an error instead of a zip
            // over no sources.
            if (jobs == null) {
                jobs = new ArrayList<>();
            }
            if (info != null && info.getDevice() instanceof IPrinter) {
                jobs.add(((IPrinter) info.getDevice()).print(copy)
                        .map(new Func1<Object, Integer>() {
                            @Override
                            public Integer call(Object result) {
                                // Each emitted item maps to code 0.
                                return 0;
                            }
                        }).onErrorResumeNext(new Func1<Throwable, Observable<Integer>>() {
                            @Override
                            public Observable<Integer> call(Throwable throwable) {
                                // Failures never error the job: a DeviceException yields its own
                                // code and any other throwable yields -1, so zip still builds a
                                // full list.
                                return throwable != null
                                        && throwable instanceof DeviceException
                                        ? Observable.just(((DeviceException) throwable).getCode())
                                        : Observable.just(-1);
                            }
                        }));
            } else {
                // A null entry or a non-printer device gets code 3 without printing, keeping one
                // result per target.
                jobs.add(Observable.just(3));
            }
        }
        return jobs == null ? Observable.error(new DeviceException(-1, "fail to print"))
                : Observable.zip(jobs, new FuncN<List<Integer>>() {
                    @Override
                    public List<Integer> call(Object... args) {
                        List<Integer> results = new ArrayList<>();
                        for (Object a : args) {
                            results.add((Integer) a);
                        }
                        return results;
                    }
                }).compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 更新设备
     *
     * @param info 设备
     * @return 是否
     */
    boolean update(DeviceInfo info) {
        // Succeeds only if a matching entry exists, and the cache is written only after the
        // replacement.
        return replaceDevice(info) && saveCache();
    }

    /**
     * 获取收银机
     *
     * @return 设备
     */
    public ICashier getCashier() {
        // Filter 2 means online only, so an offline cashier yields null; when several cashiers are
        // online, the first in list order wins.
        List<DeviceInfo> cashiers = filterDevices(2, ICashier.class);
        return cashiers != null && !cashiers.isEmpty() ? (ICashier) cashiers.get(0).getDevice() : null;
    }

    /**
     * 获取打印机
     *
     * @param filter 规则
     * @return 设备
     */
    public List<DeviceInfo> getPrinters(int filter) {
        return filterDevices(filter, IPrinter.class);
    }

    /**
     * 注销设备
     *
     * @param info 设备
     */
    public void unregister(DeviceInfo info) {
        // An info that matches no stored entry is ignored, and the cache is left unchanged.
        int i = indexOf(info.getDevice());
        if (i != -1) {
            // Polling is cancelled only after removal, so a status already in flight finds the
            // device gone in handleStatus.
            if (info.getDevice() instanceof IConnection) {
                ((IConnection) info.getDevice()).disconnect();
            }
            devices.remove(i);
            cancelPolling(info);
            saveCache();
        }
    }

    /**
     * 监听设备状态变化
     *
     * @return 设备
     */
    public Observable<DeviceInfo> observeChanges() {
        return eventSubject
                .ofType(DeviceInfo.class)
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 获取支持ESC或通用协议的打印机
     *
     * @param filter 过滤
     * @return 打印机集合
     */
    public Observable<List<DeviceInfo>> getEscCommonPrinters(int filter) {
        // The mask combines both protocol bits, so a printer whose protocol value lies within
        // ESC|COMMON passes checkProtocol.
        return collectPrinters(filter, IPrinter.Protocol.ESC.getValue() | IPrinter.Protocol.COMMON.getValue());
    }

    /**
     * 获取称重数据
     *
     * @return 在线称的重量
     */
    public Observable<IWeightDevice.Weight> getWeights() {
        // Only online scales are read; with none, the stream completes at once without items.
        List<DeviceInfo> devices = getWeightDevices(2);
        Observable<IWeightDevice.Weight> observable;
        if (devices.isEmpty()) {
            observable = Observable.empty();
        } else {
            List<Observable<IWeightDevice.Weight>> weights = new ArrayList<>();
            for (DeviceInfo deviceInfo : devices) {
                weights.add(((IWeightDevice) deviceInfo.getDevice()).observeWeight());
            }
            // merge interleaves readings from all online scales in arrival order.
            observable = Observable.merge(weights).compose(new RxUtil.SchedulerTransformer());
        }
        return observable;
    }

    /**
     * 筛选支持指定协议的打印机
     *
     * @param filter 过滤
     * @param pro    协议位
     * @return 设备集合
     */
    private Observable<List<DeviceInfo>> collectPrinters(final int filter, final int pro) {
        // Wrapping the scan in just(true).flatMap defers it until subscription, so it reflects the
        // devices present at that moment.
        return Observable.just(true)
                .flatMap(new Func1<Boolean, Observable<List<DeviceInfo>>>() {
                    @Override
                    public Observable<List<DeviceInfo>> call(Boolean aBoolean) {
                        List<Observable<DeviceInfo>> result = new ArrayList<>();
                        // Uses the same filter bits and branch order as filterDevices, but each
                        // selected printer becomes a protocol query.
                        for (DeviceInfo inf : devices) {
                            if (IPrinter.class.isAssignableFrom(inf.getDevice().getClass())) {
                                if ((filter & 2) == 2 && inf.isOnline()) {
                                    result.add(checkProtocol(inf, pro));
                                } else if ((filter & 4) == 4 && !inf.isEnabled()) {
                                    result.add(checkProtocol(inf, pro));
                                } else if ((filter & 8) == 8 && inf.isEnabled()) {
                                    result.add(checkProtocol(inf, pro));
                                } else if ((filter & 1) == 1 && !inf.isOnline()) {
                                    result.add(checkProtocol(inf, pro));
                                }
                            }
                        }
                        // When no printer is selected this emits a null list rather than an empty
                        // one; otherwise zip waits for every protocol query and drops printers
                        // that came back null.
                        return result == null || result.size() == 0 ? Observable.just((List<DeviceInfo>) null) : Observable.zip(result, new FuncN<List<DeviceInfo>>() {
                            @Override
                            public List<DeviceInfo> call(Object... args) {
                                return toDeviceList(args);
                            }

                            public List<DeviceInfo> toDeviceList(Object... args) {
                                List<DeviceInfo> results = new ArrayList<>();
                                for (Object a : args) {
                                    if (a != null) {
                                        results.add((DeviceInfo) a);
                                    }
                                }
                                return results;
                            }
                        });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 检查打印机协议
     *
     * @param info 设备
     * @param pro  协议位
     * @return 支持时为设备，否则为null
     */
    private Observable<DeviceInfo> checkProtocol(final DeviceInfo info, final int pro) {
        return ((IPrinter) info.getDevice()).getProtocol()
                .flatMap(new Func1<IPrinter.Protocol, Observable<DeviceInfo>>() {
                    @Override
                    public Observable<DeviceInfo> call(IPrinter.Protocol protocol) {
                        // Passes when every bit of the printer's protocol value is in pro; for pro
                        // = ESC|COMMON an ESC printer passes. A printer that does not match emits
                        // null rather than being filtered out, so zip still gets one item per
                        // query.
                        return (pro & protocol.getValue()) == protocol.getValue() ? Observable.just(info) : Observable.just((DeviceInfo) null);
                    }
                });
    }

    /**
     * @param filter 过滤
     * @return tspl的打印机
     */
    public Observable<List<DeviceInfo>> getTsplPrinters(int filter) {
        // Returns only printers whose protocol value fits entirely within the TSPL bits.
        return collectPrinters(filter, IPrinter.Protocol.TSPL.getValue());
    }
}
