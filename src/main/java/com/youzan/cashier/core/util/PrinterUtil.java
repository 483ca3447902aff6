/*
 * Each public print method turns one kind of bill (recharge, card sale slip, order, refund order,
 * refund slip, returned bill) into plain text lines, then hands them to print(). That method picks
 * the online printers, reads the shop's receipt setting for title, footer and copy count, and
 * sends the job through DeviceManager. The listener hears the outcome through onPrintStart,
 * onPrintSuccess, onPrintFailure or onNoPrinter. Amounts arrive in fen and go through yuan();
 * times arrive as millisecond strings and go through parseTime().
 */
package com.youzan.cashier.core.util;

import android.content.Context;
import android.os.Parcelable;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.device.common.service.entity.PrintTemplateEntity;
import com.youzan.cashier.device.common.service.retrofit.DeviceService;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.TextItem;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Prints receipts on the shop's online printers (devices kept by DeviceManager); the listener
 * hears the outcome, or that no printer is connected.
 */
public class PrinterUtil {

    /**
     * Callers name the same callbacks differently; PrinterUtil calls onPrintStart, onPrintSuccess,
     * onPrintFailure and onNoPrinter, and each default hands on to the next spelling.
     */
    public interface onPrintListener {
        default void onPrintStart() {
        }

        /**
         * The only callback without a default, so every listener must handle success.
         */
        void onPrintSuccess();

        /**
         * Failure falls through onPrintFailed to onPrintFail, which is empty; a listener
         * overriding any one of the three receives failures, and overriding an earlier one stops
         * the later ones being called.
         */
        default void onPrintFailure() {
            onPrintFailed();
        }

        default void onPrintFailed() {
            onPrintFail();
        }

        default void onPrintFail() {
        }

        /**
         * No-printer falls through onPrinterNotConnected to onPrinterNotReady, which is empty, in
         * the same way as the failure chain.
         */
        default void onNoPrinter() {
            onPrinterNotConnected();
        }

        default void onPrinterNotConnected() {
            onPrinterNotReady();
        }

        default void onPrinterNotReady() {
        }
    }

    public static void printRecharge(Context context, RechargeDetail detail, boolean isAutoPrint, final onPrintListener listener, boolean reprint) {
        List<String> lines = new ArrayList<>();
        lines.add(shopName());
        lines.add("充值单号: " + detail.rechargeOrderNo);
        lines.add("会员: " + detail.name + " " + detail.phone);
        // money and giftMoney are in fen; yuan() formats them for the line.
        lines.add("充值: ¥" + yuan(detail.money) + "  赠送: ¥" + yuan(detail.giftMoney));
        // Without memberAssets the balance line is left out rather than printed as zero.
        if (detail.memberAssets != null) {
            lines.add("储值余额: ¥" + yuan(detail.memberAssets.currentPrepaidBalance));
        }
        // false: a recharge receipt never opens the cash box.
        print(lines, false, isAutoPrint, listener);
    }

    /** Prints the card-payment sale slip: the lines the card terminal gave (those it left out are skipped). */
    public static void printSaleSlip(Context context, PrintInfo info, boolean isAutoPrint, onPrintListener listener) {
        List<String> lines = new ArrayList<>();
        // The header alone marks a reprint; the other lines are the same either way.
        lines.add(info.reprint ? "签购单（重打印）" : "签购单");
        slipLine(lines, "商户名称: ", info.merchantName);
        slipLine(lines, "商户编号: ", info.merchantNo);
        slipLine(lines, "终端编号: ", info.terminalNo);
        slipLine(lines, "卡号: ", info.cardNo);
        slipLine(lines, "发卡行: ", info.issuerBank);
        slipLine(lines, "交易类型: ", info.transType);
        slipLine(lines, "批次号: ", info.batchNo);
        slipLine(lines, "凭证号: ", info.voucherNo);
        slipLine(lines, "授权码: ", info.authCode);
        slipLine(lines, "参考号: ", info.referenceNo);
        slipLine(lines, "日期时间: ", info.dateTime);
        slipLine(lines, "原单号: ", info.originalOrderNo);
        // Slip amounts are already text from the card terminal and are printed as given, with no
        // fen conversion.
        slipLine(lines, "金额: ¥", info.transAmount);
        slipLine(lines, "退款: ¥", info.refundAmount);
        print(lines, false, isAutoPrint, listener);
    }

    private static void slipLine(List<String> lines, String label, String value) {
        if (value != null && !value.isEmpty()) {
            lines.add(label + value);
        }
    }

    /** Prints the order receipt. */
    public static void printOrder(Context context, Order order, boolean isAutoPrint, onPrintListener listener) {
        // Prints the order receipt with withCardSlip set to false.
        printOrder(context, order, isAutoPrint, listener, false);
    }

