package com.youzan.cashier.core.http.entity;

import android.os.Parcelable;

/** A notice: title and text to show, uri the kind of notice, params its JSON parameters. */
public class PushEntity extends JsonParcelable {
    /**
     * Android looks this field up by name when unparcelling; it must stay public and static.
     */
    public static final Parcelable.Creator<PushEntity> CREATOR = creator(PushEntity.class);

    public String title;
    public String content;
    public int uri;
    /**
     * JSON kept as text; reading it is left to whoever handles the notice kind.
     */
    public String params;
}
