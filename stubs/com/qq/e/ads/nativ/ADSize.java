// Stand-in for the GDT (Tencent ads) SDK's ADSize: the requested size of a native template ad (the
// placeholder fills whatever it is given).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
