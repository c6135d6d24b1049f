// Stand-in for a class of the Baidu location SDK (its map-version heading source, imported by the
// step detector o under this name). This build has no such heading source: b() says so, and o then
// keeps to its orientation sensor.
package com.baidu.location.indoor.mapversion;

public class a_2 {
    /** Whether the heading source runs: never here. */
    public static boolean b() {
        return false;
    }

    /** The heading values: none here. */
    public static double[] c() {
        return new double[]{Double.NaN, Double.NaN, Double.NaN};
    }

    /** Stops the heading source: nothing runs here. */
    public static void a() {
    }
}
