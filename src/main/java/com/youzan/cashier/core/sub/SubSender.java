/*
 * Pushes cashier state to subscribers through SubManager: each public method fills a new SubEntity
 * with a fixed action code and the payload fields for that action, then hands it to
 * dispatchEntity. dispatchEntity serializes the entity to JSON with Gson and sends that text to
 * the "//sub/inner/comm" channel first and then to "//sub/main". The class holds no state, so
 * calls are independent and may come in any order. The action code is what separates one message
 * kind from another. The order-related sends that include a shop name read it from shared
 * preferences at call time.
 */
package com.youzan.cashier.core.sub;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.normandy.zansub.SubManager;

import java.util.List;

public class SubSender {

    /**
     * The amount travels as its decimal string, so 1999 becomes "1999"; no unit conversion is done
     * here.
     */
    public static void sendValuePrice(long price) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 13;
        subEntity.valuePrice = price + "";
        dispatchEntity(subEntity);
    }

    public static void sendMember(Member member) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 8;
        subEntity.member = member;
        dispatchEntity(subEntity);
    }

    public static void sendOrder(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 3;
        subEntity.order = order;
        // The shop name comes from the ShopInfo stored under "shop_info". When none is stored, a
        // fresh ShopInfo is the default, so whatever its getShopName returns is sent.
        subEntity.shopName = BaseSharedPreferences.getInstance().getObjectOrDefault("shop_info", ShopInfo.class, new ShopInfo()).getShopName();
        dispatchEntity(subEntity);
    }

    /**
     * Unlike sendOrder, this also carries the member discount and the sale item list alongside the
     * order and shop name, under action 2.
     */
    public static void sendDiscountedOrder(Order order, UseMemberDiscount memberDiscount, List<SaleItems> items) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 2;
        subEntity.order = order;
        subEntity.memberDiscount = memberDiscount;
        subEntity.saleItemList = items;
        subEntity.shopName = BaseSharedPreferences.getInstance().getObjectOrDefault("shop_info", ShopInfo.class, new ShopInfo()).getShopName();
        dispatchEntity(subEntity);
    }

    public static void sendOrderQrCode(Order order, String qrCode) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 5;
        subEntity.order = order;
        subEntity.qrCode = qrCode;
        dispatchEntity(subEntity);
    }

    public static void sendOrderPasswordFlag(Order order, boolean needPassword) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 6;
        subEntity.order = order;
        subEntity.valueCardNeedPassword = needPassword;
        dispatchEntity(subEntity);
    }

    public static void sendMemberDiscount(UseMemberDiscount memberDiscount) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 1;
        subEntity.memberDiscount = memberDiscount;
        dispatchEntity(subEntity);
    }

    /**
     * A new Gson serializes the entity once per channel, so both channels get the same JSON for
     * the same entity state. With Gson's default settings, fields left null are omitted, so each
     * message carries only the object fields its sender filled in.
     */
    private static void dispatchEntity(SubEntity subEntity) {
        SubManager.getInstance().send("//sub/inner/comm", new Gson().toJson(subEntity));
        SubManager.getInstance().send("//sub/main", new Gson().toJson(subEntity));
    }

    public static void sendQrCode(String qrcode) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 12;
        subEntity.qrCode = qrcode;
        dispatchEntity(subEntity);
    }

    /**
     * This uses the same action code 12 as sendQrCode; the two messages differ only in whether
     * valuePrice is present.
     */
    public static void sendQrCodeValuePrice(String qrcode,long valuePrice) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 12;
        subEntity.qrCode = qrcode;
        subEntity.valuePrice = valuePrice+"";
        dispatchEntity(subEntity);
    }

    public static void sendTitleQrCode(String title, String qrcode) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 10;
        subEntity.title = title;
        subEntity.qrCode = qrcode;
        dispatchEntity(subEntity);
    }

    /**
     * Image lists go out under action 16 here and under 17 in sendHalfImages, each in its own
     * field (allImages vs halfImages).
     */
    public static void sendAllImages(List<String> images) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 16;
        subEntity.allImages = images;
        dispatchEntity(subEntity);
    }

    /**
     * Carries only the order, without the shop name that sendOrder adds; sendOrderNotice does the
     * same under action 7.
     */
    public static void sendOrderStatus(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 4;
        subEntity.order = order;
        dispatchEntity(subEntity);
    }

    /**
     * Sends the same title and QR code fields as sendTitleQrCode; only the action code differs, 11
     * instead of 10.
     */
    public static void sendTitleQrCodeSecondary(String title, String qrcode) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 11;
        subEntity.title = title;
        subEntity.qrCode = qrcode;
        dispatchEntity(subEntity);
    }

    public static void sendHalfImages(List<String> images) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 17;
        subEntity.halfImages = images;
        dispatchEntity(subEntity);
    }

    public static void sendOrderNotice(Order order) {
        SubEntity subEntity = new SubEntity();
        subEntity.action = 7;
        subEntity.order = order;
        dispatchEntity(subEntity);
    }
}