    /**
     * Prints the order receipt: shop, number, time, the lines, the amounts and how it was paid;
     * withCardSlip is set for orders paid by bank card. A cash payment opens the cash box.
     */
    public static void printOrder(Context context, Order order, boolean isAutoPrint, onPrintListener listener, boolean withCardSlip) {
        List<String> lines = new ArrayList<>();
        lines.add(shopName());
        lines.add("单号: " + order.orderNo);
        // createTime is a millisecond string; parseTime falls back to the current time when it is
        // not a number.
        lines.add("时间: " + DateUtil.format(parseTime(order.createTime), "yyyy-MM-dd HH:mm:ss"));
        if (order.products != null) {
            for (SaleItems item : order.products) {
                lines.add(item.productName + " ×" + AmountUtil.formatThousandths(item.amount) + "  ¥" + yuan(item.casePrice));
            }
        }
        lines.add("合计: ¥" + order.getBalanceDue() + "  优惠: ¥" + order.getDiscount());
        lines.add("实收: ¥" + order.getRoundedTo());
        // A positive customerMoney means cash was handed over, so the tendered amount and the
        // change are printed.
        if (order.customerMoney > 0) {
            lines.add("收款: ¥" + order.getCustomerMoney() + "  找零: ¥" + order.getChange());
        }
        lines.add("支付方式: " + order.getPayWay());
        if (order.mMemberInfo != null) {
            lines.add("会员: " + order.mMemberInfo.name + " " + order.mMemberInfo.mobile);
        }
        // The same test opens the cash box: only orders with cash tendered open it.
        print(lines, order.customerMoney > 0, isAutoPrint, listener);
    }

    /** Prints a refund order (a sale order with its refund state) as the refund screens show it. */
    public static void printReceipt(Context context, RefundOrder order, boolean isAutoPrint, onPrintListener listener, boolean reprint) {
        List<String> lines = new ArrayList<>();
        lines.add(shopName());
        lines.add("单号: " + order.orderNo);
        lines.add("时间: " + DateUtil.format(order.createTime, "yyyy-MM-dd HH:mm:ss"));
        if (order.saleItems != null) {
            for (SaleItems item : order.saleItems) {
                lines.add(item.productName + " ×" + AmountUtil.formatThousandths(item.amount) + "  ¥" + yuan(item.casePrice));
            }
        }
        lines.add("实收: ¥" + order.getRoundedTo() + "  支付方式: " + order.bankAccountName);
        // The refunded line appears only once some money has gone back, in yuan from fen.
        if (order.refundedAmount > 0) {
            lines.add("已退款: ¥" + yuan(order.refundedAmount));
        }
        // Printing a refund order never opens the cash box.
        print(lines, false, isAutoPrint, listener);
    }

    /** Prints the refund slip: refund number, its sale order, the lines taken back and the money. */
    public static void printReceipt(Context context, ReturnCashEntity entity, boolean isAutoPrint, onPrintListener listener, boolean reprint) {
        // returnInfoVO is read without a null check, so the entity must carry it.
        ReturnCashEntity.ReturnInfoVOEntity info = entity.returnInfoVO;
        List<String> lines = new ArrayList<>();
        lines.add(shopName() + " 退款单");
        lines.add("退款单号: " + info.refundNo);
        // The source order number is printed only when the sale order is attached.
        if (entity.saleOrderVO != null) {
            lines.add("原单号: " + entity.saleOrderVO.orderNo);
        }
        lines.add("时间: " + DateUtil.format(parseTime(info.createTime), "yyyy-MM-dd HH:mm:ss"));
        if (info.returnItems != null) {
            for (ReturnCashEntity.ReturnInfoVOEntity.ReturnItemsEntity item : info.returnItems) {
                // Refund item amounts are longs, hence the long variant of the quantity formatter.
                lines.add(item.productName + " ×" + AmountUtil.formatThousandthsLong(item.amount) + "  ¥" + yuan(item.refundAmount));
            }
        }
        // refundType 2 prints as a refund back the original way; any other value prints as a cash
        // refund.
        lines.add("退款: ¥" + yuan(info.refundAmount) + (info.refundType == 2 ? "  原路退回" : "  现金退款"));
        // A blank or whitespace-only reason is skipped; otherwise it is printed trimmed.
        if (info.reason != null && !info.reason.trim().isEmpty()) {
            lines.add("原因: " + info.reason.trim());
        }
        // The cash box opens for every refundType except 2, matching the cash-refund label above.
        print(lines, info.refundType != 2, isAutoPrint, listener);
    }

