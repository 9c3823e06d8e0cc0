// Stand-in for the MSA (Mobile Security Alliance) device-id SDK 1.0.13: listener for the ids.
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
