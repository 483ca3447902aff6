// Stand-in for the AutoDa Bluetooth scale driver (a device, not on this host): nothing lies on it
// unless weigh() puts goods there (a test); while connected it emits each weight so read.
package com.youzan.cashier.support.oem.autoda;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IWeightDevice;

import rx.Observable;
import rx.subjects.PublishSubject;

public class AutoDaWeightDevice implements IWeightDevice, IConnection {
    private final BTConnection connection;
    private transient PublishSubject<Weight> weights;

    public AutoDaWeightDevice(BTConnection connection) {
        this.connection = connection;
    }

    private synchronized PublishSubject<Weight> weights() {
        if (weights == null) {
            weights = PublishSubject.create();
        }
        return weights;
    }

    @Override
    public String getId() {
        return connection.getAddress();
    }

    @Override
    public String getName() {
        return "AutoDa";
    }

    @Override
    public int getStatus() {
        return connection.isConnected() ? 0 : 1;
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public Observable<?> connect() {
        return connection.connect();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public Observable<Weight> observeWeight() {
        return weights();
    }

    /** Goods put on the scale: their stable weight is read out if the scale is connected. */
    public void weigh(Weight weight) {
        if (connection.isConnected()) {
            weights().onNext(weight);
        }
    }
}
