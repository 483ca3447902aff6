package com.youzan.cashier.core.http.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Base of the entities that travel in Bundles: parcelled as their Gson JSON, the same form they
 * have on the wire. Each subclass declares {@code CREATOR = creator(ItsClass.class)}.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object, subclass fields included, travels as one JSON string. Transient fields
        // are lost across a parcel.
        dest.writeString(new Gson().toJson(this));
    }

    protected static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                // Parses into exactly the class given to creator, whatever class wrote the string.
                return new Gson().fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                // Array.newInstance builds a real T[], so this cast holds at runtime.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
