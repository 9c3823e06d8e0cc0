// Stand-in for the MSA (Mobile Security Alliance) device-id SDK 1.0.10: the device's ids.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
