/*
 * Stand-in for the ID-card SDK's licence manager: the licence server can't be had, so taking a
 * licence from the network always fails and no licence is ever cached.
 */
package com.megvii.licensemanager;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<IDCardQualityLicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(IDCardQualityLicenseManager manager) {
        managers.add(manager);
    }

    /**
     * Always refused: the registered managers keep no licence.
     */
    public void takeLicenseFromNetwork(String uuid) {
    }

    /**
     * The request context for uuid: the install id and how many licences it asks for.
     */
    public String getContext(String uuid) {
        return "uuid=" + uuid + ";licences=" + managers.size();
    }
}