    /** Prints a returned bill, a ReturnCashEntity or a ReturnOrder (the bill list's return bill). */
    public static void printReturn(Context context, Parcelable bill, boolean isAutoPrint, onPrintListener listener, boolean reprint) {
        if (bill instanceof ReturnCashEntity) {
            // A ReturnCashEntity prints as a refund slip, with the reprint flag passed on as
            // false.
            printReceipt(context, (ReturnCashEntity) bill, isAutoPrint, listener, false);
        } else if (bill instanceof ReturnOrder) {
            ReturnOrder order = (ReturnOrder) bill;
            List<String> lines = new ArrayList<>();
            lines.add(shopName() + " 退款单");
            lines.add("退款单号: " + order.returnNo);
            lines.add("原单号: " + order.sourceOrderNo);
            lines.add("时间: " + DateUtil.format(parseTime(order.createTime), "yyyy-MM-dd HH:mm:ss"));
            if (order.returnItems != null) {
                for (SaleItems item : order.returnItems) {
                    lines.add(item.productName + " ×" + AmountUtil.formatThousandths(item.amount) + "  ¥" + yuan(item.casePrice));
                }
            }
            lines.add("退款: ¥" + order.getRefundAmount() + "  退款方式: " + order.bankAccountName);
            print(lines, false, isAutoPrint, listener);
        } else {
            listener.onPrintFailure();
        }
    }

    /**
     * Sends the lines as one job to the online printers, between the title and footer of the shop's
     * receipt setting and as many copies as it asks (as they are when it can't be read), and reports
     * the outcome; none: onNoPrinter for a tap, onPrintFailure (nothing printed, nothing opened) for
     * an automatic print.
     */
    private static void print(final List<String> lines, final boolean openCashBox, final boolean isAutoPrint,
                              final onPrintListener listener) {
        // Printers are taken once, here; ones that connect while the receipt setting loads are not
        // included.
        final List<DeviceInfo> printers = DeviceManager.getInstance().getPrinters(2);
        // With no printer, an automatic print fails quietly through onPrintFailure, while a print
        // the user asked for gets onNoPrinter so it can say none is connected.
        if (printers.isEmpty()) {
            if (isAutoPrint) {
                listener.onPrintFailure();
            } else {
                listener.onNoPrinter();
            }
            return;
        }
        // Start is reported only once there is a printer, before the receipt setting is fetched.
        listener.onPrintStart();
        // A failed fetch of the setting becomes null, and the job then prints with a default
        // PrintTemplateEntity instead of failing.
        NetSZServiceFactory.createService(DeviceService.class).getReceiptSetting()
                .compose(new NetTransformerWithCache<ShopSettings<PrintTemplateEntity>>())
                .map(settings -> settings.getSetting(PrintTemplateEntity.class))
                .onErrorReturn(e -> null)
                .subscribe(template -> print(printers, lines, template == null ? new PrintTemplateEntity() : template,
                        openCashBox, listener));
    }

    /**
     * Builds the job as text items: the template title when set, the receipt lines, then the
     * footer when set.
     */
    private static void print(List<DeviceInfo> printers, List<String> lines, PrintTemplateEntity template,
                              boolean openCashBox, final onPrintListener listener) {
        PrintInfoList job = new PrintInfoList();
        job.items = new ArrayList<>();
        if (template.title != null && !template.title.isEmpty()) {
            job.items.add(new TextItem(template.title));
        }
        for (String line : lines) {
            job.items.add(new TextItem(line));
        }
        if (template.footer != null && !template.footer.isEmpty()) {
            job.items.add(new TextItem(template.footer));
        }
        // Copies below 1 print once; a copy count of 3 sends a list holding the same job three
        // times.
        DeviceManager.getInstance().print(printers, Collections.nCopies(Math.max(1, template.copies), job), openCashBox)
                .subscribe(results -> {
                    // Success if any result is 0; for example results [1, 0] from two printers
                    // still report success. An error from the print stream reports failure.
                    if (results.contains(0)) {
                        listener.onPrintSuccess();
                    } else {
                        listener.onPrintFailure();
                    }
                }, e -> listener.onPrintFailure());
    }

    private static String shopName() {
        // An empty ShopInfo stands in when no shop is stored under "shop_info", so no null has to
        // be handled here.
        ShopInfo shop = BaseSharedPreferences.getInstance().get("shop_info", new ShopInfo());
        return shop.getShopName();
    }

    /** Logs a device error (a printer that failed to connect or print). */
    public static void logError(Throwable e) {
        // Goes through LogUtil.error(Throwable), so it is logged under the "cashier" tag with its
        // stack trace.
        LogUtil.error(e);
    }

    private static String yuan(long fen) {
        // The fen value is handed over as text, so 1250 goes in as "1250" and AmountUtil gives the
        // yuan string.
        return AmountUtil.fenToYuanString(String.valueOf(fen));
    }

    /**
     * A null or non-numeric string throws NumberFormatException, so the receipt shows the print
     * time instead.
     */
    private static long parseTime(String millis) {
        try {
            return Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return System.currentTimeMillis();
        }
    }
}
