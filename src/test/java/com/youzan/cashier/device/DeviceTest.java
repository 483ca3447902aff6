/*
 * Robolectric tests that add a printer on the device screen, either by a cloud printer's number
 * and key or by a paired Bluetooth address, and then check what DeviceManager.getInstance() holds.
 * The first test also makes a cash sale and reads the receipt text the cloud printer received.
 * Both tests unregister the printers they added in a finally block, so that the shared
 * DeviceManager does not keep them for the tests that follow.
 */
package com.youzan.cashier.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.youzan.cashier.base.widget.item.ListItemEditTextView;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.testing.Backend;
import com.youzan.cashier.testing.Screens;
import com.youzan.cashierhd.R;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void aCloudPrinterAddedByNumberAndKeyPrintsTheNextReceipt() throws Exception {
        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.tap(home, "打印");
        Activity devices = Screens.next(home);
        Screens.tap(devices, "扫码连接");
        Screens.tap(devices, "连接打印机");
        // Connecting with no number gives the empty-name toast; with a number but no key, it gives
        // the empty-key toast.
        assertEquals(devices.getString(R.string.device_manage_device_name_is_null), ShadowToast.getTextOfLatestToast());
        input(devices, R.id.manual_input_device_no, "816501234");
        Screens.tap(devices, "连接打印机");
        assertEquals(devices.getString(R.string.device_manage_device_key_is_null), ShadowToast.getTextOfLatestToast());
        // No printer is added while the key is missing.
        assertTrue(DeviceManager.getInstance().getPrinters(2).isEmpty());

        input(devices, R.id.manual_input_key, "a1b2c3");
        Screens.tap(devices, "连接打印机");
        // With both fields filled, the printer is in getPrinters(2) right after the tap, without
        // any wait.
        DeviceInfo added = DeviceManager.getInstance().getPrinters(2).get(0);
        try {
            TSFBasePrinter printer = (TSFBasePrinter) added.getDevice();
            assertEquals("816501234", printer.getId());
            // The device list row shows 365 followed by the number.
            Backend.await(() -> Screens.find(devices.getWindow().getDecorView(), "365 816501234") != null);
            // The device screen stays open, listing the new printer.
            assertFalse(devices.isFinishing());

            Backend.await(() -> Screens.find(home.getWindow().getDecorView(), "可乐") != null);
            Screens.tapGoods(home, "可乐");
            Screens.payInCash(home, "5");
            // One cola at 2.80 paid with 5.00 gives 2.20 change, and the receipt states both
            // amounts.
            Backend.await(() -> printer.getPrinted().contains("可乐 ×1  ¥2.80"));
            assertTrue(printer.getPrinted().contains("收款: ¥5.00  找零: ¥2.20"));
            // The shop's receipt setting heads and ends the receipt.
            assertTrue(printer.getPrinted().contains("欢迎光临"));
            assertTrue(printer.getPrinted().contains("谢谢惠顾，欢迎再次光临"));
        } finally {
            // Unregistering in finally runs even when an assertion fails.
            DeviceManager.getInstance().unregister(added);
        }
    }

    @Test
    public void aPairedBluetoothPrinterIsConnectedFromTheBluetoothScreen() throws Exception {
        // Location and Bluetooth permissions are granted before the device screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // A fake device with this address is bonded and set as the adapter's only bonded device.
        BluetoothDevice paired = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(paired));

        Activity home = Screens.signIn("13800000000", "abcd1234");
        Screens.tap(home, "打印");
        Activity devices = Screens.next(home);
        // The model label's grandparent is the row for 思普瑞特80mm打印机, and its
        // select_device_qr_connect button leads to the Bluetooth list.
        View row = (View) Screens.find(devices.getWindow().getDecorView(), "思普瑞特80mm打印机").getParent().getParent();
        row.findViewById(R.id.select_device_qr_connect).performClick();
        // The paired device is listed as its address followed by 已配对.
        Backend.await(() -> Screens.find(devices.getWindow().getDecorView(), "00:11:22:33:44:66（已配对）") != null);
        Screens.tap(devices, "连接");
        // The list is read once, right after 连接, so the connection must already be registered when
        // the tap returns.
        List<DeviceInfo> printers = DeviceManager.getInstance().getPrinters(3);
        try {
            assertEquals(1, printers.size());
            assertTrue(printers.get(0).getDevice() instanceof Sprt80Printer);
            assertEquals("00:11:22:33:44:66", printers.get(0).getDevice().getAddress());
            Backend.await(() -> Screens.find(devices.getWindow().getDecorView(), "Sprt 80") != null);
        } finally {
            // Each printer in the list read after the connect is unregistered.
            printers.forEach(DeviceManager.getInstance()::unregister);
        }
    }

    /**
     * The field is a ListItemEditTextView, and its text is set on it directly.
     */
    private static void input(Activity activity, int id, String text) {
        ((ListItemEditTextView) activity.findViewById(id)).setText(text);
    }
}
