/*
 * Sends each lifecycle, permission, privacy, account and purchase event on to four ad and
 * attribution services, which are created once when the singleton is built. Every public method
 * walks the same list in the order the services were added, so each service sees the events in the
 * order the app sends them. An exception thrown by one service ends the loop, and the services
 * after it miss that event.
 */
package com.q1.sdk;

import android.app.Application;

import com.q1.sdk.entity.AdParams;
import com.q1.sdk.impl.BaiduAdService;
import com.q1.sdk.impl.GdtReporter;
import com.q1.sdk.impl.KuaishouAnalytics;
import com.q1.sdk.impl.ToutiaoReporter;
import com.q1.sdk.service.AdService;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ad and attribution services and hands each app and account event to all of them.
 */
public class Advertiser {

    /**
     * Built when the class loads, so the four services are constructed once per process, before
     * the first getInstance returns.
     */
    private static final Advertiser instance = new Advertiser();

    /**
     * Filled only in the constructor and never changed afterwards; its order decides which service
     * hears each event first.
     */
    private final List<AdService> adServices = new ArrayList<>();

    private Advertiser() {
        adServices.add(new ToutiaoReporter());
        adServices.add(new GdtReporter());
        adServices.add(new KuaishouAnalytics());
        adServices.add(new BaiduAdService());
    }

    public static Advertiser getInstance() {
        return instance;
    }

    /**
     * The Application reaches the services only through this call.
     */
    public void init(Application application) {
        for (AdService adService : adServices) {
            adService.init(application);
        }
    }

    public void setPrivacyStatus(int status) {
        for (AdService adService : adServices) {
            adService.setPrivacyConsent(status);
        }
    }

    public void register(AdParams params) {
        for (AdService adService : adServices) {
            adService.onRegister(params);
        }
    }

    public void login(AdParams params) {
        for (AdService adService : adServices) {
            adService.onLogin(params);
        }
    }

    public void setUserUniqueId(String userId) {
        for (AdService adService : adServices) {
            adService.onUserChanged(userId);
        }
    }

    /**
     * money is the paid amount in yuan; each service scales it as its SDK expects.
     */
    public void purchase(int money) {
        // A new AdParams is built for each call and only payNum is set. For example, purchase(6)
        // hands every service an AdParams whose payNum is 6, with its other fields left as the
        // constructor sets them.
        AdParams params = new AdParams();
        params.payNum = money;
        for (AdService adService : adServices) {
            adService.onPurchase(params);
        }
    }

    public void onStart() {
        for (AdService adService : adServices) {
            adService.onStart();
        }
    }

    public void onResume() {
        for (AdService adService : adServices) {
            adService.onResume();
        }
    }

    public void onPause() {
        for (AdService adService : adServices) {
            adService.onPause();
        }
    }

    public void onStop() {
        for (AdService adService : adServices) {
            adService.onStop();
        }
    }

    public void onDestroy() {
        for (AdService adService : adServices) {
            adService.onDestroy();
        }
    }

    /**
     * Each service gets the same arrays, unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (AdService adService : adServices) {
            adService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
