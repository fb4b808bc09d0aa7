// Stand-in for the MSA device-identifier SDK, which no registry serves (a device service, not rebuilt here).
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
