// Stand-in for the device-id (OAID) helper library's IdSupplier.
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
