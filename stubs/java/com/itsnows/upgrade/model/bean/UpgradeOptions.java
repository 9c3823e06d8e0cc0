// Stand-in for android-upgrade's UpgradeOptions (com.itsnows.upgrade.model.bean): what to check and where to download.
package com.itsnows.upgrade.model.bean;

import android.graphics.Bitmap;

import java.io.File;

public class UpgradeOptions {
    private int theme;
    private Bitmap icon;
    private CharSequence title;
    private String url;
    private File storage;
    private String md5;
    // Kept as given; this replacement has no notification, downloads in one thread and neither cleans nor installs.
    private CharSequence description;
    private boolean multithreadEnabled;
    private int multithreadPools;
    private boolean autocleanEnabled;
    private boolean automountEnabled;

    public int getTheme() {
        return theme;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public File getStorage() {
        return storage;
    }

    public String getMd5() {
        return md5;
    }

    public static class Builder {
        private final UpgradeOptions options = new UpgradeOptions();

        public Builder setTheme(int theme) {
            options.theme = theme;
            return this;
        }

        public Builder setIcon(Bitmap icon) {
            options.icon = icon;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            options.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            options.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            options.url = url;
            return this;
        }

        public Builder setStorage(File storage) {
            options.storage = storage;
            return this;
        }

        public Builder setMultithreadEnabled(boolean enabled) {
            options.multithreadEnabled = enabled;
            return this;
        }

        public Builder setMultithreadPools(int pools) {
            options.multithreadPools = pools;
            return this;
        }

        public Builder setMd5(String md5) {
            options.md5 = md5;
            return this;
        }

        public Builder setAutocleanEnabled(boolean enabled) {
            options.autocleanEnabled = enabled;
            return this;
        }

        public Builder setAutomountEnabled(boolean enabled) {
            options.automountEnabled = enabled;
            return this;
        }

        public UpgradeOptions build() {
            return options;
        }
    }
}
