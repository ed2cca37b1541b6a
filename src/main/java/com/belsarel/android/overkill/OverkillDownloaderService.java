package com.belsarel.android.overkill;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class OverkillDownloaderService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // Replace with your own random bytes
    public static final byte[] SALT = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0 };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Must name the receiver above so the service's retry alarms reach it.
        return OverkillAlarmReceiver.class.getName();
    }
}
