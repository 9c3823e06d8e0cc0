// Stand-in for the MSA (Mobile Security Alliance) device-id SDK 1.0.10: listener for the ids.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
